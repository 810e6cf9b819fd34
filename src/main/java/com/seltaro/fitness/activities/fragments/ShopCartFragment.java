/*
 * Shows the user's shopping cart by asking a SOAP service for purchase product details as soon as
 * the view is built. The reply is parsed into CartModel rows for a RecyclerView and into subtotal,
 * tax and total labels. The request goes out with callback id 19707, and onSoapResponse stores the
 * reply in soapResponse and signals the handler with that id. The handler's matching branch does
 * all parsing and view updates. Errors arrive through onSoapError, which shows a toast or dialog
 * from a runnable posted to the same handler, and the proceed button opens the payment fragment or
 * returns to one already on the back stack.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.adapter.CartProduct;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.CartModel;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ShopCartFragment extends Fragment  implements SoapListener, AdapterView.OnItemSelectedListener {
    /**
     * Static, so every instance of this fragment shares one list; the handler clears it before
     * each refill.
     */
    public static List<CartModel> mList = new ArrayList<>();
    Context mContext;
    /**
     * Static and reassigned each time initViews runs; the request, the SOAP callbacks and the
     * handler all start or stop this one bar.
     */
    public static SmoothProgressBar mPocketBar;
    public static View mView;
    public static CartProduct mAdapter1;
    public static RecyclerView.LayoutManager mLayoutManager;
    TextView subtotal, tax, total;
    public static RecyclerView rv1;
    Button proceedPayment;
    String UpcCode, Id, QUANTITY;
    /**
     * Carries the latest reply from onSoapResponse to the handler, which reads this field rather
     * than the message.
     */
    SoapObject soapResponse;
    String products;
    FrameLayout frame_main;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity() gives the host activity
        // here; the preference, network and dialog calls below all use this context.
        mContext = getActivity();

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated before initViews because every lookup there goes through mView.
        mView = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mPocketBar = mView.findViewById(R.id.pocketProgressBar);
        // The drawable's start and stop callbacks toggle visibility, so progressiveStart shows the
        // bar and it is hidden once the drawable reports it has stopped.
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
        subtotal = mView.findViewById(R.id.subtotal);
        tax = mView.findViewById(R.id.tax);
        total = mView.findViewById(R.id.total);
        frame_main = mView.findViewById(R.id.frame_main);
        proceedPayment = mView.findViewById(R.id.proceedPayment);
        proceedPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the payment screen is not opened and a settings alert is shown
                // instead.
                if (NetworkUtil.isNetworkAvailable(mContext)) {
                    frame_main.setVisibility(View.VISIBLE);
                    String tag = new PurchaseWholeDetailsFragment_PayALLService().getClass().getName();
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    // popBackStackImmediate with this tag and flag 0 pops back to a back-stack
                    // entry of that name and returns true if one existed. A new payment fragment
                    // is committed only when nothing was popped and none with the tag is added.
                    // For example, a first tap commits one, and a later tap after leaving it pops
                    // back to that entry instead of stacking another.
                    boolean fragmentPopped = fragmentManager.popBackStackImmediate(tag, 0);
                    boolean fragmentExists = false;
                    if (fragmentManager.findFragmentByTag(tag) != null) {
                        fragmentExists = fragmentManager.findFragmentByTag(tag).isAdded();
                    }
                    if (!fragmentPopped && !fragmentExists) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The four animations are enter, exit, pop-enter and pop-exit, the order
                        // setCustomAnimations takes them in.
                        transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);
                        transaction.replace(R.id.frame_container, new PurchaseWholeDetailsFragment_PayALLService(), tag).addToBackStack(tag).commit();
                    }
                } else {
                    UtilsNew.showNetworkSettingAlert(mContext);
                }

            }
        });

        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it need not
        // re-measure itself when rows change.
        rv1.setHasFixedSize(true);
        rv1.setLayoutManager(new LinearLayoutManager(mContext));
        rv1.setItemAnimator(new DefaultItemAnimator());
        mPocketBar.progressiveStart();
        requestProductDetail();
    }

    private void requestProductDetail() {
        mPocketBar.progressiveStart();
        // The endpoint is the stored url preference with Constants.BASE_URL appended.
        String url = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        String method = "GetPurchaseProductDetail";
        SoapObject request = new SoapObject("http://www.gymservice.example/", method);
        request.addProperty("UserId", UtilsNew.getPreferenceString(mContext, "UserId", ""));
        request.addProperty("products", products);
        request.addProperty("UpcCode", UpcCode);
        request.addProperty("Id", Id);
        request.addProperty("QUANTITY", QUANTITY);
        // This fragment is the listener, and 19707 is the handler's only case, so the reply is
        // parsed only when it comes back with that id.
        new SoapData("http://www.gymservice.example/GetPurchaseProductDetail", method, "http://www.gymservice.example/", url, request, this, 19707).start();

    }

    @Override
    public void onSoapResponse(SoapObject response, int callbackid) {
        // Stops the bar as soon as any reply arrives; the handler stops it again before parsing.
        mPocketBar.progressiveStop();
        Log.e("SoapResponse", "SoapResponse" + response);
        soapResponse = response;
        // Only the id travels in the message; the handler reads the reply from the soapResponse
        // field set just above.
        handler.sendEmptyMessage(callbackid);
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        // Posting to the handler shows the toast or dialog on the handler's thread, whichever
        // thread reported the error.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact text "No data found" gets a brief toast; every other message gets
                // a dialog.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
                }
            }
        });
        mPocketBar.progressiveStop();
    }

    /**
     * Built with no looper argument, so it belongs to the thread that constructs the fragment;
     * messages with ids other than 19707 fall through the switch unhandled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 19707:
                    try {
                        mPocketBar.progressiveStop();
                        // Rows are the children of diffgram, then dsReturn. Any exception while
                        // parsing is printed by the catch below and the remaining steps are
                        // skipped.
                        SoapObject diffgram = (SoapObject) soapResponse.getProperty("diffgram");
                        Log.e("message", "" + diffgram.toString());
                        SoapObject mobileEmployees = (SoapObject) diffgram.getProperty("dsReturn");
                        Log.e("message", "" + mobileEmployees.toString());
                        // When no product table is present only a toast is shown, but the totals
                        // block below still runs.
                        if (mobileEmployees.hasProperty("dtProductDetail")) {
                        CartModel model;
                        mList.clear();
                            // Each dtProductDetail row is read once; the dtTotalDetail row has no
                            // ItemTotal and is read below.
                            for (int y = 0; y < mobileEmployees.getPropertyCount(); y++) {
                                SoapObject User = (SoapObject) mobileEmployees.getProperty(y);
                                if (!User.hasProperty("ItemTotal")) continue;
                                String Error = User.getPropertyAsString("Error");
                                String Image = User.getPropertyAsString("Image");
                                String Id = User.getPropertyAsString("Id");
                                String Description = User.getPropertyAsString("Description");
                                String Quantity = User.getPropertyAsString("Quantity");
                                String LowStockMessage = User.getPropertyAsString("LowStockMessage");
                                String OutOfStockMessage = User.getPropertyAsString("OutOfStockMessage");
                                String UnitPrice = User.getPropertyAsString("UnitPrice");
                                String DiscountTotal = User.getPropertyAsString("DiscountTotal");
                                String ItemTotal = User.getPropertyAsString("ItemTotal");
                                // All ten values go in as the raw strings of the row, in the order
                                // read above.
                                model = new CartModel(Error, Image, Id, Description, Quantity, LowStockMessage, OutOfStockMessage,
                                        UnitPrice, DiscountTotal, ItemTotal);
                                mList.add(model);

                            }
                            // A new adapter is built over the refilled shared list and attached;
                            // clearing the recycled view pool first drops views held for the
                            // earlier adapter.
                            mAdapter1 = new CartProduct(mList, mContext, getActivity());
                            rv1.getRecycledViewPool().clear();
                            mAdapter1.notifyDataSetChanged();
                            rv1.setAdapter(mAdapter1);

                        } else {
                            Toast.makeText(mContext, "No Data Available", Toast.LENGTH_SHORT).show();
                        }
                        if (mobileEmployees.hasProperty("dtTotalDetail")) {
                            // getProperty by name returns the first child called dtTotalDetail;
                            // its Subtotal, Tax and Total strings are shown unformatted.
                            SoapObject calender = (SoapObject) mobileEmployees.getProperty("dtTotalDetail");
                            Log.e("message", "" + calender.toString());
                            String Subtotal = calender.getPropertyAsString("Subtotal");
                            String Tax = calender.getPropertyAsString("Tax");
                            String Total = calender.getPropertyAsString("Total");
                            subtotal.setText(Subtotal);
                            tax.setText(Tax);
                            total.setText(Total);
                            }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;


            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Posts to this fragment's handler rather than using the activity, so the runnable runs later
     * from the handler's queue even when called on that thread.
     */
    private void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }
    /**
     * Required by AdapterView.OnItemSelectedListener; no view here is given this fragment as its
     * listener, so both bodies are empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}
