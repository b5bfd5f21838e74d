/*
 * Part of the school server stand-in (see SchoolServer): the announcements sent to the parents.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.Locale;

class AnnouncementOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The announcements sent to the student's user, newest first: id, heading and date.
        server.register("Get_StudentAnnouncements", p -> {
            JsonPrimitive userId = new JsonPrimitive(AccountOperations.student(data, p.get("StudentEnrollmentID")).get("UserID").getAsInt());
            DateTimeFormatter format = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH);
            JsonArray rows = new JsonArray();
            data.getAsJsonArray("announcements").asList().stream()
                    .map(JsonElement::getAsJsonObject)
                    .filter(announcement -> announcement.getAsJsonArray("UserIDs").contains(userId))
                    .sorted(Comparator.comparing((JsonObject announcement) -> LocalDate.parse(announcement.get("Date").getAsString(), format)).reversed())
                    .forEach(announcement -> {
                        JsonObject row = new JsonObject();
                        row.add("AnnouncementID", announcement.get("AnnouncementID"));
                        row.add("Heading", announcement.get("Heading"));
                        row.add("Date", announcement.get("Date"));
                        rows.add(row);
                    });
            return rows;
        });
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
