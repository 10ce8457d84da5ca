package schoolapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the school's web API, which can't be had here. It serves, on a loopback port, the
 * requests that the app's screens make, and computes each answer from the tables of a JSON data
 * file and the query's parameters. Event images come from the EventFile folder beside that file.
 * An unknown path, student, exam or attempt answers 404; a request missing a parameter, 400.
 */
public class SchoolServer {
    private final JSONObject data;
    private final File eventFiles;
    private final HttpServer server;

    /** Loads the data file and starts serving on the port, 0 for any free one. */
    public SchoolServer(File dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        eventFiles = new File(dataFile.getAbsoluteFile().getParentFile(), "EventFile");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        try {
            if (path.startsWith("/EventFile/")) {
                String name = path.substring("/EventFile/".length());
                File file = new File(eventFiles, name);
                if (name.contains("/") || name.startsWith(".") || !file.isFile()) {
                    throw new NoSuchElementException(path);
                }
                type = "image/png";
                body = Files.readAllBytes(file.toPath());
            } else {
                body = answer(path, query(exchange.getRequestURI().getRawQuery())).toString()
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (NoSuchElementException e) {
            status = 404;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | JSONException e) {
            status = 400;
            body = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw new IllegalArgumentException("missing " + name);
        }
        return value;
    }

    private JSONObject answer(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/Dashboard/Details":
                return dashboard(param(q, "studentId"));
            case "/OnlineExam/GetSubjectByClass":
                return new JSONObject().put("Subjects", list(rows("subjects", "CLASS_ID", param(q, "ClassId")),
                        "SUBJECT_ID", "SUBJECT_NAME"));
            case "/OnlineExam/OnlineExamList": {
                JSONArray exams = new JSONArray();
                for (JSONObject exam : rows("exams", "ACCADEMIC_ID", param(q, "AccademicId"),
                        "CLASS_ID", param(q, "ClassId"), "SUBJECT_ID", param(q, "SubjectId"))) {
                    exams.put(exam(exam, param(q, "StudentId"), false));
                }
                return new JSONObject().put("OnlineExamList", exams);
            }
            case "/OnlineExam/OnlineExamDetailsById":
                return new JSONObject().put("OnlineExamList", new JSONArray().put(
                        exam(one("exams", "OEXAM_ID", param(q, "OexamId")), param(q, "StudentId"), true)));
            case "/OnlineExam/OnlineExamResult":
                return new JSONObject().put("OnlineExamResult", result(param(q, "AccademicId"), param(q, "StudentId"),
                        param(q, "OexamId"), param(q, "OexamAttemptId")));
            case "/OnlineExam/AssignmentList":
                return new JSONObject().put("AssignmentList", assignments(param(q, "AccademicId"), param(q, "ClassId"),
                        param(q, "StudentId"), param(q, "SubjectId")));
            default:
                throw new NoSuchElementException(path);
        }
    }

    private JSONObject dashboard(String studentId) throws JSONException {
        JSONObject student = one("students", "STUDENT_ID", studentId);
        String classId = student.getString("CLASS_ID");
        JSONObject klass = one("classes", "CLASS_ID", classId);
        List<JSONObject> inbox = rows("inbox", "STUDENT_ID", studentId);

        JSONObject tiles = new JSONObject()
                .put("TOTAL_ABSENTS", rows("absents", "STUDENT_ID", studentId).size())
                .put("TOTAL_LEAVENOTES", rows("leaveNotes", "STUDENT_ID", studentId).size())
                .put("TOTAL_ENQUIRY", rows("enquiries", "STUDENT_ID", studentId).size())
                .put("TOTAL_INBOX", inbox.size())
                .put("TOTAL_NOTICEBOARD", rows("notices", "CLASS_ID", classId).size())
                .put("TOTAL_STUDYMATERIAL", rows("studyMaterials", "CLASS_ID", classId).size());
        JSONObject academic = pick(student, "STUDENT_ROLL_NUMBER", "CLASS_ID")
                .put("CLASS_NAME", value(klass, "CLASS_NAME"))
                .put("ACCADEMIC_TIME", value(year(student), "ACCADEMIC_TIME"));
        JSONArray mails = new JSONArray();
        for (JSONObject mail : inbox) {
            mails.put(pick(mail, "VIRTUAL_MAIL_SENT_ID", "VIRTUAL_MAIL_TITLE", "VIRTUAL_MAIL_CONTENT",
                    "VIRTUAL_MAIL_TYPE", "STUDENT_ID", "VIRTUAL_MAIL_SENT_DATE", "VIRTUAL_MAIL_SENT_BY",
                    "VIRTUAL_MAIL_SENT_STATUS", "VIRTUAL_MAIL_READ_DATE", "VIRTUAL_MAIL_READ_STATUS")
                    .put("VIRTUAL_MAIL_SENT_STUNDENT_ID", studentId)
                    .put("ACCADEMIC_ID", value(student, "ACCADEMIC_ID"))
                    .put("CLASS_ID", classId)
                    .put("CLASS_SECTION", value(klass, "CLASS_SECTION")));
        }
        return new JSONObject()
                .put("TileDetails", tiles)
                .put("AcademicDetails", academic)
                .put("EventDetails", list(rows("events", "ACCADEMIC_ID", student.getString("ACCADEMIC_ID")),
                        "EVENT_ID", "ACCADEMIC_ID", "EVENT_TITLE", "EVENT_DESCRIPTION", "EVENT_FILE", "EVENT_DATE",
                        "ADMIN_ID", "EVENT_STATUS"))
                .put("InboxDetails", mails);
    }

    /** An exam with its class, subject and year names, its question count and the student's attempt. */
    private JSONObject exam(JSONObject exam, String studentId, boolean details) throws JSONException {
        String examId = exam.getString("OEXAM_ID");
        JSONObject answer = named(pick(exam, "OEXAM_ID", "OEXAM_KEY", "ADMIN_ID", "ACCADEMIC_ID", "SUBJECT_ID",
                "OEXAM_NAME", "OEXAM_DESCRIPTION", "OEXAM_DURATION", "START_TIME", "END_TIME", "CREATED_DATE",
                "MODIFIED_DATE", "ALLOWED_PAUSE", "STATUS"), exam)
                .put("TOTAL_QUESTION", rows("questions", "OEXAM_ID", examId).size());
        List<JSONObject> attempts = rows("attempts", "OEXAM_ID", examId, "STUDENT_ID", studentId);
        JSONObject attempt = attempts.isEmpty() ? null : attempts.get(0);
        for (String key : new String[]{"OEXAM_ATTEMPT_ID", "IS_AUTO_ENDED", "IS_SUBMITTED"}) {
            answer.put(key, attempt == null ? "-1" : attempt.get(key));
        }
        if (details) {
            answer.put("ATTEMPTED_ON", attempt == null ? JSONObject.NULL : attempt.get("ATTEMPTED_ON"))
                    .put("PAUSED_COUNT", attempt == null ? 0 : attempt.optInt("PAUSED_COUNT"))
                    .put("ANSWERED_QUESTIONS", attempt == null ? 0
                            : rows("answers", "OEXAM_ATTEMPT_ID", attempt.getString("OEXAM_ATTEMPT_ID")).size());
        }
        return answer;
    }

    /** An attempt's result, its answers marked against the exam's answer key. */
    private JSONObject result(String academicId, String studentId, String examId, String attemptId) throws JSONException {
        JSONObject attempt = one("attempts", "OEXAM_ATTEMPT_ID", attemptId, "OEXAM_ID", examId, "STUDENT_ID", studentId);
        JSONObject exam = one("exams", "OEXAM_ID", examId, "ACCADEMIC_ID", academicId);
        JSONObject student = one("students", "STUDENT_ID", studentId);
        List<JSONObject> answers = rows("answers", "OEXAM_ATTEMPT_ID", attemptId);
        int correct = 0;
        for (JSONObject answer : answers) {
            JSONObject question = one("questions", "OEXAM_ID", examId, "QUESTION_ID", answer.getString("QUESTION_ID"));
            if (question.getString("ANSWER").equals(answer.getString("ANSWER"))) {
                correct++;
            }
        }
        JSONObject result = named(pick(exam, "OEXAM_ID", "ACCADEMIC_ID", "CLASS_ID", "OEXAM_NAME",
                "OEXAM_DESCRIPTION", "OEXAM_DURATION"), exam)
                .put("OEXAM_ATTEMPT_ID", attempt.get("OEXAM_ATTEMPT_ID"))
                .put("STUDENT_ID", student.get("STUDENT_ID"))
                .put("STUDENT_NAME", value(student, "STUDENT_NAME"))
                .put("START_TIME", value(attempt, "ATTEMPTED_ON"))
                .put("END_TIME", value(attempt, "END_TIME"))
                .put("TOTAL_QUESTIONS", rows("questions", "OEXAM_ID", examId).size())
                .put("ANSWERED_QUESTIONS", answers.size())
                .put("CORRECT_ANSWER_COUNT", correct);
        for (String key : new String[]{"ELAPSED_TIME", "IS_PAUSED", "PAUSED_COUNT", "IS_AUTO_ENDED", "IS_SUBMITTED"}) {
            result.put(key, attempt.optInt(key));
        }
        return result;
    }

    private JSONArray assignments(String academicId, String classId, String studentId, String subjectId) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject assignment : rows("assignments", "ACCADEMIC_ID", academicId, "CLASS_ID", classId,
                "SUBJECT_ID", subjectId)) {
            JSONObject answer = named(pick(assignment, "ASSIGNMENT_ID", "ADMIN_ID", "ACCADEMIC_ID", "SUBJECT_ID",
                    "ASSIGNMENT_NAME", "ASSIGNMENT_DESCRIPTION", "START_DATE", "END_DATE", "CREATED_DATE",
                    "MODIFIED_DATE"), assignment);
            List<JSONObject> submissions = rows("submissions", "ASSIGNMENT_ID", assignment.getString("ASSIGNMENT_ID"),
                    "STUDENT_ID", studentId);
            for (String key : new String[]{"ASSIGNMENT_SUBMIT_ID", "ASSIGNMENT_MARK", "ASSIGNMENT_STUTUS"}) {
                answer.put(key, submissions.isEmpty() ? "-1" : submissions.get(0).get(key));
            }
            list.put(answer);
        }
        return list;
    }

    /** Adds the names of the row's class, subject and academic year. */
    private JSONObject named(JSONObject answer, JSONObject row) throws JSONException {
        return answer.put("CLASS_NAME", value(one("classes", "CLASS_ID", row.getString("CLASS_ID")), "CLASS_NAME"))
                .put("SUBJECT_NAME", value(one("subjects", "SUBJECT_ID", row.getString("SUBJECT_ID")), "SUBJECT_NAME"))
                .put("ACCADEMIC_TIME", value(year(row), "ACCADEMIC_TIME"));
    }

    private JSONObject year(JSONObject row) throws JSONException {
        return one("academicYears", "ACCADEMIC_ID", row.getString("ACCADEMIC_ID"));
    }

    /** The rows of a table whose columns hold the given values, named in pairs. */
    private List<JSONObject> rows(String table, String... match) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = data.optJSONArray(table);
        for (int i = 0; all != null && i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            boolean matches = true;
            for (int m = 0; m < match.length; m += 2) {
                matches &= String.valueOf(row.opt(match[m])).equals(match[m + 1]);
            }
            if (matches) {
                found.add(row);
            }
        }
        return found;
    }

    private JSONObject one(String table, String... match) throws JSONException {
        List<JSONObject> found = rows(table, match);
        if (found.isEmpty()) {
            throw new NoSuchElementException("no " + table + " row " + String.join(" ", match));
        }
        return found.get(0);
    }

    /** The given columns of a row, null where the row has none. */
    private static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            picked.put(key, value(row, key));
        }
        return picked;
    }

    private static Object value(JSONObject row, String key) {
        return row.has(key) ? row.opt(key) : JSONObject.NULL;
    }

    private static JSONArray list(List<JSONObject> rows, String... keys) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            list.put(pick(row, keys));
        }
        return list;
    }
}
