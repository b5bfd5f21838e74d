/*
 * Part of the school server stand-in (see SchoolServer): the teachers a parent can write to.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StaffOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The class teacher and the subject teachers of the class section for the year, each
        // with the count of its messages that the asking user has not read.
        server.register("GeClassTeacherAndSubjectTeachers", p -> {
            JsonArray staff = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("staff")) {
                JsonObject teacher = element.getAsJsonObject();
                if (teacher.get("BranchSectionID").getAsString().equals(p.get("BranchSectionID"))
                        && teacher.get("AcademicYearID").getAsString().equals(p.get("AcademicYearID"))) {
                    JsonObject row = teacher.deepCopy();
                    JsonObject unread = row.remove("Unread").getAsJsonObject();
                    row.remove("AcademicYearID");
                    row.addProperty("MessagesCount", unread.has(p.get("UserID")) ? unread.get(p.get("UserID")).getAsString() : "0");
                    staff.add(row);
                }
            }
            return staff;
        });
    }
}
