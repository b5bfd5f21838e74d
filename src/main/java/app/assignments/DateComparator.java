/*
 * Sorts dated items newest first by parsing each item's date text with a "dd MMM yyyy" pattern in
 * US English; any unparsable date stops the sort with an IllegalArgumentException wrapping the
 * ParseException.
 */
package app.assignments;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

import app.model.DatedItem;

public class DateComparator implements Comparator<DatedItem> {
    public final AssignmentsFragment owner;
    public SimpleDateFormat dateFormat;

    public DateComparator(AssignmentsFragment assignmentsFragment) {
        owner = assignmentsFragment;
        dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
    }

    @Override
    public int compare(DatedItem obj1, DatedItem obj2) {
        try {
            // obj2 is compared to obj1, which reverses the natural order so later dates come
            // first.
            return dateFormat.parse(obj2.getDate()).compareTo(dateFormat.parse(obj1.getDate()));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
