/*
 * Lets a member ask to cancel their membership: pick a reason from a list supplied by the server,
 * choose a date no earlier than today, and add notes. initViews wires the views and calls
 * requestCancelReasons; cancelMembership sends the form when submitRequest is tapped. Both
 * requests go through SoapData with this fragment as the listener. onSoapResponse stores the reply
 * in soapResponse and posts its resource code to handler, which fills the spinner for 19740 or
 * checks the cancel result for 19741. selectedReason is the state shared by the spinner, the
 * reason parsing and the submit.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class CancelFragment extends Fragment implements SoapListener, AdapterView.OnItemSelectedListener {

    TextView dateCalendar, submitRequest;

    /**
     * The host activity, taken in onCreate and used for preferences, toasts and dialogs.
     */
    private Context mContext;

    EditText et_Notes;

    /**
     * selectedReason follows the spinner; the other three are snapshots that cancelMembership
     * takes at submit time.
     */
    String selectedReason, reason, expectedCancelDate, notes;

    /**
     * Lists the cancel reasons filled in by the 19740 case of the handler.
     */
    private Spinner country_Name;

    /**
     * Today's date, read each time the date field is tapped and used as the picker's starting
     * value.
     */
    int year, month, dayOfMonth;
    DatePickerDialog datePickerDialog;
    Calendar calendar;

    private SmoothProgressBar mPocketBar;

    private View mView;

    FrameLayout frame_main;

    public CancelFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cancel, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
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

        country_Name = mView.findViewById(R.id.country_Name);

        // This anonymous listener, not the fragment's own onItemSelected, handles selections in
        // this spinner.
        country_Name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Copies the current selection into selectedReason on every change, so the field follows
                // the spinner.
                selectedReason = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        et_Notes = mView.findViewById(R.id.et_Notes);

        submitRequest = (TextView) mView.findViewById(R.id.submitRequest);
        // Tapping submit calls cancelMembership, which reads the spinner, date and notes as they
        // are at that moment.
        submitRequest.setOnClickListener(v -> {

                    cancelMembership();
                }

        );

        dateCalendar = (TextView) mView.findViewById(R.id.dateCalendar);
        dateCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new Calendar is made on each tap, so the picker opens on the current date
                // rather than on the last pick.
                calendar = Calendar.getInstance();
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

                datePickerDialog = new DatePickerDialog(Objects.requireNonNull(getContext()), (datePicker, mYr, mMonth, mDay) -> {

                    // DatePicker months are zero-based, hence mMonth + 1. Day 5 at month index 2
                    // shows as 5/3/ followed by the year, without zero padding, and
                    // cancelMembership sends this text unchanged.
                    dateCalendar.setText(mDay + "/" + (mMonth + 1) + "/" + mYr);


                }, year, month, dayOfMonth);
                // Setting the minimum to the current time blocks past days but keeps today
                // selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
                datePickerDialog.show();
            }
        });

        frame_main = mView.findViewById(R.id.frame_main);
        // The reasons are requested each time the view is created.
        requestCancelReasons();

    }


    /**
     * Starts the bar and asks for the reason list for the stored UserId; resource code 19740
     * routes the reply to the handler.
     */
    private void requestCancelReasons() {
        mPocketBar.progressiveStart();

        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        SoapObject request = new SoapObject("http://www.soap-service.example/", "getCancelReasonList");
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));

        SoapData soapData = new SoapData("http://www.soap-service.example/getCancelReasonList", "getCancelReasonList", "http://www.soap-service.example/", url,
                request, this, 19740);
        soapData.start();

    }

    /**
     * Sends the cancel request with the reason chosen in the spinner, the picked date and the
     * notes. Resource code 19741 routes the reply to the handler.
     */
    private void cancelMembership() {
        mPocketBar.progressiveStart();
        reason = selectedReason;
        // Whatever text dateCalendar shows is sent as is, whether or not a date was picked.
        expectedCancelDate = dateCalendar.getText().toString();
        notes = et_Notes.getText().toString();

        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        SoapObject request = new SoapObject("http://www.soap-service.example/", "cancelMembership");
        // UserId comes from preferences and defaults to an empty string.
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        request.addProperty("reason", reason);
        request.addProperty("expectedCancelDate", expectedCancelDate);
        request.addProperty("notes", notes);

        SoapData soapData = new SoapData("http://www.soap-service.example/cancelMembership", "cancelMembership", "http://www.soap-service.example/", url,
                request, this, 19741);
        soapData.start();

    }

    /**
     * These fragment-level selection callbacks are empty; the spinner uses its own listener set in
     * initViews.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onSoapResponse(SoapObject soapResponse, int resourceCode) {
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        // The reply is stored before the message is sent, so the handler reads the soapResponse
        // that matches the code.
        this.soapResponse = soapResponse;

        // The resource code becomes msg.what and picks the case in handleMessage.
        handler.sendEmptyMessage(resourceCode);
    }

    @Override
    public void onSoapError(final String error) {

        Log.e("SoapError", "SoapError" + error);
        // Posted through handler, so the toast or dialog runs on the Looper the handler was
        // created on.
        runOnUiThread(() -> {
            // The text "No data found" gets a toast; any other text gets an alert dialog.
            if (error.equals("No data found")) {
                Utils.show_Toast(mContext, "" + error);
            } else
                Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
        });
        mPocketBar.progressiveStop();
    }

    /**
     * The latest reply, shared between onSoapResponse and handler.
     */
    SoapObject soapResponse;
    /**
     * Backing list for the spinner adapter; cleared at the start of each reason reply.
     */
    ArrayList<String> reasonNames = new ArrayList<>();

    /**
     * Parses replies by resource code. In each case, an exception while reading the reply is
     * printed and the rest of that case is skipped.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // reasonNames is emptied first, so a reply fetched again for a recreated view
                // lists each reason once.
                case 19740:

                    try {
                        reasonNames.clear();
                        SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + result.toString());

                        SoapObject result2 = (SoapObject) result.getProperty("DocumentElement");
                        Log.e("message", "" + result2.toString());

                        for (int i = 0; i < result2.getPropertyCount(); i++) {
                            SoapObject node = (SoapObject) result2.getProperty(i);

                            // Only Text is kept for the spinner, and that label is what
                            // cancelMembership sends as the reason.
                            final String Text = node.getPropertyAsString("Text");
                            final String Value = node.getPropertyAsString("Value");

                            Log.e("message", "" + node.toString());

                            System.out.println("just des:::: " + Text.toString());
                            reasonNames.add(Text);

                            // The adapter is rebuilt for every row, and selectedReason is read back right
                            // away so it holds a value even if no selection event fires.
                            country_Name.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, reasonNames));

                            selectedReason = country_Name.getItemAtPosition(country_Name.getSelectedItemPosition()).toString();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 19741:
                    try {
                        SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");

                        Log.e("message", "" + result.toString());
                        SoapObject result1 = (SoapObject) result.getProperty("DocumentElement");
                        Log.e("message", "" + result1.toString());
                        // The outcome is the tblCancelMemberShip element under diffgram and
                        // DocumentElement.
                        SoapObject result2 = (SoapObject) result1.getProperty("tblCancelMemberShip");

                        final String isError = result2.getPropertyAsString("IsError");
                        final String error = result2.getPropertyAsString("Error");

                        // An IsError of "NO", in any case, opens MainActivity; any other value
                        // shows the row's Error and leaves the user on this screen.
                        if (isError.equalsIgnoreCase("NO")) {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            // MainActivity is started on top of the current activity; nothing here
                            // finishes the current activity.
                            startActivity(intent);
                        } else {
                            Utils.show_Toast(mContext, error);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Nothing runs on resume beyond the superclass call; data loading starts from onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Posts the runnable to handler, so it runs on that handler's thread after any messages
     * already queued.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }


}
