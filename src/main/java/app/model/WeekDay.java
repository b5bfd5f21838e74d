package app.model;

import com.google.gson.annotations.SerializedName;

/** One school day of the timetable's week, as the server sends it in WeekDayNames. */
public class WeekDay {

    /**
     * Both JSON keys are capitalised, so the annotations keep the mapping if the fields are
     * renamed.
     */
    @SerializedName("DayName")
    private String dayName;
    @SerializedName("WeekDayNo")
    private String weekDayNo;

    public String getDayName() {
        return dayName;
    }

    /** The day's number, which the timetable's periods carry as WeekDayNo. */
    public String getWeekDayNo() {
        return weekDayNo;
    }
}
