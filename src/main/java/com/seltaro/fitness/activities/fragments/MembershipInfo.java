/*
 * Shows the signed-in member's account details. Once the view is inflated, the fragment sends a
 * GetAllMyInfo SOAP request built from the stored url and UserId preferences and receives the
 * reply as its own listener. The reply is parked in soapResponse and handed to handler under
 * request code 19767, which walks the diffgram's dsAllMyInfo rows and appends each Text/Value pair
 * to display_name. Errors reach the user as a toast or dialog through the same handler. Tapping
 * display_name opens CancelFragment through a pop-or-replace back-stack routine that first checks
 * the network.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class MembershipInfo extends Fragment implements SoapListener {

    /**
     * Set in onCreate, which the lifecycle runs before onCreateView, so requestMyInfo can read
     * preferences through it.
     */
    private Context mContext;

    private View mView;

    private SmoothProgressBar mPocketBar;
    TextView display_name;
    /**
     * Carries the latest reply from onSoapResponse to handler. It is assigned before the message
     * is sent, so handleMessage reads that reply.
     */
    SoapObject soapResponse;
    private String text,value;

    FrameLayout frame_main;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment's container adds the returned view itself.
        mView = inflater.inflate(R.layout.fragment_membership_info, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = mView.findViewById(R.id.pocketProgressBar);


        display_name =  mView.findViewById(R.id.display_name);
        display_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(new CancelFragment());
            }
        });
        frame_main = mView.findViewById(R.id.frame_main);

        // Ties the bar's visibility to its animation, so progressiveStart in requestMyInfo shows
        // it and progressiveStop in either reply path hides it.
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
        // Called after the callbacks are installed so the progressiveStart inside it already makes
        // the bar visible.
        requestMyInfo();

    }

    private void requestMyInfo() {

        mPocketBar.progressiveStart();

        String spinner = "";

        String KEY_VALUE = "MyInfo";


        // The endpoint is the stored url preference followed by Constants.BASE_URL; with an empty
        // preference only BASE_URL remains.
        String intotext = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;

        spinner = UtilsNew.getPreferenceString(mContext, "UserId", "");

        String encryptedData = spinner;


        SoapObject requestLogin = new SoapObject("http://ws.gymsuite.example/", "GetAllMyInfo");
        requestLogin.addProperty("UserId", encryptedData);
        requestLogin.addProperty("Key", KEY_VALUE);

        // 19767 is echoed back as requestCode in onSoapResponse, and handleMessage acts only on
        // that value, so the two must stay equal.
        SoapData SoapSecond = new SoapData("http://ws.gymsuite.example/GetAllMyInfo", "GetAllMyInfo", "http://ws.gymsuite.example/", intotext, requestLogin, this, 19767);

        SoapSecond.start();
    }

    @Override
    public void onSoapResponse(SoapObject responseObj, int requestCode) {

        mPocketBar.progressiveStop();

        Log.e("SoapResponse992","SoapResponse"+responseObj);

        soapResponse = responseObj;
        // Moves parsing and the display_name updates onto the handler's looper instead of running
        // them in the listener call.
        handler.sendEmptyMessage(requestCode);

    }

    @Override
    public void onSoapError(final String errorMessage) {


        Log.e("SoapError", "SoapError" + errorMessage);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text "No data found" gets the light toast; every other message
                // gets a modal alert.
                if (errorMessage.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + errorMessage);
                } else {
                    Utils.getAlertDialog(mContext, "" + errorMessage, new Handler()).show();
                }
            }
        });

        mPocketBar.progressiveStop();


    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment instance, and
     * both the response and error paths run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            if (msg.what == 19767) {

                SoapObject soapObject = (SoapObject) soapResponse
                        .getProperty("diffgram");

                Log.e("message567",""+soapObject.toString());

                Log.e("Response789",""+soapResponse
                        .getProperty("diffgram"));

                try {
                    // Inside the try, a missing dsAllMyInfo or a row that is not a SoapObject is
                    // only logged; rows already appended stay on screen.
                    SoapObject data = (SoapObject) soapObject.getProperty("dsAllMyInfo");
                    Log.e("message009",""+data.toString());

                    for (int i = 0; i < data.getPropertyCount(); i++) {
                        SoapObject data1 = (SoapObject) data.getProperty(i);
                        Log.e("message",""+data1.toString());

                         text = data1.getPropertyAsString("Text");
                         value = data1.getPropertyAsString("Value");


                        // Each row adds one line, e.g. Text "Plan" and Value "Gold" append "Plan:
                        // Gold \n ". Text is appended, so a second reply adds after the first.
                        display_name.append(text + ": " + value + " \n ");


                    }



                } catch (Exception e) {
                    Log.e("exception", e.toString());
                }
            }
        }
    };

    private void switchFragment(Fragment fr) {

        Fragment mFragment = fr;
        Bundle mBundle = new Bundle();
        mFragment.setArguments(mBundle);

        // Without a network the transaction is skipped and the settings alert is shown instead.
        if (NetworkUtil.isNetworkAvailable(mContext)){
            frame_main.setVisibility(View.VISIBLE);
            CancelFragment fragment = new CancelFragment();
            String backStateName  = fragment.getClass().getName();

            FragmentManager manager = getActivity().getSupportFragmentManager();
            // popBackStackImmediate(name, 0) pops everything above the entry named backStateName,
            // leaving it on top, and returns true only if something was popped.
            boolean fragmentPopped = manager.popBackStackImmediate (backStateName, 0);

            boolean fragmentPopped1 = false;
            // Nothing was popped, but a CancelFragment with this tag is already added, so it is
            // already showing and no second copy is committed.
            if (manager.findFragmentByTag(backStateName) != null){
                if (manager.findFragmentByTag(backStateName).isAdded()){
                    fragmentPopped1 = true;

                }
            }
            if (!fragmentPopped && !fragmentPopped1){
                FragmentTransaction ft = manager.beginTransaction();
                // The four animations are, in order, enter, exit, pop-enter and pop-exit.
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);
                fragment = new CancelFragment();
                // Tag and back-stack name are both the class name, which is what the pop and
                // lookup above search for next time.
                ft.replace(R.id.frame_container, fragment, backStateName).addToBackStack(backStateName).commit();
            }
        }
        else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    /**
     * Posts to handler, so the runnable runs on the handler's thread rather than through
     * Activity.runOnUiThread.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
}
