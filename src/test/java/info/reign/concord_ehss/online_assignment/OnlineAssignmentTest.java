/*
 * Drives the assignment list, opened from MainActivity's toolbar menu, against four seeded
 * assignments of one subject, each with its own end time and submission status. It checks what
 * each row shows, where a tap leads and how the list behaves while another subject loads. Every
 * test must call openAssignments first: it seeds the rows, starts the school rule, opens the menu
 * item, waits for four rows and leaves activity, list and ends set. Later pages are built from the
 * intents the page before them started, so the card colour and extras are followed from screen to
 * screen.
 */
package info.reign.concord_ehss.online_assignment;

import static info.reign.concord_ehss.School.time;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.School;
import info.reign.concord_ehss.dashboard.MainActivity;
import info.reign.concord_ehss.local_database.Global;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tall h2000dp screen lets the RecyclerView lay out all four rows as children, since it only
 * creates views for rows that fit; getChildAt(i) is then expected to be assignment i + 1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OnlineAssignmentTest {
    @Rule
    public School school = new School();

    /** When each assignment ends, in minutes from now, and the student's status of it, if any. */
    private static final long[] ENDS = {5 * 24 * 60, 0, 3 * 24 * 60, -24 * 60};
    /**
     * Index i belongs to assignment i + 1. A null status seeds no submission row, while 1 and 2
     * each seed one submission by student 74 with that status and a mark of -1.
     */
    private static final Integer[] STATUSES = {null, 1, 2, null};

    /**
     * Filled by openAssignments with the exact end strings seeded, so expected end dates come from
     * the same value and not from a second reading of the clock.
     */
    private final String[] ends = new String[4];
    private MainActivity activity;
    private RecyclerView list;

    private void openAssignments() throws Exception {
        school.row("subjects", "SUBJECT_ID", 11, "CLASS_ID", 5, "SUBJECT_NAME", "Mathematics")
                .row("subjects", "SUBJECT_ID", 12, "CLASS_ID", 5, "SUBJECT_NAME", "Science");
        for (int id = 1; id <= 4; id++) {
            // School.time turns the minute offset into a server time string; the tests later swap
            // its 'T' for a space before parsing it.
            ends[id - 1] = time(ENDS[id - 1]);
            // All four assignments are in subject 11, Mathematics, so Science, the second subject,
            // has none; the third test relies on that.
            school.row("assignments", "ASSIGNMENT_ID", id, "ACCADEMIC_ID", 3, "CLASS_ID", 5, "SUBJECT_ID", 11,
                    "ASSIGNMENT_NAME", "Task " + id, "START_DATE", "2026-12-01T08:30:00", "END_DATE", ends[id - 1]);
            if (STATUSES[id - 1] != null) {
                school.row("submissions", "ASSIGNMENT_ID", id, "STUDENT_ID", 74, "ASSIGNMENT_SUBMIT_ID", 800 + id,
                        "ASSIGNMENT_MARK", "-1", "ASSIGNMENT_STUTUS", STATUSES[id - 1]);
            }
        }
        // The school is started only after every row is in place, and the activity is created
        // after it, so its first requests see the seeded data.
        school.start();
        activity = Robolectric.setupActivity(MainActivity.class);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_assignment, 0);
        School.idle();
        list = activity.findViewById(R.id.recyclerview);
        // Waits for all four rows rather than a fixed time, because the list only fills once its
        // data has arrived.
        School.idleUntil(() -> list.getChildCount() == 4);
        assertEquals("HW/Assignment", activity.getSupportActionBar().getTitle());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static int color(View view) {
        // Cards must have a plain ColorDrawable background; any other drawable fails the cast and
        // so the test.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void eachRowShowsItsDatesAndWhatIsLeft() throws Exception {
        openAssignments();
        // Expected per row: 5 days ahead with no submission reads 5 days left and Start
        // Assignment; ending now with status 1 still reads 1 day left and Resume Assignment;
        // status 2 reads Completed even with 3 days left; ending a day ago with no submission also
        // reads Completed.
        String[] left = {"5 days left", "1 day left", "Completed", "Completed"};
        String[] action = {"Start Assignment", "Resume Assignment", "View Submitted", "View Submitted"};
        List<Integer> colors = new ArrayList<>();
        for (int color : activity.getResources().getIntArray(R.array.androidcolors)) {
            colors.add(color);
        }
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            assertEquals("Task " + (i + 1), text(row, R.id.input1));
            assertEquals("Mathematics", text(row, R.id.input2));
            // Expected dates go through the app's own Global parsing and formatting, so this
            // checks which value is shown rather than the exact format.
            assertEquals(Global.FormattedDate2(Global.longconversion("2026-12-01 08:30:00")), text(row, R.id.input_start));
            assertEquals(Global.FormattedDate2(Global.longconversion(ends[i].replace('T', ' '))), text(row, R.id.input_end));
            assertEquals(left[i], text(row, R.id.input3));
            assertEquals(action[i], text(row, R.id.input_submit_text));
            // The card colour only has to be one of R.array.androidcolors, since which one a row
            // gets is not fixed.
            assertTrue(colors.contains(color(row.findViewById(R.id.cardview))));
        }
    }

    @Test
    public void aTappedRowOpensItsDetailsAndFinishingComesBackThere() throws Exception {
        openAssignments();
        // Row 1 is Task 2, with status 1; its card colour is read first so that every later page
        // can be checked against it.
        int card = color(list.getChildAt(1).findViewById(R.id.cardview));
        School.tap(list, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(Online_Assignment_ActivityDetails.class.getName(), details.getComponent().getClassName());
        // The colour travels as the decimal string of its int value.
        assertEquals(String.valueOf(card), details.getStringExtra("randomAndroidColor"));
        assertEquals("2", details.getStringExtra("ASSIGNMENT_ID"));
        // The details URL is built from academic year 3, class 5, student 74 and assignment 2,
        // which match the seeded rows.
        assertEquals(Global.url + "OnlineExam/AssignmentStatusByStudent?AccademicId=3&ClassId=5&StudentId=74&AssignmentId=2",
                details.getStringExtra("Get_AssignmentDetails"));

        Online_Assignment_ActivityDetails detailsPage = Robolectric.buildActivity(Online_Assignment_ActivityDetails.class, details).setup().get();
        assertEquals(card, color(detailsPage.findViewById(R.id.toolbar)));
        detailsPage.findViewById(R.id.button_finish).performClick();
        Intent finish = shadowOf(detailsPage).getNextStartedActivity();
        assertEquals(Online_Assignment_finished_page.class.getName(), finish.getComponent().getClassName());

        Online_Assignment_finished_page finished = Robolectric.buildActivity(Online_Assignment_finished_page.class, finish).setup().get();
        assertEquals(card, color(finished.findViewById(R.id.toolbar)));
        assertEquals(card, color(finished.findViewById(R.id.relativelayout)));
        // Back on the finished page must start the details page again, carrying all three extras
        // unchanged, rather than simply close.
        finished.onBackPressed();
        Intent again = shadowOf(finished).getNextStartedActivity();
        assertEquals(Online_Assignment_ActivityDetails.class.getName(), again.getComponent().getClassName());
        for (String extra : new String[]{"randomAndroidColor", "ASSIGNMENT_ID", "Get_AssignmentDetails"}) {
            assertEquals(details.getStringExtra(extra), again.getStringExtra(extra));
        }
    }

    @Test
    public void whileTheNextSubjectLoadsATapOpensTheRowShownAndLeavingIsSafe() throws Exception {
        openAssignments();
        Spinner subjects = activity.findViewById(R.id.subject_spinner);
        // Calling the listener directly selects Science at once, without waiting for the Spinner's
        // layout pass, so the tap below lands while the Mathematics rows are still on screen.
        subjects.getOnItemSelectedListener().onItemSelected(subjects, null, 1, 1);
        School.tap(list, 1);
        assertEquals("2", shadowOf(activity).getNextStartedActivity().getStringExtra("ASSIGNMENT_ID"));

        // Switching back and going to the dashboard at once leaves the list's requests behind; the
        // dashboard must still fill, with its study material count reading 0.
        subjects.getOnItemSelectedListener().onItemSelected(subjects, null, 0, 0);
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_dashboard, 0);
        // Applies the fragment change now so that text_material6 can be found.
        activity.getSupportFragmentManager().executePendingTransactions();
        TextView material = activity.findViewById(R.id.text_material6);
        School.idleUntil(() -> material.length() > 0);
        assertEquals("0", material.getText().toString());
    }
}
