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
        // Signs a parent in: the account's ids and names for the user name and password given.
        server.register("Parent_Login", p -> {
            for (JsonElement element : data.getAsJsonArray("accounts")) {
                JsonObject account = element.getAsJsonObject();
                if (account.get("UserName").getAsString().equals(p.get("UserName"))
                        && account.get("Password").getAsString().equals(p.get("Password"))) {
                    JsonObject login = new JsonObject();
                    for (String key : new String[]{"UserID", "MainStudentEnrollmentId", "OrganisationID",
                            "OrganisationName", "BranchLogo"}) {
                        login.add(key, account.get(key));
                    }
                    return login;
                }
            }
            throw new IllegalArgumentException("Invalid user name or password");
        });
        // Takes a student off the account of the main student; the answer is the text shown.
        server.register("Remove_Student_SiblingAccount", p -> {
            JsonArray students = mainAccount(data, p.get("MainStudentEnrollmentID")).getAsJsonArray("Students");
            String id = p.get("StudentEnrollmentID");
            for (int i = 0; i < students.size(); i++) {
                if (students.get(i).getAsString().equals(id)) {
                    students.remove(i);
                    return student(data, id).get("FullName").getAsString() + " has been removed from your account";
                }
            }
            return "Student " + id + " is not on your account";
        });
        // The languages the app can be shown in, for the organisation.
        server.register("Get_Languages", p -> {
            JsonArray languages = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("languages")) {
                if (element.getAsJsonObject().get("OrganisationID").getAsString().equals(p.get("OrganisationID"))) {
                    languages.add(element);
                }
            }
            return languages;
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

    static JsonObject mainAccount(JsonObject data, String mainStudentEnrollmentId) {
        for (JsonElement element : data.getAsJsonArray("accounts")) {
            if (element.getAsJsonObject().get("MainStudentEnrollmentId").getAsString().equals(mainStudentEnrollmentId)) {
                return element.getAsJsonObject();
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
