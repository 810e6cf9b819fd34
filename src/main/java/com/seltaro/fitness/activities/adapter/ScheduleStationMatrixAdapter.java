/*
 * Binds one day's station-matrix slots and exchanges SOAP calls about them. onBindViewHolder fills
 * each row and gives it a tap handler that copies the row into the shared fields, then confirms
 * and calls unregisterMember, switches to the purchase fragment, or calls
 * requestAppointmentDetails. Every reply reaches onSoapResponse, which forwards it with its
 * request code to handler; code 19720 opens StationMatrixAppointmentDetails and code 19736 reports
 * an unregister. Each new view holder also sends a GetStationMatrixData request under code 19716,
 * which handler stores without a matching case. Errors go through onSoapError and are shown on
 * handler's thread.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.CallbackAPI;
import com.seltaro.fitness.activities.StationMatrixAppointmentDetails;
import com.seltaro.fitness.activities.fragments.PurchaseServiceFragment;
import com.seltaro.fitness.activities.fragments.ScheduleStationMatrix;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Adapter for one day's station-matrix slots. Each row shows class, length, times and status, and
 * a tap either unregisters, opens the purchase screen or fetches appointment details over SOAP.
 * Requests and responses share instance fields, which only a tap sets, so they describe the most
 * recently tapped row even when more rows are bound while a reply is on its way.
 */
public class ScheduleStationMatrixAdapter extends RecyclerView.Adapter<ScheduleStationMatrixAdapter.ViewHolder> implements SoapListener {

    /**
     * Holds the reply of the most recently handled message, whatever its request code; every
     * handled message overwrites it.
     */
    SoapObject soapResponse;
    /**
     * Progress dialog opened by requestAppointmentDetails or unregisterMember and dismissed by the
     * matching case in handler.
     */
    private ProgressDialog dialog;
    private Context mContext;
    private List<ScheduleStationMatrixModel> mList;
    /**
     * Slot length from the tapped row, passed on to the details screen as the ScheduleTime extra.
     */
    private String ScheduleTime;
    private String ClassName;
    /**
     * Date and TimeOnly are the two halves of the row's schedule date-time split on its space,
     * while Time is the row's separate getTime value, which is what both requests send as the
     * schedule time.
     */
    private String Tid, TidType, Date, Time, Action,TimeOnly;
    Bundle bundle;
    /**
     * Sent as the category and stations properties of each GetStationMatrixData request.
     */
    String category,station;

    /**
     * Receives "Unregistered" after a successful unregister; it is null until the owner assigns
     * it, and the call comes after the toast, so an unassigned callback throws into that case's
     * catch.
     */
    public CallbackAPI callbackAPI = null;

