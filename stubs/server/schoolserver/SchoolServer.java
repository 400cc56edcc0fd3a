package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the school's PHP web services, which can't be had: a small HTTP server (JDK only)
 * that answers the app's endpoints from the records in school.txt beside it and the posted values,
 * and serves the files under www/ (child and notice images) at the same paths.
 * Run from the project's root: java stubs/server/schoolserver/SchoolServer.java PORT
 */
public class SchoolServer {

    /** The keys of one "childinfo" entry of a login: the parent's fields and the child's. */
    static final String[] CHILD_INFO = {"parentid", "parentname", "parentmobileno", "parentalternatemobile",
            "parentpassword", "childid", "childfirstname", "childmiddlename", "childlastname", "childgender",
            "childemailaddress", "childdob", "childstandard", "childsection", "childrollno", "childimage",
            "childstandardid", "childsectionid"};

    final List<Map<String, String>> records = new ArrayList<>();
    /** Each view posted to studentmeetingview.php, in order. */
    public final List<Map<String, String>> meetingViews = Collections.synchronizedList(new ArrayList<>());
    final Path www;
    HttpServer http;

    public SchoolServer(Path dir) throws IOException {
        www = dir.resolve("www").toAbsolutePath().normalize();
        for (String line : Files.readAllLines(dir.resolve("school.txt"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] fields = line.split("\t");
            Map<String, String> record = new LinkedHashMap<>();
            record.put("kind", fields[0]);
            for (int i = 1; i < fields.length; i++) {
                int eq = fields[i].indexOf('=');
                record.put(fields[i].substring(0, eq), fields[i].substring(eq + 1));
            }
            records.add(record);
        }
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the base URL, the app's "appurl". */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The records of a kind whose fields hold the given key, value pairs. */
    List<Map<String, String>> select(String kind, String... keyValues) {
        List<Map<String, String>> found = new ArrayList<>();
        next:
        for (Map<String, String> record : records) {
            if (!kind.equals(record.get("kind"))) continue;
            for (int i = 0; i < keyValues.length; i += 2) {
                if (!keyValues[i + 1].equals(record.get(keyValues[i]))) continue next;
            }
            found.add(record);
        }
        return found;
    }

    void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (exchange.getRequestMethod().equals("POST")) {
            Map<String, String> params = new LinkedHashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
            send(exchange, answer == null ? 404 : 200, answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8));
        } else {
            Path file = www.resolve(path.substring(1)).normalize();
            boolean found = file.startsWith(www) && Files.isRegularFile(file);
            send(exchange, found ? 200 : 404, found ? Files.readAllBytes(file) : new byte[0]);
        }
    }

    /** The JSON answer of an endpoint, or null for an endpoint that isn't served. */
    String answer(String endpoint, Map<String, String> params) {
        switch (endpoint) {
            case "parentlogin.php": {
                List<Map<String, String>> parents = select("parent", "parentmobileno", String.valueOf(params.get("parentmobileno")),
                        "parentpassword", String.valueOf(params.get("parentpassword")));
                if (parents.isEmpty()) return "{\"success\":0}";
                Map<String, String> parent = parents.get(0);
                List<Map<String, String>> children = new ArrayList<>();
                for (Map<String, String> child : select("child", "parentid", parent.get("parentid"))) {
                    Map<String, String> info = new LinkedHashMap<>(parent);
                    info.putAll(child);
                    info.keySet().retainAll(List.of(CHILD_INFO));
                    children.add(info);
                }
                return "{\"success\":1" + array("schoolinfo", select("school")) + array("childinfo", children) + "}";
            }
            case "getChildDetails.php": {
                List<Map<String, String>> children = select("child", "childid", String.valueOf(params.get("student_id")));
                if (children.isEmpty()) return "{\"success\":0}";
                Map<String, String> child = children.get(0);
                Map<String, String> parent = select("parent", "parentid", child.get("parentid")).get(0);
                Map<String, String> details = new LinkedHashMap<>();
                details.put("email_address", child.get("childemailaddress"));
                details.put("mobile", parent.get("parentmobileno"));
                details.put("address", child.get("address"));
                details.put("parent_name", parent.get("parentname"));
                for (String key : new String[]{"bus_name", "stop_name", "ena_dis", "exam_ena_dis"}) {
                    details.put(key, child.get(key));
                }
                details.put("standard_id", child.get("childstandardid"));
                details.put("section_id", child.get("childsectionid"));
                return "{\"success\":1" + array("childDetails", List.of(details)) + "}";
            }
            case "getLiveMeeting.php": {
                // A lecture's "day" is a day of the current month.
                List<Map<String, String>> lectures = new ArrayList<>();
                for (Map<String, String> lecture : select("lecture", "standard_id", String.valueOf(params.get("standard_id")),
                        "section_id", String.valueOf(params.get("section_id")))) {
                    Map<String, String> row = new LinkedHashMap<>(lecture);
                    row.put("notice_date", YearMonth.now().atDay(Integer.parseInt(lecture.get("day"))).toString());
                    lectures.add(row);
                }
                return lectures.isEmpty() ? "{\"success\":0}" : "{\"success\":1" + array("noticeinfo", lectures) + "}";
            }
            case "studentmeetingview.php":
                meetingViews.add(params);
                return "{\"success\":1}";
            case "getSchoolNoticeDetails.php": {
                List<Map<String, String>> notices = select("notice", "standard_id", String.valueOf(params.get("standard_id")),
                        "section_id", String.valueOf(params.get("section_id")));
                return notices.isEmpty() ? "{\"success\":0}" : "{\"success\":1" + array("noticeinfo", notices) + "}";
            }
            default:
                return null;
        }
    }

    /** ,"name":[...] with each record's fields but its kind. */
    static String array(String name, List<Map<String, String>> records) {
        StringBuilder json = new StringBuilder(",\"").append(name).append("\":[");
        String comma = "";
        for (Map<String, String> record : records) {
            json.append(comma).append('{');
            comma = ",";
            String fieldComma = "";
            for (Map.Entry<String, String> field : record.entrySet()) {
                if (field.getKey().equals("kind")) continue;
                json.append(fieldComma).append(quote(field.getKey())).append(':');
                json.append(field.getValue().equals("null") ? "null" : quote(field.getValue()));
                fieldComma = ",";
            }
            json.append('}');
        }
        return json.append(']').toString();
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < ' ') quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new SchoolServer(Paths.get("stubs/server")).start(Integer.parseInt(args[0])));
    }
}
