/*
 * Shows a student's online exams, one subject at a time. On creation it looks up the current
 * student in the local database, requests that student's subjects and fills a spinner with their
 * names. Choosing a subject shows a progress dialog and requests that subject's exam list. Each
 * answer is parsed into a list of string maps and handed to a fresh inner adapter. For each exam
 * row, the adapter compares the start and end times with the current time and shows either a
 * status text or a button that opens the exam page. The requests share one lazily built Volley
 * queue, tagged so that onDestroy can cancel them.
 */
package info.reign.concord_ehss.online_questinary_classes;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.dashboard.MainActivity;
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

/**
 * Online Test List Page.
 */
public class Online_TestList_Page_Fragment extends Fragment {

    /**
     * Used both as the log tag and as the request tag that onDestroy cancels by.
     */
    String TAG = "Online_TestList_Page";
    /**
     * Replaced by a new list on every subject choice; a pending exam response compares its own
     * list against this field to tell whether it is still current.
     */
    ArrayList<HashMap<String, String>> feedlist;
    /**
     * Built on first use by getRequestQueue and shared by both requests.
     */
    RequestQueue mRequestQueue;
    RecyclerView recyclerview;
    Spinner subject_spinner;
    /**
     * Rebuilt in onCreateView with the student's class and id before any request is sent.
     */
    String subjetc_url = Global.url+"OnlineExam/GetSubjectByClass?ClassId=";
    /**
     * Rebuilt on each subject choice with the academic year, class, subject and student ids.
     */
    String Get_OnlineExamList = Global.url+"OnlineExam/OnlineExamList?AccademicId=";
    String subject_id, subject_name,ssid="",sub_name="";
    /**
     * Parallel arrays: index k in each belongs to the subject at spinner position k, because the
     * spinner adapter is built from sname.
     */
    String[]sid,sname;
    List<String> str;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_list_page, container, false);
        ((MainActivity) getActivity()).setActionBarTitle("Online Exam");
        Global.cur=18;
        final StuEvent users2 = new StudentDB(getActivity()).getProductById(Global.students_id);
        subjetc_url = Global.url+"OnlineExam/GetSubjectByClass?ClassId=" + users2.class_id+"&StudentId="+users2.stu_id;
        // Only queues the request. Volley delivers the answer on the main thread after
        // onCreateView has returned, so subject_spinner is assigned by the time the listener uses
        // it.
        JSON_SUBJECT_DATA();
        subject_spinner = view.findViewById(R.id.subject_spinner);
        // Empty placeholder until the subjects arrive. With no items there is no selection, so
        // onItemSelected never reads sid while it is still null.
        ArrayAdapter adapter = new ArrayAdapter(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subject_spinner.setAdapter(adapter);
        subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes both parallel arrays built from the subject response.
                ssid = sid[i];
                sub_name = sname[i];
                progressStart();
                // A fresh list makes any exam request still in flight see that it has been
                // replaced and drop its rows.
                feedlist = new ArrayList<>();
                Get_OnlineExamList = Global.url + "OnlineExam/OnlineExamList?AccademicId=" + users2.accademic_id + "&ClassId=" + users2.class_id + "&SubjectId=" + ssid+"&StudentId="+users2.stu_id;
                GET_ONLINE_EXAM_LIST(Get_OnlineExamList);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Starts empty so the field is never null, though no adapter is attached until an exam
        // response arrives.
        feedlist = new ArrayList<>();
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        return view;
    }

    /**
     * GetONLINE EXAM DATA.
     */
    private void GET_ONLINE_EXAM_LIST(String Get_OnlineExamList) {
        // All query values are already in the URL. The request is a GET with no body.
        Log.i(TAG, "GET_OnlineExamList " + Get_OnlineExamList);
        // The list of the selection that sends this request. Its answer fills that list alone, and
        // is not shown once another selection has replaced the field.
        final ArrayList<HashMap<String, String>> list = feedlist;
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                Get_OnlineExamList, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing array or any missing key in an entry throws JSONException,
                            // which the catch below handles.
                            JSONArray jsonArray = response.getJSONArray("OnlineExamList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ch = jsonArray.getJSONObject(i);
                                HashMap<String, String> map1 = new HashMap<String, String>();
                                map1.put("OEXAM_ID", ch.getString("OEXAM_ID"));
                                map1.put("OEXAM_KEY", ch.getString("OEXAM_KEY"));
                                map1.put("ADMIN_ID", ch.getString("ADMIN_ID"));
                                map1.put("ACCADEMIC_ID", ch.getString("ACCADEMIC_ID"));
                                map1.put("SUBJECT_ID", ch.getString("SUBJECT_ID"));
                                map1.put("OEXAM_NAME", ch.getString("OEXAM_NAME"));
                                map1.put("OEXAM_DESCRIPTION", ch.getString("OEXAM_DESCRIPTION"));
                                map1.put("OEXAM_DURATION", ch.getString("OEXAM_DURATION"));
                                map1.put("START_TIME", ch.getString("START_TIME"));
                                map1.put("END_TIME", ch.getString("END_TIME"));
                                map1.put("CREATED_DATE", ch.getString("CREATED_DATE"));
                                map1.put("MODIFIED_DATE", ch.getString("MODIFIED_DATE"));
                                map1.put("ALLOWED_PAUSE", ch.getString("ALLOWED_PAUSE"));
                                map1.put("STATUS", ch.getString("STATUS"));
                                map1.put("CLASS_NAME", ch.getString("CLASS_NAME"));
                                map1.put("SUBJECT_NAME", ch.getString("SUBJECT_NAME"));
                                map1.put("ACCADEMIC_TIME", ch.getString("ACCADEMIC_TIME"));
                                map1.put("TOTAL_QUESTION", ch.getString("TOTAL_QUESTION"));
                                map1.put("OEXAM_ATTEMPT_ID", ch.getString("OEXAM_ATTEMPT_ID"));
                                map1.put("IS_AUTO_ENDED", ch.getString("IS_AUTO_ENDED"));
                                map1.put("IS_SUBMITTED", ch.getString("IS_SUBMITTED"));
                                // Rows go into the list captured when the request was sent, not
                                // into whatever feedlist holds now.
                                list.add(map1);
                            }
                            // Called before the staleness check, so even a discarded answer closes
                            // the dialog that its own selection opened.
                            progressStop();
                            if (list != feedlist) {
                                return;
                            }
                            // A new adapter replaces the old one, so rows from the previous
                            // subject are never mixed in.
                            New_TestList_Adapter adapter = new New_TestList_Adapter(getActivity(), feedlist);
                            recyclerview.setAdapter(adapter);
                        } catch (JSONException e) {
                            // Rows parsed before the failing entry stay in the list, but no
                            // adapter is set, so the RecyclerView keeps showing the previous
                            // subject's rows.
                            progressStop();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressStop();
                // Reached on timeout or network or server failure. There is no retry, since the
                // retry policy allows none.
                Toast.makeText(getActivity().getApplicationContext(), "Something went wrong try after sometime.", Toast.LENGTH_LONG).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Empty because every value travels in the URL query.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        addtoRequestQueue(jsonObjReq);
    }

    /**
     * GetSubject DATA.
     */
    private void JSON_SUBJECT_DATA() {
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,
                subjetc_url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Reset so that a second response does not append to the first one's ids
                        // and names.
                        subject_id = "";
                        subject_name = "";
                        try {
                            JSONArray jsonArray = response.getJSONArray("Subjects");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject ch = jsonArray.getJSONObject(i);
                                // Builds "~"-joined strings. For example, subjects with ids 4 and
                                // 9 give "4~9~".
                                subject_id = subject_id + ch.getString("SUBJECT_ID") + "~";
                                subject_name = subject_name + ch.getString("SUBJECT_NAME") + "~";
                            }
                            try {
                                // String.split drops trailing empty strings, so "4~9~" becomes
                                // ["4","9"] and the counts match the subjects.
                                sid = subject_id.split("~");
                                sname = subject_name.split("~");
                                // Swapping in a filled adapter makes the spinner select position 0
                                // and call onItemSelected, which loads the first subject's exams
                                // without a tap.
                                subject_spinner.setAdapter(new ArrayAdapter(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item, sname));
                            } catch (Exception e) {
                                Log.i(TAG, "Exception " + e);
                            }
                        } catch (JSONException e) {
                            // Reached when the response lacks the "Subjects" array or an entry
                            // lacks a key. The spinner keeps its previous adapter.
                            Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), "Something went wrong try after sometime.", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        addtoRequestQueue(jsonObjReq);
    }

    public <T> void addtoRequestQueue(Request<T> req){
        // The tag lets onDestroy cancel every request this fragment queued.
        req.setTag(TAG);
        // Zero retries: each request gets one attempt, timing out after Global.timeoutms.
        req.setRetryPolicy(new DefaultRetryPolicy(Global.timeoutms,0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }
    public RequestQueue getRequestQueue(){
        // Created once per fragment instance; requires the fragment to be attached, or
        // requireNonNull throws.
        if (mRequestQueue==null){
            mRequestQueue= Volley.newRequestQueue(Objects.requireNonNull(getActivity()));
        }
        return mRequestQueue;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelled requests call neither listener, so none runs once the fragment has left.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            // Stops the dispatcher threads of this fragment's own queue after the pending requests
            // are cancelled.
            mRequestQueue.stop();
        }
    }

    private void progressStart() {
        // A new dialog on each call, registered under ProgressBarDialog.TAG so that progressStop
        // can find it.
        ProgressBarDialog mProgressBarDialog = new ProgressBarDialog();
        FragmentTransaction ft= null;
        // There is no fragment manager when the fragment is detached; in that case no dialog is
        // shown.
        if (getFragmentManager() != null) {
            ft=getFragmentManager().beginTransaction();
        }
        if (ft!=null) {
            ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            // DialogFragment.show commits the given transaction itself.
            mProgressBarDialog.show(ft, ProgressBarDialog.TAG);
        }
    }

    public void progressStop() {
        Log.i(TAG, "Coming");
        if (getFragmentManager() != null) {
            // Finds the dialog by the same tag progressStart used.
            ProgressBarDialog mProgressBarDialog = (ProgressBarDialog) getFragmentManager().findFragmentByTag(ProgressBarDialog.TAG);
            // commitAllowingStateLoss lets the removal go through even if the answer arrives after
            // the activity has saved its state.
            getFragmentManager().beginTransaction().remove(mProgressBarDialog).commitAllowingStateLoss();
        }
    }

    /**
     * Binds one exam map per row. It reads the list it was given and never changes it, so
     * positions stay stable for its whole life.
     */
    private class New_TestList_Adapter extends RecyclerView.Adapter<New_TestList_Adapter.ViewHolder> {
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView input1, input2, input3, textview_viewdetails2;
            Button textview_viewdetails,textview_viewdetails1;
            LinearLayout expandableLayout;
            TextView input_sub,input_question_duration,input_start,input_end,input_class;
            ImageView img_more;
            public ViewHolder(View view) {
                super(view);
                input1 = view.findViewById(R.id.input1);
                input2 = view.findViewById(R.id.input2);
                input3 = view.findViewById(R.id.input3);
                input_sub = view.findViewById(R.id.input_sub);
                input_question_duration = view.findViewById(R.id.input_question_duration);
                input_start = view.findViewById(R.id.input_start);
                input_end = view.findViewById(R.id.input_end);
                input_class = view.findViewById(R.id.input_class);
                img_more = view.findViewById(R.id.img_more);
                expandableLayout = view.findViewById(R.id.expandableLayout);
                // Status text shown instead of the button for exams that have not started or have
                // expired.
                textview_viewdetails2= view.findViewById(R.id.textview_viewdetails2);
                // Button that opens the exam page; each bind shows exactly one of it or the status
                // text.
                textview_viewdetails= view.findViewById(R.id.textview_viewdetails);
            }
        }

        /**
         * Overwritten on every bind with the current time in the same "date time" form as the exam
         * times.
         */
        String curr_dt1;
        ArrayList<HashMap<String, String>> feedlist;
        Activity online_testList_page;
        /**
         * Expanded or collapsed state keyed by row position; it survives view recycling because
         * the holders do not keep it.
         */
        SparseBooleanArray expandState = new SparseBooleanArray();
        public New_TestList_Adapter(Activity online_testList_page, ArrayList<HashMap<String, String>> feedlist) { //constructor
            this.feedlist = feedlist;
            this.online_testList_page = online_testList_page;
            // Fills every position with false. SparseBooleanArray.get would already return false
            // for missing keys.
            for (int i = 0; i < feedlist.size(); i++) {
                expandState.append(i, false);
            }
        }

        @Override
        public New_TestList_Adapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.online_listtest_adaper, viewGroup, false);
            return new New_TestList_Adapter.ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final New_TestList_Adapter.ViewHolder holder, final int i) {
            holder.input1.setText(feedlist.get(i).get("OEXAM_NAME"));
            holder.input2.setText(feedlist.get(i).get("OEXAM_DESCRIPTION"));

            // Server times look like the yyyy-MM-dd'T'HH:mm:ss layout; joining the halves with a
            // space gives start_date, which is also used in the comparison below.
            String[] Start = Objects.requireNonNull(feedlist.get(i).get("START_TIME")).split("T");
            String start_date = Start[0] + " " + Start[1];
            // Only the display text goes through the Global conversions; the comparisons use the
            // raw string.
            long Result_Start = Global.longconversion(start_date);
            String output_conversion_Start = Global.FormattedDate1(Result_Start);
            holder.input_start.setText(Html.fromHtml("<font><b>Start</b></font> :  "+output_conversion_Start));


            String[] END = Objects.requireNonNull(feedlist.get(i).get("END_TIME")).split("T");
            String end_date = END[0] + " " + END[1];
            long Result_END = Global.longconversion(end_date);
            String output_conversion_END = Global.FormattedDate1(Result_END);
            holder.input_end.setText(Html.fromHtml("<font><b>End</b></font>   :  "+output_conversion_END));

            // Prints TOTAL_QUESTION for both the question count and the marks. For example,
            // duration 30 and 20 questions give "30 Mins   |  20 Qus   |  20 Marks ".
            holder.input_question_duration.setText(feedlist.get(i).get("OEXAM_DURATION")+" Mins   | "+" "+feedlist.get(i).get("TOTAL_QUESTION")+" Qus  "+" |  "+
                    feedlist.get(i).get("TOTAL_QUESTION")+" Marks ");

            String subjectName = Objects.requireNonNull(feedlist.get(i).get("SUBJECT_NAME"));
            // Shows at most three characters: "Science" gives "Sci", and "IT" stays "IT".
            holder.input_sub.setText(subjectName.substring(0, Math.min(3, subjectName.length())));
            holder.input_class.setText(feedlist.get(i).get("CLASS_NAME"));


            // Same layout as the server times, so after the same split and join the strings can be
            // compared directly.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                String currentDateandTime = dateFormat.format(new Date());
                Log.i(TAG, "Current Date Time : " + currentDateandTime);
                String[] curr = Objects.requireNonNull(currentDateandTime).split("T");
                // curr_dt1 is the value used below; the converted result is only logged.
                curr_dt1 = curr[0] + " " + curr[1];
                long result = Global.longconversion(curr_dt1);
                String output_conversion1 = Global.FormattedDate1(result);
                Log.i(TAG, "curr_datetime : " + output_conversion1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.i(TAG, "start_date Time : " + start_date);
            Log.i(TAG, "end_date Time : " + end_date);
            Log.i(TAG, "Current Date Time : " + curr_dt1);

            // String comparison matches time order here because each field is fixed-width and
            // ordered from year down to second, provided the server times share that layout. This
            // branch covers a start at or before now.
            if(start_date.equals(curr_dt1)||start_date.compareTo(curr_dt1)<0){
                // Now lies within the window, end inclusive, so the exam is open and the button is
                // shown.
                if(end_date.equals(curr_dt1)||end_date.compareTo(curr_dt1)>0) {
                    Log.i(TAG,"true");
                    holder.textview_viewdetails2.setVisibility(View.GONE);
                    holder.textview_viewdetails.setVisibility(View.VISIBLE);
                    holder.textview_viewdetails.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the subject name, exam id and duration to the exam page.
                            Intent intent = new Intent(getActivity(), Online_ListClick_Page1.class);
                            intent.putExtra("SUBJECT_NAME", feedlist.get(i).get("SUBJECT_NAME"));
                            intent.putExtra("OEXAM_ID", feedlist.get(i).get("OEXAM_ID"));
                            intent.putExtra("OEXAM_DURATION", feedlist.get(i).get("OEXAM_DURATION"));
                            startActivity(intent);
                        }
                    });
                }else{
                    Log.i(TAG,"false");
                    // After the end time, "Exam Expired" appears only when all three attempt
                    // fields are "-1". Any other combination keeps the button, so past exams can
                    // still be opened.
                    if(Objects.requireNonNull(feedlist.get(i).get("OEXAM_ATTEMPT_ID")).equals("-1")&&Objects.requireNonNull(feedlist.get(i).get("IS_AUTO_ENDED")).equals("-1")&&Objects.requireNonNull(feedlist.get(i).get("IS_SUBMITTED")).equals("-1")) {
                        holder.textview_viewdetails.setVisibility(View.GONE);
                        holder.textview_viewdetails2.setVisibility(View.VISIBLE);
                        holder.textview_viewdetails2.setText("Exam Expired");
                        holder.textview_viewdetails2.setTextColor(Color.parseColor("#EB381C"));
                    }else{
                        holder.textview_viewdetails2.setVisibility(View.GONE);
                        holder.textview_viewdetails.setVisibility(View.VISIBLE);
                        holder.textview_viewdetails.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), Online_ListClick_Page1.class);
                                intent.putExtra("SUBJECT_NAME", feedlist.get(i).get("SUBJECT_NAME"));
                                intent.putExtra("OEXAM_ID", feedlist.get(i).get("OEXAM_ID"));
                                intent.putExtra("OEXAM_DURATION", feedlist.get(i).get("OEXAM_DURATION"));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }else{
                // The start is still in the future, so the button is hidden and a waiting notice
                // is shown.
                Log.i(TAG,"false1");
                holder.textview_viewdetails.setVisibility(View.GONE);
                holder.textview_viewdetails2.setVisibility(View.VISIBLE);
                holder.textview_viewdetails2.setText("Exam Starts Soon");
                holder.textview_viewdetails2.setTextColor(Color.parseColor("#1e88e5"));
            }
            // Re-applies the stored state on every bind, because a recycled holder may carry
            // another row's visibility and arrow rotation.
            final boolean isExpanded = expandState.get(i);
            holder.expandableLayout.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
            holder.img_more.setRotation(expandState.get(i) ? 180f : 0f);
            holder.img_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time, which stays valid because the list
                    // never changes inside this adapter.
                    onClickButton(holder.expandableLayout,holder.img_more, i);
                }
            });
        }
        /**
         * Decides by the layout's current visibility, then records the new state so later binds
         * restore it.
         */
        private void onClickButton(final LinearLayout expandableLayout,final ImageView img_more, final int i) {
            //Collapse if expanded, otherwise expand
            if (expandableLayout.getVisibility() == View.VISIBLE) {
                createRotateAnimator(img_more, 180f, 0f).start();
                expandableLayout.setVisibility(View.GONE);
                expandState.put(i, false);
            }
            else {
                createRotateAnimator(img_more, 0f, 180f).start();
                expandableLayout.setVisibility(View.VISIBLE);
                expandState.put(i, true);
            }
        }

        /**
         * Animates the view's rotation property, turning the arrow half a turn each way.
         */
        private ObjectAnimator createRotateAnimator(final ImageView target, final float from, final float to) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
            // A 300 ms linear turn; the final angle matches what onBindViewHolder sets for the
            // same state.
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            return animator;
        }
        @Override
        public int getItemCount() {
            // Row count follows the list captured in the constructor.
            return feedlist.size();
        }
    }
}
