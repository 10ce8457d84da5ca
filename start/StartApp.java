/*
 * Loads stubs/data/school.json into the school rule, opens MainActivity and waits until the study
 * material count has text, which is taken to mean the dashboard has filled. One real second of
 * sleep and one second of main looper time then let work on other threads and delayed posts run.
 * After that, the decor view is drawn into an ARGB_8888 bitmap the size of the window and written
 * out as a PNG. Finally, the six tile counts are printed next to their labels.
 */
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.School;
import info.reign.concord_ehss.dashboard.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, with Robolectric as the app's host: the stand-in server with the sample data, the
 * sample student logged in, MainActivity's dashboard filled, a screenshot saved under target/.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class StartApp {
    @Rule
    public School school = new School();

    @Test
    public void start() throws Exception {
        school.start(new File("stubs/data/school.json"));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final TextView material = activity.findViewById(R.id.text_material6);
        School.idleUntil(() -> material.getText().length() > 0);
        // The sleep gives background threads real time, while idleFor advances the paused main
        // looper's clock by a second so that tasks posted with a delay also run.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing yields real pixels only because the class runs in Robolectric's native graphics
        // mode.
        window.draw(new Canvas(bitmap));
        File png = new File("target/dashboard.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
        // counts and names are paired by index, so both arrays must keep the same order and
        // length.
        int[] counts = {R.id.text_absent1, R.id.text_leave2, R.id.text_enquiry3, R.id.text_inbox4, R.id.text_notice5, R.id.text_material6};
        String[] names = {"Absences", "Leave notes", "Enquiries", "Inbox", "Notices", "Study material"};
        for (int i = 0; i < counts.length; i++) {
            System.out.println(names[i] + ": " + ((TextView) activity.findViewById(counts[i])).getText());
        }
    }
}
