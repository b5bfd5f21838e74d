/*
 * Part of the school server stand-in (see SchoolServer): the students' weekly timetables.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TimetableOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The week of the student's class section for the year: its day names and its periods;
        // empty day names and no periods when the section has no timetable.
        server.register("Get_StudentTimeTable_New", p -> {
            String section = AccountOperations.student(data, p.get("StudentEnrollmentID")).get("BranchSectionID").getAsString();
            JsonObject week = new JsonObject();
            week.addProperty("WeekDayNames", "");
            week.add("data", new JsonArray());
            for (JsonElement element : data.getAsJsonArray("timetables")) {
                JsonObject timetable = element.getAsJsonObject();
                if (timetable.get("BranchSectionID").getAsString().equals(section)
                        && timetable.get("AcademicYearID").getAsString().equals(p.get("AcademicYearID"))) {
                    week.add("WeekDayNames", timetable.get("WeekDays"));
                    week.add("data", timetable.get("Periods"));
                }
            }
            return week;
        });
    }
}
