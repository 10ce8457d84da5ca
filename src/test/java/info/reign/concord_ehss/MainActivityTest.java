/*
 * Checks under Robolectric that MainActivity opens on the dashboard. It also checks that the
 * toolbar menu's second item, Online Exam, swaps in the test list and retitles the bar.
 */
package info.reign.concord_ehss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.appcompat.widget.Toolbar;

import info.reign.concord_ehss.dashboard.DashBoardNew;
import info.reign.concord_ehss.dashboard.MainActivity;
import info.reign.concord_ehss.online_questinary_classes.Online_TestList_Page_Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public School school = new School();

    @Test
    public void startsOnTheDashboardAndTheMenuOpensOnlineExam() throws Exception {
        // start comes before the activity exists so Global.url already points at the test server
        // and student 74 is stored.
        school.start();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // idle runs the queued fragment transaction, since commit does not apply it at once.
        School.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof DashBoardNew);

        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Online Exam", menu.getItem(1).getTitle());
        menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
        School.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_frame) instanceof Online_TestList_Page_Fragment);
        assertEquals("Online Exam", activity.getSupportActionBar().getTitle());
    }
}
