/*
 * Stand-in for the school's server, which can't be had here: a small HTTP server on 127.0.0.1
 * that answers the app's SOAP 1.1 and REST calls and serves the files that its data names (stubs/files/
 * alone) and those that calls upload. Its school data comes from one seed file (stubs/school-data.json)
 * and is held in memory: every answer is computed from that data and the request, and calls that
 * change something change the data held.
 * Start: mvn -q compile exec:java -Dexec.mainClass=schoolserver.SchoolServer [-Dexec.args="PORT SEED"]
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class SchoolServer {

    public static final int DEFAULT_PORT = 8089;
    public static final String DEFAULT_SEED = "stubs/school-data.json";

    /** One SOAP operation: computes the Result text from the data and the request's parameters. */
    public interface Operation {
        Object answer(Map<String, String> parameters) throws Exception;
    }

    public final JsonObject data;
    /** This server's own address; "~/" at the start of a text in the data stands for it. */
    public String baseUrl;
    private final Path root;
    private final Map<String, Operation> operations = new HashMap<>();
    /** Files that calls uploaded, by the path they are served under. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private HttpServer http;

    public SchoolServer(Path seed) throws IOException {
        try (Reader reader = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(reader, JsonObject.class);
        }
        root = seed.toAbsolutePath().getParent();
        AccountOperations.register(this);
        HomeOperations.register(this);
        AssignmentOperations.register(this);
        StoreOperations.register(this);
        AnnouncementOperations.register(this);
        ConversationOperations.register(this);
        ProfileOperations.register(this);
        DiaryOperations.register(this);
        TimetableOperations.register(this);
        StaffOperations.register(this);
        CourseOperations.register(this);
        OnlineAssignmentOperations.register(this);
    }

    public void register(String operation, Operation handler) {
        operations.put(operation, handler);
    }

    public SchoolServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())
                    && exchange.getRequestURI().getPath().endsWith(".asmx")) {
                byte[] body = exchange.getRequestBody().readAllBytes();
                send(exchange, 200, "text/xml; charset=utf-8", soap(body).getBytes(StandardCharsets.UTF_8));
            } else if (operations.containsKey(exchange.getRequestURI().getPath())) {
                send(exchange, 200, "application/json; charset=utf-8", rest(exchange).getBytes(StandardCharsets.UTF_8));
            } else if (uploads.containsKey(exchange.getRequestURI().getPath())) {
                send(exchange, 200, "application/octet-stream", uploads.get(exchange.getRequestURI().getPath()));
            } else {
                Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                if (file.startsWith(root.resolve("files")) && Files.isRegularFile(file)) {
                    String type = Files.probeContentType(file);
                    send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
                } else {
                    send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers one SOAP request: OpResponse holding OpResult, or an Error element on failure. */
    String soap(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(request))
                .getElementsByTagNameNS("*", "Body").item(0);
        Element call = next(body.getFirstChild());
        String operation = call.getLocalName();
        Map<String, String> parameters = new LinkedHashMap<>();
        for (Element p = next(call.getFirstChild()); p != null; p = next(p.getNextSibling())) {
            parameters.put(p.getLocalName(), p.getTextContent());
        }
        String element;
        String text;
        try {
            Operation handler = operations.get(operation);
            if (handler == null) {
                throw new IllegalArgumentException("Unknown operation " + operation);
            }
            Object answer;
            synchronized (data) {
                answer = handler.answer(parameters);
            }
            element = operation + "Result";
            text = answer instanceof String ? (String) answer : new Gson().toJson(resolveUrls(new Gson().toJsonTree(answer)));
        } catch (Exception e) {
            element = "Error";
            text = String.valueOf(e.getMessage());
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<" + operation + "Response xmlns=\"" + call.getNamespaceURI() + "\"><" + element + ">"
                + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                + "</" + element + "></" + operation + "Response></soap:Body></soap:Envelope>";
    }

    /**
     * Answers a REST call (an operation registered under its path): its query, form or multipart
     * fields are the parameters, the answer is JSON.
     */
    private String rest(HttpExchange exchange) throws Exception {
        Map<String, String> parameters = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("boundary=")) {
            multipart(type.substring(type.indexOf("boundary=") + 9), body, parameters);
        }
        String form = type.contains("boundary=") ? "" : new String(body, StandardCharsets.UTF_8);
        for (String field : ((query == null ? "" : query) + "&" + form).split("&")) {
            if (field.contains("=")) {
                parameters.put(URLDecoder.decode(field.substring(0, field.indexOf('=')), StandardCharsets.UTF_8),
                        URLDecoder.decode(field.substring(field.indexOf('=') + 1), StandardCharsets.UTF_8));
            }
        }
        synchronized (data) {
            return new Gson().toJson(resolveUrls(new Gson().toJsonTree(operations.get(exchange.getRequestURI().getPath()).answer(parameters))));
        }
    }

    /** A multipart body's fields, and its files as "file:" + file name with the bytes as ISO-8859-1 text. */
    private static void multipart(String boundary, byte[] body, Map<String, String> parameters) {
        // ISO-8859-1 keeps each byte as one char, so the files' bytes come back unchanged
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, part.length() - 2); // less the CRLF before the boundary
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (fileName.find()) {
                parameters.put("file:" + fileName.group(1), content);
            } else if (name.find()) {
                parameters.put(name.group(1), content);
            }
        }
    }

    /** A copy of the answer in which each "~/" path is a full URL on this server. */
    private JsonElement resolveUrls(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            element.getAsJsonArray().forEach(item -> copy.add(resolveUrls(item)));
            return copy;
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            element.getAsJsonObject().entrySet().forEach(e -> copy.add(e.getKey(), resolveUrls(e.getValue())));
            return copy;
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()
                && element.getAsString().startsWith("~/")) {
            return new JsonPrimitive(baseUrl + element.getAsString().substring(2));
        }
        return element;
    }

    private static Element next(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path seed = Paths.get(args.length > 1 ? args[1] : DEFAULT_SEED);
        new SchoolServer(seed).start(port);
        System.out.println("School server stand-in on http://127.0.0.1:" + port + "/");
    }
}
