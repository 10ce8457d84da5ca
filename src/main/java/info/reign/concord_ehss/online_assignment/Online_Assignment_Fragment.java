/*
 * Lists a student's homework and assignments for one subject at a time. On creation it reads the
 * student from the local database, requests the class's subjects and fills a spinner with them.
 * Each selection requests that subject's assignments and shows them as colored cards with start
 * and end dates, days left and an action that depends on the status. Tapping a card opens the
 * details screen with that row's color, assignment id and a status URL built for it. All network
 * calls go through one lazily created Volley queue tagged with TAG, which onDestroy cancels and
 * stops; sid, sname and feedlist are the state the steps share.
 */
package info.reign.concord_ehss.online_assignment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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
import info.reign.concord_ehss.RecyclerItemClickListener;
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
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Online_Assignment_Fragment extends Fragment {
    Spinner subject_spinner;
    RecyclerView recyclerview;
    /**
     * Hold the ~-joined ids and names while the subject answer is parsed.
     */
    String subject_id, subject_name;
    String TAG = "Online_Assignment_Fragment";
    List<String> str;
    /**
     * Base address only; onCreateView appends the class and student ids before the subject request
     * is sent.
     */
    String subjetc_url = Global.url + "OnlineExam/GetSubjectByClass?ClassId=";
    RequestQueue mRequestQueue;
    /**
     * Subject ids and names from the last subject answer, in the same order, so one spinner
     * position indexes both.
     */
    String[] sid, sname;
    ArrayList<HashMap<String, String>> feedlist;

    /**
     * Base address; each spinner selection rebuilds it with the academic, class, student and
     * subject ids.
     */
    String GET_Assignment_list = Global.url + "OnlineExam/AssignmentList?AccademicId=";
    /**
     * Rebuilt on each card tap with the assignment id of the tapped card.
     */
    String Get_AssignmentDetails = Global.url + "OnlineExam/AssignmentStatusByStudent?AccademicId=";
    /**
     * Id and name of the subject currently selected; empty until the first selection.
     */
    String ssid = "", sub_name = "";

    /**
     * Start of today as returned by Global.longconversion; every row stores it, so the adapter
     * counts days left from today's midnight.
     */
    long curr_date = 0;
    /**
     * The same midnight as text in the form yyyy-MM-dd 00:00:00, which the adapter compares
     * against end dates as strings.
     */
    String current_date1 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.online_assignment_frag, container, false);
        ((MainActivity) getActivity()).setActionBarTitle("HW/Assignment");

        Global.cur = 19;

        // The student whose id is in Global.students_id; its class, student and academic ids go
        // into every URL the fragment builds, and the listeners below capture it.
        StuEvent product = new StudentDB(getActivity()).getProductById(Global.students_id);
        subjetc_url = Global.url + "OnlineExam/GetSubjectByClass?ClassId=" + product.class_id + "&StudentId=" + product.stu_id;
        // Sent before the spinner is found, which holds because Volley delivers the answer on the
        // main thread only after onCreateView has returned.
        JSON_SUBJECT_DATA();

        subject_spinner = (Spinner) view.findViewById(R.id.subject_spinner);
        // Empty at first, so no selection fires and sid is not read until the subject answer
        // replaces this adapter.
        ArrayAdapter<String> adapter3 = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subject_spinner.setAdapter(adapter3);
        subject_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes sid and sname together; both are assigned just before the
                // adapter over sname is set, so they exist for every selectable position.
                ssid = sid[position];
                sub_name = sname[position];
                // One progress dialog per selection; GET_ASSIGNMENT_LIST removes it on success, on
                // a parse failure and on a network error.
                progressStart();
                // A fresh list for each selection keeps the previous subject's rows from being
                // appended. Until its rows arrive, the list shown is still the adapter's.
                feedlist = new ArrayList<>();
                GET_Assignment_list = Global.url + "OnlineExam/AssignmentList?AccademicId=" + product.accademic_id + "&ClassId=" + product.class_id + "&StudentId=" + product.stu_id + "&SubjectId=" + ssid;
                GET_ASSIGNMENT_LIST();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        feedlist = new ArrayList<>();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // position comes from the adapter, so it indexes the adapter's list, the
                        // one shown, even while the field already holds the next subject's.
                        ArrayList<HashMap<String, String>> feedlist = ((Online_Assignment_Adapter) recyclerview.getAdapter()).feedlist;
                        // Status URL for the tapped assignment; the details screen receives it
                        // ready-built, with the assignment id also passed on its own.
                        Get_AssignmentDetails  = Global.url + "OnlineExam/AssignmentStatusByStudent?AccademicId=" + product.accademic_id + "&ClassId=" + product.class_id + "&StudentId=" + product.stu_id + "&AssignmentId=" + feedlist.get(position).get("ASSIGNMENT_ID");
                        Log.i(TAG, "Get_AssignmentDetails " + Get_AssignmentDetails);
                        Intent i = new Intent(getActivity(), Online_Assignment_ActivityDetails.class);
                        i.putExtra("randomAndroidColor", feedlist.get(position).get("randomAndroidColor"));
                        i.putExtra("ASSIGNMENT_ID", feedlist.get(position).get("ASSIGNMENT_ID"));
                        i.putExtra("Get_AssignmentDetails", Get_AssignmentDetails);
                        startActivity(i);
                    }
                })
        );
        // Today's date with the time cut away: a value of the form yyyy-MM-ddTHH:mm:ss is split at
        // T, keeps only yyyy-MM-dd and gains 00:00:00.
        @SuppressLint("SimpleDateFormat")
        String df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        String[] currentdate = Objects.requireNonNull(df).split("T");
        String currentDateTime = currentdate[0] + " 00:00:00";
        curr_date = Global.longconversion(currentDateTime);
        current_date1 = currentDateTime;
        return view;
    }

    /*Get Assignment list*/
    private void GET_ASSIGNMENT_LIST() {
        // Sends GET_Assignment_list, which the selection listener has just rebuilt, and turns each
        // element of the AssignmentList array into a map of its string fields.
        Log.i(TAG, "GET_Assignment_list " + GET_Assignment_list);
        // The list of the selection that sends this request. Its answer fills that list alone, and
        // is not shown once another selection has replaced the field.
        final ArrayList<HashMap<String, String>> list = feedlist;
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, GET_Assignment_list, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing AssignmentList, or a missing field in any element, throws
                    // JSONException; rows parsed before that stay in list, but no adapter is set
                    // for them.
                    JSONArray jsonArray = response.getJSONArray("AssignmentList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("ASSIGNMENT_ID", jsonObject.getString("ASSIGNMENT_ID"));
                        map.put("ADMIN_ID", jsonObject.getString("ADMIN_ID"));
                        map.put("ACCADEMIC_ID", jsonObject.getString("ACCADEMIC_ID"));
                        map.put("SUBJECT_ID", jsonObject.getString("SUBJECT_ID"));
                        map.put("ASSIGNMENT_NAME", jsonObject.getString("ASSIGNMENT_NAME"));
                        map.put("ASSIGNMENT_DESCRIPTION", jsonObject.getString("ASSIGNMENT_DESCRIPTION"));
                        map.put("START_DATE", jsonObject.getString("START_DATE"));
                        map.put("END_DATE", jsonObject.getString("END_DATE"));
                        map.put("CREATED_DATE", jsonObject.getString("CREATED_DATE"));
                        map.put("MODIFIED_DATE", jsonObject.getString("MODIFIED_DATE"));
                        map.put("CLASS_NAME", jsonObject.getString("CLASS_NAME"));
                        map.put("SUBJECT_NAME", jsonObject.getString("SUBJECT_NAME"));
                        map.put("ACCADEMIC_TIME", jsonObject.getString("ACCADEMIC_TIME"));
                        map.put("ASSIGNMENT_SUBMIT_ID", jsonObject.getString("ASSIGNMENT_SUBMIT_ID"));
                        map.put("ASSIGNMENT_MARK", jsonObject.getString("ASSIGNMENT_MARK"));
                        map.put("ASSIGNMENT_STUTUS", jsonObject.getString("ASSIGNMENT_STUTUS"));
                        // Each row gets one color, picked at random from the androidcolors array
                        // resource and kept in the map, so rebinding and the details screen see
                        // the same color.
                        int[] androidColors = getResources().getIntArray(R.array.androidcolors);
                        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
                        map.put("randomAndroidColor", String.valueOf(randomAndroidColor));
                        // Today's values are copied into every row because the adapter reads
                        // nothing but the map.
                        map.put("curr_date", String.valueOf(curr_date));
                        map.put("Current_date", current_date1);

                        list.add(map);
                    }
                    // Called before the stale check, so a superseded request still calls
                    // progressStop.
                    progressStop();
                    if (list != feedlist) {
                        return;
                    }
                    // A new adapter over the current list; the adapter keeps that list, and the
                    // tap handler reads it from there.
                    Online_Assignment_Adapter adapter = new Online_Assignment_Adapter(feedlist, getActivity());
                    recyclerview.setAdapter(adapter);
                } catch (JSONException e) {
                    progressStop();
                    e.printStackTrace();
                    Log.i(TAG, "JSONException " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the adapter is not replaced, so the previous subject's rows stay on
                // screen.
                progressStop();
                Log.i(TAG, "VolleyError " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        addtoRequestQueue(jsObjRequest);
    }

    /**
     * Fetches the subjects for the student's class, joins their ids and names into ~-separated
     * strings, splits them into sid and sname and sets a spinner adapter over the names.
     */
    private void JSON_SUBJECT_DATA() {
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, subjetc_url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                subject_id = "";
                subject_name = "";
                try {
                    JSONArray jsonArray = response.getJSONArray("Subjects");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each value is followed by ~, e.g. ids 4 and 9 give 4~9~; split drops the
                        // trailing empty piece, so sid becomes {4, 9}.
                        subject_id = subject_id + jsonObject.getString("SUBJECT_ID") + "~";
                        subject_name = subject_name + jsonObject.getString("SUBJECT_NAME") + "~";
                    }

                    try {
                        sid = subject_id.split("~");
                        sname = subject_name.split("~");
                        // Replacing the adapter makes the spinner select position 0, so the first
                        // subject's assignments load without a tap.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()), android.R.layout.simple_spinner_dropdown_item, sname);
                        subject_spinner.setAdapter(adapter);
                    } catch (Exception e) {
                        Log.i(TAG, "Exception " + e);
                    }

                } catch (JSONException e) {
                    // A parse failure leaves sid, sname and the empty spinner as they were, since
                    // they are assigned only after the loop finishes.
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
        addtoRequestQueue(jsObjRequest);
    }


    /**
     * Tags each request with TAG so onDestroy can cancel it, and allows one attempt only: the
     * timeout is Global.timeoutms and the retry count is zero.
     */
    public <T> void addtoRequestQueue(Request<T> r) {
        r.setTag(TAG);
        r.setRetryPolicy(new DefaultRetryPolicy(Global.timeoutms, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(r);
    }

    /**
     * Creates the queue on first use; this needs an attached activity, and requireNonNull throws
     * if the fragment has none.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null)
            mRequestQueue = Volley.newRequestQueue(Objects.requireNonNull(getActivity()));
        return mRequestQueue;
    }

    /**
     * Cancels the requests still pending, so no answer reaches the fragment once it has left, and
     * ends the queue's threads.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
        }
    }

    /**
     * Shows a ProgressBarDialog with slide animations under ProgressBarDialog.TAG when a fragment
     * manager exists; progressStop finds it again by that tag.
     */
    private void progressStart() {
        @SuppressLint("CommitTransaction") FragmentTransaction ft = null;
        ProgressBarDialog popupDialog = new ProgressBarDialog();
        if (getFragmentManager() != null)
            ft = getFragmentManager().beginTransaction();
        if (ft != null) {
            ft.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
            popupDialog.show(ft, ProgressBarDialog.TAG);
        }
    }

    /**
     * Removes the dialog found under ProgressBarDialog.TAG with commitAllowingStateLoss, so it can
     * run from a network callback after the activity has saved its state.
     */
    public void progressStop() {
        Log.i(TAG, "Coming");
        if (getFragmentManager() != null) {
            ProgressBarDialog dialogFragment = (ProgressBarDialog) getFragmentManager().findFragmentByTag(ProgressBarDialog.TAG);
            getFragmentManager().beginTransaction()
                    .remove(dialogFragment)
                    .commitAllowingStateLoss();
        }
    }

    /*Adapter*/
    private class Online_Assignment_Adapter extends RecyclerView.Adapter<Online_Assignment_Adapter.ViewHolder> {
        /**
         * The rows this adapter was built with; the list is never swapped, so a new list needs a
         * new adapter, which GET_ASSIGNMENT_LIST creates.
         */
        ArrayList<HashMap<String, String>> feedlist;
        String curr_dt1;

        public Online_Assignment_Adapter(ArrayList<HashMap<String, String>> feedlist, FragmentActivity activity) {
            this.feedlist = feedlist;
        }

        @Override
        public Online_Assignment_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_assignment_adaper, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The stored color string is parsed back to the int it came from and colors both the
            // card and its inner view.
            holder.cardview.setBackgroundColor(Integer.parseInt(Objects.requireNonNull(feedlist.get(position).get("randomAndroidColor"))));
            holder.view.setBackgroundColor(Integer.parseInt(Objects.requireNonNull(feedlist.get(position).get("randomAndroidColor"))));

            // Server dates are split at T, so dateTtime becomes date time; a value without a T
            // throws ArrayIndexOutOfBoundsException at index 1.
            String[] startDate = Objects.requireNonNull(feedlist.get(position).get("START_DATE")).split("T");
            String startDatecon = startDate[0] + " " + startDate[1];
            String frm=Global.FormattedDate2(Global.longconversion(startDatecon));
            holder.input_start.setText(frm);
            String[] endDate = Objects.requireNonNull(feedlist.get(position).get("END_DATE")).split("T");
            String endDatecon = endDate[0] + " " + endDate[1];
            String frm1=Global.FormattedDate2(Global.longconversion(endDatecon));
            holder.input_end.setText(frm1);

            holder.input1.setText(feedlist.get(position).get("ASSIGNMENT_NAME"));
            holder.input2.setText(feedlist.get(position).get("SUBJECT_NAME"));

            /*Counter*/

            long startDateT = Global.longconversion(startDatecon);
            long endDateT = Global.longconversion(endDatecon);

            Log.i(TAG, "startDate : " + startDatecon);
            Log.i(TAG, "endDate : " + endDatecon);
            Log.i(TAG, "curr_date : " + feedlist.get(position).get("Current_date"));
            // Counted from the start of today, not from the current moment, so an assignment
            // ending later today gives a value under one day.
            long different = endDateT - Long.parseLong(Objects.requireNonNull(feedlist.get(position).get("curr_date")));
            System.out.println("startDate : " + startDateT);
            System.out.println("endDate : " + endDateT);
            System.out.println("different : " + different);

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;
            // Integer division keeps whole days and passes the remainder on to hours, minutes and
            // seconds; e.g. 2 days and 5 hours gives elapsedDays 2 and elapsedHours 5, and only
            // the day count is shown.
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            System.out.printf(
                    "%d days, %d hours, %d minutes, %d seconds%n",
                    elapsedDays,
                    elapsedHours, elapsedMinutes, elapsedSeconds);

            if ("".compareTo(feedlist.get(position).get("Current_date")) > 0) {
                Log.i(TAG,"true");
            } else {
                Log.i(TAG,"false");
            }
            // End date and today are compared as text, which follows time order only while both
            // start with yyyy-MM-dd; an end at or before today's midnight counts as finished
            // whatever the status.
            if (endDatecon.compareTo(Objects.requireNonNull(feedlist.get(position).get("Current_date"))) > 0) {
                // Status 2 shows the completed card; -1 offers a start and any other value a
                // resume, both with a days-left count.
                if (Objects.requireNonNull(feedlist.get(position).get("ASSIGNMENT_STUTUS")).equals("2")) {
                    holder.input3.setText("Completed");
                    holder.input_days_left.setImageResource(R.drawable.ic_check_circle_black_24dp);
                    holder.input_submit_text.setText("View Submitted");
                    holder.input_submit_icon.setImageResource(R.drawable.ic_poll_black_24dp);
                } else {
                    if (Objects.requireNonNull(feedlist.get(position).get("ASSIGNMENT_STUTUS")).equals("-1")) {
                        holder.input_submit_text.setText("Start Assignment");
                        holder.input_submit_icon.setImageResource(R.drawable.ic_play_circle_filled_green_24dp);
                    } else {
                        holder.input_submit_text.setText("Resume Assignment");
                        holder.input_submit_icon.setImageResource(R.drawable.ic_play_circle_filled_green_24dp);
                    }

                    // Less than one whole day left, e.g. an end later today, shows 1 day left
                    // rather than 0.
                    if (String.valueOf(elapsedDays).equals("0")) {
                        holder.input3.setText("1 day left");
                        holder.input_days_left.setImageResource(R.drawable.ic_error_black_24dp);
                    } else {
                        holder.input3.setText(String.valueOf(elapsedDays) + " days left");
                        holder.input_days_left.setImageResource(R.drawable.ic_error_black_24dp);
                    }
                }
            } else {
                holder.input3.setText("Completed");
                holder.input_days_left.setImageResource(R.drawable.ic_check_circle_black_24dp);
                holder.input_submit_text.setText("View Submitted");
                holder.input_submit_icon.setImageResource(R.drawable.ic_poll_black_24dp);
            }
        }

        @Override
        public int getItemCount() {
            return feedlist.size();
        }


        /**
         * Looks up the row's views once per holder, so binding only sets their contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            View view;
            CardView cardview;
            TextView input1, input2, input3, input_start, input_end, input_submit_text;
            ImageView input_submit_icon, input_days_left;

            public ViewHolder(View itemView) {
                super(itemView);
                cardview = (CardView) itemView.findViewById(R.id.cardview);
                view = itemView.findViewById(R.id.view);
                input1 = (TextView) itemView.findViewById(R.id.input1);
                input2 = (TextView) itemView.findViewById(R.id.input2);
                input3 = (TextView) itemView.findViewById(R.id.input3);
                input_start = (TextView) itemView.findViewById(R.id.input_start);
                input_end = (TextView) itemView.findViewById(R.id.input_end);
                input_submit_text = (TextView) itemView.findViewById(R.id.input_submit_text);
                input_submit_icon = (ImageView) itemView.findViewById(R.id.input_submit_icon);
                input_days_left = (ImageView) itemView.findViewById(R.id.input_days_left);
            }
        }
    }
}
