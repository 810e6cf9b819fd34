/*
 * Fetches the detail of one program, named by the workoutid and cid arguments, and lists its days
 * in a vertical RecyclerView. onCreateView reads both ids, then initViews sets up the list and
 * starts a SoapData request tagged 19601. onSoapResponse stores the reply and signals handler.
 * handler reads dsProgramDetail from the diffgram and turns each object child into a
 * VideoProgramDetailModel. onSoapError posts a toast or alert dialog to the same handler.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.adapter.VideoProgramDetailAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.VideoProgramDetailModel;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Screen that requests one video program's detail and lists its days. Rows go into a static mList
 * shared by every instance, emptied before each reply's rows are added.
 */
public class VideoProgramDetailFragment extends Fragment implements SoapListener, View.OnClickListener, AdapterView.OnItemSelectedListener {
    private Context mContext;
    private View mView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Because it is static, a reply parsed by one instance changes what any instance's adapter
     * shows.
     */
    public static List<VideoProgramDetailModel> mList = new ArrayList<>();
    private VideoProgramDetailAdapter mAdapter;
    RecyclerView recyclerVideos;
    FrameLayout frame_main;
    ProgressDialog progressBar;
    /**
     * onSoapResponse writes this and handler reads it later, so a newer reply that arrives before
     * the first message is handled replaces the one that message would parse.
     */
    SoapObject soapResponse;
    private TextView screen_title;

    /**
     * These come from the arguments in onCreateView and are sent with every request; they are null
     * when the keys are absent.
     */
    private String workoutid,  cid;
    String VideoTileCategory = "1", sTitle = "Videos";

    public VideoProgramDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_video_program_detail, container, false);

        // The chosen program comes in the arguments. VideoTileCategory and sTitle keep their
        // defaults.
        workoutid = getArguments().getString("workoutid");
        // getArguments() is called without a null check, so this fragment must be created with an
        // arguments bundle.
        cid = getArguments().getString("cid");
        // The ids must be read before initViews, because initViews sends the request that carries
        // them.
        initViews();
        return mView;


    }

    private void initViews() {

        screen_title = mView.findViewById(R.id.screen_title);
        mLayoutManager = new LinearLayoutManager(mContext);
        frame_main = mView.findViewById(R.id.frame_main);

        recyclerVideos = mView.findViewById(R.id.recyclerVideos);
        recyclerVideos.setLayoutManager(mLayoutManager);
        requestVideoProgramDetail();


    }

    private void requestVideoProgramDetail() {

        // The address is the stored url preference plus Constants.BASE_URL; a missing UserId
        // preference is sent as an empty string.
        String syncUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String UserId = UtilsNew.getPreferenceString(mContext, "UserId", "");

        SoapObject Request;
        Request = new SoapObject("http://www.workout-service.example/", "GetVideoProgramDetailByID");


        Request.addProperty("UserId", UserId);
        // cid and workoutid name the program chosen on the workout list.
        Request.addProperty("cid", cid);
        Request.addProperty("workoutid", workoutid);


        // 19601 must match the case label in handler, or the reply is stored but never parsed.
        SoapData MAirwayThread = new SoapData("http://www.workout-service.example/GetVideoProgramDetailByID", "GetVideoProgramDetailByID",
                "http://www.workout-service.example/", syncUrl, Request, this, 19601);
        MAirwayThread.start();
        System.out.println("print12:" + Request);

    }


    @Override
    public void onSoapResponse(SoapObject response, int iMethodIdentifier) {
        Log.e("SoapResponse", "SoapResponse" + response);
        // handler reads the reply from this field, so it must be set before the message is sent.
        soapResponse = response;

        handler.sendEmptyMessage(iMethodIdentifier);

        System.out.println("SoapPArams:" + response);


    }


    @Override
    public void onSoapError(final String sError) {
        Log.e("SoapError", "SoapError" + sError);

        // Exactly No data found gives a toast; any other text gives an alert dialog, both shown on
        // the handler's thread.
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
     * The no-argument constructor binds this handler to the looper of the thread that constructs
     * the fragment.
     */
    android.os.Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only identifier 19601 is handled; any other what value is ignored.
            switch (msg.what) {

                case 19601: {
                    try {

                        SoapObject mainD = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("messagediff", "" + mainD.toString());
                        // Without dsProgramDetail, the rows and adapter stay as they were and a
                        // toast is shown instead.
                        if (mainD.hasProperty("dsProgramDetail")) {
                            SoapObject DocumentElement = (SoapObject) mainD.getProperty("dsProgramDetail");
                            Log.e("message", "" + DocumentElement.toString());
                            // The adapter is reattached on every pass, so a throw partway through
                            // leaves the view showing the rows added so far.
                            mList.clear();
                            for (int i = 0; i < DocumentElement.getPropertyCount(); i++) {
                                // A child that is not a SoapObject adds no row, yet the adapter
                                // below is still rebuilt on that pass.
                                if (DocumentElement.getProperty(i) instanceof SoapObject) {
                                    SoapObject NavBar = (SoapObject) DocumentElement.getProperty(i);
                                    String Day = NavBar.getPropertyAsString("Day");
                                    String DayText = NavBar.getPropertyAsString("DayText");
                                    String Workout = NavBar.getPropertyAsString("Workout");

                                    // NavBar1 is the same child as NavBar; Title1, Title2 and
                                    // Title3 each read its single Title property, so the model
                                    // receives that value three times.
                                    SoapObject NavBar1 = (SoapObject) DocumentElement.getProperty(i);
                                    String Title1 = NavBar1.getPropertyAsString("Title");
                                    String Title2 = NavBar1.getPropertyAsString("Title");
                                    String Title3 = NavBar1.getPropertyAsString("Title");

                                    // Row position follows the order of object children, not i;
                                    // for example, children [object, text, object] give rows 0 and
                                    // 1 from i = 0 and i = 2.
                                    mList.add(new VideoProgramDetailModel(Day, DayText, Workout, Title1, Title2, Title3));

                                }
                                // This runs once per child of dsProgramDetail, rebuilding and
                                // reattaching the adapter over the shared mList each time.
                                // With no children, no adapter is attached and no toast is shown.
                                mAdapter = new VideoProgramDetailAdapter(mList, getActivity());

                                mAdapter.notifyDataSetChanged();
                                recyclerVideos.setAdapter(mAdapter);


                            }
                        } else {
                            Toast.makeText(mContext, "No Data Available", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {

                        // A failed parse is only printed, so the user gets no message for it.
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
