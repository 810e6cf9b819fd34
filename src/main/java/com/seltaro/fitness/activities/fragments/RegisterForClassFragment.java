/*
 * Shows one day's class schedule in two lists, lets the user step that day forward and back, and
 * asks a SOAP service for the day's classes and whether it is a holiday. initViews sets today's
 * date, then requestClassesSchedule sends the date view's text with the stored user id. The reply
 * reaches SoapListnerObject, whose handler first fires requestHolidayCheck, then fills mList and
 * mList4 from the response's tables and shows rv1 or rv2 with its header bar. The holiday reply
 * stops the progress bar and may raise an alert. Views, lists, context and handler are static
 * fields shared by the fragment and the listener, so the fragment's views must exist before any
 * request is sent.
 */
package com.seltaro.fitness.activities.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.adapter.RegisterForClassAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.TblClasses;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Implements View.OnClickListener so the two date arrows can share onClick, which tells them apart
 * by view id.
 */
public class RegisterForClassFragment extends Fragment implements View.OnClickListener {

    /**
     * Static so the static request methods and the listener's handler can reach the views; each
     * onCreateView overwrites them with the newly inflated ones.
     */
    public static View mView;
    public static TextView date, tv_text, heading;
    private ImageView decrement_date, increment_date;
    public static RelativeLayout date_bar22, date_bar44;
    FrameLayout frame_main;
    ImageView backArrow;
    public Context mContext1;
    /**
     * rv1 shows mList, the tblClassesScheduleOnlyTopThree rows, under date_bar22; rv2 shows
     * mList4, the tblClassesScheduleOnly rows, under date_bar44.
     */
    public static RecyclerView rv1, rv2;
    public static Context mContext;
    public static RegisterForClassAdapter mAdapter, mAdapter4;
    private RecyclerView.LayoutManager mLayoutManager, mLayoutManager2;
    /**
     * Backing lists of the adapters; they are cleared on every date change and refilled row by row
     * by the handler.
     */
    public static List<TblClasses> mList = new ArrayList<TblClasses>();
    public static List<TblClasses> mList4 = new ArrayList<TblClasses>();
    /**
     * Each new SoapListnerObject replaces this, so every response message is handled by the
     * handler of the most recently built listener; the response travels in the message.
     */
    public static Handler handler;
    /**
     * calendar holds the selected day; year, month and day mirror it after every change, with
     * month zero-based as Calendar reports it.
     */
    private Calendar calendar;
    private int year, month, day;
    /**
     * Overwritten for each parsed row, so after a parse they hold the values of the last row read.
     */
    public static String classid, capacity, length, InstructorId, DescriptionShort, time, time2;
    /**
     * progressiveStart is called before each schedule request and progressiveStop when a reply or
     * an error arrives.
     */
    public static SmoothProgressBar mPocketBar;
    Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept statically because requestClassesSchedule, requestHolidayCheck and the handler are static and need a context
        // for preferences, adapters and dialogs.
        mContext = getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.register_for_class_frgment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {

        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The drawable callbacks tie visibility to the animation, so the bar only shows while
        // progress is running.
        mPocketBar.setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
            @Override
            public void onStop() {
                mPocketBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onStart() {
                mPocketBar.setVisibility(View.VISIBLE);
            }
        });
        heading = (TextView) mView.findViewById(R.id.heading);


        date_bar44 = (RelativeLayout) mView.findViewById(R.id.date_bar44);
        date_bar22 = (RelativeLayout) mView.findViewById(R.id.date_bar22);
        date = (TextView) mView.findViewById(R.id.date);
        decrement_date = (ImageView) mView.findViewById(R.id.decrement_date);
        increment_date = (ImageView) mView.findViewById(R.id.increment_date);
        // Both arrows route through onClick to incrementDate or decrementDate.
        decrement_date.setOnClickListener(this);
        increment_date.setOnClickListener(this);

