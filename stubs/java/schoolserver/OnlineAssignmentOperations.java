/*
 * Part of the school server stand-in (see SchoolServer): the students' online assignments, their
 * answers, and the answer upload, a REST multipart POST to SUBMIT_PATH (the uploaded files are held
 * by the server and served under /answers/).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

class OnlineAssignmentOperations {

    static final String SUBMIT_PATH = "/api/OnlineAssignment/SubmitAnswer";

    static void register(SchoolServer server) {
        JsonObject data = server.data;
        server.register("get_StudentOnlineAssignments", p -> {
            AccountOperations.student(data, p.get("StudentEnrollmentID")); // an unknown student is an error
            JsonArray rows = new JsonArray();
            for (JsonElement element : data.getAsJsonArray("onlineAssignments")) {
                if (element.getAsJsonObject().get("StudentEnrollmentID").getAsString().equals(p.get("StudentEnrollmentID"))) {
                    rows.add(element);
                }
            }
            return rows;
        });
        // The assignment's max marks, the student's answer with its marks (the text "null" while
        // uncorrected), and the question with its character limit (0 for none).
        server.register("get_StudentOnlineAssignment", p -> {
            JsonObject assignment = find(data, p.get("StudentEnrollmentID"), p.get("AssignmentID"), p.get("QuestionBankQuestionID"));
            JsonObject result = new JsonObject();
            result.add("MaxMarks", assignment.get("MaxMarks"));
            JsonArray answers = new JsonArray();
            if (assignment.get("IsSubmitted").getAsBoolean()) {
                JsonObject answer = new JsonObject();
                answer.add("Answer", assignment.get("Answer"));
                answer.add("Marks", assignment.get("Marks"));
                answers.add(answer);
            }
            result.add("Answers", answers);
            JsonObject question = new JsonObject();
            question.add("QuestionBankQuestionID", assignment.get("QuestionBankQuestionID"));
            question.add("Wordslimitation", assignment.get("Wordslimitation"));
            JsonArray questions = new JsonArray();
            questions.add(question);
            result.add("QuestionBankQuestions", questions);
            return result;
        });
        // The answer upload: stores the answer and its files with the assignment, which then
        // counts as submitted, and serves the files under /answers/.
        server.register(SUBMIT_PATH, p -> {
            if (!data.get("onlineAssignmentApiKey").getAsString().equals(p.get("AuthKey"))) {
                throw new IllegalArgumentException("Wrong key");
            }
            JsonObject assignment = find(data, p.get("StudentEnrollmentID"), p.get("AssignmentID"), p.get("QuestionBankQuestionID"));
            assignment.addProperty("Answer", URLDecoder.decode(p.get("Answer"), "UTF-8"));
            assignment.addProperty("IsSubmitted", true);
            assignment.addProperty("SubmissionDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
            JsonArray submitted = new JsonArray();
            for (Map.Entry<String, String> file : p.entrySet()) {
                if (file.getKey().startsWith("file:")) {
                    String path = "/answers/" + p.get("AssignmentID") + "/" + p.get("StudentEnrollmentID") + "/" + file.getKey().substring(5);
                    server.uploads.put(path, file.getValue().getBytes(StandardCharsets.ISO_8859_1));
                    JsonObject submittedFile = new JsonObject();
                    submittedFile.addProperty("FilePath", "~" + path);
                    submitted.add(submittedFile);
                }
            }
            assignment.add("submittedfiles", submitted);
            JsonObject answer = new JsonObject();
            answer.addProperty("Message", "Answer submitted successfully");
            return answer;
        });
    }

    static JsonObject find(JsonObject data, String studentId, String assignmentId, String questionId) {
        for (JsonElement element : data.getAsJsonArray("onlineAssignments")) {
            JsonObject assignment = element.getAsJsonObject();
            if (assignment.get("StudentEnrollmentID").getAsString().equals(studentId)
                    && assignment.get("AssignmentID").getAsString().equals(assignmentId)
                    && assignment.get("QuestionBankQuestionID").getAsString().equals(questionId)) {
                return assignment;
            }
        }
        throw new IllegalArgumentException("No such online assignment " + assignmentId + " for " + studentId);
    }
}
