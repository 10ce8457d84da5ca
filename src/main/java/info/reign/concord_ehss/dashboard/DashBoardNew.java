/*
 * Builds a dashboard fragment with six count tiles, a five-button shortcut grid, an event banner
 * pager and an inbox pager. Each tile, grid button and inbox page replaces the fragment in
 * container_frame with a detail screen. When a mobile or wifi connection is up, onCreateView
 * requests the dashboard details for Global.students_id through a lazily created Volley queue. The
 * response fills the tile counts, the academic fields and the event and inbox lists, sets both
 * pager adapters and starts two Timers that post page changes to the main thread. Without a
 * connection, a dialog lets the user retry. onDestroy cancels the pending requests and both
 * timers.
 */
package info.reign.concord_ehss.dashboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.pixelcan.inkpageindicator.InkPageIndicator;

import info.reign.concord_ehss.R;
import info.reign.concord_ehss.RecyclerItemClickListener;
import info.reign.concord_ehss.Youtube.YoutubeListLayout;
import info.reign.concord_ehss.calender.ActSchoolCalender;
import info.reign.concord_ehss.dialog.ProgressBarDialog;
import info.reign.concord_ehss.local_database.CustomRequest;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley delivers responses on the main thread and the pager Runnables are posted to a main-looper
 * Handler, so the lists and page counters shared between them are only read and written on the
 * main thread.
 */
public class DashBoardNew extends Fragment {
    private static final String TAG = "new_tabview";
    /**
     * Parallel to icon_name: entry i of each becomes grid button i, and the switch in onItemClick
     * maps those same indexes to screens, so reordering one array means reordering the other and
     * the switch.
     */
    public int[] icons = {
            R.drawable.ic_email_green_24dp,
            R.drawable.ic_event_black_24dp,
            R.drawable.ic_crop_original_black_24dp,
            R.drawable.ic_play_circle_outline_black_24dp,
            R.drawable.ic_local_library_black_24dp,

    };
    public String[] icon_name = {
            "Inbox",
            "Calendar",
            "Photo",
            "Video",
            "Library",
    };

    TextView text_absent, text_leave, text_enquiry, text_inbox, text_notice, text_material;
    /**
     * The lowercase fields are "~"-joined lists appended by GET_CHILDERN_COUNT; the uppercase ones
     * hold one student's academic details copied from the dashboard response.
     */
    String parent_id = "", student_name = "", student_id = "", student_fname = "", fstudent_lname = "", fstudent_mname = "", fclass_name = "", fclass_id = "", fclass_section = "", plstudent = "", ACCADEMIC_TIME, STUDENT_ROLL_NUMBER, CLASS_NAME, CLASS_ID;
    /**
     * The = null initializer applies only to Studname; as a field, Studid is null until
     * GET_CHILDERN_COUNT sets it.
     */
    String[] Studid, Studname = null;
    ArrayList<HashMap<String, String>> childrenlist;
    ArrayList<HashMap<String, String>> eventlist;
    ViewPager mPager1, mPager3;
    /**
     * timer drives the event banner and timer1 the inbox pager; each Timer owns a background
     * thread, so onDestroy must cancel them or they keep posting after the view is gone.
     */
    Timer timer, timer1;
    /**
     * Index of the next banner page to show; it wraps to 0 on reaching eventlist.size().
     */
    int currentPage = 0;
    /**
     * Index of the next inbox page to show; it wraps to 0 on reaching feedlist.size().
     */
    int currentPage1 = 0;
    /**
     * Shared first-run delay for both timers; their periods are passed inline as 12000 ms and 5000
     * ms.
     */
    final long DELAY_MS = 500;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.
    public int[] image;
    String pos;
    InkPageIndicator mIndicator1, mIndicator3;
    ArrayList<Integer> imagelist;
    ArrayList<HashMap<String, String>> feedlist;
    LinearLayout image_inbox, image_absent, image_leave, image_notice, image_material, imgae_enquiry;
    Toolbar toolbar;

