/*
 * Part of the school server stand-in (see SchoolServer): the school store's item groups, their
 * items by sub-category, and the language subjects a student chooses for them.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Serves four school-store requests registered on the server by name, reading and changing its
 * shared JSON data. Groups, items and language types are chosen by comparing stored fields with
 * request parameters as strings, and are returned as deep copies. The student's chosen subject ids
 * for an enrollment and year decide which language items are listed and which subjects are marked
 * selected. The first lookup of a choice creates it empty, and the update request replaces its
 * ids.
 */
class StoreOperations {

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The student's item groups for the year, without their items.
        server.register("GET_SchoolStoreItemGroups", p -> {
            JsonArray groups = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("storeItemGroups")) {
                JsonObject group = element.getAsJsonObject();
                if (matches(group, p, "StudentEnrollmentID") && matches(group, p, "AcademicYearID")) {
                    JsonObject copy = group.deepCopy();
                    copy.remove("subCategories");
                    groups.add(copy);
                }
            }
            return groups;
        });
        // The group's sub-categories and items; a language item only when its subject is chosen.
        server.register("GET_SchoolStoreItemsByKit", p -> {
            JsonArray chosen = chosenSubjects(data, p).getAsJsonArray("SubjectIDs");
            JsonArray subCategories = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("storeItemGroups")) {
                JsonObject group = element.getAsJsonObject();
                if (!matches(group, p, "StudentEnrollmentID") || !matches(group, p, "SchoolStoreItemGroupID")) {
                    continue;
                }
                for (JsonElement subCategory : group.getAsJsonArray("subCategories")) {
                    JsonObject copy = subCategory.getAsJsonObject().deepCopy();
                    JsonArray items = new JsonArray();
                    for (JsonElement item : copy.getAsJsonArray("schoolStoreItems")) {
                        JsonObject storeItem = item.getAsJsonObject();
                        if (!storeItem.has("SubjectID") || chosen.contains(storeItem.get("SubjectID"))) {
                            storeItem.add("SchoolStoreItemGroupID", group.get("SchoolStoreItemGroupID"));
                            storeItem.add("AssignedLeval", group.get("AssignedLeval"));
                            items.add(storeItem);
                        }
                    }
                    copy.add("schoolStoreItems", items);
                    subCategories.add(copy);
                }
            }
            return subCategories;
        });
        // The class's language types with their subjects, the student's choice marked Selected 1.
        server.register("GET_Language_SchoolStore", p -> {
            JsonArray chosen = chosenSubjects(data, p).getAsJsonArray("SubjectIDs");
            JsonArray languages = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("storeLanguages")) {
                JsonObject language = element.getAsJsonObject();
                if (matches(language, p, "OrganisationID") && language.get("ClassID").getAsString().equals(p.get("AcademicClassID"))) {
                    JsonObject copy = language.deepCopy();
                    for (JsonElement subject : copy.getAsJsonArray("subs")) {
                        subject.getAsJsonObject().addProperty("Selected", chosen.contains(subject.getAsJsonObject().get("SubjectID")) ? 1 : 0);
                    }
                    languages.add(copy);
                }
            }
            return languages;
        });
        // Keeps the student's chosen subjects (a comma list of ids).
        server.register("Update_SchoolStoreStudentLanguages", p -> {
            JsonArray subjects = new JsonArray();
            for (String id : p.get("SubjectIDs").split(",")) {
                subjects.add(Integer.parseInt(id.trim()));
            }
            chosenSubjects(data, p).add("SubjectIDs", subjects);
            return "Languages updated";
        });
    }

    /** The student's language choice for the year; an empty one is added when there is none. */
    private static JsonObject chosenSubjects(JsonObject data, Map<String, String> p) {
        for (JsonElement element : data.getAsJsonArray("storeStudentLanguages")) {
            JsonObject choice = element.getAsJsonObject();
            if (matches(choice, p, "StudentEnrollmentID") && matches(choice, p, "AcademicYearID")) {
                return choice;
            }
        }
        JsonObject choice = new JsonObject();
        choice.addProperty("StudentEnrollmentID", Integer.parseInt(p.get("StudentEnrollmentID")));
        choice.addProperty("AcademicYearID", Integer.parseInt(p.get("AcademicYearID")));
        choice.add("SubjectIDs", new JsonArray());
        data.getAsJsonArray("storeStudentLanguages").add(choice);
        return choice;
    }

    private static boolean matches(JsonObject item, Map<String, String> p, String key) {
        return item.get(key).getAsString().equals(p.get(key));
    }
}
