package app.model;

/** An item carrying a "dd MMM yyyy" date, as DateComparator orders them. */
public interface DatedItem {
    /**
     * The text must be in dd MMM yyyy form, because DateComparator parses it, not this interface.
     */
    String getDate();
}
