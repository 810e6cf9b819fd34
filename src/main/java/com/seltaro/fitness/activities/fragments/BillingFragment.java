/*
 * Fetches the member's saved billing details with the GetSavedCC SOAP call and lists them in a
 * RecyclerView, with a back arrow that returns to HomeFragment. onCreateView inflates the layout,
 * and initViews wires the views, starts the progress bar and calls requestSavedCards, which builds
 * the request from stored preferences. The reply reaches SoapListnerObject. Its handler turns each
 * DocumentElement row into a primary card, a secondary card and a bank account model, then hands
 * the three lists to a new BillingAdapter. The static fields are the state shared between the
 * fragment and that static listener.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.adapter.BillingAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.BillingModel;
import com.seltaro.fitness.model.BillingModel1;
import com.seltaro.fitness.model.BillingModel2;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Shows the saved primary card, secondary card and bank account returned by GetSavedCC in one
 * RecyclerView. The view, progress bar, lists and adapter are static so the static requestSavedCards and the
 * static nested listener can reach them, and they always refer to the instance whose view was
 * created last.
 */
public class BillingFragment extends Fragment implements AdapterView.OnItemSelectedListener {

    /**
     * Read by requestSavedCards for preferences and by the listener for the adapter, toasts and
     * dialogs, and cast to AppCompatActivity in switchFragment.
     */
    public static Context mContext;
    TextView heading;
    FrameLayout frame_main;

    Bundle bundle;
    public static View mView;

    /**
     * Shown while a request is out; the drawable callbacks set in initViews switch its visibility
     * when progressiveStart and progressiveStop run.
     */
    public static SmoothProgressBar mPocketBar;


    /**
     * Holds the billing list; it gets an adapter only once a non-empty reply has been parsed.
     */
    public static RecyclerView rv1;

    /**
     * Primary card rows, one BillingModel per parsed node; the three lists are passed together to
     * BillingAdapter.
     */
    public static List<BillingModel> mList = new ArrayList<>();
    /**
     * Secondary card rows, built from the fields whose names end in 2.
     */
    public static List<BillingModel1> mList1 = new ArrayList<>();
    /**
     * Bank account rows, built from the bank fields.
     */
    public static List<BillingModel2> mList2 = new ArrayList<>();

    private LinearLayoutManager mLayoutManager;
    /**
     * Replaced by a new BillingAdapter on each parsed reply rather than updated in place.
     */
    public static BillingAdapter mAdapter;

    ImageView backArrow;

