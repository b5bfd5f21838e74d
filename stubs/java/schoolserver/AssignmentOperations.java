/*
 * Part of the school server stand-in (see SchoolServer): the students' assignments and their files.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AssignmentOperations {

    static final int PAGE_SIZE = 5;

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // One page of the student's assignments for the year, newest first: the newest ones when
        // both ids are 0, else the ones just older than OlderThanID or just newer than NewerThanID.
        server.register("Parent_get_assignments_byayid", p -> {
            String studentId = p.get("StudentEnrollmentID");
            AccountOperations.student(data, studentId); // an unknown student is an error
            long olderThan = Long.parseLong(p.get("OlderThanID"));
            long newerThan = Long.parseLong(p.get("NewerThanID"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : data.getAsJsonArray("assignments")) {
                JsonObject assignment = element.getAsJsonObject();
                long id = assignment.get("AssignmentID").getAsLong();
                if (assignment.get("StudentEnrollmentID").getAsString().equals(studentId)
                        && assignment.get("AcademicYearID").getAsString().equals(p.get("AcademicYearID"))
                        && (olderThan == 0 || id < olderThan) && id > newerThan) {
                    rows.add(assignment);
                }
            }
            rows.sort(Comparator.comparingLong(a -> a.get("AssignmentID").getAsLong()));
            rows = newerThan > 0 ? rows.subList(0, Math.min(PAGE_SIZE, rows.size()))
                    : rows.subList(Math.max(0, rows.size() - PAGE_SIZE), rows.size());
            Collections.reverse(rows);
            JsonArray page = new JsonArray();
            for (JsonObject assignment : rows) {
                JsonObject row = assignment.deepCopy();
                row.remove("Files");
                page.add(row);
            }
            return page;
        });
        server.register("get_assignmentFilesByID", p -> {
            for (JsonElement element : data.getAsJsonArray("assignments")) {
                JsonObject assignment = element.getAsJsonObject();
                if (assignment.get("AssignmentID").getAsString().equals(p.get("AssignmentID"))) {
                    return assignment.has("Files") ? assignment.getAsJsonArray("Files") : new JsonArray();
                }
            }
            throw new IllegalArgumentException("No such assignment " + p.get("AssignmentID"));
        });
    }
}