        // The calendar starts at the current moment in the default time zone, so the first request
        // asks for today.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Must run before requestClassesSchedule below, because requestClassesSchedule sends the text of the date view as the
        // "Date" property.
        setDate();
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager2 = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView_class);
        rv1.setHasFixedSize(true);
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        rv2 = (RecyclerView) mView.findViewById(R.id.recyclerView_class22);
        rv2.setHasFixedSize(true);
        rv2.setLayoutManager(mLayoutManager2);
        rv2.setItemAnimator(new DefaultItemAnimator());

        // Runs once per view creation; after that, requests come only from the date arrows.
        requestClassesSchedule();
        frame_main = (FrameLayout) mView.findViewById(R.id.frame_main);
        backArrow = (ImageView) mView.findViewById(R.id.backArrow);
        // The back arrow returns to HomeFragment through switchFragment, which reuses an instance
        // already on the back stack.
        backArrow.setOnClickListener((v) ->
        {
            Fragment fragment = new HomeFragment();
            switchFragment(fragment);
        });
    }

    /**
     * Navigates by class name: it pops back to an existing entry if there is one and otherwise
     * replaces the container with the given fragment.
     */
    private void switchFragment(Fragment fragment) {
        // Without a connection no transaction is made and only the network settings alert appears.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String backStateName = fragment.getClass().getName();

            // The cast requires the hosting activity to be an AppCompatActivity; any other host
            // makes it throw ClassCastException.
            FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            // Flag 0 pops every entry above the one with this name but keeps that entry; the call
            // returns false when no such entry is on the stack.
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
            // Also catches the case where the fragment is still attached under the same tag but
            // not on the back stack.
            boolean fragmentAdded = manager.findFragmentByTag(backStateName) != null
                    ? manager.findFragmentByTag(backStateName).isAdded() : false;

            // A new transaction is made only when neither check found the fragment, so repeated
            // taps don't stack duplicates.
            if (!fragmentPopped && !fragmentAdded) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);
                fragment.setArguments(bundle);
                // The class name serves as both tag and back-stack name, which are the keys that
                // popBackStackImmediate and findFragmentByTag look up above.
                ft.replace(R.id.frame_container, fragment, backStateName).addToBackStack(backStateName).commit();
            }
        } else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    /**
     * Writes the selected day into the date view in long form; that text is also what both
     * requests send as Date.
     */
    private void setDate() {
        String myMonth = "";
        String myDay = "";

        // Calendar months are zero-based, so 1 is added, and one-digit values get a leading zero:
        // month 2 becomes "03", day 7 becomes "07".
        if ((month + 1) < 10) {
            myMonth = "0" + (month + 1);
        } else {
            myMonth = "" + (month + 1);
        }
        if (day < 10) {
            myDay = "0" + day;
        } else {
            myDay = "" + day;
        }

        String tdate = myMonth + "/" + myDay + "/" + year;

        // The padded string is parsed as MM/dd/yyyy and rendered again as EE MMMM dd, yyyy, so
        // "03/07/" plus the year becomes the abbreviated weekday, "March", "07" and the year, in
        // the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("EE MMMM dd, yyyy");

        Calendar c1 = Calendar.getInstance();
        // If parsing failed, c1 would keep the current time and the view would show today instead.
        try {
            c1.setTime(sdf.parse(tdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(sdf2.format(c1.getTime()));
    }

    /**
     * Moves the selection one day forward, redraws the date, clears both lists and fetches the new
     * day's schedule.
     */
    private void incrementDate() {

        String myMonth = "";
        String myDay = "";

        // Calendar.add carries over into month and year, so a step past a month's last day lands
        // on day 1 of the next month, and a step past December lands on January of the next year.
        calendar.add(Calendar.DATE, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        if ((month + 1) < 10) {
            myMonth = "0" + (month + 1);
        } else {
            myMonth = "" + (month + 1);
        }
        if (day < 10) {
            myDay = "0" + day;
        } else {
            myDay = "" + day;
        }

        String temperedDate = myMonth + "/" + myDay + "/" + year;


        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("EE MMMM dd, yyyy");

        Calendar c1 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(temperedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(sdf2.format(c1.getTime()));

        // Both lists are emptied and hidden with their header bars before the new day's request;
        // the handler refills and shows each one only if its table is in the response.
        mList.clear();
        mList4.clear();
        rv1.setVisibility(View.GONE);
        date_bar22.setVisibility(View.GONE);
        rv2.setVisibility(View.GONE);
        date_bar44.setVisibility(View.GONE);
        // Both branches send the same request, so the new day is always fetched.
        if (mList.size() == 0) {
            requestClassesSchedule();
        } else {
            requestClassesSchedule();
        }
    }


    /**
     * Mirror of incrementDate that steps one day back; adding -1 on day 1 moves to the previous
     * month's last day.
     */
    private void decrementDate() {

        String myMonth = "";
        String myDay = "";

        calendar.add(Calendar.DATE, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        if ((month + 1) < 10) {
            myMonth = "0" + (month + 1);
        } else {
            myMonth = "" + (month + 1);
        }
        if (day < 10) {
            myDay = "0" + day;
        } else {
            myDay = "" + day;
        }

        String temperedDate = myMonth + "/" + myDay + "/" + year;

        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdf2 = new SimpleDateFormat("EE MMMM dd, yyyy");

        Calendar c1 = Calendar.getInstance();
        try {
            c1.setTime(sdf.parse(temperedDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(sdf2.format(c1.getTime()));
        // Same reset as in incrementDate, so old rows never show under the new date while the
        // request is pending.
        mList.clear();
        mList4.clear();
        rv1.setVisibility(View.GONE);
        date_bar22.setVisibility(View.GONE);
        rv2.setVisibility(View.GONE);
        date_bar44.setVisibility(View.GONE);
        if (mList.size() == 0) {
            requestClassesSchedule();
        } else {
            requestClassesSchedule();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Static so the listener's handler can call it; it depends on mContext and date having been
     * set by onCreate and initViews, since reading the date view's text needs that view.
     */
    public static void requestClassesSchedule() {
        // The null check lets this run before initViews has found the bar.
        if (null != mPocketBar) {
            mPocketBar.progressiveStart();
        }
        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        UtilsNew.getPreferenceString(mContext, "Date", "");
        String METHOD_NAME = "ClassesSchedule";
        String SOAP_ACTION = "http://www.classbooking.example/" + METHOD_NAME;

        SoapObject request = new SoapObject("http://www.classbooking.example/", METHOD_NAME);

        // Date is the displayed long-form text, not the MM/dd/yyyy string built in setDate.
        request.addProperty("Date", date.getText().toString());
        request.addProperty("UserId", UserId);
        // 19507 is the request code handed back to onSoapResponse and used as the message's what,
        // which picks the schedule branch of the handler.
        SoapData softdata = new SoapData(SOAP_ACTION, METHOD_NAME, "http://www.classbooking.example/", URL, request, new SoapListnerObject(), 19507);
        // The result comes back through the new SoapListnerObject, whose constructor has just
        // replaced the static handler.
        softdata.start();
        System.out.println("PARS:" + request + "///" + URL);

    }


    /**
     * Same request shape as requestClassesSchedule, but for CheckIsHoliday under code 19742; it
     * does not start the progress bar, though its reply stops it.
     */
    public static void requestHolidayCheck() {
        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        UtilsNew.getPreferenceString(mContext, "Date", "");
        String METHOD_NAME = "CheckIsHoliday";
        String SOAP_ACTION = "http://www.classbooking.example/" + METHOD_NAME;

        SoapObject request = new SoapObject("http://www.classbooking.example/", METHOD_NAME);

        request.addProperty("Date", date.getText().toString());
        request.addProperty("UserId", UserId);
        SoapData softdata = new SoapData(SOAP_ACTION, METHOD_NAME, "http://www.classbooking.example/", URL, request, new SoapListnerObject(), 19742);
        softdata.start();
        System.out.println("PARS:" + request + "///" + URL);

    }


    /**
     * Receives SoapData results and errors and hands them to the static handler, whose switch on
     * the request code parses schedule or holiday replies on the handler's thread.
     */
    static class SoapListnerObject implements SoapListener {


        /**
         * Set both by onSoapResponse and by handleMessage, which reads it from the message.
         */
        SoapObject soapResponse;

        SoapListnerObject() {
            // A Handler built with no looper argument uses the constructing thread's looper; in
            // the code shown, listeners are built inside the request methods, which run from
            // initViews, onClick and this handler.
            handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    soapResponse = (SoapObject) msg.obj;

                    // The message's what is the request code given to SoapData, so each reply
                    // reaches the branch for its own request.
                    switch (msg.what) {

                        case 19507:
                            try {
                                // The holiday check is sent before the schedule is parsed, so it
                                // still goes out if the parsing below throws.
                                requestHolidayCheck();
                                // Schedule rows sit under the diffgram child, either inside
                                // ClassesSchedule or inside DocumentElement.
                                SoapObject diff = (SoapObject) soapResponse.getProperty("diffgram");

                                Log.e("message", "" + diff.toString());
                                // table is read only for the log lines; the rows are later taken
                                // straight from cat.
                                SoapObject cat, table = null;
                                if (diff != null && diff.getPropertyCount() > 0) {
                                    if (diff.hasProperty("ClassesSchedule")) {
                                        cat = (SoapObject) diff.getProperty("ClassesSchedule");
                                        if (cat.hasProperty("tblClassesScheduleOnlyTopThree")) {
                                            table = (SoapObject) cat.getProperty("tblClassesScheduleOnlyTopThree");
                                        } else if (cat.hasProperty("tblClassesScheduleOnly")) {
                                            table = (SoapObject) cat.getProperty("tblClassesScheduleOnly");
                                        }
                                        Log.e("message", "" + table.toString());
                                        System.out.println("lpo:" + table.toString());
                                    }
                                    else
                                    {
                                        cat = (SoapObject) diff.getProperty("DocumentElement");
                                    }
                                    Log.e("message", "" + cat.toString());
                                    System.out.println("KKKK::" + mList.size() + " " + mList4.size());
                                    // Rows are children named tblClassesScheduleOnly; the loop
                                    // walks every child of cat and skips other names, so rows of
                                    // both tables can share one parent.
                                    if (cat.hasProperty("tblClassesScheduleOnly")) {
                                        // Cleared here too, since the static list may still hold
                                        // rows from an earlier reply, as when the fragment's view
                                        // is created again.
                                        mList4.clear();
                                        for (int i = 0; i < cat.getPropertyCount(); i++) {
                                            SoapObject category = (SoapObject) cat.getProperty(i);
                                            if (!category.getName().equals("tblClassesScheduleOnly")) {
                                                continue;
                                            }

                                            time = category.getPropertyAsString("ScheduledTimeDisplay");

                                            time2 = category.getPropertyAsString("ScheduledEndTimeDisplay");

                                            classid = category.getPropertyAsString("ClassId").toString();

                                            capacity = category.getPropertyAsString("Capacity");

                                            length = category.getPropertyAsString("Length");

                                            InstructorId = category.getPropertyAsString("InstructorId");

                                            DescriptionShort = category.getPropertyAsString("DescriptionShort");

                                            String Description = category.getPropertyAsString("Description");

                                            String ScheduledDate = category.getPropertyAsString("ScheduledDate");

                                            String ActionTextData = category.getPropertyAsString("ActionTextData");

                                            String ActionLinkData = category.getPropertyAsString("ActionLinkData");

                                            String ScheduledTime = category.getPropertyAsString("ScheduledTime");

                                            String ClassIdDisplay = category.getPropertyAsString("ClassIdDisplay");

                                            String InstructorIdDisplay=category.getPropertyAsString("InstructorIdDisplay");
                                            String ImageURL="";
                                            // ImageURL is optional in a row; without it the row
                                            // keeps an empty string.
                                            if(category.hasProperty("ImageURL"))
                                            {
                                                ImageURL = category.getPropertyAsString("ImageURL");

                                            }




                                            TblClasses sub = new TblClasses(ClassIdDisplay,classid, time,time2,
                                                    capacity, length, InstructorId, DescriptionShort,
                                                    ScheduledDate,ActionTextData,ScheduledTime,
                                                    ActionLinkData,Description,InstructorIdDisplay,ImageURL);

                                            mList4.add(sub);
                                        }

                                        // With no rows, the list and its header stay hidden;
                                        // otherwise a new adapter over mList4 is attached and both
                                        // are shown.
                                        if(mList4.size()==0)
                                        {
                                            rv2.setVisibility(View.GONE);
                                            date_bar44.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            mAdapter4 = new RegisterForClassAdapter(mContext,mList4);
                                            mAdapter4.notifyItemRangeRemoved(0, mList4.size());
                                            mAdapter4.notifyDataSetChanged();
                                            rv2.setAdapter(mAdapter4);
                                            rv2.setVisibility(View.VISIBLE);
                                            date_bar44.setVisibility(View.VISIBLE);
                                        }

                                    }
                                    // Same parsing for tblClassesScheduleOnlyTopThree rows, which
                                    // fill mList and show rv1 under date_bar22.
                                    if (cat.hasProperty("tblClassesScheduleOnlyTopThree")) {
                                        mList.clear();
                                        for (int i = 0; i < cat.getPropertyCount(); i++) {
                                            SoapObject category = (SoapObject) cat.getProperty(i);
                                            if (!category.getName().equals("tblClassesScheduleOnlyTopThree")) {
                                                continue;
                                            }
                                            time = category.getPropertyAsString("ScheduledTimeDisplay");

                                            time2 = category.getPropertyAsString("ScheduledEndTimeDisplay");

                                            classid = category.getPropertyAsString("ClassId");

                                            capacity = category.getPropertyAsString("Capacity");

                                            length = category.getPropertyAsString("Length");

                                            InstructorId = category.getPropertyAsString("InstructorId");

                                            DescriptionShort = category.getPropertyAsString("DescriptionShort");
                                            String Description = category.getPropertyAsString("Description");


                                            String ScheduledDate = category.getPropertyAsString("ScheduledDate");

                                            String ActionTextData = category.getPropertyAsString("ActionTextData");

                                            String ActionLinkData = category.getPropertyAsString("ActionLinkData");

                                            String ScheduledTime = category.getPropertyAsString("ScheduledTime");

                                            String ClassIdDisplay = category.getPropertyAsString("ClassIdDisplay");

                                            String InstructorIdDisplay=category.getPropertyAsString("InstructorIdDisplay");

                                            String ImageURL="";
                                            if(category.hasProperty("ImageURL"))
                                            {
                                                 ImageURL = category.getPropertyAsString("ImageURL");
                                            }

                                            TblClasses sub = new TblClasses(ClassIdDisplay,classid, time,time2,
                                                    capacity, length, InstructorId, DescriptionShort,
                                                    ScheduledDate,ActionTextData,ScheduledTime,
                                                    ActionLinkData,Description,InstructorIdDisplay,ImageURL);


                                            mList.add(sub);
                                        }

                                        // The same show-or-hide rule as for mList4, applied to rv1
                                        // and date_bar22.
                                        if(mList.size()==0)
                                        {
                                            rv1.setVisibility(View.GONE);
                                            date_bar22.setVisibility(View.GONE);
                                        }
                                        else
                                        {
                                            mAdapter = new RegisterForClassAdapter(mContext,mList);
                                            rv1.setAdapter(mAdapter);
                                            date_bar22.setVisibility(View.VISIBLE);
                                            rv1.setVisibility(View.VISIBLE);
                                        }

                                    }
                                }


                            } catch (Exception e) {
                                // Any failure in parsing, such as a missing diffgram or a child
                                // that is not a SoapObject, only prints the stack trace; view
                                // changes made before the failure remain.
                                e.printStackTrace();
                            }
                            break;
                        case 19742:
                            try {
                                // The holiday reply is read as diffgram, then DocumentElement,
                                // then its tblHoliday child.
                                SoapObject diff = (SoapObject) soapResponse.getProperty("diffgram");
                                Log.e("message", "" + diff.toString());
                                SoapObject cat;
                                cat = (SoapObject) diff.getProperty("DocumentElement");
                                Log.e("message", "" + cat.toString());
                                mPocketBar.progressiveStop();
                                cat=(SoapObject)cat.getProperty("tblHoliday");
                                String IsHoliday = null;
                                String Message=null;
                                String Name=null;


                                cat.getPropertyAsString("IsError");


                                // Each field is read only when present, so absent ones stay null;
                                // an alert appears only when IsHoliday equals "True" ignoring
                                // case, and it reads the message, " for ", then the name.
                                if(cat.hasProperty("IsHoliday"))
                                {
                                    IsHoliday = cat.getPropertyAsString("IsHoliday");

                                }

                                if(cat.hasProperty("Message"))
                                {
                                    Message = cat.getPropertyAsString("Message");
                                }

                                if(cat.hasProperty("Name"))
                                {
                                    Name = cat.getPropertyAsString("Name");
                                }
                                // If IsHoliday is absent, this call throws and the catch below
                                // stops the bar instead.
                                if(IsHoliday.equalsIgnoreCase("True"))
                                {
                                    Utils.getAlertDialog(mContext, Message+" for "+Name);
                                }

                            }
                            catch (Exception e)
                            {
                                // Failures in the holiday branch only stop the bar; nothing is
                                // shown to the user.
                                mPocketBar.progressiveStop();
                                break;
                            }


                    }
                }
            };

        }

        @Override
        public void onSoapResponse(SoapObject response, int request) {
            mPocketBar.progressiveStop();
            Log.e("SoapResponse", "SoapResponse" + response);
            // The response travels with its request code, so an older listener's reply that comes
            // after a newer listener replaced the handler is still parsed as its own.
            this.soapResponse = response;
            handler.sendMessage(handler.obtainMessage(request, response));
            System.out.println("PARS: Res:  " + response);
        }

        @Override
        public void onSoapError(final String error) {
            Log.e("SoapError", "SoapError" + error);
            // Posted through the handler so the toast or dialog is made on the handler's thread
            // rather than on the thread that reported the error.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (error.equals("No data found")) {
                        Utils.show_Toast(mContext, "" + error);
                    } else {
                        Utils.getAlertDialog(mContext,
                                "" + error, new Handler()).show();
                    }

                }
            });
            // Called directly, outside the posted runnable.
            mPocketBar.progressiveStop();


        }

        /**
         * Posts to the static handler, which belongs to whichever listener was created last, not
         * necessarily this one.
         */
        private void runOnUiThread(Runnable runnable) {
            handler.post(runnable);
        }

    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.decrement_date) {
            decrementDate();

        } else if (i == R.id.increment_date) {
            incrementDate();

        }


    }

}
