/*
 * Shows an assignment page whose toolbar and root layout both take the colour parsed from the
 * randomAndroidColor extra. The up arrow goes back. Finish forwards the colour, ASSIGNMENT_ID and
 * Get_AssignmentDetails extras to Online_Assignment_finished_page. It then finishes this page, so
 * back does not return here.
 */
package info.reign.concord_ehss.online_assignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import info.reign.concord_ehss.R;

/**
 * An assignment opened from the list, tinted with its card's colour. Finish opens the finishing
 * page with the same extras.
 */
public class Online_Assignment_ActivityDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_assignment_details);
        final Intent intent = getIntent();
        // The extra holds a decimal ARGB int, such as "-16776961" for opaque blue (0xFF0000FF).
        // Without the extra, Integer.parseInt(null) throws NumberFormatException.
        int color = Integer.parseInt(intent.getStringExtra("randomAndroidColor"));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(color);
        setSupportActionBar(toolbar);
        // The empty title keeps the app name off the coloured bar.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.relativelayout).setBackgroundColor(color);

        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Online_Assignment_ActivityDetails.this, Online_Assignment_finished_page.class);
                i.putExtra("randomAndroidColor", intent.getStringExtra("randomAndroidColor"));
                i.putExtra("ASSIGNMENT_ID", intent.getStringExtra("ASSIGNMENT_ID"));
                i.putExtra("Get_AssignmentDetails", intent.getStringExtra("Get_AssignmentDetails"));
                startActivity(i);
                finish();
            }
        });
    }
}
