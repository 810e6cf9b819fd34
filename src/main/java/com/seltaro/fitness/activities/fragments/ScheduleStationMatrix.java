/*
 * Shows a day's station schedule matrix for a chosen station category and station, and lets the
 * user step the day back and forward. Creating the view wires the widgets, sets the date label to
 * today and starts a chain of three SOAP calls: the category reply requests the station list, and
 * the station reply requests the matrix for the current selections. Each reply comes back through
 * onSoapResponse and is dispatched by request code to the handler, which fills the spinners or
 * rebuilds the RecyclerView adapter. The shown date label, the category and station fields, and
 * several static views and lists are the state shared between the date helpers, the spinner
 * listeners and the request methods.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.CallbackAPI;
import com.seltaro.fitness.activities.adapter.ScheduleStationMatrixAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ScheduleStationMatrix extends Fragment implements View.OnClickListener, SoapListener,AdapterView.OnItemSelectedListener {

    /**
     * Root of the inflated layout; initViews looks up every widget through it, so it must be set
     * before initViews runs.
     */
    private View                                        mView;
    /**
     * Set from getActivity in onCreate and used for preferences, toasts and dialogs;
     * switchFragment casts it to AppCompatActivity, so the host activity must be one.
     */
    public  static Context                              mContext;
    public static TextView                              date, heading;
    /**
     * Mirror of the calendar's current fields, refreshed after every step; month is zero-based as
     * Calendar returns it.
     */
    private int year, month, day;
    public static SmoothProgressBar                     mPocketBar;
    /**
     * The one date the arrow buttons step; it starts at today in initViews and is changed only
     * through calendar.add.
     */
    private Calendar calendar;
    public static RecyclerView.LayoutManager            mLayoutManager;
    public static RecyclerView                          rv1;
    /**
     * Static and shared with the adapter; the matrix handler clears and refills it, and the
     * station spinner clears it before each new request.
     */
    public static List<ScheduleStationMatrixModel> mList = new ArrayList<ScheduleStationMatrixModel>();
    public static ScheduleStationMatrixAdapter mAdapter;
    public static TextView no_data;
    /**
     * Arguments handed to the next fragment by switchFragment; only the search button sets it, so
     * the back arrow passes whatever it last held, or null.
     */
    Bundle bundle;
    SoapObject soapResponse;
    /**
     * The matrix handler writes ClassNameDisplay, ClassName and StationDisplayName row by row, so,
     * being static fields, their values outlive a single row.
     */
    public static String Action,ClassNameDisplay,trainer,ClassName,time,StationDisplayName,description;
    private Spinner country_Name, country_Name2;
    /**
     * Filled from the category reply's DisplayText values and used directly as the first spinner's
     * entries.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> stationNames = new ArrayList<>();
    /**
     * Kept parallel to stationNames, holding each station's Value at the same index, so a station
     * spinner position looks up the id sent to the server.
     */
    ArrayList<String> stationIds = new ArrayList<>();
    private String datenew;
    public static SoapData soapdata;
    public static ImageView decrement_date, increment_date;
    ImageView btn_srch;
    FrameLayout frame_main;
    CardView llClassDetails;
    ImageView backArrow;
    /**
     * Current request values: category is the shown category text, station is the Value from
     * stationIds; both are read by requestStationMatrixData and the search button.
     */
    String category,station;
    int stationCategory;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here, before onCreateView, so the context exists when initViews builds the
        // layout manager and starts the first request.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.schedule_station_matrix, container, false);
        // Runs the whole setup, including the first category request, every time the view is
        // created.
        initViews();
        return mView;
    }

    private void initViews() {

        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The drawable's start and stop callbacks drive visibility, so the bar appears on
        // progressiveStart and hides once progressiveStop finishes.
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
        // This local shadows the bundle field; it only feeds the heading, and without arguments
        // the heading keeps its layout text.
        Bundle bundle = getArguments();
        String s = bundle != null ? bundle.getString("vh.tvheading") : null;
        if (bundle != null) {
            heading.setText(s);
        }
        date = (TextView) mView.findViewById(R.id.date);
        decrement_date = (ImageView) mView.findViewById(R.id.decrement_date);
        increment_date = (ImageView) mView.findViewById(R.id.increment_date);
        btn_srch = (ImageView) mView.findViewById(R.id.btn_srch);
        llClassDetails = (CardView) mView.findViewById(R.id.llClassDetails);

        frame_main = (FrameLayout) mView.findViewById(R.id.frame_main);

        backArrow = (ImageView) mView.findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeFragment fragment2 = new HomeFragment();
                switchFragment(fragment2);
            }
        });

        btn_srch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen category and station go with the shown date to the description.
                Bundle arguments = new Bundle();
                arguments.putString("category", category);
                arguments.putString("stations", station);
                // Stored in the field because switchFragment reads the field, not a parameter,
                // when it sets the new fragment's arguments.
                ScheduleStationMatrix.this.bundle = arguments;
                switchFragment(new ClassDescription());
            }
        });

        decrement_date.setOnClickListener(this);
        increment_date.setOnClickListener(this);

        // Today's date seeds the calendar and the year, month and day fields that setDate formats.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        setDate();


        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        no_data = (TextView) mView.findViewById(R.id.no_data);
        rv1.setHasFixedSize(true);
        // Hidden until the user picks a station at a position above zero in the second spinner;
        // rows loaded by the automatic request after the station reply stay hidden until then.
        rv1.setVisibility(View.GONE);
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        country_Name = (Spinner) mView.findViewById(R.id.country_Name);
        country_Name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is never taken, so the previous category value stays; choosing a
                // category does not send a request by itself.
                if (i > 0) {

                    category = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        country_Name2 = (Spinner) mView.findViewById(R.id.country_Name2);
        country_Name2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // Only positions above zero fetch rows; position 0 does nothing.
                if (i > 0) {

                    station = stationIds.get(country_Name2.getSelectedItemPosition()).toString();
                    // Emptied before the request so the shared list holds no rows of the old
                    // station while the reply is pending.
                    mList.clear();

                    rv1.setVisibility(View.VISIBLE);
                    llClassDetails.setVisibility(View.VISIBLE);
                    category = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();
                    station = stationIds.get(country_Name2.getSelectedItemPosition()).toString();
                    System.out.println("jhdbvk: "+station);
                    datenew = date.getText().toString();
                    // The placeholder texts are compared case-insensitively and include a trailing
                    // space, so they only match entries carrying that exact spacing.
                    if (category.equalsIgnoreCase("Select Station Category ")) {
                        Toast.makeText(mContext, "Select Any Station Category ", Toast.LENGTH_SHORT).show();
                    } else if (station.equalsIgnoreCase("Select Station Id ")) {
                        Toast.makeText(mContext, "Select Any Station Id ", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Errors from building the request are caught and printed here, so a
                            // bad selection or date leaves the list as it was.
                            requestStationMatrixData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    System.out.println("jhdbvk: "+station);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        requestCategoryList();

    }
    /**
     * Navigates to the given fragment, tagged and back-stacked under its class name; with no
     * network it only shows the settings alert.
     */
    private void switchFragment(Fragment fragment) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String backStateName = fragment.getClass().getName();
            FragmentManager fragmentManager = ((AppCompatActivity)mContext).getSupportFragmentManager();
            // If a fragment of this class is already on the back stack, the stack is popped back
            // to it and no new instance is added, so the new instance and the bundle are dropped.
            boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);
            boolean fragmentAdded = fragmentManager.findFragmentByTag(backStateName) != null
                    ? fragmentManager.findFragmentByTag(backStateName).isAdded() : false;
            // A new transaction runs only when nothing was popped and no fragment with this tag is
            // currently added.
            if (!fragmentPopped && !fragmentAdded) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left,R.anim.slide_out_bottom);
                fragment.setArguments(bundle);
                // Replaces whatever sits in the activity's frame_container, not this fragment's
                // own frame_main.
                ft.replace(R.id.frame_container, fragment, backStateName).addToBackStack(backStateName).commit();
            }
        } else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    /**
     * Builds an MM/dd/yyyy string from the year, month and day fields, parses it and shows it in
     * the EE MMM dd, yyyy pattern; if parsing fails, cal keeps the current time and today is
     * shown.
     */
    private void setDate() {
        String dateInString = "";

        // month is zero-based, so month 2 becomes "03"; with day 5 the string starts "03/05/" and
        // the year follows.
        if ((month + 1) < 10) {
            dateInString = "0" + (month + 1);
        } else {
            dateInString = "" + (month + 1);
        }
        if (day < 10) {
            dateInString = dateInString + "/0" + day;
        } else {
            dateInString = dateInString + "/" + day;
        }

        dateInString = dateInString + "/" + year;


        java.text.SimpleDateFormat sdfSource = new java.text.SimpleDateFormat("MM/dd/yyyy");
        // Both formats use the default locale, and requestStationMatrixData parses the label with
        // the same pattern and locale, which keeps the round trip consistent.
        java.text.SimpleDateFormat sdfDestination = new java.text.SimpleDateFormat("EE MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdfSource.parse(dateInString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(sdfDestination.format(cal.getTime()));
    }

    /**
     * Moves one day forward, rewrites the label and re-queries with the spinners' current values.
     */
    private void incrementDate() {
        // Calendar.add carries over month and year ends, so a step past the last day of month
        // index 11 gives month 0, day 1 of the next year.
        calendar.add(Calendar.DATE, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        String dateInString = "";

        if ((month + 1) < 10) {
            dateInString = "0" + (month + 1);
        } else {
            dateInString = "" + (month + 1);
        }
        if (day < 10) {
            dateInString = dateInString + "/0" + day;
        } else {
            dateInString = dateInString + "/" + day;
        }

        dateInString = dateInString + "/" + year;

        java.text.SimpleDateFormat sdfSource = new java.text.SimpleDateFormat("MM/dd/yyyy");
        java.text.SimpleDateFormat sdfDestination = new java.text.SimpleDateFormat("EE MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdfSource.parse(dateInString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Changing the date also re-queries the current category and station. The label set here
        // is what requestStationMatrixData reads back as the request date.
        date.setText(sdfDestination.format(cal.getTime()));
        try {
            // Before the station list has arrived, the station spinner has no selection, the
            // stationIds lookup throws, and the outer catch swallows it, so only the label
            // changes.
            category = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();
            station = stationIds.get(country_Name2.getSelectedItemPosition()).toString();
            System.out.println("jhdbvk: "+station);
            datenew = date.getText().toString();
            if (category.equalsIgnoreCase("Select Station Category ")) {
                Toast.makeText(mContext, "Select Any Station Category ", Toast.LENGTH_SHORT).show();
            } else if (station.equalsIgnoreCase("Select Station Id ")) {
                Toast.makeText(mContext, "Select Any Station Id ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    requestStationMatrixData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of incrementDate, stepping one day back, with the same re-query and the same failure
     * handling.
     */
    private void decrementDate() {
        // A step back from day 1 lands on the last day of the previous month, and from month 0 on
        // the previous year.
        calendar.add(Calendar.DATE, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        String dateInString = "";

        if ((month + 1) < 10) {
            dateInString = "0" + (month + 1);
        } else {
            dateInString = "" + (month + 1);
        }
        if (day < 10) {
            dateInString = dateInString + "/0" + day;
        } else {
            dateInString = dateInString + "/" + day;
        }

        dateInString = dateInString + "/" + year;

        java.text.SimpleDateFormat sdfSource = new java.text.SimpleDateFormat("MM/dd/yyyy");
        java.text.SimpleDateFormat sdfDestination = new java.text.SimpleDateFormat("EE MMM dd, yyyy");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdfSource.parse(dateInString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        date.setText(sdfDestination.format(cal.getTime()));
        try {

            category = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();
            // Same index lookup into stationIds as in incrementDate; it throws before the station
            // list has arrived, which the outer catch absorbs.
            station = stationIds.get(country_Name2.getSelectedItemPosition()).toString();
            System.out.println("jhdbvk: "+station);
            datenew = date.getText().toString();
            if (category.equalsIgnoreCase("Select Station Category ")) {
                Toast.makeText(mContext, "Select Any Station Category ", Toast.LENGTH_SHORT).show();
            } else if (station.equalsIgnoreCase("Select Station Id ")) {
                Toast.makeText(mContext, "Select Any Station Id ", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    requestStationMatrixData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The category and station lists are emptied by the 19714/19715 handlers before each reply
     * fills them, so a resume keeps the spinners' entries.
     */
    @Override
    public void onResume() {


        // This runs after initViews has already started the category request. Rows are requested
        // again only once a station has been taken from the spinners.
        if (station != null) {
            requestStationMatrixData();
        }


        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Requests the station matrix (code 19716) for the shown date and the current category/station
     * values. The date is never kept as a Date. It is re-parsed from the label with the same
     * pattern setDate uses, then sent as MM/dd/yyyy. Both patterns must stay in step with the date
     * helpers.
     */
    private void requestStationMatrixData() {
        // Started here and stopped in onSoapResponse or onSoapError, whichever the reply triggers.
        mPocketBar.progressiveStart();
        // The service address is the stored "url" preference followed by Constants.BASE_URL; an
        // empty preference leaves only BASE_URL.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        // This local date shadows the static TextView field for the rest of the method, so date
        // below is the parsed Date.
        String start_dat=date.getText().toString();
        Date date = null;
        SimpleDateFormat formatter1 = new SimpleDateFormat("EE MMM dd, yyyy");
        try {
            date = formatter1.parse(start_dat);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A label in the EE MMM dd, yyyy pattern for month index 2, day 5 comes out as "03/05/"
        // plus the year.
        String widgetDateFormat =  new SimpleDateFormat("MM/dd/yyyy").format(date);

        System.out.println("jfkewsnfk:"+widgetDateFormat);

        // The four properties are sent as added: the stored UserId, the category text, the station
        // Value and the formatted date.
        SoapObject soapParams = new SoapObject("http://www.fitnessservice.example/", "GetStationMatrixData");
        soapParams.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        soapParams.addProperty("category", category);
        soapParams.addProperty("stations", station);
        soapParams.addProperty("scheduleDateCalendar",widgetDateFormat );


        // 19716 is the code the handler switches on to parse the matrix reply.
        SoapData soapRequest = new SoapData("http://www.fitnessservice.example/GetStationMatrixData", "GetStationMatrixData", "http://www.fitnessservice.example/", url, soapParams, this, 19716);
        soapRequest.start();
        System.out.println("soapparamsget: "+url+soapParams);
    }


    /**
     * First link of the load chain; its reply, code 19714, fills the category spinner and then
     * calls requestStationList.
     */
    private void requestCategoryList() {
        mPocketBar.progressiveStart();
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        SoapObject soapParams = new SoapObject("http://www.fitnessservice.example/", "GetStationCategoryList");
        // The category list request carries only the stored UserId.
        soapParams.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));


        SoapData soapRequest = new SoapData("http://www.fitnessservice.example/GetStationCategoryList", "GetStationCategoryList", "http://www.fitnessservice.example/", url, soapParams, this, 19714);
        soapRequest.start();
    }



    /**
     * Second link of the chain; its reply, code 19715, fills the station spinner and then requests
     * the matrix.
     */
    private void requestStationList() {
        mPocketBar.progressiveStart();
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        SoapObject soapParams = new SoapObject("http://www.fitnessservice.example/", "GetStationList2");
        soapParams.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));

        // 19715 routes the reply to the station branch of the handler.
        SoapData soapRequest = new SoapData("http://www.fitnessservice.example/GetStationList2", "GetStationList2", "http://www.fitnessservice.example/", url, soapParams, this, 19715);
        soapRequest.start();

        System.out.println("soapParams: "+soapParams);


    }
    /**
     * Stops the progress bar and hands the reply to the handler; nothing is parsed here.
     */
    @Override
    public void onSoapResponse(SoapObject response, int requestCode) {
        mPocketBar.progressiveStop();

        Log.e("SoapResponse","SoapResponse"+ response);
        System.out.println("soap response: " + response);
        soapResponse = response;
        // The response travels with its request code, so replies that arrive together (the
        // category list and onResume's row request) are each parsed as their own, on the looper
        // of the thread that created this fragment.
        handler.sendMessage(handler.obtainMessage(requestCode, response));

    }

    /**
     * Shows the message on the handler's looper: the exact text "No data found" as a short toast,
     * anything else in an alert dialog.
     */
    @Override
    public void onSoapError(String message) {

        Log.e("SoapError","SoapError"+message);
        runOnUiThread(() -> {
            if (message.equals("No data found"))
                Utils.show_Toast(mContext, ""+message);
            else
                Utils.getAlertDialog(mContext, ""+message, new Handler()).show();
        });

        // Stopped outside the posted runnable, so the bar's stop does not wait for the dialog or
        // toast.
        mPocketBar.progressiveStop();
    }


    /**
     * Created with the no-argument constructor when the fragment is constructed, so it is bound to
     * the looper of that thread; onSoapResponse and runOnUiThread both go through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reply rides in msg.obj; the field is overwritten with it so each case parses the
            // reply that came with its own code.
            soapResponse = (SoapObject) msg.obj;

            switch (msg.what) {


                // Category reply: each child of diffgram/DocumentElement adds its DisplayText to
                // categoryNames, and the spinner gets a new adapter over that list.
                case 19714:
                    try {
                        SoapObject soapObject1 = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + soapObject1.toString());
                        SoapObject soapObject = (SoapObject) soapObject1.getProperty("DocumentElement");
                        Log.e("message", "" + soapObject.toString());
                        categoryNames.clear();
                        for (int i = 0; i < soapObject.getPropertyCount(); i++) {

                            SoapObject category_description = (SoapObject) soapObject.getProperty(i);
                            String des = category_description.getPropertyAsString("DisplayText");
                            // Value is read and discarded; categories are identified by their
                            // display text only.
                            category_description.getPropertyAsString("Value");
                            System.out.println("just des:::: "+des.toString());
                            categoryNames.add(des);

                            country_Name.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, categoryNames));
                        }
                        // Reached only if parsing succeeded, so a malformed category reply stops
                        // the chain and no station list is requested.
                        requestStationList();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;


                // Station reply: fills stationNames and stationIds side by side, then takes the
                // current selections and requests the matrix straight away.
                case 19715:
                    try {
                        SoapObject soapObject1 = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + soapObject1.toString());
                        SoapObject soapObject = (SoapObject) soapObject1.getProperty("DocumentElement");
                        Log.e("message", "" + soapObject.toString());
                        stationNames.clear();
                        stationIds.clear();
                        for (int i = 0; i < soapObject.getPropertyCount(); i++) {

                            SoapObject category_description = (SoapObject) soapObject.getProperty(i);
                            String des = category_description.getPropertyAsString("DisplayText");
                            String des_val = category_description.getPropertyAsString("Value");
                            System.out.println("just des2:::: "+des.toString());
                            stationNames.add(des);
                            stationIds.add(des_val);
                            country_Name2.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_dropdown_item, stationNames));
                        }
                        // Uses whatever the category spinner shows now, which right after loading
                        // can be its first entry.
                        category = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();
                        // stationIds is filled in the same loop as stationNames, so a
                        // spinner position indexes the matching Value. Category is sent as its
                        // shown text, but station is sent as this parallel Value.
                        station = stationIds.get(country_Name2.getSelectedItemPosition()).toString();
                        System.out.println("jhdbvk: "+station);
                        datenew = date.getText().toString();
                        try {
                            requestStationMatrixData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;


                // Matrix reply: builds one model per row and attaches a fresh adapter, or shows
                // no_data when the reply has no DocumentElement.
                case 19716:
                    try {

                        SoapObject soapObject1 = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + soapObject1.toString());
                        System.out.println("lopo:"+soapObject1.toString());
                        // Without DocumentElement only no_data is shown; mList and the current
                        // adapter are left as they were.
                        if (soapObject1.hasProperty("DocumentElement")) {

                            SoapObject soapObject = (SoapObject) soapObject1.getProperty("DocumentElement");
                            Log.e("message", "" + soapObject.toString());
                            mList.clear();
                            // Starts at index 1, so the first child of DocumentElement never
                            // becomes a row.
                            for (int i = 1; i < soapObject.getPropertyCount(); i++) {

                                SoapObject category_description = (SoapObject) soapObject.getProperty(i);
                                Log.e("message", "" + category_description.toString());
                                // The model's stationId comes from the Length property and
                                // stationName from ActionText.
                                String stationId = category_description.getPropertyAsString("Length");
                                String stationName = category_description.getPropertyAsString("ActionText");
                                ClassNameDisplay = category_description.getPropertyAsString("ClassNameDisplay");
                                // StationDisplayName is reassigned only when ClassName is present;
                                // otherwise the row gets the static field's earlier value.
                                if(category_description.hasProperty("ClassName"))
                                {
                                    StationDisplayName= category_description.getPropertyAsString("StationDisplayName");
                                    ClassName= category_description.getPropertyAsString("ClassName");
                                }
                                else
                                {
                                    ClassName="";
                                }

                                String Tid = category_description.getPropertyAsString("Tid");
                                String TidType = category_description.getPropertyAsString("TidType");
                                String ScheduleDateTime = category_description.getPropertyAsString("ScheduleDateTime");
                                String Time = category_description.getPropertyAsString("Time");
                                // TrackingNum is read but not kept; getPropertyAsString fails on a
                                // missing property and the catch below drops the rest of the
                                // reply.
                                category_description.getPropertyAsString("TrackingNum");

                                String ScheduleDateTimeEnd = category_description.getPropertyAsString("ScheduleDateTimeEnd");

                                String subjectDesc = category_description.getPropertyAsString("subjectDesc");


                                String Location = category_description.getPropertyAsString("Location");
                                String Capacity = category_description.getPropertyAsString("Capacity");

                                // Argument order must match the model's constructor, as
                                // ScheduleStationMatrixAdapter reads fields from these models.
                                mList.add(new ScheduleStationMatrixModel(ClassNameDisplay,ClassName,stationId, stationName,Tid,TidType,ScheduleDateTime,Time
                                        ,StationDisplayName,ScheduleDateTimeEnd,subjectDesc,Location,Capacity));
                            }

                            // A new adapter is built over the shared mList for every reply instead
                            // of reusing the old one.
                            mAdapter = new ScheduleStationMatrixAdapter(mContext, mList);
                            rv1.getRecycledViewPool().clear();
                            mAdapter.notifyDataSetChanged();
                            // The adapter's callback re-sends the matrix request with the current
                            // category, station and date label, so the list reloads after a row
                            // action.
                            mAdapter.callbackAPI = new CallbackAPI() {
                                @Override
                                public void mCallback(String type) {
                                    requestStationMatrixData();
                                }
                            };
                            // Hidden only on a reply with rows; it stays as it was until then.
                            no_data.setVisibility(View.GONE);
                            rv1.setAdapter(mAdapter);

                        } else {
                            no_data.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;

            }
        }
    };


    /**
     * This fragment is the click listener for both arrow images, told apart by view id; other ids
     * are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decrement_date:
                decrementDate();
                break;
            case R.id.increment_date:
                incrementDate();
                break;

        }
    }

    /**
     * Posts to the fragment's handler, so the runnable runs on that handler's looper rather than
     * through Activity.runOnUiThread.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
