/*
 * Orders AssignmentItems by their sort-order strings parsed as integers, largest first: for "3"
 * and "7", compare returns 7 - 3 = 4, so the "7" item comes first.
 */
package app.assignments;

import java.util.Comparator;

import app.model.AssignmentItem;

public class NumericOrderComparator implements Comparator<AssignmentItem>
{
    public final AssignmentsFragment.LoadNewerAssignmentsTask owner;

    public NumericOrderComparator(AssignmentsFragment.LoadNewerAssignmentsTask owner)
    {
        this.owner = owner;
    }

    @Override
    public int compare(AssignmentItem o1, AssignmentItem o2)
    {
        return Integer.parseInt(o2.getSortOrder()) - Integer.parseInt(o1.getSortOrder());
    }
}
