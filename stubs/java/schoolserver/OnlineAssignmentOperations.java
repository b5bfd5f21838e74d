/*
 * Part of the school server stand-in (see SchoolServer): the students' online assignments, their
 * answers, and the answer upload, a REST multipart POST to SUBMIT_PATH (the uploaded files are held
 * with the data and served under /answers/).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    /**
     * Answers the upload (stores the answer and its files with the assignment, which then counts as
     * submitted) and the uploaded files; false for any other request.
     */
    static boolean serves(SchoolServer server, HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        synchronized (server.data) {
            if ("POST".equals(exchange.getRequestMethod()) && path.equals(SUBMIT_PATH)) {
                submit(server, exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody().readAllBytes());
                send(exchange, "application/json", "{\"Message\":\"Answer submitted successfully\"}".getBytes(StandardCharsets.UTF_8));
                return true;
            }
            JsonObject uploads = server.data.getAsJsonObject("answerUploads");
            if (uploads != null && uploads.has(path)) {
                send(exchange, "application/octet-stream", Base64.getDecoder().decode(uploads.get(path).getAsString()));
                return true;
            }
        }
        return false;
    }

    private static void submit(SchoolServer server, String contentType, byte[] body) throws Exception {
        Map<String, String> fields = new HashMap<>();
        Map<String, String> files = new HashMap<>();
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        // ISO-8859-1 keeps each byte as one char, so the files' bytes come back unchanged
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2); // less the CRLF before the boundary
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                files.put(fileName.group(1), content);
            } else if (name.find()) {
                fields.put(name.group(1), content);
            }
        }
        if (!server.data.get("onlineAssignmentApiKey").getAsString().equals(fields.get("AuthKey"))) {
            throw new IllegalArgumentException("Wrong key");
        }
        JsonObject assignment = find(server.data, fields.get("StudentEnrollmentID"), fields.get("AssignmentID"),
                fields.get("QuestionBankQuestionID"));
        assignment.addProperty("Answer", URLDecoder.decode(fields.get("Answer"), "UTF-8"));
        assignment.addProperty("IsSubmitted", true);
        assignment.addProperty("SubmissionDate", LocalDate.now().format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)));
        if (!server.data.has("answerUploads")) {
            server.data.add("answerUploads", new JsonObject());
        }
        JsonArray submitted = new JsonArray();
        for (Map.Entry<String, String> file : files.entrySet()) {
            String path = "/answers/" + fields.get("AssignmentID") + "/" + fields.get("StudentEnrollmentID") + "/" + file.getKey();
            server.data.getAsJsonObject("answerUploads").addProperty(path, Base64.getEncoder().encodeToString(
                    file.getValue().getBytes(StandardCharsets.ISO_8859_1)));
            JsonObject submittedFile = new JsonObject();
            submittedFile.addProperty("FilePath", "~" + path);
            submitted.add(submittedFile);
        }
        assignment.add("submittedfiles", submitted);
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
