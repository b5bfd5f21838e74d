/*
 * Part of the school server stand-in (see SchoolServer): the students' academic years and the
 * class diary.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DiaryOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The academic years the student was enrolled in.
        server.register("Get_Student_AcademicYears", p -> {
            JsonArray years = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("academicYears")) {
                if (element.getAsJsonObject().get("StudentEnrollmentID").getAsString().equals(p.get("StudentEnrollmentID"))) {
                    years.add(element);
                }
            }
            return years;
        });
        // The diaries written for the student's class on one day ("MM/dd/yyyy") of the year.
        server.register("Get_StudentDairy", p -> {
            JsonArray diaries = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("diaries")) {
                JsonObject diary = element.getAsJsonObject();
                if (diary.get("UserID").getAsString().equals(p.get("UserID"))
                        && diary.get("AcademicYearID").getAsString().equals(p.get("AcademicYearID"))
                        && diary.get("date1").getAsString().equals(p.get("DiaryDate"))) {
                    diaries.add(diary);
                }
            }
            return diaries;
        });
    }
}
