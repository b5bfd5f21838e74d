package app.assignments;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import app.model.WeekDay;

/**
 * The type of the timetable's weekday list for the given load task.
 */
public class WeekDayListTypeToken extends TypeToken<ArrayList<WeekDay>> {
    /**
     * This ties the token to its task. The captured type stays ArrayList<WeekDay>.
     */
    public final TimetableFragment.TimetableLoadTask callback;

    public WeekDayListTypeToken(TimetableFragment.TimetableLoadTask argCallback) {
        // With no argument, TypeToken reads the type from this class's generic superclass.
        super();
        callback = argCallback;
    }
}
