/*
 * Drives the dashboard against a school served from test rows and checks what it shows and what
 * its taps open. Rows for student 74, class 5 and academic year 3 should count, and the extra rows
 * for student 75, class 6 and year 2 should not. Tests wait through awaitCounts because the server
 * answers on another thread and the views change only after the main looper runs. Timer threads
 * are counted to check that a replaced dashboard stops its timers.
 */
package info.reign.concord_ehss.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.School;
import info.reign.concord_ehss.Youtube.YoutubeListLayout;
import info.reign.concord_ehss.calender.ActSchoolCalender;
import info.reign.concord_ehss.local_database.Global;
import info.reign.concord_ehss.report.Attendance_Report;
import info.reign.concord_ehss.video_photo.Video_view;
import info.reign.concord_ehss.view_list.Enquiry_View;
import info.reign.concord_ehss.view_list.Inbox_View;
import info.reign.concord_ehss.view_list.LeaveView;
import info.reign.concord_ehss.view_list.LibraryDetail_View;
import info.reign.concord_ehss.view_list.NoticeBoardView;
import info.reign.concord_ehss.view_list.PhotoView;
import info.reign.concord_ehss.view_list.StudyMaterialDownload;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DashBoardNewTest {
    @Rule
    public School school = new School();

    private MainActivity activity;

    private void startWithRows() throws Exception {
        // Each table mixes rows that count with one that must not: 2 of 3 absents, 3 enquiries, 2
        // of 3 notices, 2 of 3 events and 2 of 3 mails.
        school.row("absents", "STUDENT_ID", 74).row("absents", "STUDENT_ID", 74).row("absents", "STUDENT_ID", 75)
                .row("leaveNotes", "STUDENT_ID", 74)
                .row("enquiries", "STUDENT_ID", 74).row("enquiries", "STUDENT_ID", 74).row("enquiries", "STUDENT_ID", 74)
                .row("notices", "CLASS_ID", 5).row("notices", "CLASS_ID", 5).row("notices", "CLASS_ID", 6)
                .row("studyMaterials", "CLASS_ID", 5)
                .row("events", "EVENT_ID", 1, "ACCADEMIC_ID", 3, "EVENT_FILE", "a.png")
                .row("events", "EVENT_ID", 2, "ACCADEMIC_ID", 3, "EVENT_FILE", "b.png")
                .row("events", "EVENT_ID", 3, "ACCADEMIC_ID", 2, "EVENT_FILE", "c.png")
                .row("inbox", "STUDENT_ID", 74, "VIRTUAL_MAIL_TITLE", "Fee", "VIRTUAL_MAIL_CONTENT", "Due Friday",
                        "VIRTUAL_MAIL_SENT_DATE", "2026-12-14T09:15:00")
                .row("inbox", "STUDENT_ID", 74, "VIRTUAL_MAIL_TITLE", "Trip", "VIRTUAL_MAIL_CONTENT", "Bring lunch",
                        "VIRTUAL_MAIL_SENT_DATE", "2026-12-15T14:40:00")
                .row("inbox", "STUDENT_ID", 75, "VIRTUAL_MAIL_TITLE", "Other", "VIRTUAL_MAIL_CONTENT", "-",
                        "VIRTUAL_MAIL_SENT_DATE", "2026-12-15T14:40:00")
                .start();
        // setupActivity takes the activity through create, start and resume before returning.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void awaitCounts() throws InterruptedException {
        // The last tile having text and the inbox pager having an adapter are taken as the sign
        // that the answer was applied. idleUntil gives up after ten seconds, and the assertions
        // then fail.
        School.idleUntil(() -> text(R.id.text_material6).length() > 0
                && ((ViewPager) activity.findViewById(R.id.pager_inbox)).getAdapter() != null);
    }

    @Test
    public void oneAnswerFillsTheCountsTheBannerAndTheInbox() throws Exception {
        startWithRows();
        awaitCounts();
        int[] tiles = {R.id.text_absent1, R.id.text_leave2, R.id.text_enquiry3, R.id.text_inbox4, R.id.text_notice5, R.id.text_material6};
        // Same order as the tiles: absents 2 (student 75's left out), leave notes 1, enquiries 3,
        // inbox 2, notices 2 (class 6 left out), study materials 1.
        String[] counts = {"2", "1", "3", "2", "2", "1"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(counts[i], text(tiles[i]));
        }
        // pager1 is the event banner: events 1 and 2 are in year 3, while event 3 is in year 2 and
        // is left out.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager1)).getAdapter().getCount());

        ViewPager inbox = activity.findViewById(R.id.pager_inbox);
        assertEquals(2, inbox.getAdapter().getCount());
        // Pages are compared as a set of "title|content|date" strings so the test does not depend
        // on the order of the pager's children.
        Set<String> pages = new HashSet<>();
        for (int i = 0; i < inbox.getChildCount(); i++) {
            View page = inbox.getChildAt(i);
            pages.add(((TextView) page.findViewById(R.id.text1)).getText() + "|" + ((TextView) page.findViewById(R.id.text2)).getText()
                    + "|" + ((TextView) page.findViewById(R.id.text3)).getText());
        }
        // The expected date is built with longconversion then FormattedDate, so 2026-12-14
        // 09:15:00 becomes "14 Dec 2026, 09:15 AM".
        assertTrue(pages.contains("Fee|Due Friday|" + Global.FormattedDate(Global.longconversion("2026-12-14 09:15:00"))));
        assertTrue(pages.contains("Trip|Bring lunch|" + Global.FormattedDate(Global.longconversion("2026-12-15 14:40:00"))));
    }

    @Test
    public void offlineAsksToCheckTheInternetUntilTheNetworkIsBack() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both mobile and Wi-Fi info is how the test makes the device look offline before
        // the dashboard starts.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        startWithRows();
        AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check your Internet", shadowOf(first).getTitle());

        // Retrying while still offline must raise a new dialog and leave the tiles empty.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        School.idle();
        AlertDialog second = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        assertEquals("Check your Internet", shadowOf(second).getTitle());
        assertEquals("", text(R.id.text_absent1));

        // With Wi-Fi connected again, the retry should load the counts. The latest dialog staying
        // the second one shows no third dialog was raised.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitCounts();
        assertEquals("2", text(R.id.text_absent1));
        assertEquals(second, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Runs the tap, applies the queued transaction and checks the exact class in container_frame.
     * It then puts a fresh dashboard back with commitNow and waits for its counts, so the next tap
     * finds its views.
     */
    private void assertOpens(Class<? extends Fragment> screen, Runnable tap) throws InterruptedException {
        tap.run();
        School.idle();
        assertEquals(screen, activity.getSupportFragmentManager().findFragmentById(R.id.container_frame).getClass());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container_frame, new DashBoardNew()).commitNow();
        awaitCounts();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * School.tap sends a down and, 50 ms later, an up at the centre of the child at that index.
     * The index matches the adapter position only while the list is unscrolled.
     */
    private void tapIcon(int position) {
        School.tap(activity.findViewById(R.id.buttonrecyclerview), position);
    }

    @Test
    public void eachTileIconAndInboxPageOpensItsScreen() throws Exception {
        Predicate<Thread> timers = thread -> thread.getName().startsWith("Timer-");
        // Timer threads alive before the test are set aside so only those started by this test's
        // dashboards are counted.
        Set<Thread> before = School.threads(timers);
        startWithRows();
        awaitCounts();
        assertOpens(Attendance_Report.class, () -> click(R.id.image1));
        assertOpens(LeaveView.class, () -> click(R.id.image2));
        assertOpens(Enquiry_View.class, () -> click(R.id.image3));
        assertOpens(Inbox_View.class, () -> click(R.id.image4));
        assertOpens(NoticeBoardView.class, () -> click(R.id.image5));
        assertOpens(StudyMaterialDownload.class, () -> click(R.id.image6));
        assertOpens(YoutubeListLayout.class, () -> click(R.id.image_youtube));
        // Icon order in the list: inbox, calendar, photo, video, library.
        assertOpens(Inbox_View.class, () -> tapIcon(0));
        assertOpens(ActSchoolCalender.class, () -> tapIcon(1));
        assertOpens(PhotoView.class, () -> tapIcon(2));
        assertOpens(Video_view.class, () -> tapIcon(3));
        assertOpens(LibraryDetail_View.class, () -> tapIcon(4));
        assertOpens(Inbox_View.class, () -> ((ViewGroup) activity.findViewById(R.id.pager_inbox)).getChildAt(0).performClick());
        assertEquals("Inbox", activity.getSupportActionBar().getTitle());
        // Only the dashboard shown last still runs its banner and inbox timers.
        Predicate<Thread> started = timers.and(thread -> !before.contains(thread));
        // A stopped Timer's thread does not vanish at once, so the count is polled for up to ten
        // seconds before it is asserted.
        School.idleUntil(() -> School.threads(started).size() == 2);
        assertEquals(2, School.threads(started).size());
    }
}
