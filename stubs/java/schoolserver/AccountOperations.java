/*
 * Part of the school server stand-in (see SchoolServer): the parent accounts and their students.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class AccountOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The students on the account of the user, the main student's account first.
        server.register("Get_Student_SiblingAccounts", p -> {
            JsonObject account = accountOf(data, p);
            JsonArray siblings = new JsonArray();
            for (JsonElement id : account.getAsJsonArray("Students")) {
                siblings.add(student(data, id.getAsString()));
            }
            return siblings;
        });
    }

    static JsonObject accountOf(JsonObject data, Map<String, String> p) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("UserID").getAsString().equals(p.get("UserID"))
                    && account.get("MainStudentEnrollmentId").getAsString().equals(p.get("StudentEnrollmentID"))) {
                return account;
            }
        }
        throw new IllegalArgumentException("No such account");
    }

    static JsonObject student(JsonObject data, String studentEnrollmentId) {
        for (JsonElement element : data.getAsJsonArray("students")) {
            if (element.getAsJsonObject().get("StudentEnrollmentId").getAsString().equals(studentEnrollmentId)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("No such student " + studentEnrollmentId);
    }
}
