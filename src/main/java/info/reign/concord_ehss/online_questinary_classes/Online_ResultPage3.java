/*
 * Shows the result of one online exam attempt. onCreate reads the exam id, attempt id and attempt
 * timestamp from the intent extras, binds the views, and then calls GET_Online_ExamResult. That
 * method builds a GET URL from the locally stored student's academic and student ids plus the two
 * intent ids, and queues the request on a Volley queue that is created on first use. The response
 * listener parses the OnlineExamResult object, fills the summary views and wires the preview
 * button. onDestroy cancels this activity's tagged requests and stops the queue.
 */
package info.reign.concord_ehss.online_questinary_classes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.local_database.CustomRequest;
import info.reign.concord_ehss.local_database.Global;
import info.reign.concord_ehss.local_database.StuEvent;
import info.reign.concord_ehss.local_database.StudentDB;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Online_ResultPage3 extends AppCompatActivity {

    /**
     * Serves as both the log tag and the Volley request tag, so cancelAll(TAG) in onDestroy
     * reaches every request queued through addtoRequestQueue.
     */
    String TAG = "Online_ResultPage3";

    Toolbar toolbar;

    TextView exam_name,scored_mark,get_subject,attended_on,correct_count,not_answered_count,incorrect_count,
            get_duration,total_time_taken,difficulty_level;

    //Recyclerview
    RecyclerView recyclerview;
    List<String> items;

    StuEvent student2;

    Button button_preview;

    //VOLLEY
    RequestQueue mRequestQueue;

    /**
     * This initial value is replaced in GET_Online_ExamResult before any request is sent.
     */
    String Online_ExamResult_url = Global.url + "OnlineExam/OnlineExamResult?AccademicId=";

    //Intent

    String
            OEXAM_ID = "",
            OEXAM_ATTEMPT_ID = "";
    /**
     * Several of these names are shadowed by int locals of the same name inside onResponse, so the
     * response writes only the string fields START_TIME, END_TIME, OEXAM_NAME, OEXAM_DESCRIPTION,
     * CLASS_NAME, SUBJECT_NAME, ACCADEMIC_TIME and STUDENT_NAME here.
     */
    String
            ACCADEMIC_ID = "",
            CLASS_ID = "",
            STUDENT_ID = "",
            ELAPSED_TIME = "",
            CORRECT_ANSWER_COUNT = "",
            IS_PAUSED =  "",
            IS_AUTO_ENDED,
            IS_SUBMITTED,
            OEXAM_NAME,OEXAM_DESCRIPTION,CLASS_NAME,
            SUBJECT_NAME,ACCADEMIC_TIME = "",STUDENT_NAME
            ,START_TIME,END_TIME,
            TOTAL_QUESTION,ANSWERED_QUESTIONS, PAUSED_COUNT,ATTEMPTED_ON;
    /**
     * Stays 0 until a response is parsed, so onBackPressed logs 0 if the user leaves before the
     * result loads.
     */
    int  OEXAM_DURATION;

    /**
     * Splits the seconds into hours, minutes and seconds and zero-pads each part below 10. For
     * example, 3725 gives hours 1, 125 seconds left, minutes 2 and seconds 5, which becomes
     * "01:02:05". Hours are not capped, so 360000 becomes "100:00:00".
     */
    public static String formatSeconds(int timeInSeconds)
    {
        int hours = timeInSeconds / 3600;
        int secondsLeft = timeInSeconds - hours * 3600;
        int minutes = secondsLeft / 60;
        int seconds = secondsLeft - minutes * 60;

        String formattedTime = "";
        if (hours < 10)
            formattedTime += "0";
        formattedTime += hours + ":";

        if (minutes < 10)
            formattedTime += "0";
        formattedTime += minutes + ":";

        if (seconds < 10)
            formattedTime += "0";
        formattedTime += seconds ;

        return formattedTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_result_page);

        toolbar = (Toolbar) findViewById(R.id.toolbar);


        // getExtras returns null when the intent carries no extras; in that case both ids stay ""
        // and ATTEMPTED_ON stays null.
        Bundle bundle_xvalue = this.getIntent().getExtras();
        if (bundle_xvalue != null) {
            OEXAM_ID = bundle_xvalue.getString("OEXAM_ID");
            OEXAM_ATTEMPT_ID = bundle_xvalue.getString("OEXAM_ATTEMPT_ID");
            ATTEMPTED_ON = bundle_xvalue.getString("ATTEMPTED_ON");
        }


        // When the layout has no toolbar, no action bar title or up navigation is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Result View");
            getSupportActionBar().setDisplayShowTitleEnabled(true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon goes through onBackPressed so that the same logging runs
                    // as for the system back button.
                    onBackPressed();
                }
            });

        }


        exam_name = (TextView) findViewById(R.id.exam_name);
        scored_mark = (TextView) findViewById(R.id.scored_mark);
        get_subject = (TextView) findViewById(R.id.get_subject);
        attended_on = (TextView) findViewById(R.id.attended_on);
        correct_count = (TextView) findViewById(R.id.correct_count);
        not_answered_count = (TextView) findViewById(R.id.not_answered_count);
        incorrect_count = (TextView) findViewById(R.id.incorrect_count);
        get_duration = (TextView) findViewById(R.id.get_duration);
        total_time_taken = (TextView) findViewById(R.id.total_time_taken);
        difficulty_level = (TextView) findViewById(R.id.difficulty_level);

        button_preview = (Button) findViewById(R.id.button_preview);


        // Must run after the findViewById calls above, because the response listener writes
        // straight into those views.
        GET_Online_ExamResult();


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.i(TAG, "SUBJECT_NAME " + SUBJECT_NAME);
        Log.i(TAG, "OEXAM_ID " + OEXAM_ID);
        Log.i(TAG, "OEXAM_DURATION " + OEXAM_DURATION);
    }

    private void GET_Online_ExamResult() {
        // Looks up the stored student whose id is Global.students_id; its accademic_id and stu_id
        // go into the query string.
        student2 = new StudentDB(this).getProductById(Global.students_id);

        // Values are concatenated without URL encoding. For example, accademic_id 3, stu_id 42,
        // OEXAM_ID "7" and OEXAM_ATTEMPT_ID "9" give Global.url +
        // "OnlineExam/OnlineExamResult?AccademicId=3&StudentId=42&OexamId=7&OexamAttemptId=9".
        Online_ExamResult_url = Global.url + "OnlineExam/OnlineExamResult?AccademicId="
                +student2.accademic_id +"&StudentId="+
                student2.stu_id + "&OexamId=" +
                OEXAM_ID + "&OexamAttemptId=" + OEXAM_ATTEMPT_ID;

        Log.i(TAG, "Online_ExamResult_url " + Online_ExamResult_url);
        Log.i(TAG, "OEXAM_ATTEMPT_ID " + OEXAM_ATTEMPT_ID);


        CustomRequest req = new CustomRequest(Request.Method.GET,Online_ExamResult_url , null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            Log.i(TAG, "response " + response);

                            JSONObject jsonObjectresult = response.getJSONObject("OnlineExamResult");

                            // These int locals hide the string fields, so the preview button's
                            // listener below captures the ids returned by the server, not the ones
                            // from the intent.
                            int
                                    OEXAM_ATTEMPT_ID = jsonObjectresult.getInt("OEXAM_ATTEMPT_ID"),
                                    OEXAM_ID = jsonObjectresult.getInt("OEXAM_ID"),
                                    ACCADEMIC_ID = jsonObjectresult.getInt("ACCADEMIC_ID"),
                                    CLASS_ID = jsonObjectresult.getInt("CLASS_ID"),
                                    STUDENT_ID = jsonObjectresult.getInt("STUDENT_ID");
                            START_TIME = jsonObjectresult.getString("START_TIME");
                            END_TIME = jsonObjectresult.getString("END_TIME");


                            // ELAPSED_TIME is passed to formatSeconds, which treats it as seconds;
                            // the count fields feed the derived numbers below.
                            int ELAPSED_TIME = jsonObjectresult.getInt("ELAPSED_TIME"),
                                    TOTAL_QUESTION = jsonObjectresult.getInt("TOTAL_QUESTIONS"),
                                    ANSWERED_QUESTIONS = jsonObjectresult.getInt("ANSWERED_QUESTIONS"),
                                    CORRECT_ANSWER_COUNT = jsonObjectresult.getInt("CORRECT_ANSWER_COUNT"),
                                    IS_PAUSED =  jsonObjectresult.getInt("IS_PAUSED"),
                                    PAUSED_COUNT = jsonObjectresult.getInt("PAUSED_COUNT"),
                                    IS_AUTO_ENDED = jsonObjectresult.getInt("IS_AUTO_ENDED"),
                                    IS_SUBMITTED = jsonObjectresult.getInt("IS_SUBMITTED");

                            OEXAM_NAME = jsonObjectresult.getString("OEXAM_NAME");
                            OEXAM_DESCRIPTION = jsonObjectresult.getString("OEXAM_DESCRIPTION");
                            OEXAM_DURATION = jsonObjectresult.getInt("OEXAM_DURATION");
                            CLASS_NAME = jsonObjectresult.getString("CLASS_NAME");
                            SUBJECT_NAME =  jsonObjectresult.getString("SUBJECT_NAME");
                            ACCADEMIC_TIME = jsonObjectresult.getString("ACCADEMIC_TIME");
                            STUDENT_NAME = jsonObjectresult.getString("STUDENT_NAME");

                            exam_name.setText(OEXAM_NAME);
                            // Shows the score as correct over total, for example "7/10".
                            scored_mark.setText(String.valueOf(CORRECT_ANSWER_COUNT) +  "/" + String.valueOf(TOTAL_QUESTION));
                            get_subject.setText(SUBJECT_NAME);

                            // ATTEMPTED_ON must contain a "T" separating date and time, because
                            // str[1] is read; "<date>T<time>" becomes "<date> <time>" before
                            // conversion. The catch below handles only JSONException.
                            String str[] =  ATTEMPTED_ON.split("T");

                            String
                                    EXAM_START_TIME = str[0]+" " + str[1];
                            String formatter = Global.FormattedDate1(Global.longconversion(EXAM_START_TIME));

                            attended_on.setText("Attempted On : " +formatter );


                            correct_count.setText(String.valueOf(CORRECT_ANSWER_COUNT));

                            // Not answered is total minus answered: with 10 questions and 8
                            // answered this shows 2.
                            not_answered_count.setText (String.valueOf(TOTAL_QUESTION-ANSWERED_QUESTIONS));

                            // Incorrect is answered minus correct: 8 answered with 7 correct shows
                            // 1, so the three counts add up to the total of 10.
                            incorrect_count.setText (String.valueOf(ANSWERED_QUESTIONS-CORRECT_ANSWER_COUNT));

                            // The duration is shown as received, labelled in minutes.
                            get_duration.setText( OEXAM_DURATION + " Minutes");

                            Log.i(TAG, "formatSeconds " + formatSeconds(ELAPSED_TIME));
                            total_time_taken.setText(formatSeconds(ELAPSED_TIME));

                            // The click listener is attached only after a successful parse, so
                            // before that the button has no handler set here.
                            button_preview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Online_ResultPage3.this,Online_PreView_Page.class);
                                    // The ints are turned back into strings because the extras use
                                    // the same string keys that this activity itself reads.
                                    intent.putExtra("OEXAM_ID", String.valueOf(OEXAM_ID));
                                    intent.putExtra("OEXAM_ATTEMPT_ID", String.valueOf(OEXAM_ATTEMPT_ID));
                                    startActivity(intent);
                                }
                            });


                        } catch (JSONException e) {
                            // Any missing or mistyped key stops parsing at that point; views
                            // already filled keep their new text and the rest keep their layout
                            // text.
                            e.printStackTrace();
                            Log.i(TAG, "JSONException " + e);
                            Toast.makeText(getApplicationContext(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The views keep whatever the layout set, and a toast tells the user.
                        Log.i(TAG, "VolleyError " + error);
                        Toast.makeText(getApplicationContext(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
                    }
                }
        ) {

            // Returns no parameters; every input travels in the query string.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };
        addtoRequestQueue(req);

    }


    //--------------VOLLEY-----------------------------------


    public <T> void addtoRequestQueue(Request<T> request) {
        request.setTag(TAG);
        // Sets a 15000 ms timeout with 0 retries, so each request is tried once and fails after 15
        // seconds without a reply.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    public RequestQueue getRequestQueue() {
        // Creates the queue once per activity instance and reuses it for every later request.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this);
        }
        return mRequestQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by TAG stops Volley from delivering responses to listeners that would touch
        // this destroyed activity's views; stop then halts the queue's dispatchers.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
        }
    }


    /**
     * Adapter over a list of strings: each row inflates online_feedback_list, and its first text
     * view shows the item followed by a period, for example "Good" becomes "Good.". The second
     * text view is looked up but not set during binding.
     */
    private class Online_FeedBack_List extends RecyclerView.Adapter<Online_FeedBack_List.ViewHolder> {

        private Online_ResultPage3 online_resultPage;

        protected List<String> items;


        public Online_FeedBack_List(Online_ResultPage3 online_resultPage, List<String> items) {
            this.online_resultPage = online_resultPage;
            this.items = items;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView input1,input2;


            public ViewHolder(View view) {
                super(view);

                input1 = (TextView) view.findViewById(R.id.input1);
                input2 = (TextView) view.findViewById(R.id.input2);


            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_feedback_list, parent, false);



            ViewHolder viewHolder = new ViewHolder(itemLayoutView);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {


            holder.input1.setText(items.get(position) + ".");

        }

        @Override
        public int getItemCount() {
            // The row count comes straight from the list, so the list passed to the constructor
            // must not be null.
            return items.size();
        }
    }

}
