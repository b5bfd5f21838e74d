/*
 * Part of the school server stand-in (see SchoolServer): the student profile and the parent's
 * contact details on it.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class ProfileOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The profile of the user's student.
        server.register("Get_StudentProfile", p -> profilesOf(data, p));
        // Stores the parent's email and mobile number on the profile of the user's student.
        server.register("Update_ParentProfile", p -> {
            for (JsonElement element : profilesOf(data, p)) {
                element.getAsJsonObject().addProperty("FatherEmailID", p.get("EmailID"));
                element.getAsJsonObject().addProperty("FatherPhone", p.get("MobileNumber"));
            }
            return "Profile updated successfully";
        });
    }

    static JsonArray profilesOf(JsonObject data, Map<String, String> p) {
        JsonArray profiles = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("students")) {
            if (element.getAsJsonObject().get("UserID").getAsString().equals(p.get("UserID"))) {
                profiles.add(element);
            }
        }
        if (profiles.size() == 0) {
            throw new IllegalArgumentException("No such user " + p.get("UserID"));
        }
        return profiles;
    }
}
