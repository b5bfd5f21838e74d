/*
 * Part of the school server stand-in (see SchoolServer): the announcements sent to the parents.
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

class AnnouncementOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The message and attachments of one announcement sent to the user.
        server.register("Get_AnnouncementMessageByID", p -> {
            for (JsonElement element : data.getAsJsonArray("announcements")) {
                JsonObject announcement = element.getAsJsonObject();
                if (announcement.get("AnnouncementID").getAsString().equals(p.get("AnnouncementID"))
                        && announcement.getAsJsonArray("UserIDs").contains(new JsonPrimitive(Integer.parseInt(p.get("UserID"))))) {
                    JsonObject answer = new JsonObject();
                    answer.add("AnnouncementMessage", announcement.get("AnnouncementMessage"));
                    answer.add("attachments", announcement.get("attachments"));
                    return answer;
                }
            }
            throw new IllegalArgumentException("No announcement " + p.get("AnnouncementID") + " for user " + p.get("UserID"));
        });
    }
}
