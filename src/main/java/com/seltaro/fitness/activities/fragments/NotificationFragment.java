/*
 * Lists the member's pushed messages, newest first, and lets the user swipe one away with an undo.
 * The view, progress bar, list, adapter and RecyclerView are static so that the static
 * requestPushedMessages and the static nested SoapListnerObject, which receives the
 * PushedMessagesList reply, can reach them; each new view overwrites them. The reply is kept in
 * the listener's static soapResponse and passed to its handler under request code 19376. There it
 * is parsed into NotoficationModel rows, sorted and bound to a new NotificationAdapter. The back
 * arrow returns to HomeFragment through the same pop-or-replace routine as the account screens.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.seltaro.fitness.activities.adapter.NotificationAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.NotoficationModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Both spinner callbacks are empty, so selection events change nothing.
 */
public class NotificationFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Static so the nested listener can use it for toasts, dialogs and the adapter; each onCreate
     * replaces it with the current activity.
     */
    public static Context mContext;

    public static View mView;

    public static SmoothProgressBar mPocketBar;
    public static RecyclerView rv1;
    public static NotificationAdapter mAdapter;
    /**
     * Emptied before each handled response adds its rows, so a second visit lists each message once.
     */
    public static List<NotoficationModel> mList = new ArrayList<NotoficationModel>();
    FrameLayout frame_main;
    Bundle bundle;
    ImageView backArrow;

    private LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.notification_fragment, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = mView.findViewById(R.id.pocketProgressBar);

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


        mLayoutManager = new LinearLayoutManager(mContext);

        rv1 = mView.findViewById(R.id.recyclerView);
        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        // The layout manager must be set before an adapter is bound, or RecyclerView lays out no
        // rows.
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());


        // requestPushedMessages reads the static mContext, so it needs onCreate to have run first. The bar starts
        // before the request, so a reply that comes at once still stops it.
        mPocketBar.progressiveStart();
        requestPushedMessages();


        frame_main = mView.findViewById(R.id.frame_main);


        backArrow = mView.findViewById(R.id.backArrow);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switchFragment(new HomeFragment());

            }
        });
    }

    private void switchFragment(Fragment fr) {
        Fragment mFragment = fr;

        if (NetworkUtil.isNetworkAvailable(mContext)) {

            // Class name doubles as tag and back-stack name so a return to HomeFragment pops to
            // its existing entry instead of stacking another.
            String backStateName = fr.getClass().getName();

            FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

            boolean fragmentPopped1 = false;
            if (manager.findFragmentByTag(backStateName) != null) {
                if (manager.findFragmentByTag(backStateName).isAdded()) {
                    fragmentPopped1 = true;
                }
            }

            // A new transaction happens only when nothing was popped and no added fragment already
            // carries this tag.
            if (!fragmentPopped && !fragmentPopped1) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);

                mFragment.setArguments(bundle);
                ft.replace(R.id.frame_container, mFragment, backStateName).addToBackStack(backStateName).commit();

            }

        } else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }

    }

    /**
     * Static so it can be called without an instance; it relies on mContext, and on mPocketBar and
     * rv1 for the reply, having been set by a created view.
     */
    public static void requestPushedMessages() {

        String intotext = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String spinner = UtilsNew.getPreferenceString(mContext, "UserId", "");

        String encryptedData = spinner;

        SoapObject requestLogin = new SoapObject("http://ws.gymsuite.example/", "PushedMessagesList");
        requestLogin.addProperty("UserId", encryptedData);

        // Each call gets a fresh listener and handler, while 19376 is the code that handleMessage
        // checks before parsing.
        SoapData SoapSecond = new SoapData("http://ws.gymsuite.example/PushedMessagesList", "PushedMessagesList", "http://ws.gymsuite.example/", intotext, requestLogin, new SoapListnerObject(), 19376);

        SoapSecond.start();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    static class SoapListnerObject implements SoapListener {

        /**
         * Static, so every listener instance shares one slot; it is overwritten on each reply just
         * before the message for that reply is sent.
         */
        public static SoapObject soapResponse;


        /**
         * This Handler binds to the looper of the thread that constructs the listener, which is
         * the thread calling requestPushedMessages.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String message, messageId, sentBy, pushDate, pushTime, unReadNotificationStatus;


                if (msg.what == 19376) {

                    String Message = "Message";
                    String MessageId = "MessageId";
                    String SentBy = "SentBy";
                    String PushDate = "PushDate";
                    String PushTime = "PushTime";

                    String UnReadNotificationStatus = "unReadNotificationStatus";

                    SoapObject soapObject = (SoapObject) soapResponse
                            .getProperty("diffgram");

                    Log.e("message", "" + soapObject.toString());

                    // A diffgram that prints as "anyType{}" carries no rows and produces the "No
                    // Notifications" toast; mList and the adapter are then left as they were.
                    if (!soapObject.toString().equalsIgnoreCase("anyType{}")) {


                        SoapObject data = (SoapObject) soapObject.getProperty("DocumentElement");
                        Log.e("message", "" + data.toString());


                        mList.clear();
                        for (int i = 0; i < data.getPropertyCount(); i++) {
                            SoapObject data1 = (SoapObject) data.getProperty(i);


                            // Keys are read in one order, but the NotoficationModel constructor
                            // takes message, sentBy, pushDate, pushTime, unread status, then
                            // messageId.
                            message = data1.getPropertyAsString(Message);
                            messageId = data1.getPropertyAsString(MessageId);
                            sentBy = data1.getPropertyAsString(SentBy);
                            pushDate = data1.getPropertyAsString(PushDate);
                            pushTime = data1.getPropertyAsString(PushTime);
                            unReadNotificationStatus = data1.getPropertyAsString(UnReadNotificationStatus);

                            mList.add(new NotoficationModel(message, sentBy, pushDate, pushTime, unReadNotificationStatus, messageId));


                        }

                        // PushDate and PushTime are joined with a space and parsed with
                        // "MM/dd/yyyy hh:mm a" to order rows by time.
                        Collections.sort(mList, new Comparator<NotoficationModel>() {
                            @Override
                            public int compare(NotoficationModel channel, NotoficationModel t1) {

                                //Getting date from channel and t1
                                String date1 = channel.getPushDate() + " " + channel.getPushTime();
                                String date2 = t1.getPushDate() + " " + t1.getPushTime();
                                //Formatting Date
                                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
                                // These defaults are the current time. If parsing date1 fails,
                                // date2 is never parsed, so both sides compare as roughly now.
                                Date convertedDate1 = new Date();
                                Date convertedDate2 = new Date();
                                try {

                                    //Parsing formatted date into date object
                                    convertedDate1 = sdf.parse(date1);
                                    convertedDate2 = sdf.parse(date2);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Reversed comparison puts newer first: with the same PushDate,
                                // "09:00 AM" for channel and "10:30 AM" for t1 returns a positive
                                // value, so t1 sorts ahead.
                                return convertedDate2.compareTo(convertedDate1);
                            }
                        });
                        // A new adapter is built over the same static mList on every handled
                        // reply.
                        mAdapter = new NotificationAdapter(mContext, mList);

                        /*Notifying the adapter to render any view that has changed*/

                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        rv1.setVisibility(View.VISIBLE);

                        // Drag flags are 0 and onMove returns false, so rows cannot be reordered;
                        // only a left swipe is handled.
                        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
                            @Override
                            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                                return false;
                            }

                            @Override
                            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                                // The row and its position are captured before removal so Undo can
                                // restore it; the swipe changes only mList, with no request sent.
                                final NotoficationModel deletedCourse = mList.get(viewHolder.getAdapterPosition());
                                final int position = viewHolder.getAdapterPosition();
                                mList.remove(viewHolder.getAdapterPosition());
                                mAdapter.notifyItemRemoved(viewHolder.getAdapterPosition());

                                Snackbar.make(rv1, deletedCourse.getMessage(), Snackbar.LENGTH_LONG)
                                        .setAction("Undo", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Undo puts the row back at the index it had when
                                                // swiped and notifies just that insertion.
                                                mList.add(position, deletedCourse);
                                                mAdapter.notifyItemInserted(position);
                                            }
                                        }).show();

                            }
                        });

                        itemTouchHelper.attachToRecyclerView(rv1);

                    } else {
                        UtilsNew.showToast(mContext, "No Notifications");
                    }
                }
            }
        };

        @Override
        public void onSoapResponse(SoapObject responseObj, int requestCode) {

            // The bar stops as soon as the reply arrives, before the handler parses it.
            mPocketBar.progressiveStop();

            Log.e("SoapResponse", "SoapResponse" + responseObj);

            soapResponse = responseObj;
            // The message what is the request code, so only replies carrying 19376 are parsed.
            handler.sendEmptyMessage(requestCode);


        }

        @Override
        public void onSoapError(final String errorMessage) {


            Log.e("SoapError", "SoapError" + errorMessage);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the exact text "No data found" gets a toast; any other error opens a
                    // modal alert.
                    if (errorMessage.equals("No data found")) {
                        Utils.show_Toast(mContext, "" + errorMessage);
                    } else {
                        Utils.getAlertDialog(mContext, "" + errorMessage, new Handler()).show();
                    }
                }
            });

            // Stops the bar on failure too, so it does not keep animating after an error.
            mPocketBar.progressiveStop();


        }

        /**
         * Runs the runnable on the listener handler's thread, the thread that called
         * requestPushedMessages.
         */
        private void runOnUiThread(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
