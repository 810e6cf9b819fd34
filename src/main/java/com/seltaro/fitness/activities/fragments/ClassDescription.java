/*
 * Shows the details of one class slot from the station matrix by fetching that schedule's rows
 * from a SOAP service. When the view is built it reads the date label on ScheduleStationMatrix,
 * reformats it, and sends GetStationMatrixData with the saved UserId and the category and stations
 * arguments. onSoapResponse keeps the response in a field and posts the request code to a Handler.
 * The Handler walks the returned rows, writes them into the text views and appends each to mList.
 * Errors become a toast for "No data found" and an alert dialog for anything else, posted through
 * the activity only while the fragment is attached.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ClassDescription extends Fragment implements SoapListener {

    private Context mContext;
    private View mView;
    TextView start_time,end_time,class_name,subject_des,cpacaityTxt,
            availableTxt,locationTxt,durationTxt,station_name;
    ImageView closeBtn;
    /**
     * Static, so ClassNameDisplay and StationDisplayName keep the values of the last parsed row
     * after this fragment is gone, and are shared by every instance.
     */
    public static String trainer,time,description,ClassNameDisplay,StationDisplayName;
    /**
     * One model per response row, appended in the order the rows arrive.
     */
    private List<ScheduleStationMatrixModel> mList = new ArrayList<>();

    /**
     * Of these, the handler writes only ClassName; its Tid, TidType, Time and ScheduleTime are
     * locals of the same names that shadow these fields.
     */
    private String Action, Tid, TidType,Time,ClassName,ScheduleTime,TimeOnly,Date;
    String category,station;
    /**
     * Carries the latest response from onSoapResponse to the handler, which reads this field
     * rather than the message.
     */
    SoapObject soapResponse;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The category and station chosen on the station matrix that opened this screen.
        category = getArguments().getString("category");
        // getArguments() must be non-null and hold both keys; a missing key leaves the field null,
        // and null is then sent as the SOAP parameter.
        station = getArguments().getString("stations");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_class_description, container, false);
        // initViews also starts the network request, so each time the view is recreated, such as
        // on return from the back stack, a fresh request goes out.
        initViews();
        return mView;
    }

    private void initViews() {
        start_time = (TextView) mView.findViewById(R.id.start_time);
        end_time = (TextView) mView.findViewById(R.id.end_time);
        class_name = (TextView) mView.findViewById(R.id.class_name);
        subject_des = (TextView) mView.findViewById(R.id.subject_des);
        cpacaityTxt = (TextView) mView.findViewById(R.id.cpacaityTxt);
        availableTxt = (TextView) mView.findViewById(R.id.availableTxt);
        locationTxt = (TextView) mView.findViewById(R.id.locationTxt);
        durationTxt = (TextView) mView.findViewById(R.id.durationTxt);
        station_name = (TextView) mView.findViewById(R.id.station_name);
        closeBtn = (ImageView) mView.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(view -> {
            // Close pops this fragment off the back stack, back to the screen below it.
            getParentFragmentManager().popBackStack();
        });

        // The request starts only after every view is bound, because the handler writes straight
        // into these views.
        requestStationMatrixData();

    }

    private void requestStationMatrixData() {
        String serviceNameSpace = "http://www.fitsoap.example/";
        String serviceMethod = "GetStationMatrixData";
        // The SOAP action is the namespace followed directly by the method name.
        String soapActionUrl = serviceNameSpace + serviceMethod;
        // The stored server prefix goes in front of Constants.BASE_URL; with nothing stored, the
        // prefix is the empty string.
        String base_url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        // Reads the static date view of ScheduleStationMatrix, so that screen's view must already
        // exist with its label set.
        String date = ScheduleStationMatrix.date.getText().toString();

        Date date1 = null;
        // The pattern needs a weekday and month abbreviation, a two-digit day, a comma and a
        // four-digit year. With no locale given, the names must match the device's default
        // language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EE MMM dd, yyyy");
        try {
            date1 = dateFormat.parse(date);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        // Converts to zero-padded month/day/year, so day 5 of month 3 becomes "03/05/" followed by
        // the year.
        SimpleDateFormat output=new SimpleDateFormat("MM/dd/yyyy");
        String output1=output.format(date1);

        System.out.println("jfkewsnfk:"+output1);

        // The property names, including the lower-case category, stations and
        // scheduleDateCalendar, are the keys the service reads.
        SoapObject soapParams = new SoapObject(serviceNameSpace, serviceMethod);
        soapParams.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        soapParams.addProperty("category", category);
        soapParams.addProperty("stations", station);
        soapParams.addProperty("scheduleDateCalendar", output1);

        // 19716 is echoed back as response_code in onSoapResponse, and the handler acts only on
        // that code. The result comes back to this listener through onSoapResponse or onSoapError.
        SoapData mSoapData = new SoapData(soapActionUrl, serviceMethod, serviceNameSpace, base_url, soapParams, this, 19716);
        mSoapData.start();

        System.out.println("soapparamsget: " + base_url + soapParams);
    }

    @Override
    public void onSoapResponse(final SoapObject soapResponse, final int response_code) {
        Log.e("SoapResponse", "SoapResponse" + soapResponse);
        System.out.println("SoapResponse: " + soapResponse);
        this.soapResponse = soapResponse;


        handler.sendEmptyMessage(response_code);
    }

    // Parses the station matrix rows out of the SOAP diffgram
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Any other code is ignored, leaving the views unchanged.
            if (msg.what == 19716) {
                try {
                    // The rows sit at diffgram → DocumentElement → one child per row; with no
                    // DocumentElement, nothing is shown or added.
                    SoapObject mSoapChild = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + mSoapChild.toString());
                    System.out.println("lopo:" + mSoapChild.toString());

                    if (mSoapChild.hasProperty("DocumentElement")) {
                        SoapObject mSoapChild2 = (SoapObject) mSoapChild.getProperty("DocumentElement");
                        Log.e("message", "" + mSoapChild2.toString());
                        // Every row writes into the same text views, so with several rows the
                        // screen shows the last one while mList holds them all.
                        for (int i = 0; i < mSoapChild2.getPropertyCount(); i++) {
                            SoapObject child = (SoapObject) mSoapChild2.getProperty(i);
                            Log.e("message", "" + child.toString());
                            String Length = child.getPropertyAsString("Length");
                            String ActionText = child.getPropertyAsString("ActionText");
                            ClassNameDisplay = child.getPropertyAsString("ClassNameDisplay");

                            // StationDisplayName is read only for rows that have ClassName; other
                            // rows set ClassName to "" and leave the static StationDisplayName
                            // from an earlier row or response.
                            if (child.hasProperty("ClassName")) {
                                StationDisplayName = child.getPropertyAsString("StationDisplayName");
                                ClassName = child.getPropertyAsString("ClassName");
                            } else {
                                ClassName = "";
                            }


                            String Tid = child.getPropertyAsString("Tid");
                            String TidType = child.getPropertyAsString("TidType");
                            String ScheduleTime = child.getPropertyAsString("ScheduleDateTime");
                            String Time = child.getPropertyAsString("Time");
                            String TrackingNum = child.getPropertyAsString("TrackingNum");

                            String ScheduleDateTimeEnd = child.getPropertyAsString("ScheduleDateTimeEnd");
                            String subjectDesc = child.getPropertyAsString("subjectDesc");
                            String Location = child.getPropertyAsString("Location");
                            String Capacity = child.getPropertyAsString("Capacity");

                            start_time.setText(ScheduleTime);
                            end_time.setText(ScheduleDateTimeEnd);
                            class_name.setText(ClassNameDisplay);
                            subject_des.setText(subjectDesc);
                            cpacaityTxt.setText(Capacity);
                            availableTxt.setText(ActionText);
                            locationTxt.setText(Location);
                            durationTxt.setText(Length);
                            station_name.setText(StationDisplayName);


                            mList.add(new ScheduleStationMatrixModel(ClassNameDisplay, ClassName,
                                    Length, ActionText, Tid, TidType, ScheduleTime, Time, StationDisplayName,
                                    ScheduleDateTimeEnd, subjectDesc, Location, Capacity));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    };


    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text "No data found" gets a toast; error must be non-null for
                // this comparison.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
    }

    /**
     * When the fragment is detached, getActivity() is null and the runnable is dropped without
     * running.
     */
    private void runOnUiThread(final Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }
}
