/*
 * Sorts assignments by numeric ID, highest first, parsing each ID as a decimal int; a non-numeric
 * ID throws NumberFormatException out of the sort.
 */
package app.assignments;

import java.util.Comparator;

import app.model.AssignmentItem;

public class DescendingIdComparator implements Comparator<AssignmentItem> {
    public final AssignmentsFragment.LoadOlderAssignmentsTask owner;

    public DescendingIdComparator(AssignmentsFragment.LoadOlderAssignmentsTask owner) {
        this.owner = owner;
    }

    @Override
    public int compare(AssignmentItem obj1, AssignmentItem obj2) {
        return Integer.parseInt(obj2.getId()) - Integer.parseInt(obj1.getId());
    }
}
