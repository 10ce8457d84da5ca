/*
 * Hosts one screen at a time in container_frame under the toolbar. On a first launch it shows the
 * dashboard. After a restore, savedInstanceState is not null, so nothing is added and the fragment
 * manager brings back the screen that was shown. Menu choices swap the content through show, and
 * screens retitle the bar through setActionBarTitle.
 */
package info.reign.concord_ehss.dashboard;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.online_assignment.Online_Assignment_Fragment;
import info.reign.concord_ehss.online_questinary_classes.Online_TestList_Page_Fragment;

/**
 * The start: a toolbar over container_frame, which holds the dashboard or the screen chosen from
 * the options menu.
 */
public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (savedInstanceState == null) {
            show(new DashBoardNew());
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_dashboard:
                // The dashboard is the only choice that sets the title here, putting back the app
                // name after another screen changed it.
                setActionBarTitle(getString(R.string.app_name));
                show(new DashBoardNew());
                return true;
            case R.id.menu_online_exam:
                show(new Online_TestList_Page_Fragment());
                return true;
            case R.id.menu_assignment:
                show(new Online_Assignment_Fragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // replace removes whatever fragment container_frame holds, so screens never stack. commit
        // is queued and runs later on the main looper.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_frame, fragment).commit();
    }
}
