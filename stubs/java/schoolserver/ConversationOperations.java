/*
 * Part of the school server stand-in (see SchoolServer): the school's conversation groups of each
 * student, their topics, and each student's choice of notifications for them.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

class ConversationOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The student's groups for the year, without the students they hold.
        server.register("GET_SchoolConversationGroups", p -> {
            AccountOperations.student(data, p.get("StudentEnrollmentID")); // an unknown student is an error
            JsonPrimitive student = new JsonPrimitive(p.get("StudentEnrollmentID"));
            JsonArray groups = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("conversationGroups")) {
                JsonObject group = element.getAsJsonObject();
                if (group.get("AcademicYearID").getAsString().equals(p.get("AcademicYearID"))
                        && group.getAsJsonArray("Students").contains(student)) {
                    JsonObject row = group.deepCopy();
                    row.remove("Students");
                    groups.add(row);
                }
            }
            return groups;
        });
        // The group's topics for the year posted by students (user types other than 5 and 6) or by staff.
        server.register("GET_SchoolConversationTopics", p -> topics(data, p, false));
        server.register("GET_SchoolConversationStaffTopics", p -> topics(data, p, true));
        // Turns the student's notifications for one topic on (IsEnabled 1) or off.
        server.register("SAVE_SchoolConversationNotificationSettings", p -> {
            JsonArray students = topic(data, p).getAsJsonArray("NotifyStudents");
            JsonPrimitive student = new JsonPrimitive(p.get("StudentEnrollmentID"));
            students.remove(student);
            if (p.get("IsEnabled").equals("1")) {
                students.add(student);
            }
            return "Saved";
        });
    }

    private static JsonArray topics(JsonObject data, Map<String, String> p, boolean staff) {
        AccountOperations.student(data, p.get("StudentEnrollmentID")); // an unknown student is an error
        JsonArray topics = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("conversationTopics")) {
            JsonObject topic = element.getAsJsonObject();
            int userType = topic.get("UserTypeID").getAsInt();
            if (topic.get("GroupID").getAsString().equals(p.get("GroupID"))
                    && topic.get("AcademicYearID").getAsString().equals(p.get("AcademicYearID"))
                    && (userType == 5 || userType == 6) == staff) {
                JsonObject row = topic.deepCopy();
                row.addProperty("IsNotificationEnabled",
                        row.remove("NotifyStudents").getAsJsonArray().contains(new JsonPrimitive(p.get("StudentEnrollmentID"))));
                topics.add(row);
            }
        }
        return topics;
    }

    private static JsonObject topic(JsonObject data, Map<String, String> p) {
        for (JsonElement element : data.getAsJsonArray("conversationTopics")) {
            JsonObject topic = element.getAsJsonObject();
            if (topic.get("SchoolConversationTopicID").getAsString().equals(p.get("TopicID"))
                    && topic.get("GroupID").getAsString().equals(p.get("GroupID"))) {
                return topic;
            }
        }
        throw new IllegalArgumentException("No topic " + p.get("TopicID") + " in group " + p.get("GroupID"));
    }
}
