/*
 * Plain mutable record of one timetable period; all four values are strings with unchecked
 * setters. weekDayNo is text, so comparing it with a day's number is a string comparison.
 */
package app.model;

/** One period of the timetable (or the heading row, whose weekday number is empty). */
public class TimetableEntry {

    private String subject;
    private String time;
    /**
     * Empty for the heading row; callers telling that row apart must test for empty text, not for
     * null.
     */
    private String weekDayNo;
    private String teacher;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeekDayNo() {
        return weekDayNo;
    }

    public void setWeekDayNo(String weekDayNo) {
        this.weekDayNo = weekDayNo;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