    private ImageView image_graph, image_youtube, image_cloud;
    private RequestQueue mRequestQueue;
    /**
     * Built when the instance is created, so childercount uses whatever Global.userid held then;
     * the student id is appended to GET_JSON_URL later, in onCreateView or in the retry dialog.
     */
    String childercount = Global.url + "Login/GetChildrenDetails?parentId=" + Global.userid;
    String GET_JSON_URL = Global.url + "Dashboard/Details?studentId=";
    String inbox_url = Global.url + "NoticeBoard/NoticeBoardGet?NoticeId=0";

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; this one
     * only sets NUM_PAGES and the image array.
     */
    public DashBoardNew() {
        NUM_PAGES = 6;
        image = new int[]{R.drawable.school_b1, R.drawable.school_b2, R.drawable.school_b3, R.drawable.school_b4};
    }

    /**
     * Declared below the constructor but without an initializer, so the 6 set there is kept: Java
     * runs field initializers before the constructor body, whatever their order in the source.
     */
    public int NUM_PAGES;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.newtesttab, container, false);
        Global.cur = 1;

        text_absent = (TextView) rootView.findViewById(R.id.text_absent1);
        text_leave = (TextView) rootView.findViewById(R.id.text_leave2);
        text_enquiry = (TextView) rootView.findViewById(R.id.text_enquiry3);
        text_inbox = (TextView) rootView.findViewById(R.id.text_inbox4);
        text_notice = (TextView) rootView.findViewById(R.id.text_notice5);
        text_material = (TextView) rootView.findViewById(R.id.text_material6);

        image_absent = (LinearLayout) rootView.findViewById(R.id.image1);
        image_leave = (LinearLayout) rootView.findViewById(R.id.image2);
        imgae_enquiry = (LinearLayout) rootView.findViewById(R.id.image3);
        image_inbox = (LinearLayout) rootView.findViewById(R.id.image4);
        image_notice = (LinearLayout) rootView.findViewById(R.id.image5);
        image_material = (LinearLayout) rootView.findViewById(R.id.image6);

        // Every tile replaces whatever fragment is in container_frame; none of these transactions
        // calls addToBackStack.
        image_absent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Attendance_Report tab = new Attendance_Report();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_frame, tab).commit();
            }
        });

        image_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeaveView tab = new LeaveView();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_frame, tab).commit();
            }
        });

        imgae_enquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Enquiry_View tab = new Enquiry_View();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_frame, tab).commit();
            }
        });

        image_inbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Inbox_View tab = new Inbox_View();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_frame, tab).commit();
            }
        });

        image_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NoticeBoardView tab = new NoticeBoardView();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_frame, tab).commit();
            }
        });

        image_material.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StudyMaterialDownload tab = new StudyMaterialDownload();
                getFragmentManager().beginTransaction()
                        .replace(R.id.container_frame, tab).commit();
            }
        });

        image_graph = (ImageView) rootView.findViewById(R.id.image_graph);
        image_youtube = (ImageView) rootView.findViewById(R.id.image_youtube);
        image_youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YoutubeListLayout tab = new YoutubeListLayout();
                // requireNonNull throws at once when the fragment is detached and has no manager,
                // instead of failing later on the null.
                Objects.requireNonNull(getFragmentManager()).beginTransaction()
                        .replace(R.id.container_frame, tab).commit();
            }
        });
        image_cloud = (ImageView) rootView.findViewById(R.id.image_cloud);

        // One item per icon; the loop is bounded by icons.length, so icon_name needs at least as
        // many entries.
        List collapsingListItemList = new ArrayList();
        for (int i = 0; i < icons.length; i++) {
            collapsingListItemList.add(new CollapsingRecyclerViewItem(icons[i], icon_name[i]));
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.buttonrecyclerview);
        // Five columns with five items put every shortcut in a single row; a sixth item would wrap
        // to a second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);

        recyclerView.setLayoutManager(gridLayoutManager);
        RecyclerView.Adapter adapter = new CollapsingRecyclerViewDataAdapter(collapsingListItemList, getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Positions follow the array order: 0 Inbox, 1 Calendar, 2 Photo, 3 Video,
                        // 4 Library; any other position does nothing.
                        switch (position) {
                            case 0:
                                Log.i(TAG, "Position-" + position);
                                Inbox_View tab = new Inbox_View();
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container_frame, tab).commit();

                                break;

                            case 1:
                                Log.i(TAG, "Position-" + position);
                                ActSchoolCalender tab_calender = new ActSchoolCalender();
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container_frame, tab_calender).commit();

                                break;

                            case 2:
                                PhotoView tab_photo = new PhotoView();
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container_frame, tab_photo).commit();

                                break;

                            case 3:
                                Video_view video_view = new Video_view();
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container_frame, video_view).commit();
                                break;
                            case 4:
                                LibraryDetail_View Library_View = new LibraryDetail_View();
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.container_frame, Library_View).commit();
                                break;


                        }

                    }
                })
        );


        mPager1 = (ViewPager) rootView.findViewById(R.id.pager1);
        mIndicator1 = (InkPageIndicator) rootView.findViewById(R.id.indicator1);

        mPager3 = (ViewPager) rootView.findViewById(R.id.pager_inbox);
        mIndicator3 = (InkPageIndicator) rootView.findViewById(R.id.indicator_inbox);
        // Data is fetched only when a mobile or wifi connection is up; otherwise the dialog offers
        // a retry that repeats these steps.
        if (checkinternet()) {
            // The lists are created before the request because JSON_DATA_VIEW's callback appends
            // to them and expects them to exist.
            childrenlist = new ArrayList<>();
            eventlist = new ArrayList<>();
            feedlist = new ArrayList<>();
            // Global.students_id is read now, at view creation, not when the fragment was
            // constructed.
            GET_JSON_URL = GET_JSON_URL + Global.students_id;
            JSON_DATA_VIEW(GET_JSON_URL);
            Log.i(TAG, "url " + GET_JSON_URL);

        } else {
            useralert();
        }

        return rootView;
    }

    /**
     * All requests go through here, so each carries TAG and the same retry policy.
     */
    public <T> void addtoRequestQueue(Request<T> request) {
        request.setTag(TAG);
        // Global.timeoutms (60 seconds) with zero retries. The backoff multiplier has no effect
        // when nothing is retried. The TAG tag lets RequestQueue.cancelAll(TAG) cancel these
        // requests as a group.
        request.setRetryPolicy(new DefaultRetryPolicy(Global.timeoutms, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    /**
     * Created on first use from getActivity(), so the first request must come while the fragment
     * is attached; later calls reuse this queue until onDestroy stops it.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getActivity());
        }
        return mRequestQueue;
    }

    /**
     * Cancels the pending requests first, so no late answer starts the timers again, then stops
     * the banner and inbox timers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRequestQueue != null) {
            // cancelAll(TAG) reaches every request because addtoRequestQueue tags each one; stop
            // then halts the queue's dispatcher threads.
            mRequestQueue.cancelAll(TAG);
            mRequestQueue.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
        }
    }

    /**
     * Requests the parent's children from childercount and fills the "~"-joined student fields and
     * the split arrays built from them.
     */
    private void GET_CHILDERN_COUNT() {

        CustomRequest jr_limit = new CustomRequest(Request.Method.GET, childercount, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response_json) {
                try {
                    JSONArray array_json = response_json.getJSONArray("Childrens");
                    JSONObject jsonObject1;

                    for (int i = 0; i < array_json.length(); i++) {

                        jsonObject1 = array_json.getJSONObject(i);

                        // These fields are only appended to and never reset here, so a second
                        // response adds its children after the first.
                        parent_id = parent_id + jsonObject1.getString("PLOGIN_ID") + "~";
                        student_id = student_id + jsonObject1.getString("STUDENT_ID") + "~";
                        student_fname = student_fname + jsonObject1.getString("STUDENT_FNAME") + "~";
                        fstudent_lname = fstudent_lname + jsonObject1.getString("STUDENT_LNAME") + "~";
                        fstudent_mname = fstudent_mname + jsonObject1.getString("STUDENT_MNAME") + "~";
                        fclass_name = fclass_name + jsonObject1.getString("CLASS_NAME") + "~";
                        plstudent = plstudent + jsonObject1.getString("PLSTUDENT_ID") + "~";
                        fclass_id = fclass_id + jsonObject1.getString("CLASS_ID") + "~";
                        fclass_section = fclass_section + jsonObject1.getString("CLASS_SECTION") + "~";


                    }
                    // Each value was written with a trailing "~". String.split drops the trailing
                    // empty string, so "A~B~" gives ["A", "B"]. An empty Childrens array leaves
                    // student_id as "", and that splits to a single empty string.
                    Studid = student_id.split("~");
                    Studname = student_fname.split("~");


                } catch (JSONException e) {
                    Log.i(TAG, "Error-" + e.getMessage());
                    // Parse errors and network errors both end in the same toast, which uses
                    // getActivity() as its context.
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

        addtoRequestQueue(jr_limit);
    }

    /**
     * Fetches the dashboard for one student and, in order, fills the six tile counts, stores the
     * academic details, builds the banner pager and its timer, then builds the inbox pager and its
     * timer. Every getString or getJSON* call throws JSONException on a missing key; the outer
     * catch only logs it, and whatever was set before the failing step stays on screen.
     */
    private void JSON_DATA_VIEW(String json_str) {
        CustomRequest jr_limit = new CustomRequest(Request.Method.GET, json_str, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response_json) {
                try {
                    JSONObject json_jsonObject = response_json.getJSONObject("TileDetails");
                    JSONObject accademic_details;
                    JSONArray inbox_array, event_array;
                    // Counts are shown as the server's strings without parsing, so any value
                    // appears exactly as sent.
                    text_absent.setText(json_jsonObject.getString("TOTAL_ABSENTS"));
                    text_leave.setText(json_jsonObject.getString("TOTAL_LEAVENOTES"));
                    text_enquiry.setText(json_jsonObject.getString("TOTAL_ENQUIRY"));
                    text_inbox.setText(json_jsonObject.getString("TOTAL_INBOX"));
                    text_notice.setText(json_jsonObject.getString("TOTAL_NOTICEBOARD"));
                    text_material.setText(json_jsonObject.getString("TOTAL_STUDYMATERIAL"));

                    accademic_details = response_json.getJSONObject("AcademicDetails");
                    HashMap<String, String> personalmap = new HashMap<>();

                    // Kept both in fields and in a map appended to childrenlist, so each
                    // successful response adds one map to that list.
                    STUDENT_ROLL_NUMBER = accademic_details.getString("STUDENT_ROLL_NUMBER");
                    CLASS_ID = accademic_details.getString("CLASS_ID");
                    ACCADEMIC_TIME = accademic_details.getString("ACCADEMIC_TIME");
                    CLASS_NAME = accademic_details.getString("CLASS_NAME");

                    personalmap.put("STUDENT_ROLL_NUMBER", accademic_details.getString("STUDENT_ROLL_NUMBER"));
                    personalmap.put("CLASS_ID", accademic_details.getString("CLASS_ID"));
                    personalmap.put("ACCADEMIC_TIME", accademic_details.getString("ACCADEMIC_TIME"));
                    personalmap.put("CLASS_NAME", accademic_details.getString("CLASS_NAME"));

                    childrenlist.add(personalmap);


                    // Each event becomes a map with the same keys as its JSON object;
                    // CustomPagerAdapter reads only EVENT_FILE from it.
                    event_array = response_json.getJSONArray("EventDetails");
                    JSONObject event_jsonObject;
                    for (int i = 0; i < event_array.length(); i++) {

                        event_jsonObject = event_array.getJSONObject(i);
                        HashMap<String, String> personalmap3 = new HashMap<>();

                        personalmap3.put("EVENT_ID", event_jsonObject.getString("EVENT_ID"));
                        personalmap3.put("ACCADEMIC_ID", event_jsonObject.getString("ACCADEMIC_ID"));
                        personalmap3.put("EVENT_TITLE", event_jsonObject.getString("EVENT_TITLE"));
                        personalmap3.put("EVENT_DESCRIPTION", event_jsonObject.getString("EVENT_DESCRIPTION"));
                        personalmap3.put("EVENT_FILE", event_jsonObject.getString("EVENT_FILE"));
                        personalmap3.put("EVENT_DATE", event_jsonObject.getString("EVENT_DATE"));
                        personalmap3.put("ADMIN_ID", event_jsonObject.getString("ADMIN_ID"));
                        personalmap3.put("EVENT_STATUS", event_jsonObject.getString("EVENT_STATUS"));

                        eventlist.add(personalmap3);
                    }


                    // The adapter keeps a reference to eventlist itself, so its page count is the
                    // list's current size.
                    CustomPagerAdapter pager_adapter = new CustomPagerAdapter(getActivity(), eventlist);
                    if (mPager1 != null && mIndicator1 != null) {
                        mPager1.setAdapter(pager_adapter);
                        mIndicator1.setViewPager(mPager1);
                    }
                    // This callback runs on the main thread, so the Handler binds to the main
                    // looper and Update runs there, where the ViewPager may be changed.
                    final Handler handler = new Handler();
                    final Runnable Update = new Runnable() {
                        public void run() {
                            // The banner cycle follows eventlist.size(), as the inbox cycle below
                            // follows its list: with 3 events it shows 0, 1, 2, 0 and so on.
                            if (currentPage == eventlist.size()) {
                                currentPage = 0;
                            }
                            // Post-increment shows currentPage and then advances it, so the first
                            // tick shows page 0, which is already visible.
                            mPager1.setCurrentItem(currentPage++, true);
                        }
                    };

                    try {
                        timer = new Timer(); // This will create a new Thread
                        // First run after DELAY_MS (500 ms), then every 12000 ms; the TimerTask
                        // only posts to the handler because it runs on the Timer's own thread, not
                        // the main thread.
                        timer.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler.post(Update);
                            }
                        }, DELAY_MS, 12000);
                    } catch (Exception e) {
                        // If scheduling throws, any Update already posted is removed, so the
                        // banner stays still.
                        handler.removeCallbacks(Update);
                    }

                    // Parsed after the banner timer has started, so a missing InboxDetails key
                    // stops only the inbox section while the banner keeps cycling.
                    inbox_array = response_json.getJSONArray("InboxDetails");
                    JSONObject jsonObject_inbox;
                    for (int i = 0; i < inbox_array.length(); i++) {

                        jsonObject_inbox = inbox_array.getJSONObject(i);
                        HashMap<String, String> personalmap3 = new HashMap<>();

                        personalmap3.put("VIRTUAL_MAIL_SENT_ID", jsonObject_inbox.getString("VIRTUAL_MAIL_SENT_ID"));
                        personalmap3.put("VIRTUAL_MAIL_SENT_STUNDENT_ID", jsonObject_inbox.getString("VIRTUAL_MAIL_SENT_STUNDENT_ID"));
                        personalmap3.put("VIRTUAL_MAIL_TITLE", jsonObject_inbox.getString("VIRTUAL_MAIL_TITLE"));
                        personalmap3.put("VIRTUAL_MAIL_CONTENT", jsonObject_inbox.getString("VIRTUAL_MAIL_CONTENT"));
                        personalmap3.put("VIRTUAL_MAIL_TYPE", jsonObject_inbox.getString("VIRTUAL_MAIL_TYPE"));
                        personalmap3.put("ACCADEMIC_ID", jsonObject_inbox.getString("ACCADEMIC_ID"));
                        personalmap3.put("CLASS_SECTION", jsonObject_inbox.getString("CLASS_SECTION"));
                        personalmap3.put("CLASS_ID", jsonObject_inbox.getString("CLASS_ID"));
                        personalmap3.put("STUDENT_ID", jsonObject_inbox.getString("STUDENT_ID"));
                        personalmap3.put("VIRTUAL_MAIL_SENT_DATE", jsonObject_inbox.getString("VIRTUAL_MAIL_SENT_DATE"));
                        personalmap3.put("VIRTUAL_MAIL_SENT_BY", jsonObject_inbox.getString("VIRTUAL_MAIL_SENT_BY"));
                        personalmap3.put("VIRTUAL_MAIL_SENT_STATUS", jsonObject_inbox.getString("VIRTUAL_MAIL_SENT_STATUS"));
                        personalmap3.put("VIRTUAL_MAIL_READ_DATE", jsonObject_inbox.getString("VIRTUAL_MAIL_READ_DATE"));
                        personalmap3.put("VIRTUAL_MAIL_READ_STATUS", jsonObject_inbox.getString("VIRTUAL_MAIL_READ_STATUS"));

                        feedlist.add(personalmap3);
                    }
                    try {


                        // Like the banner adapter, this one holds feedlist itself rather than a
                        // copy made here.
                        final InboxViewPagerAdapter pager_adapter1 = new InboxViewPagerAdapter(getActivity(), feedlist);

                        if (mPager3 != null && mIndicator3 != null) {
                            mPager3.setAdapter(pager_adapter1);
                            mIndicator3.setViewPager(mPager3);
                        }
                        final Handler handler1 = new Handler();
                        final Runnable Update1 = new Runnable() {
                            public void run() {
                                // Same wrap rule as the banner: with 2 messages it shows 0, 1, 0,
                                // 1 and so on.
                                if (currentPage1 == feedlist.size()) {
                                    currentPage1 = 0;
                                }
                                mPager3.setCurrentItem(currentPage1++, true);
                            }
                        };


                        timer1 = new Timer(); // This will create a new Thread
                        // First run after 500 ms, then every 5000 ms, so inbox pages change more
                        // often than the 12000 ms banner.
                        timer1.schedule(new TimerTask() { // task to be scheduled
                            @Override
                            public void run() {
                                handler1.post(Update1);
                            }
                        }, DELAY_MS, 5000);

                    } catch (Exception err) {
                        // Failures while building the inbox pager or its timer are only logged;
                        // the banner keeps running.
                        Log.i(TAG, "Error-" + err.toString());
                    }

                } catch (JSONException e) {
                    Log.i(TAG, "Error-" + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "DEeep-" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        addtoRequestQueue(jr_limit);
    }


    /**
     * Shows a dialog whose only button is Continue; pressing it checks the connection again and
     * either loads the dashboard or opens this dialog once more, so the user can retry as often as
     * needed.
     */
    public void useralert() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle("Check your Internet");
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        dialog.dismiss();
                        break;

                }
            }
        };

        alertDialogBuilder.setMessage("Would you like to continue ");

        alertDialogBuilder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                if (checkinternet()) {
                    // Same steps as in onCreateView, but the URL is rebuilt from its base first,
                    // so the student id is not appended a second time.
                    childrenlist = new ArrayList<>();
                    eventlist = new ArrayList<>();
                    feedlist = new ArrayList<>();
                    GET_JSON_URL = Global.url + "Dashboard/Details?studentId=";
                    GET_JSON_URL = GET_JSON_URL + Global.students_id;
                    JSON_DATA_VIEW(GET_JSON_URL);
                } else {
                    useralert();
                }
            }
        });


        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }

    /**
     * Returns true when the mobile network is connected, otherwise when wifi is; no other
     * transport is checked, so one such as ethernet counts as no connection.
     */
    public boolean checkinternet() {
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // devices without a mobile or wifi radio report no network info for that type
        NetworkInfo mobileInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobilenet = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
        if (mobilenet) {
            return true;
        }
        NetworkInfo wifiInfo = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean wifinet = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        boolean check = false;
        // mobilenet is false here, because a connected mobile network already returned above, so
        // check ends up equal to wifinet.
        if ((mobilenet == true) || (wifinet == true)) {
            check = true;
        }
        return check;
    }

    /**
     * Shows ProgressBarDialog under its TAG with slide animations; progressStop finds it again by
     * that same tag.
     */
    private void progressStart() {
        ProgressBarDialog mLoadingDialog = new ProgressBarDialog();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_up, R.anim.slide_down);
        mLoadingDialog.show(fragmentTransaction, ProgressBarDialog.TAG);
    }

    private void progressStop() {
        ProgressBarDialog ProgressDialogF = (ProgressBarDialog) getFragmentManager().findFragmentByTag(ProgressBarDialog.TAG);
        if (ProgressDialogF != null) {
            // commitAllowingStateLoss lets the removal go through after the activity has saved its
            // state, where commit would throw.
            getFragmentManager().beginTransaction().remove(ProgressDialogF).commitAllowingStateLoss();
        }
    }

    private class ViewPagerForButton extends FragmentPagerAdapter {

        public ViewPagerForButton(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }


    }

    /**
     * Pages the inbox messages, one inflated inboxviewadapter view for each entry of inboxlist.
     */
    public class InboxViewPagerAdapter extends PagerAdapter {

        Activity activity;
        LayoutInflater inflater;
        ArrayList<HashMap<String, String>> inboxlist;

        public InboxViewPagerAdapter(Activity context, ArrayList<HashMap<String, String>> feedlist) {
            this.activity = context;
            // The inflater comes from the hosting activity's application context and is set only
            // while the fragment is attached; the activity argument is stored but not used to
            // inflate.
            if (getActivity() != null) {
                inflater = (LayoutInflater) getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            this.inboxlist = feedlist;
        }

        @Override
        public int getCount() {
            return inboxlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page's own view as its key, so identity comparison
            // matches them; the cast needs the layout root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = inflater.inflate(R.layout.inboxviewadapter, container, false);
            TextView txt_Header, txt_content, txt_date;
            txt_Header = (TextView) itemView.findViewById(R.id.text1);
            txt_content = (TextView) itemView.findViewById(R.id.text2);
            txt_date = (TextView) itemView.findViewById(R.id.text3);


            Log.i(TAG, "VIRTUAL_MAIL_CONTENT " + inboxlist.get(position).get("VIRTUAL_MAIL_CONTENT"));
            Log.i(TAG, "VIRTUAL_MAIL_SENT_DATE " + inboxlist.get(position).get("VIRTUAL_MAIL_SENT_DATE"));


            txt_Header.setText(inboxlist.get(position).get("VIRTUAL_MAIL_TITLE"));
            txt_content.setText(inboxlist.get(position).get("VIRTUAL_MAIL_CONTENT"));
            String date = inboxlist.get(position).get("VIRTUAL_MAIL_SENT_DATE");
            // The sent date is expected as a date part, a T and a time part; splitting on T and
            // joining with a space gives the form passed to Global.longconversion. A value without
            // T leaves str with one element, and str[1] throws.
            String str[] = date.split("T");
            String tot_date = str[0] + " " + str[1];

            long l_date = Global.longconversion(tot_date);
            String formatted_date = Global.FormattedDate(l_date);
            txt_date.setText(formatted_date);

            // Tapping any page opens the full Inbox_View, whichever message it shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Inbox_View tab = new Inbox_View();
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_frame, tab).commit();

                }
            });

            // A PagerAdapter must add the page to container itself; the view returned here is also
            // the key that isViewFromObject and destroyItem receive.
            container.addView(itemView);


            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs inboxviewadapter's root view to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Icon resource and label for one shortcut button in the grid.
     */
    private static class CollapsingRecyclerViewItem {
        String name;
        int icon;

        public CollapsingRecyclerViewItem(int icon, String name) {
            this.name = name;
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Binds CollapsingRecyclerViewItem entries to newtest_button views; the context argument is
     * not kept.
     */
    private class CollapsingRecyclerViewDataAdapter
            extends RecyclerView.Adapter<CollapsingRecyclerViewDataAdapter.ViewHolder> {

        List<CollapsingRecyclerViewItem> itemList;

        public CollapsingRecyclerViewDataAdapter(List<CollapsingRecyclerViewItem> itemList, Activity context) {
            this.itemList = itemList;

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newtest_button, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.imageView.setImageResource(itemList.get(position).getIcon());
            // The label is read by position from the outer icon_name array, not from the item's
            // name, so both must stay in the same order.
            holder.text_test.setText(icon_name[position]);
        }

        @Override
        public int getItemCount() {
            return itemList.size();
        }

        /**
         * Looks up the icon and label views once per created view, so each bind only sets their
         * content.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView text_test;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageicon);
                text_test = (TextView) itemView.findViewById(R.id.text_test);

            }


        }
    }

    //ViewPager
    public class CustomPagerAdapter extends PagerAdapter {

        Activity mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<HashMap<String, String>> mResources;

        /**
         * Same inflater rule as the inbox adapter: set only while the fragment is attached;
         * mContext is the context given to Glide.
         */
        public CustomPagerAdapter(Activity context, ArrayList<HashMap<String, String>> resources) {
            mContext = context;
            if (getActivity() != null) {
                mLayoutInflater = (LayoutInflater) getActivity().getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }
            mResources = resources;
        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            // Each page is one bannerlayout view; for an EVENT_FILE of a.jpg the image URL is
            // Global.event_url followed by /EventFile/a.jpg.
            View itemView = mLayoutInflater.inflate(R.layout.bannerlayout, container, false);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            Log.i(TAG, "url " + Global.event_url + "/EventFile/" + mResources.get(position).get("EVENT_FILE"));
            // Glide loads asynchronously into imageView, so the page is added to the container
            // before its image arrives.
            Glide.with(mContext).load(Global.event_url + "/EventFile/" + mResources.get(position).get("EVENT_FILE")).into(imageView);

            container.addView(itemView);


            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs bannerlayout's root view to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }
    }
}
