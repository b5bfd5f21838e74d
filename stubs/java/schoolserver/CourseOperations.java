/*
 * Part of the school server stand-in (see SchoolServer): the learning part's course packs, the
 * students' subscriptions (licences) and the chapters' topics.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

class CourseOperations {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        // The student's class and database in the learning part, for the user and academic year.
        server.register("GetStudentDetails_Learning", p -> {
            JsonArray details = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("learningDetails")) {
                JsonObject student = element.getAsJsonObject();
                if (matches(student, p, "UserID") && matches(student, p, "AcademicYearID")) {
                    details.add(student);
                }
            }
            return details;
        });
        // The class's packs in the database, each with the student's licence when subscribed.
        server.register("/api/CoursePacks", p -> packs(data, p.get("MasterClassID"), p.get("DBName"), p.get("StudentEnrollmentID"), false));
        // Subscribes the student to a pack of the class at its price (amount plus GST): a licence
        // from today for the pack's days.
        server.register("/api/SubscribeCoursePack", p -> {
            for (JsonElement element : packs(data, p.get("MasterClassID"), p.get("DBName"), p.get("StudentEnrollmentID"), false)) {
                JsonObject pack = element.getAsJsonObject();
                if (!matches(pack, p, "CoursepackID")) {
                    continue;
                }
                if (pack.has("DesignmateLicenseID")) {
                    return "Already subscribed to " + pack.get("Coursepack").getAsString();
                }
                double price = pack.get("Amount").getAsDouble() + pack.get("GST").getAsDouble();
                if (Double.parseDouble(p.get("Price")) != price) {
                    throw new IllegalArgumentException("The price of " + pack.get("Coursepack").getAsString() + " is " + price);
                }
                JsonArray licences = data.getAsJsonArray("coursePackLicenses");
                int licenceId = 9001 + licences.size();
                LocalDate today = LocalDate.now();
                JsonObject licence = new JsonObject();
                licence.addProperty("StudentEnrollmentID", p.get("StudentEnrollmentID"));
                licence.addProperty("CoursepackID", pack.get("CoursepackID").getAsInt());
                licence.addProperty("DesignmateLicenseID", licenceId);
                licence.addProperty("ActivationDate", today.format(DATE));
                licence.addProperty("ExpiryDate", today.plusDays(pack.get("Licdays").getAsInt()).format(DATE));
                licence.addProperty("MCBTransactionID", "MCB" + licenceId);
                licence.addProperty("PaidDate", today.format(DATE));
                licence.addProperty("PaidAmount", price);
                licences.add(licence);
                return "Subscribed to " + pack.get("Coursepack").getAsString();
            }
            throw new IllegalArgumentException("No course pack " + p.get("CoursepackID") + " for the class");
        });
        // The chapter of the student's class, with its topics and the packs the student holds.
        server.register("GetTopics_Learning", p -> {
            for (JsonElement element : data.getAsJsonArray("learningDetails")) {
                JsonObject student = element.getAsJsonObject();
                if (matches(student, p, "StudentEnrollmentID") && matches(student, p, "AcademicYearID")) {
                    for (JsonElement chapter : data.getAsJsonArray("learningChapters")) {
                        if (chapter.getAsJsonObject().get("MasterClassID").equals(student.get("MasterClassID"))) {
                            JsonObject answer = chapter.getAsJsonObject().deepCopy();
                            answer.add("CoursePacks", packs(data, student.get("MasterClassID").getAsString(),
                                    student.get("DBName").getAsString(), p.get("StudentEnrollmentID"), true));
                            return answer;
                        }
                    }
                }
            }
            throw new IllegalArgumentException("No learning chapter for the student");
        });
    }

    /** The class's packs in the database merged with the student's licences; only the licensed ones if asked. */
    static JsonArray packs(JsonObject data, String masterClassId, String dbName, String studentId, boolean licensedOnly) {
        JsonArray packs = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("coursePacks")) {
            JsonObject pack = element.getAsJsonObject().deepCopy();
            if (!pack.get("MasterClassID").getAsString().equals(masterClassId) || !pack.get("DBName").getAsString().equals(dbName)) {
                continue;
            }
            for (JsonElement licence : data.getAsJsonArray("coursePackLicenses")) {
                JsonObject held = licence.getAsJsonObject();
                if (held.get("StudentEnrollmentID").getAsString().equals(studentId) && held.get("CoursepackID").equals(pack.get("CoursepackID"))) {
                    held.entrySet().forEach(e -> pack.add(e.getKey(), e.getValue()));
                }
            }
            if (!licensedOnly || pack.has("DesignmateLicenseID")) {
                packs.add(pack);
            }
        }
        return packs;
    }

    private static boolean matches(JsonObject item, Map<String, String> p, String key) {
        return item.get(key).getAsString().equals(p.get(key));
    }
}
