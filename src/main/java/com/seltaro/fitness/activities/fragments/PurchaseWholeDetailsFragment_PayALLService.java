/*
 * Shows a payment summary for the user id stored in preferences, lets the user apply or remove a
 * discount code, and then moves on to card entry. Each load sends a SOAP request with the current
 * code through SoapData with this fragment as listener. The reply is stored in a field and passed
 * to a Handler, which parses item rows, a totals row, purchaser details and pay details into
 * fields, the list and the labels. Every request shows a blocking progress dialog that the handler
 * or the error path closes. Proceeding packs the parsed fields and the last-sent code into
 * arguments for CardDetailsFragment, so they hold real values only after a reply has been parsed.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.activities.adapter.PayAllAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.PayAllItems;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Acts as the SoapListener for its own requests, so replies and errors come back through
 * onSoapResponse and onSoapError.
 */
public class PurchaseWholeDetailsFragment_PayALLService extends Fragment implements SoapListener, View.OnClickListener {
    private View mView;
    private Context mContext;
    private TextView name, state, city;
    private TextView Id, Description, Quantity, Cost, DiscountAmount, SubTotalAmount;
    private ImageView ImageURL, iv;
    private Button next;
    private TextView subtotal, tax, total, discount;
    TextView add_discount_ll;
    /**
     * Item-row values are copied here from the last item row of each reply. They are never reset,
     * so a reply with no item rows leaves the previous values in place.
     */
    private String Ids, Descriptions, Quantitys, Costs, DiscountAmounts, SubTotalAmounts, purchaserImage1, purchaserImage2;
    /**
     * Values from the totals row, tblPurchaserDetail and tblPayDetail. They are set by the handler
     * and forwarded as arguments by switchFragment.
     */
    String firstNameLabel, lastNameLabel, cityLabel, stateLabel, purchaserImage, subTotAmt, taxAmt, totAmt, discountAmt, firstName, lastName, zipCode, cardExpDate, cardNumber, cardType;
    /**
     * Each request replaces this with a new dialog, so every later dismiss acts on the newest one.
     */
    private ProgressDialog dialog;
    EditText edt_comment;
    private SmoothProgressBar mPocketBar;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView rv1;
    private PayAllAdapter mAdapter;
    /**
     * Written by onSoapResponse and read later by the handler; the message itself carries only the
     * request code.
     */
    SoapObject soapResponse;
    /**
     * Shared with the adapter; it is cleared and refilled on every reply that has item tables.
     */
    private List<PayAllItems> mList = new ArrayList<PayAllItems>();
    private String id;
    /**
     * The discount code sent with the latest request, passed on as the "coupon" argument.
     */
    String couponcode;
    /**
     * Discount code for the next request; "" sends the request with no code.
     */
    String dis = "";
    String discountAction = "add";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept from onCreate and used for dialogs, preferences and image loading.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.purchse_whole_details_pay_all_service, container, false);
        // initViews also sends the first request, so every view creation starts a load.
        initViews();

        return mView;
    }

    private void initViews() {
        add_discount_ll = (TextView) mView.findViewById(R.id.add_discount_ll);
        name = (TextView) mView.findViewById(R.id.name_of_user);
        state = (TextView) mView.findViewById(R.id.state);
        city = (TextView) mView.findViewById(R.id.city);
        iv = (ImageView) mView.findViewById(R.id.iv);
        Id = (TextView) mView.findViewById(R.id.Id);
        Description = (TextView) mView.findViewById(R.id.Description);
        Quantity = (TextView) mView.findViewById(R.id.Quantity);
        Cost = (TextView) mView.findViewById(R.id.Cost);
        DiscountAmount = (TextView) mView.findViewById(R.id.DiscountAmount);
        SubTotalAmount = (TextView) mView.findViewById(R.id.SubTotalAmount);
        subtotal = (TextView) mView.findViewById(R.id.subtotal);
        tax = (TextView) mView.findViewById(R.id.tax_total);
        total = (TextView) mView.findViewById(R.id.total_amt);
        discount = (TextView) mView.findViewById(R.id.discount);
        next = (Button) mView.findViewById(R.id.proceed);

        add_discount_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // discountAction holds the dialog mode: "add" asks for a coupon code, any other value offers
                // to remove the current one.
                if (discountAction.equals("add")){

                    AlertDialog dialogBuilder = new AlertDialog.Builder(mContext).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.pay_all_custom_discount, null);
                    edt_comment = (EditText) dialogView.findViewById(R.id.edt_comment);
                    TextView textView=(TextView)dialogView.findViewById(R.id.textView) ;
                    Button buttonSubmit = (Button)dialogView.findViewById(R.id.buttonSubmit);
                    Button buttonCancel = (Button)dialogView.findViewById(R.id.buttonCancel);

                    textView.setVisibility(View.VISIBLE);
                    edt_comment.setVisibility(View.VISIBLE);
                    dis = edt_comment.getText().toString();

                    // Submit reads the typed code, reloads the summary with it, and then switches
                    // the toggle to remove mode.
                    buttonSubmit.setOnClickListener(v1 -> {
                        dis = edt_comment.getText().toString();
                        requestBalancePayment();
                        // The mode and label change right away, before any reply arrives, whatever
                        // the server says about the code.
                        discountAction = "remove";
                        dialogBuilder.dismiss();
                        add_discount_ll.setText("REMOVE DISCOUNT");
                    });

                    buttonCancel.setOnClickListener(v1 -> dialogBuilder.dismiss());

                    dialogBuilder.setView(dialogView);
                    dialogBuilder.show();

                }else {

                    AlertDialog dialogBuilder = new AlertDialog.Builder(mContext).create();
                    LayoutInflater inflater = getLayoutInflater();
                    View dialogView = inflater.inflate(R.layout.pay_all_custom_discount, null);
                    TextView textView=(TextView)dialogView.findViewById(R.id.textView) ;
                    edt_comment = (EditText) dialogView.findViewById(R.id.edt_comment);
                    Button buttonSubmit = (Button)dialogView.findViewById(R.id.buttonSubmit);
                    Button buttonCancel = (Button)dialogView.findViewById(R.id.buttonCancel);

                    textView.setVisibility(View.GONE);
                    edt_comment.setVisibility(View.GONE);
                    buttonSubmit.setText("Remove Discount Coupon");

                    buttonSubmit.setOnClickListener(v1 -> {
                        // Clearing the code makes the reload request carry an empty discountCode,
                        // then the toggle goes back to add mode.
                        dis = "";
                        requestBalancePayment();
                        discountAction = "add";
                        dialogBuilder.dismiss();
                        add_discount_ll.setText("ADD DISCOUNT");
                    });

                    buttonCancel.setOnClickListener(v1 -> dialogBuilder.dismiss());

                    dialogBuilder.setView(dialogView);
                    dialogBuilder.show();
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(mContext);
        rv1 = (RecyclerView) mView.findViewById(R.id.recyclerView1);

        rv1.setHasFixedSize(true);
        rv1.setNestedScrollingEnabled(false);
        int visibility = rv1.getVisibility();
        rv1.setLayoutManager(mLayoutManager);
        rv1.setItemAnimator(new DefaultItemAnimator());
        // Initial load uses whatever dis holds at this point, "" on a fresh fragment.
        requestBalancePayment();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forwards the parsed values, so the values passed are those of the most recent
                // handled reply.
                switchFragment(new CardDetailsFragment());
            }
        });
    }


    @Override
    public void onSoapResponse(SoapObject soapParams, int requestCode) {
        Log.e("SoapResponse", "SoapResponse" + soapParams);
        this.soapResponse = soapParams;
        // The requestCode becomes msg.what, and the handler acts only on 19734.
        handler.sendEmptyMessage(requestCode);
        System.out.println("soapParams:" + this.soapResponse);
    }


    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text "No data found" gets a short toast, and any other error text gets an
                // alert dialog.
                if (error.equals("No data found")) {
                    Utils.show_Toast(mContext, "" + error);
                } else {
                    Utils.getAlertDialog(mContext, "" + error, new android.os.Handler()).show();
                }
                // Closes the progress dialog shown by requestBalancePayment.
                dialog.dismiss();


            }
        });

        System.out.println("soapParams:" + error);
    }
    /**
     * Uses the host activity's UI thread. When the fragment is detached, getActivity() is null and
     * the runnable is dropped, so the progress dialog is not dismissed either.
     */
    private void runOnUiThread(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }


    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 19734 is the request code requestBalancePayment passes to SoapData. Messages with any other code
            // are ignored.
            if (msg.what == 19734) {

                // Closes the progress dialog shown by requestBalancePayment, whatever the reply holds.
                dialog.dismiss();
                // The reply is expected to be nested as diffgram, then DataContainer, then the
                // named tables.
                SoapObject result = (SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", "" + result.toString());

                SoapObject datacontainer = (SoapObject) result.getProperty("DataContainer");
                Log.e("message", "" + datacontainer.toString());

                System.out.println("soapResponse" + soapResponse);
                // The list, labels and fields are rebuilt only when at least one
                // tblPurchanseDetail exists. Otherwise only the dialog is closed and the screen
                // keeps its earlier content.
                if (datacontainer.hasProperty("tblPurchanseDetail")) {

                    mList.clear();
                    if (datacontainer.getPropertyCount() > 0) {

                        // Every tblPurchanseDetail row is read. One with exactly four properties
                        // is the totals row; any other count is read as one item row.
                        for (int i = 0; i < datacontainer.getPropertyCount(); i++) {
                            SoapObject tblPurchanseDetail = (SoapObject) datacontainer.getProperty(i);
                            // Other tables in the container, such as tblPurchaserDetail, are
                            // skipped here and read by name after the loop.
                            if (!tblPurchanseDetail.getName().equals("tblPurchanseDetail")) {
                                continue;
                            }
                            // A row holding only subTotAmt, taxAmt, totAmt and discountAmt (four
                            // properties) is treated as totals. A row holding the eight item
                            // fields read below has more than four and goes to the else branch.
                            if (tblPurchanseDetail.getPropertyCount() - 4 == 0) {

                                // Stripping "anyType{}", the text ksoap2 gives an empty element,
                                // turns empty values into "". These raw strings are shown at once
                                // and then reformatted with "$" by getDetails.
                                subTotAmt = tblPurchanseDetail.getPropertyAsString("subTotAmt").replace("anyType{}", "");
                                taxAmt = tblPurchanseDetail.getPropertyAsString("taxAmt").replace("anyType{}", "");
                                totAmt = tblPurchanseDetail.getPropertyAsString("totAmt").replace("anyType{}", "");
                                discountAmt = tblPurchanseDetail.getPropertyAsString("discountAmt").replace("anyType{}", "");

                                subtotal.setText(subTotAmt);
                                tax.setText(taxAmt);
                                total.setText(totAmt);
                                discount.setText(discountAmt);

                            } else {

                                String str_Item = tblPurchanseDetail.getPropertyAsString("Item").replace("anyType{}", "");
                                String str_ImageURL = tblPurchanseDetail.getPropertyAsString("ImageURL").replace("anyType{}", "");
                                String str_PackageId = tblPurchanseDetail.getPropertyAsString("PackageId").replace("anyType{}", "");
                                String str_Description = tblPurchanseDetail.getPropertyAsString("Description").replace("anyType{}", "");
                                String str_Quantity = tblPurchanseDetail.getPropertyAsString("Quantity").replace("anyType{}", "");
                                String str_Cost = tblPurchanseDetail.getPropertyAsString("Cost").replace("anyType{}", "");
                                String str_DiscountTotal = tblPurchanseDetail.getPropertyAsString("DiscountTotal").replace("anyType{}", "");
                                String str_AmountDueToday = tblPurchanseDetail.getPropertyAsString("AmountDueToday").replace("anyType{}", "");

                                // Constructor order: Item, ImageURL, PackageId, Description,
                                // Quantity, Cost, DiscountTotal, AmountDueToday.
                                mList.add(new PayAllItems(str_Item, str_ImageURL, str_PackageId, str_Description, str_Quantity, str_Cost, str_DiscountTotal, str_AmountDueToday));
                                // The item labels show the last item row.
                                Ids = str_PackageId;
                                Descriptions = str_Description;
                                Quantitys = str_Quantity;
                                Costs = str_Cost;
                                DiscountAmounts = str_DiscountTotal;
                                SubTotalAmounts = str_AmountDueToday;


                            }
                        }

                        // Read once per reply, after all rows; getProperty by name returns one
                        // purchaser table and one pay table.
                        SoapObject tblPurchaserDetail = (SoapObject) datacontainer.getProperty("tblPurchaserDetail");

                        firstNameLabel = tblPurchaserDetail.getPropertyAsString("firstNameLabel").replace("anyType{}", "");
                        lastNameLabel = tblPurchaserDetail.getPropertyAsString("lastNameLabel").replace("anyType{}", "");
                        String addressLabel = tblPurchaserDetail.getPropertyAsString("addressLabel").replace("anyType{}", "");
                        String address2Label = tblPurchaserDetail.getPropertyAsString("address2Label").replace("anyType{}", "");
                        cityLabel = tblPurchaserDetail.getPropertyAsString("cityLabel").replace("anyType{}", "");
                        stateLabel = tblPurchaserDetail.getPropertyAsString("stateLabel").replace("anyType{}", "");
                        String zipCodeLabel = tblPurchaserDetail.getPropertyAsString("zipCodeLabel").replace("anyType{}", "");
                        purchaserImage = tblPurchaserDetail.getPropertyAsString("purchaserImage").replace("anyType{}", "");

                        SoapObject tblPayDetail = (SoapObject) datacontainer.getProperty("tblPayDetail");
                        firstName = tblPayDetail.getPropertyAsString("firstName").replace("anyType{}", "");
                        lastName = tblPayDetail.getPropertyAsString("lastName").replace("anyType{}", "");
                        zipCode = tblPayDetail.getPropertyAsString("zipCode").replace("anyType{}", "");
                        cardType = tblPayDetail.getPropertyAsString("cardType").replace("anyType{}", "");
                        cardNumber = tblPayDetail.getPropertyAsString("cardNumber").replace("anyType{}", "");
                        cardExpDate = tblPayDetail.getPropertyAsString("cardExpDate").replace("anyType{}", "");


                        // Runs before the three setText calls below, so those calls overwrite the
                        // name, state and city text that getDetails writes.
                        getDetails();

                        // The path is appended to Constants.COMMON_URL; a failed load shows
                        // R.drawable.avtar.
                        if (purchaserImage != null) {
                            Picasso.with(mContext)
                                    .load(com.seltaro.fitness.https.Constants.COMMON_URL + purchaserImage)
                                    .error(R.drawable.avtar)
                                    .into(iv);
                        }

                        // For example, firstNameLabel "Ann" and lastNameLabel "Lee" give "Lee -
                        // Ann". The state view gets cityLabel and the city view gets "stateLabel,
                        // zipCodeLabel".
                        name.setText(lastNameLabel + " - " + firstNameLabel);
                        state.setText(cityLabel);
                        city.setText(stateLabel + ", " + zipCodeLabel);


                        // A new adapter is built over the shared mList on each reply, and
                        // setAdapter rebinds the list to it.
                        mAdapter = new PayAllAdapter(mContext, PurchaseWholeDetailsFragment_PayALLService.this, mList);
                        mAdapter.notifyDataSetChanged();
                        rv1.setAdapter(mAdapter);
                        rv1.setVisibility(View.VISIBLE);

                    }
                }
            }
        }
    };

    /**
     * Each call shows a new non-cancelable dialog that blocks the screen until the handler or
     * onSoapError closes it. The endpoint is the "url" preference (default "") followed by
     * Constants.BASE_URL. The request sends discountCode = dis and UserId from preferences. Code
     * 19734 routes the reply to the handler.
     */
    private void requestBalancePayment() {
        dialog = new ProgressDialog(mContext);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        dialog.show();
        String baseurl = UtilsNew.getPreferenceString(mContext, "url", "");
        String url = baseurl + com.seltaro.fitness.https.Constants.BASE_URL;
        SoapObject soapParams = new SoapObject("http://www.fitness-backend.example/", "GetBalancePaymentAllByID");
        String value = UtilsNew.getPreferenceString(mContext, "UserId", "");
        soapParams.addProperty("discountCode",dis);
        // Records the code actually sent, so switchFragment forwards the code behind the totals on
        // screen, not text still being typed.
        couponcode = dis;
        soapParams.addProperty("UserId",value);
        new SoapData("http://www.fitness-backend.example/GetBalancePaymentAllByID", "GetBalancePaymentAllByID", "http://www.fitness-backend.example/", url, soapParams, this, 19734).start();
        System.out.println("soapParams:" + soapParams);
    }


    /**
     * Passes the parsed purchaser, totals and card fields to f as arguments and shows f above this
     * screen. Keys with no parsed value carry null.
     */
    public void switchFragment(Fragment f) {
        Bundle intent = new Bundle();
        intent.putString("coupon", couponcode);
        intent.putString("ImageURLs", purchaserImage);
        intent.putString("firstNameLabel", firstNameLabel);
        intent.putString("lastNameLabel", lastNameLabel);
        intent.putString("cityLabel", cityLabel);
        intent.putString("stateLabel", stateLabel);
        intent.putString("purchaserImage", purchaserImage);

        // "SubTotalAmounts" gets the totals-row subtotal, the same value as "subTotAmt", not the
        // item-row SubTotalAmounts field.
        intent.putString("SubTotalAmounts", subTotAmt);
        intent.putString("subTotAmt", subTotAmt);
        intent.putString("taxAmt", taxAmt);
        intent.putString("totAmt", totAmt);
        intent.putString("discountAmt", discountAmt);

        intent.putString("firstName", firstName);
        intent.putString("lastName", lastName);
        intent.putString("zipCode", zipCode);
        intent.putString("cardExpDate", cardExpDate);
        intent.putString("cardNumber", cardNumber);
        intent.putString("cardType", cardType);


        f.setArguments(intent);
        f.setArguments(intent);
        // The class name is used both as fragment tag and back-stack name, so at most one entry
        // per screen class is expected.
        String backStateName = f.getClass().getName();
        FragmentManager manager = getActivity().getSupportFragmentManager();
        // If a back-stack entry with this name exists, everything above it is popped and this
        // returns true. f is then dropped, and the existing screen keeps the arguments it was
        // first given.
        boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);

        // Also covers a fragment that is already added under this tag without a matching
        // back-stack entry, so a second instance is not added.
        boolean fragmentExistHistory = manager.findFragmentByTag(backStateName) != null ? manager.findFragmentByTag(backStateName).isAdded() : false;
        if (!fragmentPopped && !fragmentExistHistory) {
            FragmentTransaction transaction = manager.beginTransaction();

            // Uses add rather than replace, so this fragment stays in frame_container underneath,
            // and Back returns to it.
            transaction.add(R.id.frame_container, f, backStateName)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack(backStateName).commit();
        }
    }

    /**
     * Formats the parsed item and totals strings as two-decimal dollar amounts, for example "12.5"
     * becomes "$12.50" and "7" becomes "$7.00". Only Costs is null-checked. Any other null value
     * (NullPointerException) or empty or non-numeric value (NumberFormatException) jumps to the
     * catch, leaving the remaining labels unchanged. In that case the totals keep the raw text
     * without "$" that the handler set.
     */
    private void getDetails() {

        try {

            name.setText(firstNameLabel + "-" + lastNameLabel);
            state.setText(stateLabel);
            city.setText(cityLabel);
            Id.setText(Ids);
            Description.setText(Descriptions);
            Quantity.setText("Quantity:  " + Quantitys);
            // The "0.00" pattern forces two fraction digits, and the maximum of two rounds longer
            // values.
            DecimalFormat format = new DecimalFormat("0.00");
            format.setMaximumFractionDigits(2);
            if (Costs != null) {
                Float costrate = Float.parseFloat(Costs);
                String cost_format = format.format(costrate);

                Cost.setText("Unit Price:  " + "$" + cost_format);
            }

            // If there were no item rows in any reply, the item fields are still null here and
            // this parse throws.
            Float discount_amount = Float.parseFloat(DiscountAmounts);
            Float subTotal_amount = Float.parseFloat(SubTotalAmounts);
            Float str_subTotAmt = Float.parseFloat(subTotAmt);
            Float str_taxAmt = Float.parseFloat(taxAmt);
            Float str_totAmt = Float.parseFloat(totAmt);
            Float str_discountAmt = Float.parseFloat(discountAmt);

            String discounts = format.format(discount_amount);
            String subTotal = format.format(subTotal_amount);
            String subTotal_Amounts = format.format(str_subTotAmt);
            String tax_Amount = format.format(str_taxAmt);
            String total_Amount = format.format(str_totAmt);
            String discount_Amt = format.format(str_discountAmt);

            DiscountAmount.setText("Discount Total:  " + "$" + discounts);
            SubTotalAmount.setText("Item Total:  " + "$" + subTotal);

            subtotal.setText("$" + subTotal_Amounts);
            tax.setText("$" + tax_Amount);
            total.setText("$" + total_Amount);
            discount.setText("$" + discount_Amt);
            // The handler has already dismissed this dialog before calling getDetails.
            dialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Routes clicks by view id to this fragment's actions.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ImageURL:

                Picasso.with(mContext).load(purchaserImage2).error(R.drawable.avtar).resize(200, 200).into(ImageURL);
                break;
            case R.id.iv:
                Picasso.with(mContext).load(purchaserImage1).error(R.drawable.avtar).resize(200, 200).into(iv);
                break;
            // Leads to the same switchFragment call as the proceed button's listener in initViews.
            case R.id.proceed:
                switchFragment(new CardDetailsFragment());
                break;

        }
    }
}
