/*
 * Loads the post-workout list for the UserId stored in preferences over SOAP and shows it in a
 * vertical RecyclerView. View creation reads the arguments, sets up the list and starts a SoapData
 * request tagged 19600. onSoapResponse stores the reply and signals handler with that tag. handler
 * then parses the diffgram rows into VideoFragmentLatestModel objects, refills the shared list and
 * attaches a fresh adapter. onSoapError posts a toast or alert dialog to the same handler.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.ProgressDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.adapter.VideoFragmentLatestAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.VideoFragmentLatestModel;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Screen that asks the workout service for the user's post-workout list and shows one RecyclerView
 * row per returned record. Rows go into the static mList, which every instance shares; it is
 * emptied before each reply's rows are added, so repeated loads list each record once.
 */
public class VideoFragmentLatest extends Fragment implements SoapListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Set from getActivity() in onCreate, before onCreateView runs, and used for preferences,
     * toasts, dialogs and the adapter.
     */
    private Context mContext;
    private View mView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Because it is static, a reply handled by one instance changes the rows that another
     * instance's adapter shows.
     */
    public static List<VideoFragmentLatestModel> mList = new ArrayList<>();
    private VideoFragmentLatestAdapter mAdapter;
    RecyclerView recyclerVideos;
    FrameLayout frame_main;
    ProgressDialog progressBar;
    /**
     * onSoapResponse writes this and handler reads it later, so if a second reply lands before the
     * first message is handled, both messages parse the newer reply.
     */
    SoapObject soapResponse;
    private TextView screen_title;
    ImageView backArrow;
    /**
     * onCreateView keeps these defaults when the arguments lack the matching keys.
     */
    String VideoTileCategory = "1", sTitle = "Videos";

    public VideoFragmentLatest() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_latest, container, false);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // getString with a default returns the current field value when the key is absent; for
            // example, with no VideoTileCategory key it stays "1".
            VideoTileCategory = bundle.getString("VideoTileCategory", VideoTileCategory);
            sTitle = bundle.getString("title", sTitle);
        }

        initViews();
        return mView;


    }

    private void initViews() {

        screen_title = mView.findViewById(R.id.screen_title);

        Bundle bundle = getArguments();
        // If there are arguments but no vh.tvheading key, latest is null and setText(null) shows
        // an empty title; with no arguments the title keeps its layout text.
        String latest = bundle != null ? bundle.getString("vh.tvheading") : null;
        if (bundle != null) {
            screen_title.setText(latest);
        }
        mLayoutManager = new LinearLayoutManager(mContext);
        frame_main = mView.findViewById(R.id.frame_main);

        recyclerVideos = mView.findViewById(R.id.recyclerVideos);
        recyclerVideos.setLayoutManager(mLayoutManager);
        // The request goes out during view creation, so every recreated view sends another request.
        requestWorkoutList();


    }

    private void requestWorkoutList() {

        // The address is the stored url preference followed by Constants.BASE_URL; with no stored
        // url only BASE_URL remains, and a missing UserId is sent as an empty string.
        String syncUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");

        SoapObject Request;
        Request = new SoapObject("http://www.workout-service.example/", "GetPostWorkoutListByUser");


        Request.addProperty("UserId", UserId);


        // 19600 is both passed here and used as the case label in handler, so the two must stay
        // equal or the reply is never parsed.
        SoapData MAirwayThread = new SoapData("http://www.workout-service.example/GetPostWorkoutListByUser", "GetPostWorkoutListByUser",
                "http://www.workout-service.example/", syncUrl, Request, this, 19600);
        MAirwayThread.start();
        System.out.println("print12:" + Request);

    }


    @Override
    public void onSoapResponse(SoapObject response, int iMethodIdentifier) {
        Log.e("SoapResponse", "SoapResponse" + response);
        // This is stored before the message is sent because handler reads the reply from this
        // field; the message carries only the identifier.
        soapResponse = response;

        // Sending a message moves parsing and view updates onto the handler's looper thread
        // instead of the thread that delivered the reply.
        handler.sendEmptyMessage(iMethodIdentifier);

        System.out.println("SoapPArams:" + response);


    }


    @Override
    public void onSoapError(final String sError) {
        Log.e("SoapError", "SoapError" + sError);

        // The toast or dialog runs on the handler's thread; only the exact text No data found gets
        // a toast, and any other message gets an alert dialog.
        runOnUiThread(new Runnable() {
            public void run() {
                if (sError.equals("No data found")) {
                    Utils.show_Toast(mContext, sError + "");
                } else {
                    Utils.getAlertDialog(mContext, sError + "", new Handler()).show();
                }
            }
        });
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    // Runs the given runnable on the main-thread handler
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the fragment and runs both messages and posted runnables there.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only identifier 19600 is handled; any other what value matches no case and is
            // ignored.
            switch (msg.what) {

                case 19600: {
                    try {

                        // Expected shape: diffgram, then DocumentElement, then one child per row
                        // carrying StartDate, Title, AbsoluteDueDate, DaysInProgram,
                        // viewedPercentage and the program's workoutid and cid.
                        SoapObject mainD = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("messagediff", "" + mainD.toString());
                        // Without DocumentElement, the list and adapter stay as they were and only
                        // a toast is shown.
                        if (mainD.hasProperty("DocumentElement")) {
                            SoapObject DocumentElement = (SoapObject) mainD.getProperty("DocumentElement");
                            Log.e("message", "" + DocumentElement.toString());
                            // If a cast or lookup throws partway through the loop, the catch
                            // leaves mList cleared and partly refilled while the RecyclerView
                            // keeps its previous adapter.
                            mList.clear();
                            // Each child becomes one row in order; for example, three children
                            // give rows at positions 0, 1 and 2.
                            for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                                SoapObject NavBar = (SoapObject) DocumentElement.getProperty(i);
                                String StartDate = NavBar.getPropertyAsString("StartDate");
                                String Title = NavBar.getPropertyAsString("Title");
                                String AbsoluteDueDate = NavBar.getPropertyAsString("AbsoluteDueDate");
                                String DaysInProgram = NavBar.getPropertyAsString("DaysInProgram");
                                String ViewedPercentage = NavBar.getPropertyAsString("viewedPercentage");
                                String workoutid = NavBar.getPropertyAsString("workoutid");
                                String cid = NavBar.getPropertyAsString("cid");

                                mList.add(new VideoFragmentLatestModel(StartDate, Title, AbsoluteDueDate, DaysInProgram, ViewedPercentage, workoutid, cid));
                            }
                            // The adapter is built from the shared mList, which holds this reply's rows.
                            mAdapter = new VideoFragmentLatestAdapter(mList, mContext);

                            mAdapter.notifyDataSetChanged();
                            recyclerVideos.setAdapter(mAdapter);
                        } else {
                            Toast.makeText(mContext, "No Data Available", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {

                        // Any failure while parsing is only printed, so the user sees no message.
                        e.printStackTrace();
                    }
                }
                break;


            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
