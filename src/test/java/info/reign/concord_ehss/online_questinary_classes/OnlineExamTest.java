/*
 * Checks the online exam screens against seeded exam, attempt, question and answer rows. It covers
 * the list under MainActivity's exam menu item, the per-exam page Online_ListClick_Page1 with its
 * start, resume and result actions, and the marks shown by Online_ResultPage3. The helpers exam
 * and attempt fix every column a case does not vary, all for class 5, year 3 and student 74, so
 * each test states only ids, times, pause counts and flags. Each page is built from the intent the
 * page before it started, or from a hand-made intent with the same extras. Every check first waits
 * with School.idleUntil for text that appears only after the page's request has answered.
 */
package info.reign.concord_ehss.online_questinary_classes;

import static info.reign.concord_ehss.School.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.School;
import info.reign.concord_ehss.dashboard.MainActivity;
import info.reign.concord_ehss.local_database.Global;

import java.util.Set;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnlineExamTest {
    @Rule
    public School school = new School();

    /** An exam of class 5 in year 3, open from start to end, as the server writes times. */
    private void exam(int id, int subject, String start, String end) {
        // Every exam lasts 30 minutes and allows 2 pauses; the pages and intents are expected to
        // show these as 30 Minutes, 2 Times, 30 and 2.
        school.row("exams", "OEXAM_ID", id, "ACCADEMIC_ID", 3, "CLASS_ID", 5, "SUBJECT_ID", subject,
                "OEXAM_NAME", "Exam " + id, "OEXAM_DESCRIPTION", "About " + id, "OEXAM_DURATION", 30,
                "START_TIME", start, "END_TIME", end, "ALLOWED_PAUSE", 2);
    }

    private void attempt(int id, int exam, int paused, int autoEnded, int submitted) {
        // Every attempt belongs to student 74, has one fixed attempt time and 3725 seconds
        // elapsed; paused, autoEnded and submitted choose which status the exam page reports.
        school.row("attempts", "OEXAM_ATTEMPT_ID", id, "OEXAM_ID", exam, "STUDENT_ID", 74,
                "ATTEMPTED_ON", "2026-12-16T10:00:00", "ELAPSED_TIME", 3725, "PAUSED_COUNT", paused,
                "IS_AUTO_ENDED", autoEnded, "IS_SUBMITTED", submitted);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The expected display of a server time, parsed and formatted by the app's own Global helpers
     * after its 'T' becomes a space.
     */
    private static String shown(String serverTime) {
        return Global.FormattedDate1(Global.longconversion(serverTime.replace('T', ' ')));
    }

    /**
     * Finds a row by its exam name, so the tests do not depend on the order of the rows; a missing
     * name fails the test.
     */
    private View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.input1).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * A tall screen lets all four exam rows be laid out as children of the RecyclerView.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void theListShowsEachSubjectsExamsAsTheirTimesDecide() throws Exception {
        // History belongs to class 6, so only Mathematics and Science reach the spinner, which
        // makes its count 2.
        school.row("subjects", "SUBJECT_ID", 11, "CLASS_ID", 5, "SUBJECT_NAME", "Mathematics")
                .row("subjects", "SUBJECT_ID", 12, "CLASS_ID", 5, "SUBJECT_NAME", "Science")
                .row("subjects", "SUBJECT_ID", 13, "CLASS_ID", 6, "SUBJECT_NAME", "History");
        // With start an hour ago and end an hour ahead, exam 1 opens when exam 2 closes, exams 3
        // and 4 closed an hour ago, and exam 5 is the only Science exam, so the Mathematics list
        // holds four rows.
        String start = time(-60), end = time(60);
        exam(1, 11, end, time(120));
        exam(2, 11, start, end);
        exam(3, 11, time(-120), start);
        exam(4, 11, time(-120), start);
        // Only exam 4 has an attempt, and it is submitted, which is why its details action stays
        // visible after the exam expired while exam 3's is hidden.
        attempt(40, 4, 0, 0, 1);
        exam(5, 12, start, end);
        school.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_online_exam, 0);
        School.idle();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        School.idleUntil(() -> list.getChildCount() == 4);

        Spinner subjects = activity.findViewById(R.id.subject_spinner);
        assertEquals(2, subjects.getCount());
        assertEquals("Science", subjects.getItemAtPosition(1));
        assertEquals(4, list.getChildCount());

        View soon = row(list, "Exam 1");
        assertEquals("Exam Starts Soon", text(soon, R.id.textview_viewdetails2));
        assertEquals(View.GONE, soon.findViewById(R.id.textview_viewdetails).getVisibility());
        assertEquals("Exam Expired", text(row(list, "Exam 3"), R.id.textview_viewdetails2));
        assertEquals(View.GONE, row(list, "Exam 3").findViewById(R.id.textview_viewdetails).getVisibility());
        assertEquals(View.VISIBLE, row(list, "Exam 4").findViewById(R.id.textview_viewdetails).getVisibility());

        View open = row(list, "Exam 2");
        assertEquals(View.GONE, open.findViewById(R.id.textview_viewdetails2).getVisibility());
        assertTrue(text(open, R.id.input_start).startsWith("Start") && text(open, R.id.input_start).endsWith(shown(start)));
        assertTrue(text(open, R.id.input_end).startsWith("End") && text(open, R.id.input_end).endsWith(shown(end)));
        // The subject is expected cut to its first three letters, and the class is expected to
        // read VIII.
        assertEquals("Mat", text(open, R.id.input_sub));
        assertEquals("VIII", text(open, R.id.input_class));

        // Each click on the arrow toggles the expandable part: the first shows it, the second
        // hides it.
        View arrow = open.findViewById(R.id.img_more);
        arrow.performClick();
        assertEquals(View.VISIBLE, open.findViewById(R.id.expandableLayout).getVisibility());
        arrow.performClick();
        assertEquals(View.GONE, open.findViewById(R.id.expandableLayout).getVisibility());

        // Opening the details passes the subject name, exam id and duration, all as strings.
        open.findViewById(R.id.textview_viewdetails).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Online_ListClick_Page1.class.getName(), details.getComponent().getClassName());
        assertEquals("Mathematics", details.getStringExtra("SUBJECT_NAME"));
        assertEquals("2", details.getStringExtra("OEXAM_ID"));
        assertEquals("30", details.getStringExtra("OEXAM_DURATION"));

        String url = Global.url;
        // Appending missing/ to Global.url makes the next list request fail, which must end in a
        // toast rather than a crash; the original url is kept so it can be restored.
        Global.url = url + "missing/";
        subjects.setSelection(1);
        School.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong try after sometime.", ShadowToast.getTextOfLatestToast());

        // A request that fails after the screen is left reaches no screen.
        subjects.getOnItemSelectedListener().onItemSelected(subjects, null, 0, 0);
        // The url is restored only after the Mathematics request above went out with the broken
        // one, so that request fails after the dashboard has replaced the list; the dashboard then
        // loads from the real url.
        Global.url = url;
        menu.performIdentifierAction(R.id.menu_dashboard, 0);
        activity.getSupportFragmentManager().executePendingTransactions();
        School.idleUntil(() -> text(activity, R.id.text_material6).length() > 0);
        assertEquals("0", text(activity, R.id.text_material6));
    }

    /** The exam's page once its details have arrived. */
    private ActivityController<Online_ListClick_Page1> opened(int exam) throws InterruptedException {
        // Only the extras that the list page sends are given; after setup the page waits until
        // get_status has text, which marks the exam's details as shown.
        final ActivityController<Online_ListClick_Page1> page = Robolectric.buildActivity(Online_ListClick_Page1.class, new Intent()
                .putExtra("SUBJECT_NAME", "Mathematics").putExtra("OEXAM_ID", String.valueOf(exam))).setup();
        School.idleUntil(() -> text(page.get(), R.id.get_status).length() > 0);
        return page;
    }

    /**
     * Same as opened, for tests that need only the activity and not its lifecycle controller.
     */
    private Online_ListClick_Page1 page(int exam) throws InterruptedException {
        return opened(exam).get();
    }

    @Test
    public void leavingTheExamPageStopsItsRequestThreads() throws Exception {
        school.row("subjects", "SUBJECT_ID", 11, "CLASS_ID", 5, "SUBJECT_NAME", "Mathematics");
        exam(1, 11, time(-60), time(60));
        school.start();
        // A Volley RequestQueue runs its work on NetworkDispatcher and CacheDispatcher threads, so
        // these two types pick out a queue's threads.
        Predicate<Thread> volley = thread -> thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher;
        // Threads from queues that already existed are excluded, so only threads started by the
        // page are watched.
        Set<Thread> before = School.threads(volley);
        Predicate<Thread> started = volley.and(thread -> !before.contains(thread));
        ActivityController<Online_ListClick_Page1> page = opened(1);
        // Opening the page must start at least one such thread, or the later check that none are
        // left would prove nothing.
        assertFalse(School.threads(started).isEmpty());
        // Pausing, stopping and destroying the page must make its queue's threads end; idleUntil
        // polls because the threads finish on their own time.
        page.pause().stop().destroy();
        School.idleUntil(() -> School.threads(started).isEmpty());
        assertTrue(School.threads(started).isEmpty());
    }

    /**
     * Checks the status text, the note under it, and which of the start, resume and result views
     * is visible, each given as View.VISIBLE or View.GONE.
     */
    private static void assertStatus(Activity page, String status, String note, int start, int resume, int result) {
        assertEquals(status, text(page, R.id.get_status));
        assertEquals(note, text(page, R.id.textview_viewdetails2));
        assertEquals(start, page.findViewById(R.id.textview_viewdetails).getVisibility());
        assertEquals(resume, page.findViewById(R.id.textview_viewdetails1).getVisibility());
        assertEquals(result, page.findViewById(R.id.view_result_layout).getVisibility());
    }

    @Test
    public void theExamPageShowsTheExamAndTheStatusOfTheAttempt() throws Exception {
        // Exam 1 gets two questions, which the page is expected to show as 2 Questions and 2
        // Marks.
        school.row("subjects", "SUBJECT_ID", 11, "CLASS_ID", 5, "SUBJECT_NAME", "Mathematics")
                .row("questions", "OEXAM_ID", 1, "QUESTION_ID", 1).row("questions", "OEXAM_ID", 1, "QUESTION_ID", 2);
        String start = time(-60), end = time(60);
        // Six exams run from an hour ago to an hour ahead, except exam 2, which closed a minute
        // ago with no attempt and so reads Time Expired.
        for (int exam = 1; exam <= 6; exam++) {
            exam(exam, 11, start, exam == 2 ? time(-1) : end);
        }
        // Each attempt chooses one status: exam 3, paused 3 times against 2 allowed, reads Limit
        // Exceed; exam 4, paused once with one answer, can be resumed; exam 5 auto-ended and exam
        // 6 submitted both read Completed with a result to view.
        attempt(30, 3, 3, 0, 0);
        attempt(40, 4, 1, 0, 0);
        school.row("answers", "OEXAM_ATTEMPT_ID", 40, "QUESTION_ID", 1);
        attempt(50, 5, 0, 1, 0);
        attempt(60, 6, 2, 0, 1);
        school.start();
        int gone = View.GONE, shown = View.VISIBLE;

        Online_ListClick_Page1 page = page(1);
        assertEquals("Exam 1", text(page, R.id.get_title));
        assertEquals("About 1", text(page, R.id.get_desc));
        assertEquals("2 Marks", text(page, R.id.get_total_mark));
        assertEquals("2 Questions", text(page, R.id.get_total_question));
        assertEquals("30 Minutes", text(page, R.id.get_duration));
        assertEquals("2 Times", text(page, R.id.get_pause_allow));
        assertEquals(shown(start), text(page, R.id.get_start_date));
        assertEquals(shown(end), text(page, R.id.get_end_date));
        // With no attempt, attempted-on reads Not Yet, the pause count reads 0, and only start is
        // visible.
        assertEquals("Not Yet", text(page, R.id.get_attented_on));
        assertEquals("0", text(page, R.id.get_paused_count));
        assertStatus(page, "On Progress", "", shown, gone, gone);
        page.findViewById(R.id.textview_viewdetails).performClick();
        Intent exam = shadowOf(page).getNextStartedActivity();
        assertEquals(Online_testPage2.class.getName(), exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("OEXAM_ID"));
        assertEquals("Mathematics", exam.getStringExtra("SUBJECT_NAME"));
        assertEquals("30", exam.getStringExtra("OEXAM_DURATION"));
        assertEquals("2", exam.getStringExtra("ALLOWED_PAUSE"));
        // Starting the exam must also finish this page.
        assertTrue(page.isFinishing());
        AppCompatActivity testPage = Robolectric.buildActivity(Online_testPage2.class, exam).setup().get();
        assertEquals("Exam 1", testPage.getSupportActionBar().getTitle());

        assertStatus(page(2), "Completed", "Time Expired", gone, gone, shown);
        assertStatus(page(3), "Completed", "Limit Exceed", gone, gone, shown);

        page = page(4);
        assertEquals(shown("2026-12-16T10:00:00"), text(page, R.id.get_attented_on));
        assertEquals("1", text(page, R.id.get_paused_count));
        assertEquals("1", text(page, R.id.get_answered_ques));
        assertStatus(page, "On Progress", "", gone, shown, gone);
        // Resuming passes the attempt's pause count, 1, and its attempt time exactly as the server
        // wrote it.
        page.findViewById(R.id.textview_viewdetails1).performClick();
        exam = shadowOf(page).getNextStartedActivity();
        assertEquals(Online_testPage2.class.getName(), exam.getComponent().getClassName());
        assertEquals("1", exam.getStringExtra("PAUSED_COUNT"));
        assertEquals("2026-12-16T10:00:00", exam.getStringExtra("ATTEMPTED_ON"));

        assertStatus(page(5), "Completed", "", gone, gone, shown);
        page = page(6);
        assertStatus(page, "Completed", "", gone, gone, shown);
        // The result action passes exam 6, attempt 60 and the raw attempt time to
        // Online_ResultPage3.
        page.findViewById(R.id.view_result_layout).performClick();
        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(Online_ResultPage3.class.getName(), result.getComponent().getClassName());
        assertEquals("6", result.getStringExtra("OEXAM_ID"));
        assertEquals("60", result.getStringExtra("OEXAM_ATTEMPT_ID"));
        assertEquals("2026-12-16T10:00:00", result.getStringExtra("ATTEMPTED_ON"));
    }

    @Test
    public void theResultPageMarksTheAttemptAgainstTheAnswerKey() throws Exception {
        school.row("subjects", "SUBJECT_ID", 11, "CLASS_ID", 5, "SUBJECT_NAME", "Mathematics");
        exam(1, 11, time(-60), time(60));
        attempt(70, 1, 0, 0, 1);
        // All five questions are keyed A; attempt 70 answers questions 1 and 2 with A and question
        // 3 with B, leaving 4 and 5 blank. That gives 2 correct, 1 incorrect and 5 - 3 = 2 not
        // answered, so the score reads 2/5.
        for (int question = 1; question <= 5; question++) {
            school.row("questions", "OEXAM_ID", 1, "QUESTION_ID", question, "ANSWER", "A");
        }
        school.row("answers", "OEXAM_ATTEMPT_ID", 70, "QUESTION_ID", 1, "ANSWER", "A")
                .row("answers", "OEXAM_ATTEMPT_ID", 70, "QUESTION_ID", 2, "ANSWER", "A")
                .row("answers", "OEXAM_ATTEMPT_ID", 70, "QUESTION_ID", 3, "ANSWER", "B");
        school.start();
        // Built from a hand-made intent holding the same extras the exam page sends to the result
        // page.
        final Online_ResultPage3 page = Robolectric.buildActivity(Online_ResultPage3.class, new Intent()
                .putExtra("OEXAM_ID", "1").putExtra("OEXAM_ATTEMPT_ID", "70")
                .putExtra("ATTEMPTED_ON", "2026-12-16T10:00:00")).setup().get();
        School.idleUntil(() -> text(page, R.id.exam_name).length() > 0);

        assertEquals("Exam 1", text(page, R.id.exam_name));
        assertEquals("2/5", text(page, R.id.scored_mark));
        assertEquals("Mathematics", text(page, R.id.get_subject));
        assertEquals("Attempted On : " + shown("2026-12-16T10:00:00"), text(page, R.id.attended_on));
        assertEquals("2", text(page, R.id.correct_count));
        assertEquals("2", text(page, R.id.not_answered_count));
        assertEquals("1", text(page, R.id.incorrect_count));
        assertEquals("30 Minutes", text(page, R.id.get_duration));
        // ELAPSED_TIME is 3725 seconds, which is 3600 + 120 + 5, or 1 hour, 2 minutes and 5
        // seconds, shown as 01:02:05.
        assertEquals("01:02:05", text(page, R.id.total_time_taken));

        // The preview action passes the exam and attempt ids on to Online_PreView_Page.
        page.findViewById(R.id.button_preview).performClick();
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals("1", preview.getStringExtra("OEXAM_ID"));
        assertEquals("70", preview.getStringExtra("OEXAM_ATTEMPT_ID"));
        AppCompatActivity previewPage = Robolectric.buildActivity(Online_PreView_Page.class, preview).setup().get();
        assertEquals("Preview", previewPage.getSupportActionBar().getTitle());
    }
}
