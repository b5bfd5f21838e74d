/*
 * Part of the school server stand-in (see SchoolServer): the home screen's menu and unread counts.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class HomeOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The menu of the organisation, branch, user type and language, each entry carrying the
        // menu's visitor management flag; "0" when no menu applies.
        server.register("GetMobileAppMenuList_New", p -> {
            for (JsonElement element : data.getAsJsonArray("menus")) {
                JsonObject menu = element.getAsJsonObject();
                if (matches(menu, p, "OrganisationID") && matches(menu, p, "BranchID")
                        && matches(menu, p, "UserTypeID") && matches(menu, p, "LanguageID")) {
                    JsonArray entries = new JsonArray();
                    for (JsonElement entry : menu.getAsJsonArray("Entries")) {
                        JsonObject copy = entry.getAsJsonObject().deepCopy();
                        copy.add("visitorManagementEnabled", menu.get("VisitorManagementEnabled"));
                        entries.add(copy);
                    }
                    return entries.size() > 0 ? entries : "0";
                }
            }
            return "0";
        });
        // The student's unread counts for the academic year; none when the data holds none.
        server.register("GET_StudentBadgeCounts", p -> {
            for (JsonElement element : data.getAsJsonArray("unreadCounts")) {
                JsonObject counts = element.getAsJsonObject();
                if (matches(counts, p, "StudentEnrollmentID") && matches(counts, p, "AcademicYearID")) {
                    return counts;
                }
            }
            return new JsonObject();
        });
    }

    private static boolean matches(JsonObject item, Map<String, String> p, String key) {
        return item.get(key).getAsString().equals(p.get(key));
    }
}
