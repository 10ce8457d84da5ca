package info.reign.concord_ehss;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import info.reign.concord_ehss.local_database.Global;
import info.reign.concord_ehss.local_database.StuEvent;
import info.reign.concord_ehss.local_database.StudentDB;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import schoolapi.SchoolServer;

/**
 * A test's school: one student (74, class 5 "VIII", academic year 3), the rows that the test adds,
 * the stand-in server serving them, and the app logged in as that student.
 */
public class School extends ExternalResource {
    private final JSONObject data = new JSONObject();
    private SchoolServer server;

    public School() {
        row("students", "STUDENT_ID", 74, "CLASS_ID", 5, "ACCADEMIC_ID", 3, "STUDENT_ROLL_NUMBER", "12", "STUDENT_NAME", "Asha");
        row("classes", "CLASS_ID", 5, "CLASS_NAME", "VIII", "CLASS_SECTION", "A");
        row("academicYears", "ACCADEMIC_ID", 3, "ACCADEMIC_TIME", "2026-2027");
    }

    /** Adds a row of columns and values, given in pairs, to a table. */
    public School row(String table, Object... columns) {
        JSONObject row = new JSONObject();
        for (int i = 0; i < columns.length; i += 2) {
            put(row, (String) columns[i], columns[i + 1]);
        }
        if (!data.has(table)) {
            put(data, table, new JSONArray());
        }
        data.optJSONArray(table).put(row);
        return this;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Serves the test's rows, points the app at them and records the student as a login would. */
    public void start() throws Exception {
        File file = File.createTempFile("school", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        start(file);
    }

    /** The same with a data file that holds student 74 of class 5 in academic year 3. */
    public void start(File file) throws Exception {
        server = new SchoolServer(file, 0);
        Global.url = "http://localhost:" + server.port() + "/";
        Global.event_url = "http://localhost:" + server.port();
        new StudentDB(RuntimeEnvironment.getApplication()).addProduct(new StuEvent("74", "5", "3"));
        Global.students_id = "74";
    }

    @Override
    protected void after() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs what the main looper has queued. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
    }

    /** The live threads that the filter picks, such as a Timer's or a request queue's. */
    public static Set<Thread> threads(Predicate<Thread> filter) {
        Set<Thread> found = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && filter.test(thread)) {
                found.add(thread);
            }
        }
        return found;
    }

    /** Taps the list's item at the position, as a finger would. */
    public static void tap(RecyclerView list, int position) {
        View item = list.getChildAt(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Now moved by the minutes, as the server writes times: "yyyy-MM-ddTHH:mm:ss". */
    public static String time(long minutes) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000));
    }
}