    public BillingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is taken here, before onCreateView, because initViews, requestSavedCards and the
        // listener all read it; switchFragment casts it to AppCompatActivity, so the host must be
        // one.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.billing_fragment, container, false);
        initViews();
        return mView;
    }

    /**
     * Binds views from mView, so it must run after onCreateView has inflated the layout.
     */
    private void initViews() {
        mPocketBar = (SmoothProgressBar) mView.findViewById(R.id.pocketProgressBar);
        // The callbacks tie visibility to the drawable: the bar is shown when it starts and hidden
        // when the drawable reports it has stopped.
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

        frame_main = (FrameLayout) mView.findViewById(R.id.frame_main);

        backArrow = mView.findViewById(R.id.backArrow);

        // The back arrow goes through switchFragment, so returning to HomeFragment also needs a
        // network connection.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchFragment(new HomeFragment());
            }
        });


        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.billing_recyclerView);
        // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own size,
        // so it can skip a full relayout.
        rv1.setHasFixedSize(true);
        rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());

        // The request is sent each time the view is created, so coming back to this screen fetches
        // the data again. The bar starts first, so a reply that comes at once still stops it.
        mPocketBar.progressiveStart();

        requestSavedCards();

    }


    /**
     * Navigates to the given fragment and reuses a back stack entry when one exists. The class
     * name serves as both the tag and the back stack name. For HomeFragment, popBackStackImmediate
     * with flag 0 pops every entry above HomeFragment's entry and returns true, so nothing new is
     * created. A new fragment is put into frame_container and pushed under that name only when no
     * such entry exists and no added fragment carries that tag.
     */
    private void switchFragment(Fragment fragment) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String backStateName = fragment.getClass().getName();
            FragmentManager manager = ((AppCompatActivity) mContext).getSupportFragmentManager();
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
            Boolean fragmentExist = manager.findFragmentByTag(backStateName) != null && manager.findFragmentByTag(backStateName).isAdded();
            if (!fragmentPopped && !fragmentExist) { //fragment not in back stack, create it.
                FragmentTransaction ft = manager.beginTransaction();
                // Sets four animations: enter, exit, and the pop-enter and pop-exit used when this
                // entry is popped later.
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);
                fragment.setArguments(bundle);
                ft.replace(R.id.frame_container, fragment, backStateName).addToBackStack(backStateName);
                ft.commit();
            }
        } else {
            // When offline, no navigation happens; the user only sees the network settings alert.
            UtilsNew.showNetworkSettingAlert(mContext);
        }
    }

    /**
     * Required by AdapterView.OnItemSelectedListener; nothing in this class registers the fragment
     * as a listener, so both callbacks are empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Listener for requestSavedCards. It keeps the response in a static field and posts the resource code to
     * its handler, which does the parsing.
     */
    static class SoapListnerObject implements SoapListener {

        /**
         * Static so the handler can read the reply that onSoapResponse stored. It is written
         * before the message is sent, so the handler sees the current reply.
         */
        public static SoapObject soapResponse;

        @Override
        public void onSoapResponse(SoapObject soapResponse, int resourceCode) {
            // Stops the bar before any parsing, so it ends even when no handler case matches the
            // code.
            mPocketBar.progressiveStop();
            Log.e("SoapResponse", "SoapResponse" + soapResponse);
            SoapListnerObject.soapResponse = soapResponse;
            // The resource code becomes msg.what, which selects the case in handleMessage.
            handler.sendEmptyMessage(resourceCode);
        }

        @Override
        public void onSoapError(final String error) {
            Log.e("SoapError", "SoapError" + error);
            // The toast or dialog is posted to the handler, so it runs on the thread that created
            // this listener rather than the caller's.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The text "No data found" gets a short toast; any other error text opens an
                    // alert dialog.
                    if (error.equals("No data found")) {
                        Utils.show_Toast(mContext, "" + error);
                    } else
                        Utils.getAlertDialog(mContext, "" + error, new Handler()).show();

                }
            });
            mPocketBar.progressiveStop();
        }

        /**
         * A no-argument Handler binds to the Looper of the thread that constructs it.
         * requestSavedCards builds this listener from initViews on the main thread, so messages
         * and posted runnables are handled there.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // This value must match the resource code requestSavedCards passes to SoapData.
                    case 193454:
                        // The records sit under diffgram and then DocumentElement, with one child
                        // per saved record.
                        SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + result.toString());
                        // ksoap2 prints an element with no children as anyType{}. An empty
                        // diffgram therefore means there are no saved details, and the toast below
                        // is shown.
                        if (!result.toString().equalsIgnoreCase("anyType{}")) {
                            SoapObject result2 = (SoapObject) result.getProperty("DocumentElement");
                            Log.e("message", "" + result2.toString());

                            for (int i = 0; i < result2.getPropertyCount(); i++) {

                                SoapObject nodes = (SoapObject) result2.getProperty(i);
                                mList.clear();
                                mList1.clear();
                                mList2.clear();

                                // Each value has anyType{} removed, so an empty element becomes an
                                // empty string instead of that placeholder; for example, an empty
                                // address2CC yields "".
                                final String IsErrorCC = nodes.getPropertyAsString("IsError").replace("anyType{}", "");
                                final String ccLastUpdate = nodes.getPropertyAsString("ccLastUpdate").replace("anyType{}", "");
                                final String IsPrimary = nodes.getPropertyAsString("is_primary").replace("anyType{}", "");
                                final String firstNameCC = nodes.getPropertyAsString("firstNameCC").replace("anyType{}", "");
                                final String lastNameCC = nodes.getPropertyAsString("lastNameCC").replace("anyType{}", "");
                                final String cardType = nodes.getPropertyAsString("cardType").replace("anyType{}", "");
                                final String addressCC = nodes.getPropertyAsString("addressCC").replace("anyType{}", "");
                                final String address2CC = nodes.getPropertyAsString("address2CC").replace("anyType{}", "");
                                final String cardNumber = nodes.getPropertyAsString("cardNumber").replace("anyType{}", "");
                                final String cityCC = nodes.getPropertyAsString("cityCC").replace("anyType{}", "");
                                final String stateCC = nodes.getPropertyAsString("stateCC").replace("anyType{}", "");
                                final String cardExpDate = nodes.getPropertyAsString("cardExpDate").replace("anyType{}", "");
                                final String countryCC = nodes.getPropertyAsString("countryCC").replace("anyType{}", "");
                                final String zipCodeCC = nodes.getPropertyAsString("zipCodeCC").replace("anyType{}", "");

                                // Argument order differs between the models. Here state comes
                                // before expiry date and country before zip, so check each
                                // constructor when adding a field.
                                mList.add(new BillingModel("" + firstNameCC, "" + lastNameCC, "" + cardType, "" + addressCC,
                                        "" + address2CC, "" + cardNumber, "" + cityCC, "" + stateCC, "" + cardExpDate, "" + countryCC, "" + zipCodeCC, "" + ccLastUpdate));

                                // ********************* Secondary card *****************************
                                final String IsSecondary = nodes.getPropertyAsString("is_secondary").replace("anyType{}", "");
                                final String ccLastUpdate2 = nodes.getPropertyAsString("ccLastUpdate2").replace("anyType{}", "");
                                final String firstNameCC2 = nodes.getPropertyAsString("firstNameCC2").replace("anyType{}", "");
                                final String lastNameCC2 = nodes.getPropertyAsString("lastNameCC2").replace("anyType{}", "");

                                final String cardType2 = nodes.getPropertyAsString("cardType2").replace("anyType{}", "");
                                final String addressCC2 = nodes.getPropertyAsString("addressCC2").replace("anyType{}", "");
                                final String address2CC2 = nodes.getPropertyAsString("address2CC2").replace("anyType{}", "");
                                final String cardNumber2 = nodes.getPropertyAsString("cardNumber2").replace("anyType{}", "");
                                final String cityCC2 = nodes.getPropertyAsString("cityCC2").replace("anyType{}", "");
                                final String cardExpDate2 = nodes.getPropertyAsString("cardExpDate2").replace("anyType{}", "");

                                final String stateCC2 = nodes.getPropertyAsString("stateCC2").replace("anyType{}", "");
                                final String zipCodeCC2 = nodes.getPropertyAsString("zipCodeCC2").replace("anyType{}", "");
                                final String countryCC2 = nodes.getPropertyAsString("countryCC2").replace("anyType{}", "");

                                // Here the expiry date comes before state and zip comes before
                                // country, unlike the primary card call above.
                                mList1.add(new BillingModel1("" + firstNameCC2, "" + lastNameCC2, "" + cardType2, "" + addressCC2, "" + address2CC2,
                                        "" + cardNumber2, "" + cityCC2, "" + cardExpDate2, "" + stateCC2, "" + zipCodeCC2, "" + countryCC2, "" + ccLastUpdate2));

                                // ********************* Account *****************************

                                final String bankName = nodes.getPropertyAsString("bankName").replace("anyType{}", "");
                                final String bankLastUpdate = nodes.getPropertyAsString("bankLastUpdate").replace("anyType{}", "");
                                final String bankABACode = nodes.getPropertyAsString("bankABACode").replace("anyType{}", "");
                                final String bankAcctType = nodes.getPropertyAsString("bankAcctType").replace("anyType{}", "");
                                final String bankAcctName = nodes.getPropertyAsString("bankAcctName").replace("anyType{}", "");
                                final String bankAcctFirstName = nodes.getPropertyAsString("bankAcctFirstName").replace("anyType{}", "");
                                final String bankAcctLastName = nodes.getPropertyAsString("bankAcctLastName").replace("anyType{}", "");
                                final String bankAcctNum = nodes.getPropertyAsString("bankAcctNum").replace("anyType{}", "");

                                // bankABACode comes second and bankLastUpdate goes last, which
                                // differs from the order in which the fields are read above.
                                mList2.add(new BillingModel2("" + bankName, "" + bankABACode, "" + bankAcctType, "" + bankAcctName, "" + bankAcctFirstName,
                                        "" + bankAcctLastName, "" + bankAcctNum, "" + bankLastUpdate));

                            }
                            // After the loop, an adapter is built from the three lists and set on
                            // the RecyclerView, which is then made visible.
                            mAdapter = new BillingAdapter(mContext, mList, mList1, mList2);
                            mAdapter.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter);
                            rv1.setVisibility(View.VISIBLE);
                        } else {
                            // Shown when the diffgram is empty; the list and any earlier adapter
                            // are left as they were.
                            UtilsNew.showToast(mContext, "No Notifications");
                        }
                        break;
                }
            }
        };

        /**
         * Posts to this listener's handler, so the runnable runs on that handler's thread, queued
         * after any pending messages.
         */
        private void runOnUiThread(Runnable runnable) {
            handler.post(runnable);
        }
    }

    /**
     * Sends GetSavedCC with the stored access code as the code property. The endpoint is the
     * stored url preference followed by Constants.BASE_URL, and both preferences default to an
     * empty string. Static so it can be called without an instance; it reads only the static
     * mContext.
     */
    public static void requestSavedCards() {

        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String AccessCode = UtilsNew.getPreferenceString(mContext, "AccessCode", "");

        SoapObject request = new SoapObject("http://www.soap-service.example/", "GetSavedCC");

        request.addProperty("code", AccessCode);

        // Resource code 193454 comes back through onSoapResponse and selects the parsing case.
        // Each request makes a fresh SoapListnerObject, and with it a fresh handler.
        SoapData soapData = new SoapData("http://www.soap-service.example/GetSavedCC", "GetSavedCC", "http://www.soap-service.example/", url,
                request, new SoapListnerObject(), 193454);
        // start begins the request; the result arrives later through the listener, so nothing
        // after this line can use it.
        soapData.start();
    }

}