    public ScheduleStationMatrixAdapter(Context mContext, List<ScheduleStationMatrixModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedulestationmatrix_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {

            // Row text is the display name, a line break, then the length with " min", so a
            // 45-minute slot reads as its name above "45 min".
            holder.description.setText(mList.get(position).getClassNameDisplay() + "\n" + mList.get(position).getLength() + " min");
            holder.status.setText(mList.get(position).getAction());

            // Takes everything from index 10 on, which for a ten-character date followed by a
            // space is the space and the start time.
            holder.txtStartTime2.setText(mList.get(position).getScheduleDateTime().substring(10));
            holder.txtStartTime1.setText(mList.get(position).getScheduleDateTimeEnd());

            // The schedule date-time must contain a space; without one parts[1] throws, the outer
            // catch swallows it, and the row keeps its text but gets no click listener.
            final String[] parts = mList.get(position).getScheduleDateTime().split(" ");
            final String date_only = parts[0].trim();  // date
            final String timee_only = parts[1].trim();  // time


            //onclick on linear layout
            holder.llStation.setOnClickListener(v -> {

                // Re-reads the tapped row so the shared fields match it when requestAppointmentDetails or unregisterMember
                // runs.
                try {
                    ClassName = mList.get(position).getClassNameDisplay();
                    Tid = mList.get(position).getTid();
                    Date = date_only;
                    Time = mList.get(position).getTime();
                    Action = mList.get(position).getAction();
                    TimeOnly=timee_only;
                    ScheduleTime=mList.get(position).getLength();

                    // Action picks the tap's effect, matched ignoring case: "Unregister" asks for
                    // confirmation first, "CLASS IS FUL" does nothing, "Buy A Service" opens the
                    // purchase screen, and any other text requests appointment details.
                    if (Action.equalsIgnoreCase("Unregister")) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
                        alertDialogBuilder.setMessage("Do you want to Unregister?");
                        alertDialogBuilder.setPositiveButton("OK", (arg0, arg1) -> {
                            // Runs only on OK; CANCEL closes the dialog and sends nothing.
                            unregisterMember();
                        });

                        alertDialogBuilder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                        alertDialogBuilder.create().show();
                    } else if (Action.equalsIgnoreCase("CLASS IS FUL")) {

                    } else if (Action.equalsIgnoreCase("Buy A Service")) {
                        Fragment fragment = new PurchaseServiceFragment();
                        switchFragment(fragment);
                    } else {
                        requestAppointmentDetails();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires mContext to be an AppCompatActivity whose layout holds frame_container; otherwise
     * the cast throws and the calling click handler catches it. Without a network it shows the
     * settings alert instead.
     */
    private void switchFragment(Fragment fragment) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String fragmentTag = fragment.getClass().getName();
            FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            // With the class name as tag, this pops back to an existing back-stack entry for the
            // same fragment type (flag 0 keeps that entry on the stack), so repeated taps return
            // to it instead of stacking copies.
            boolean fragmentPopped = manager.popBackStackImmediate(fragmentTag, 0);
            boolean fragmentExists = false;
            if (manager.findFragmentByTag(fragmentTag) != null) {
                fragmentExists = manager.findFragmentByTag(fragmentTag).isAdded();
            }
            // A new transaction runs only when nothing was popped and no fragment with this tag is
            // currently added; the replaced screen stays reachable through the back stack.
            if ( (!fragmentPopped)&&(!fragmentExists))
            { //add the fragment
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim.slide_out_bottom);
                fragment.setArguments(bundle);
                ft.replace(R.id.frame_container, fragment, fragmentTag).addToBackStack(fragmentTag).commit();
            }
        } else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up many views of the slot layout, but onBindViewHolder only fills description, the two
     * start-time views and status, and wires llStation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description, time, txtStartTime1, txtStartTime2,date, status,className;
        LinearLayout ll,llStation;
        ConstraintLayout expandableLayout;

        public TextView start_time,end_time, class_name, subject_des, cpacaityTxt,availableTxt, locationTxt, station_name,durationTxt;
        ConstraintLayout bottomSheetContainer;

        public ViewHolder(View view) {
            super(view);
            description = (TextView) view.findViewById(R.id.description);
            txtStartTime1 = (TextView) view.findViewById(R.id.txtStartTime1);
            txtStartTime2 = (TextView) view.findViewById(R.id.txtStartTime2);
            date=(TextView)view.findViewById(R.id.date);
            status=(TextView)view.findViewById(R.id.status);
            className=(TextView)view.findViewById(R.id.className);
            ll=(LinearLayout)view.findViewById(R.id.ll);
            llStation=(LinearLayout)view.findViewById(R.id.llStation);
            time=(TextView)view.findViewById(R.id.time_schedule_pt);
            expandableLayout = (ConstraintLayout) view.findViewById(R.id.expandableLayout);

            start_time = (TextView) view.findViewById(R.id.start_time);
            end_time = (TextView) view.findViewById(R.id.end_time);
            class_name = (TextView) view.findViewById(R.id.class_name);
            subject_des = (TextView) view.findViewById(R.id.subject_des);
            cpacaityTxt = (TextView) view.findViewById(R.id.cpacaityTxt);
            availableTxt = (TextView) view.findViewById(R.id.availableTxt);
            locationTxt = (TextView) view.findViewById(R.id.locationTxt);
            durationTxt = (TextView) view.findViewById(R.id.durationTxt);
            station_name = (TextView) view.findViewById(R.id.station_name);
            bottomSheetContainer = (ConstraintLayout) view.findViewById(R.id.bottomSheetContainer);
            // Each holder the RecyclerView creates sends its own GetStationMatrixData request, so
            // a list that creates n holders sends n requests under code 19716.
            requestStationMatrixData();

        }


    }

    /**
     * Converts "HHmm" to 12-hour text. "0930" gives "09:30 am", "0030" gives "12:30 am", "1230"
     * gives "12:30 pm", and "1430" gives "02:30 pm".
     */
    public String getFinalTime(String time) {
        String finalTime=null;
        // Input needs at least four characters with digits in the first two; shorter input throws
        // StringIndexOutOfBoundsException and a non-numeric hour throws NumberFormatException from
        // Integer.valueOf.
        String hh = time.substring(0,2);
        String mm = time.substring(2,4);
        // Hours 01 to 11 keep their text, leading zero included.
        if(Integer.valueOf(hh)>0 && Integer.valueOf(hh)<12)
        {
            finalTime=hh+":"+mm+" am";
        }
        //midnight
        else if(hh.equalsIgnoreCase("00"))
        {
            finalTime="12"+":"+mm+" am";
        }
        //noon
        else if(hh.equalsIgnoreCase("12"))
        {
            finalTime="12"+":"+mm+" pm";
        }else {
            // Hours 13 to 23 map one by one to 01 to 11, so "1945" becomes "07:45 pm".
            if(hh.equalsIgnoreCase("13"))
            {
                hh="01";
            }else if(hh.equalsIgnoreCase("14"))
            {
                hh="02";
            }else if(hh.equalsIgnoreCase("15"))
            {
                hh="03";
            }else if(hh.equalsIgnoreCase("16"))
            {
                hh="04";
            }else if(hh.equalsIgnoreCase("17"))
            {
                hh="05";
            }else if(hh.equalsIgnoreCase("18"))
            {
                hh="06";
            }else if(hh.equalsIgnoreCase("19"))
            {
                hh="07";
            }else if(hh.equalsIgnoreCase("20"))
            {
                hh="08";
            }else if(hh.equalsIgnoreCase("21"))
            {
                hh="09";
            }else if(hh.equalsIgnoreCase("22"))
            {
                hh="10";
            }else if(hh.equalsIgnoreCase("23"))
            {
                hh="11";
            }else
            {
                // Any other hour, such as "24", leaves the hour empty, so "2410" gives ":10 pm".
                hh="";
            }

            finalTime=hh+":"+mm+" pm";
        }

        return finalTime;
    }

    /**
     * Takes the day shown in ScheduleStationMatrix.date, whose text must parse with "EE MMM dd,
     * yyyy" (short weekday, short month, day, comma, year), and sends it reformatted as
     * MM/dd/yyyy. Both formats use the device's default locale, so the weekday and month names
     * must be in that language.
     */
    private void requestStationMatrixData() {
    String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
    String maindate=ScheduleStationMatrix.date.getText().toString();
       SimpleDateFormat sdf =new SimpleDateFormat("EE MMM dd, yyyy");
        Date date = null;
        try {
            date =sdf.parse(maindate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy");
        String maindateFinal = sdf2.format(date);
        System.out.println("jfkewsnfk:"+maindateFinal);
    SoapObject request = new SoapObject("http://www.fitness-soap.example/", "GetStationMatrixData");
    request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
    request.addProperty("category", category);
    request.addProperty("stations", station);
    request.addProperty("scheduleDateCalendar", maindateFinal);

        // Code 19716 tags this reply; the URL is the stored "url" preference with
        // Constants.BASE_URL appended, the same base used by the other two requests.
        new SoapData("http://www.fitness-soap.example/GetStationMatrixData", "GetStationMatrixData", "http://www.fitness-soap.example/", URL, request, this, 19716).start();
        System.out.println("soapparamsget: "+URL+request);
}

    /**
     * Shows a progress dialog and asks for the details of the slot held in the shared fields,
     * tagged 19720 so handler opens the details screen on reply. The class display name goes out
     * as requestedClassId, and Time rather than TimeOnly as scheduleTime.
     */
    private void requestAppointmentDetails() {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait...");
        dialog.show();
        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        SoapObject Request = new SoapObject("http://www.fitness-soap.example/", "GetStationMatrixAppointmentDetails ");
        Request.addProperty("UserId", UserId);
        Request.addProperty("requestedClassId", ClassName);
        Request.addProperty("requestedTid", Tid);
        Request.addProperty("scheduleDate", Date);
        Request.addProperty("scheduleTime", Time);
        new SoapData("http://www.fitness-soap.example/GetStationMatrixAppointmentDetails ",
                "GetStationMatrixAppointmentDetails ",
                "http://www.fitness-soap.example/", URL, Request, this, 19720).start();
        System.out.println("soapParams: "+Request);
    }

    /**
     * Sends the unregister call for the slot in the shared fields under code 19736; its parameter
     * names (userID, tid, schedDate, schedTime, classId) differ from those of the details call.
     */
    private void unregisterMember() {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please Wait...");
        dialog.show();
        String URL = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");
        SoapObject Request = new SoapObject("http://www.fitness-soap.example/", "StationMatrixUnregisterMember");
        Request.addProperty("userID", UserId);
        Request.addProperty("tid", Tid);
        Request.addProperty("schedDate", Date);
        Request.addProperty("schedTime", Time);
        Request.addProperty("classId", ClassName);
        new SoapData("http://www.fitness-soap.example/StationMatrixUnregisterMember", "StationMatrixUnregisterMember", "http://www.fitness-soap.example/", URL, Request, this, 19736).start();
        System.out.println("StationMatrixUnregisterMember: "+Request);
    }

    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the adapter. msg.what carries the request code and msg.obj the reply.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            soapResponse = (SoapObject) msg.obj;
            switch (msg.what) {

                // appointment details response
                case 19720: try {
                    // Dismissed before parsing so the dialog closes even when the reply lacks an
                    // expected element and the catch below takes over.
                    dialog.dismiss();
                    // Walks diffgram, DocumentElement, then tblStationAppointment; a missing level
                    // throws and ends this case with only a printed stack trace.
                    SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                    Log.e("message", "" + diffgram.toString());
                    SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                    Log.e("message", "" + DocumentElement.toString());
                    SoapObject tblStationAppointment = (SoapObject) DocumentElement.getProperty("tblStationAppointment");
                    Log.e("message", "" + tblStationAppointment.toString());
                    String isErro = tblStationAppointment.getPropertyAsString("IsError");
                    // Only IsError "NO" opens the details screen; any other value leaves the user
                    // on this list with no message.
                    if (isErro.equalsIgnoreCase("NO")) {
                        String class_name = tblStationAppointment.getPropertyAsString("className");
                        String Date1 = tblStationAppointment.getPropertyAsString("scheduleDate");
                        String Time1 = tblStationAppointment.getPropertyAsString("scheduleTime");
                        String purchaseNowButton = tblStationAppointment.getPropertyAsString("purchaseNowButton");
                        String TrackingNumber = tblStationAppointment.getPropertyAsString("TrackingNumber");

                        // Only TrackingNumber comes from the reply; the other extras are the
                        // values captured at the tap, and the parsed className, date, time and
                        // purchaseNowButton are not passed on.
                        Intent k = new Intent(mContext, StationMatrixAppointmentDetails.class);
                        k.putExtra("date_only", Date);
                        k.putExtra("Tid", Tid);
                        k.putExtra("ScheduleTime",ScheduleTime);
                        k.putExtra("ClassName", ClassName);
                        k.putExtra("Action", Action);
                        k.putExtra("Time", Time);
                        k.putExtra("timee_only", TimeOnly);
                        k.putExtra("TrackingNum", TrackingNumber);
                        mContext.startActivity(k);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


                // unregister response
                case 19736: {
                    try {
                        dialog.dismiss();
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject DocumentElement = (SoapObject) diffgram.getProperty("DocumentElement");
                        Log.e("message", "" + DocumentElement.toString());
                        SoapObject tblUnregisterMember = (SoapObject) DocumentElement.getProperty("tblUnregisterMember");
                        String isDone = tblUnregisterMember.getPropertyAsString("IsDone");
                        String Error = tblUnregisterMember.getPropertyAsString("Error");
                        // Only IsDone "YES" shows the toast, redraws the list and notifies the
                        // owner; any other value produces no message.
                        if (isDone.equalsIgnoreCase("YES")) {
                            Toast.makeText(mContext, "Unregistered Successfully.", Toast.LENGTH_SHORT).show();
                            // Redraws every row from mList as it stands; this adapter removes or
                            // changes nothing in the list itself.
                            notifyDataSetChanged();
                            callbackAPI.mCallback("Unregistered");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                break;
          }
        }
    };

    @Override
    public void onSoapResponse(SoapObject response, int requestCode) {
        Log.e("SoapResponse", "SoapResponse" + response);
        System.out.println("SoapResponse: " + response);
        // The response travels with its request code, so a row's GetStationMatrixData reply that
        // arrives between a slot tap and its reply is not parsed as the tap's reply.
        handler.sendMessage(handler.obtainMessage(requestCode, response));
    }

    /**
     * Shows the error on handler's thread: the exact text "No data found" as a toast, anything
     * else in an alert dialog.
     */
    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);

        runOnUiThread(new Runnable() {
            public void run() {
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    android.os.Handler okHandler = new android.os.Handler();
                    Utils.getAlertDialog(mContext, "" + error, okHandler).show();
                }
            }
        });

    }

    /**
     * Posts to handler rather than to an Activity, so the runnable runs on handler's looper.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
