/*
 * Shows the finished-assignment screen in the color of the assignment it was opened for, tinting
 * the toolbar, the background and, on Lollipop and later, the status bar. It keeps the color,
 * assignment id and status URL it receives as extras. Going back closes it and opens
 * Online_Assignment_ActivityDetails again with those same three extras.
 */
package info.reign.concord_ehss.online_assignment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import info.reign.concord_ehss.R;

public class Online_Assignment_finished_page extends AppCompatActivity {

    String TAG="Online_Assignment_finished_page";
    String randomAndroidColor,ASSIGNMENT_ID,Get_AssignmentDetails;
    Toolbar toolbar;
    RelativeLayout relativelayout;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_online_assignment_finished);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            randomAndroidColor=extras.getString("randomAndroidColor");
            ASSIGNMENT_ID=extras.getString("ASSIGNMENT_ID");
            Get_AssignmentDetails=extras.getString("Get_AssignmentDetails");
            Log.i(TAG,"randomAndroidColor "+randomAndroidColor);
        }

        // Builds #RRGGBB from the stored int by dropping the alpha byte, e.g. -16777216 gives
        // ff000000 and then #000000; the color extra must be present, or parseInt throws.
        String hexColor = "#" + Integer.toHexString(Integer.parseInt(randomAndroidColor)).substring(2);

        toolbar= (Toolbar)findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(hexColor));
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        relativelayout=(RelativeLayout)findViewById(R.id.relativelayout);
        relativelayout.setBackgroundColor(Color.parseColor(hexColor));
        setStatusBarColor(hexColor);
    }

    private void setStatusBarColor(String hreColor) {
        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep their
        // default status bar.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor(hreColor));
        }
    }


    @Override
    public void onBackPressed() {
        // Back leads to a freshly started details screen that gets the three stored extras
        // unchanged, and this activity finishes.
        super.onBackPressed();
        Log.i(TAG,"randomAndroidColor "+randomAndroidColor);
        Log.i(TAG,"ASSIGNMENT_ID "+ASSIGNMENT_ID);
        Log.i(TAG,"Get_AssignmentDetails "+Get_AssignmentDetails);
        Intent i = new Intent(this, Online_Assignment_ActivityDetails.class);
        i.putExtra("randomAndroidColor", randomAndroidColor);
        i.putExtra("ASSIGNMENT_ID", ASSIGNMENT_ID);
        i.putExtra("Get_AssignmentDetails", Get_AssignmentDetails);
        startActivity(i);
        finish();
    }
}
