/*
 * Shows one online exam's details for the current student and decides which action the page
 * offers. onCreate reads the subject name and exam id from the launching intent, looks up the
 * student in the local database, builds the details URL and sends a Volley GET through a queue
 * owned by the activity. The response handler fills the text views, then picks a status by
 * checking, in order, the pause limit, the end time and the attempt flags. Depending on that
 * status it shows a start or resume button that opens Online_testPage2, or a result area that
 * opens Online_ResultPage3. Requests carry the activity's tag so onDestroy can cancel them, and
 * progressStop clears a progress dialog when a request fails.
 */
package info.reign.concord_ehss.online_questinary_classes;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.dialog.ProgressBarDialog;
import info.reign.concord_ehss.local_database.CustomRequest;
import info.reign.concord_ehss.local_database.Global;
import info.reign.concord_ehss.local_database.StuEvent;
import info.reign.concord_ehss.local_database.StudentDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online_ListClick_Page1 extends AppCompatActivity {

    /**
     * Serves both as the log tag and as the Volley request tag that onDestroy passes to cancelAll,
     * so both uses must keep the same value.
     */
    String TAG = "Online_ListClick_Page1";
    // url to make request
    String GET_Exam_details_url = Global.url + "OnlineExam/OnlineExamDetailsById?StudentId=74&OexamId=1";

    RequestQueue mRequestQueue;
    RecyclerView recyclerview;
    List<String> str;
    /**
     * Receives one map per entry of the OnlineExamList array, keyed by the JSON field names.
     */
    ArrayList<HashMap<String, String>> feedlist;

    String SUBJECT_NAME = "";
    String OEXAM_ID = "";
    /**
     * Set inside the response loop, so when the array has several entries these hold the values of
     * the last one.
     */
    String OEXAM_NAME, OEXAM_DESCRIPTION, OEXAM_ATTEMPT_ID, IS_AUTO_ENDED, IS_SUBMITTED, TOTAL_QUESTION, OEXAM_DURATION, START_TIME, END_TIME, PAUSED_COUNT, ANSWERED_QUESTIONS, STATUS, ATTEMPTED_ON, ALLOWED_PAUSE;
    TextView get_title, get_desc, get_total_mark, get_total_question, get_duration, get_pause_allow, get_start_date, get_end_date, get_attented_on, get_paused_count, get_answered_ques, get_status, textview_viewdetails2;
    Button textview_viewdetails, textview_viewdetails1;
    LinearLayout view_result_layout;
    /**
     * Current time as "yyyy-MM-dd HH:mm:ss", the same shape as the joined end time, so the two can
     * be compared as strings.
     */
    String curr_dt1;

    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_clicked_page);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        //  get subject name and exam id
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // These keys must match the extras the launching screen puts; OEXAM_ID is also
            // forwarded unchanged to the test and result pages.
            SUBJECT_NAME = b.getString("SUBJECT_NAME");
            OEXAM_ID = b.getString("OEXAM_ID");
        }

        // get students details from local database
        StudentDB db = new StudentDB(this);
        // The student id used in the request URL comes from this local record, not from the
        // intent.
        StuEvent stuent = db.getProductById(Global.students_id);

        feedlist = new ArrayList<HashMap<String, String>>();

        // Rebuilds the URL with the real student and exam ids before any request is sent,
        // replacing the initial value of the field.
        GET_Exam_details_url = Global.url + "OnlineExam/OnlineExamDetailsById?StudentId=" + stuent.stu_id + "&OexamId=" + OEXAM_ID;
        // The request starts before the views below are looked up; this holds because Volley
        // delivers the response on the main thread after onCreate returns, by which time every
        // view field is set.
        GET_EXAM_DETAILS_METHODS();

        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // The toolbar title is the subject name from the intent, so it may be empty when no
            // extras were passed.
            getSupportActionBar().setTitle(SUBJECT_NAME);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The up arrow behaves like the system Back button.
                    onBackPressed();
                }
            });
        }

        get_title = (TextView) findViewById(R.id.get_title);
        get_desc = (TextView) findViewById(R.id.get_desc);
        get_total_mark = (TextView) findViewById(R.id.get_total_mark);
        get_total_question = (TextView) findViewById(R.id.get_total_question);
        get_duration = (TextView) findViewById(R.id.get_duration);
        get_pause_allow = (TextView) findViewById(R.id.get_pause_allow);
        get_start_date = (TextView) findViewById(R.id.get_start_date);
        get_end_date = (TextView) findViewById(R.id.get_end_date);
        get_attented_on = (TextView) findViewById(R.id.get_attented_on);
        get_paused_count = (TextView) findViewById(R.id.get_paused_count);
        get_answered_ques = (TextView) findViewById(R.id.get_answered_ques);
        get_status = (TextView) findViewById(R.id.get_status);
        textview_viewdetails = (Button) findViewById(R.id.textview_viewdetails);
        textview_viewdetails1 = (Button) findViewById(R.id.textview_viewdetails1);
        textview_viewdetails2 = (TextView) findViewById(R.id.textview_viewdetails2);
        view_result_layout = (LinearLayout) findViewById(R.id.view_result_layout);


    }

    /**
     * Sends the GET built in onCreate and does all page filling in the success listener; nothing
     * here blocks the UI thread.
     */
    private void GET_EXAM_DETAILS_METHODS() {
        Log.i(TAG, "GET_Exam_details_url " + GET_Exam_details_url);

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, GET_Exam_details_url, null, new Response.Listener<JSONObject>() {

            @Override

            public void onResponse(JSONObject response) {

                OEXAM_NAME = "";
                OEXAM_DESCRIPTION = "";
                try {
                    // Parsing json object response
                    JSONArray jsonArray = response.getJSONArray("OnlineExamList");
                    // The display code after this loop reads the fields set here, so it expects
                    // the array to hold at least one entry.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // Android's JSONObject.getString turns a JSON null into the text "null",
                        // which is why ATTEMPTED_ON is later compared with "null" rather than with
                        // a Java null.
                        OEXAM_NAME = (json.getString("OEXAM_NAME"));
                        OEXAM_DESCRIPTION = (json.getString("OEXAM_DESCRIPTION"));
                        OEXAM_ATTEMPT_ID = (json.getString("OEXAM_ATTEMPT_ID"));
                        IS_AUTO_ENDED = (json.getString("IS_AUTO_ENDED"));
                        IS_SUBMITTED = (json.getString("IS_SUBMITTED"));
                        TOTAL_QUESTION = (json.getString("TOTAL_QUESTION"));
                        OEXAM_DURATION = (json.getString("OEXAM_DURATION"));
                        START_TIME = (json.getString("START_TIME"));
                        END_TIME = (json.getString("END_TIME"));
                        PAUSED_COUNT = (json.getString("PAUSED_COUNT"));
                        ANSWERED_QUESTIONS = (json.getString("ANSWERED_QUESTIONS"));
                        STATUS = (json.getString("STATUS"));
                        ATTEMPTED_ON = (json.getString("ATTEMPTED_ON"));
                        ALLOWED_PAUSE = (json.getString("ALLOWED_PAUSE"));

                        //adding the final values in list
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("OEXAM_ID", json.getString("OEXAM_ID"));
                        map.put("OEXAM_KEY", json.getString("OEXAM_KEY"));
                        map.put("ADMIN_ID", json.getString("ADMIN_ID"));
                        map.put("ACCADEMIC_ID", json.getString("ACCADEMIC_ID"));
                        map.put("SUBJECT_ID", json.getString("SUBJECT_ID"));
                        map.put("OEXAM_NAME", json.getString("OEXAM_NAME"));
                        map.put("OEXAM_DESCRIPTION", json.getString("OEXAM_DESCRIPTION"));
                        map.put("OEXAM_DURATION", json.getString("OEXAM_DURATION"));
                        map.put("START_TIME", json.getString("START_TIME"));
                        map.put("END_TIME", json.getString("END_TIME"));
                        map.put("CREATED_DATE", json.getString("CREATED_DATE"));
                        map.put("MODIFIED_DATE", json.getString("MODIFIED_DATE"));
                        map.put("ALLOWED_PAUSE", json.getString("ALLOWED_PAUSE"));
                        map.put("STATUS", json.getString("STATUS"));
                        map.put("CLASS_NAME", json.getString("CLASS_NAME"));
                        map.put("SUBJECT_NAME", json.getString("SUBJECT_NAME"));
                        map.put("ACCADEMIC_TIME", json.getString("ACCADEMIC_TIME"));

                        map.put("TOTAL_QUESTION", json.getString("TOTAL_QUESTION"));
                        map.put("OEXAM_ATTEMPT_ID", json.getString("OEXAM_ATTEMPT_ID"));
                        map.put("IS_AUTO_ENDED", json.getString("IS_AUTO_ENDED"));
                        map.put("IS_SUBMITTED", json.getString("IS_SUBMITTED"));

                        map.put("ATTEMPTED_ON", json.getString("ATTEMPTED_ON"));
                        map.put("PAUSED_COUNT", json.getString("PAUSED_COUNT"));
                        map.put("ANSWERED_QUESTIONS", json.getString("ANSWERED_QUESTIONS"));


                        // Every entry is stored, but the views below show only the scalar fields,
                        // which come from the last entry.
                        feedlist.add(map);

                    }

                    get_title.setText(String.format("%s", OEXAM_NAME));
                    get_desc.setText(String.format("%s", OEXAM_DESCRIPTION));
                    get_duration.setText(String.format("%s", OEXAM_DURATION) + " Minutes");

                    get_total_question.setText(String.format("%s", TOTAL_QUESTION) + " Questions");
                    // The mark total is shown as the question count, so each question counts as
                    // one mark on this page.
                    get_total_mark.setText(String.format("%s", TOTAL_QUESTION) + " Marks");

                    get_pause_allow.setText(String.format("%s", ALLOWED_PAUSE) + " Times");


                    // The server time is split on 'T' and rejoined with a space before
                    // Global.longconversion, so START_TIME must contain a 'T' or strArray[1] is
                    // out of range.
                    String[] strArray = START_TIME.split("T");
                    long time1 = Global.longconversion(strArray[0] + " " + strArray[1]);
                    String date1 = Global.FormattedDate1(time1);
                    get_start_date.setText(date1);

                    String[] strArray1 = END_TIME.split("T");
                    long time2 = Global.longconversion(strArray1[0] + " " + strArray1[1]);
                    String date2 = Global.FormattedDate1(time2);
                    get_end_date.setText(date2);

                    // Kept in "date time" form for the expiry check below, which compares it with
                    // curr_dt1 as plain strings.
                    String full_end_time = strArray1[0] + " " + strArray1[1];


                    // current date time
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                    try {
                        String currentDateandTime = sdf.format(new Date());
                        Log.i(TAG, "Current Date Time : " + currentDateandTime);

                        String[] current_dateArray = Objects.requireNonNull(currentDateandTime).split("T");
                        // For example, a current time of 11:30:00 is formatted with a 'T', split
                        // on it, and rejoined with a space as "yyyy-MM-dd 11:30:00".
                        curr_dt1 = current_dateArray[0] + " " + current_dateArray[1];

                        long time = Global.longconversion(curr_dt1);
                        // Converted and formatted only for logging; the status checks use curr_dt1
                        // directly.
                        String curr_datetime = Global.FormattedDate1(time);
                        Log.i(TAG, "curr_datetime : " + curr_datetime);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A null attempt time, received as the text "null", marks an exam never
                    // opened, shown as "Not Yet" in orange-red.
                    if (ATTEMPTED_ON.equals("null")) {
                        get_attented_on.setText("Not Yet");
                        get_attented_on.setTextColor(Color.parseColor("#FF3D00"));
                    } else {
                        String[] ATTEMPTED_ONArray = ATTEMPTED_ON.split("T");
                        long time3 = Global.longconversion(ATTEMPTED_ONArray[0] + " " + ATTEMPTED_ONArray[1]);
                        String date3 = Global.FormattedDate1(time3);
                        get_attented_on.setText(date3);
                    }

                    get_paused_count.setText(PAUSED_COUNT);
                    get_answered_ques.setText(ANSWERED_QUESTIONS);

                    Log.i(TAG, "PAUSED_COUNT " + PAUSED_COUNT);
                    Log.i(TAG, "ALLOWED_PAUSE " + ALLOWED_PAUSE);

                    // Checked before time and attempt flags, so an exceeded pause limit wins over
                    // every other state. The test is strict: with 2 pauses allowed, a count of 3
                    // shows "Limit Exceed", while a count of 2 falls through to the later checks.
                    if (Integer.parseInt(PAUSED_COUNT) > Integer.parseInt(ALLOWED_PAUSE)) {
                        textview_viewdetails2.setText("Limit Exceed");
                        get_status.setText("Completed");
                        get_status.setTextColor(Color.parseColor("#EB381C"));
                        textview_viewdetails.setVisibility(View.GONE);
                        textview_viewdetails1.setVisibility(View.GONE);
                        textview_viewdetails2.setVisibility(View.VISIBLE);

                        // when completed result display
                        view_result_layout.setVisibility(View.VISIBLE);
                    }
                    // end time already passed
                    else if (!full_end_time.equals(curr_dt1) && full_end_time.compareTo(curr_dt1) <= 0) {
                        get_status.setText("Completed");
                        get_status.setTextColor(Color.parseColor("#EB381C"));
                        textview_viewdetails.setVisibility(View.GONE);
                        textview_viewdetails1.setVisibility(View.GONE);
                        textview_viewdetails2.setVisibility(View.VISIBLE);
                        textview_viewdetails2.setText("Time Expired");

                        // when completed result display
                        view_result_layout.setVisibility(View.VISIBLE);
                    }
                    // IS_AUTO_ENDED=-1 , IS_SUBMITTED= -1 , OEXAM_ATTEMPT_ID = -1 means not attempted yet
                    else if (OEXAM_ATTEMPT_ID.equals("-1") && IS_AUTO_ENDED.equals("-1") && IS_SUBMITTED.equals("-1")) {
                        get_status.setText("On Progress");
                        get_status.setTextColor(Color.parseColor("#1e88e5"));
                        textview_viewdetails.setVisibility(View.VISIBLE);
                        textview_viewdetails1.setVisibility(View.GONE);
                        textview_viewdetails2.setVisibility(View.GONE);
                        // hide the result view
                        view_result_layout.setVisibility(View.GONE);
                        // The listener is attached only in this branch, so textview_viewdetails
                        // never opens the test for any other status.
                        textview_viewdetails.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent i = new Intent(Online_ListClick_Page1.this, Online_testPage2.class);
                                i.putExtra("SUBJECT_NAME", SUBJECT_NAME);
                                i.putExtra("OEXAM_ID", OEXAM_ID);
                                i.putExtra("OEXAM_DURATION", OEXAM_DURATION);
                                i.putExtra("OEXAM_NAME", OEXAM_NAME);
                                i.putExtra("ALLOWED_PAUSE", ALLOWED_PAUSE);
                                i.putExtra("PAUSED_COUNT", PAUSED_COUNT);
                                i.putExtra("ATTEMPTED_ON", ATTEMPTED_ON);
                                startActivity(i);
                                // finish() closes this page, so Back from the test does not return
                                // to a status screen that the attempt has since changed.
                                finish();
                            }
                        });
                    }

                    // IS_AUTO_ENDED=0 , IS_SUBMITTED= 0 , OEXAM_ATTEMPT_ID > 0 means attempt still open
                    else if (Integer.parseInt(OEXAM_ATTEMPT_ID) > 0 && Integer.parseInt(IS_AUTO_ENDED) == 0 && Integer.parseInt(IS_SUBMITTED) == 0) {
                        get_status.setText("On Progress");
                        get_status.setTextColor(Color.parseColor("#1e88e5"));
                        textview_viewdetails.setVisibility(View.GONE);
                        textview_viewdetails1.setVisibility(View.VISIBLE);
                        textview_viewdetails2.setVisibility(View.GONE);

                        // hide the result view
                        view_result_layout.setVisibility(View.GONE);
                        textview_viewdetails1.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                Intent i = new Intent(Online_ListClick_Page1.this, Online_testPage2.class);
                                i.putExtra("SUBJECT_NAME", SUBJECT_NAME);
                                i.putExtra("OEXAM_ID", OEXAM_ID);
                                i.putExtra("OEXAM_DURATION", OEXAM_DURATION);
                                i.putExtra("OEXAM_NAME", OEXAM_NAME);
                                i.putExtra("ALLOWED_PAUSE", ALLOWED_PAUSE);
                                i.putExtra("PAUSED_COUNT", PAUSED_COUNT);
                                i.putExtra("ATTEMPTED_ON", ATTEMPTED_ON);
                                startActivity(i);
                                finish();
                            }
                        });
                    }
                    // IS_AUTO_ENDED=1 , IS_SUBMITTED=0 , OEXAM_ATTEMPT_ID > 0 means attempt auto-ended
                    else if (Integer.parseInt(OEXAM_ATTEMPT_ID) > 0 && IS_AUTO_ENDED.equals("1") && IS_SUBMITTED.equals("0")) {
                        get_status.setText("Completed");
                        get_status.setTextColor(Color.parseColor("#EB381C"));
                        textview_viewdetails.setVisibility(View.GONE);
                        textview_viewdetails1.setVisibility(View.GONE);
                        textview_viewdetails2.setVisibility(View.VISIBLE);

                        // show the result view
                        view_result_layout.setVisibility(View.VISIBLE);
                    }
                    // IS_AUTO_ENDED=0 , IS_SUBMITTED=1 , OEXAM_ATTEMPT_ID > 0 Exam submitted
                    else if (Integer.parseInt(OEXAM_ATTEMPT_ID) > 0 && IS_AUTO_ENDED.equals("0") && IS_SUBMITTED.equals("1")) {
                        get_status.setText("Completed");
                        get_status.setTextColor(Color.parseColor("#EB381C"));
                        textview_viewdetails.setVisibility(View.GONE);
                        textview_viewdetails1.setVisibility(View.GONE);
                        textview_viewdetails2.setVisibility(View.VISIBLE);

                        view_result_layout.setVisibility(View.VISIBLE);
                    }

                    // Attached after every branch, but a view set to GONE gets no clicks, so the
                    // result page opens only in the completed states that make the area visible.
                    // Unlike the test buttons, this page stays open beneath the result page.
                    view_result_layout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent i = new Intent(Online_ListClick_Page1.this, Online_ResultPage3.class);
                            i.putExtra("OEXAM_ID", OEXAM_ID);
                            i.putExtra("OEXAM_ATTEMPT_ID", OEXAM_ATTEMPT_ID);
                            i.putExtra("ATTEMPTED_ON", ATTEMPTED_ON);
                            startActivity(i);
                        }
                    });

                } catch (JSONException e) {
                    // A missing key or a wrong type in the response ends parsing here; views
                    // already set keep their values.
                    progressStop();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Clears any progress dialog before telling the user the request failed.
                progressStop();

                Toast.makeText(getApplicationContext(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns an empty parameter map because the ids travel in the URL query string of
                // this GET.
                Map<String, String> paramMap = new HashMap<>();
                return paramMap;
            }
        };
        addtoRequestQueue(jsObjRequest);

    }

    /**
     * Works for any request type. The tag lets onDestroy cancel everything this activity queued,
     * and the single queue comes from getRequestQueue.
     */
    public <T> void addtoRequestQueue(Request<T> req) {
        req.setTag(TAG);
        // 15 s timeout, no retries
        req.setRetryPolicy(new DefaultRetryPolicy(15000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    /**
     * Creates the queue on first use and reuses it afterwards, so the activity holds at most one
     * queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if (mRequestQueue != null) {
            // Cancelling by tag stops pending responses from reaching this activity after it is
            // gone, and stop() then ends the queue's dispatch threads.
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
        }

    }


    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop");

    }


    /**
     * Shows the shared progress dialog under ProgressBarDialog.TAG, which is the tag progressStop
     * searches for, with slide animations.
     */
    private void progressStart() {
        ProgressBarDialog progressDialogFragment = new ProgressBarDialog();
        FragmentTransaction ft = null;
        if (getFragmentManager() != null) {
            ft = getSupportFragmentManager().beginTransaction();
        }
        if (ft != null) {
            ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            progressDialogFragment.show(ft, ProgressBarDialog.TAG);
        }
    }

    /**
     * Finds the dialog by the same tag that progressStart uses and does nothing if none is
     * showing. commitAllowingStateLoss lets the removal go through even after the activity has
     * saved its state, for example when a response arrives late.
     */
    public void progressStop() {
        Log.i(TAG, "Coming");
        if (getFragmentManager() != null) {
            ProgressBarDialog progressDialogFragment = (ProgressBarDialog) getSupportFragmentManager().findFragmentByTag(ProgressBarDialog.TAG);
            if (progressDialogFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(progressDialogFragment).commitAllowingStateLoss();
            }
        }
    }
}
