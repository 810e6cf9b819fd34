/*
 * Fetches re-open membership details for the stored user over SOAP when the view is created,
 * parses the returned dataset and fills text views with the current-membership values.
 * onCreateView binds the views in initViews and then calls requestReOpenMembershipDetail, which
 * starts a SoapData request tagged with a request type and registers this fragment as its
 * listener. onSoapResponse stores the reply in the shared soapResponse field and posts the request
 * type to the handler, which reads the diffgram, fills the string fields and calls getDetails.
 * Errors go to onSoapError, which shows a toast or dialog on the activity's thread. Views must be
 * bound before any reply arrives, because the handler writes straight into them.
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
import androidx.fragment.app.FragmentActivity;

import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.https.utils.Utils;
import com.seltaro.fitness.https.utils.UtilsNew;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

/**
 * Implements SoapListener so SoapData can report results and errors back here. onClick exists only
 * to satisfy View.OnClickListener and has an empty body.
 */
public class Re_openMembershipFragment extends Fragment implements View.OnClickListener, SoapListener {

    private View mView;
    private Context mContext;
    /**
     * onSoapResponse writes this just before posting to the handler, and handleMessage reads it.
     * It holds only the latest response, so a second reply replaces the first before or during
     * parsing.
     */
    SoapObject soapResponse;
    /**
     * Bound once in initViews, which must run before getDetails writes to any of them.
     */
    TextView type, new_term, shapenetterms, account,name_of_model_details,package_id, description_details, session_count, price, membershipTxt1, startDateTxt1, descTxt, term_dateTxt, payment_methodTxt,
            term_date, payment_frequency, number_of_payment, first_payment, second_payment, initial_fee, service_price, amount_due, restriction;
    ImageView backArrow;
    /**
     * The handler fills these from the response tables, with the "anyType{}" marker stripped. A
     * table whose parse throws leaves its fields at their previous values, or null on the first
     * response.
     */
    String text, value, subTotAmt, taxAmt, totAmt, discountAmt, firstNameLabel, lastNameLabel, cityLabel, stateLabel, purchaserImage, ImageURL, Id, Description, Quantity,
            Cost, DiscountAmount, SubTotalAmount, firstName, lastName, zipCode, cardType, cardNumber, cardExpDate, showWebView,
            Member, ContractValue, BillingRate, BillingFrequency, RolloverMembershipType, Type, RemainingBalance, TermDate, LastPayDate, RolloverRateAmount, NextBillDate, OpenBalance, ContractStartDate, Services;
    /**
     * Shown while the request runs. The callbacks set in initViews hide it once progressiveStop
     * finishes its animation.
     */
    private SmoothProgressBar mPocketBar;
    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held so requestReOpenMembershipDetail can read preferences and the handler can show toasts.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_re_open_membership, container, false);

        initViews();
        // Comes after initViews because the response handler sets text on views that initViews
        // binds.
        requestReOpenMembershipDetail();

        return mView;
    }
    private void initViews() {
        mPocketBar = mView.findViewById(R.id.pocketProgressBar);

        // Visibility follows the drawable's own start and stop. progressiveStop therefore hides
        // the bar only after its stop animation ends, not at once.
        mPocketBar
                .setSmoothProgressDrawableCallbacks(new SmoothProgressDrawable.Callbacks() {
                    @Override
                    public void onStop() {
                        mPocketBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onStart() {
                        mPocketBar.setVisibility(View.VISIBLE);
                    }
                });

        package_id=mView.findViewById(R.id.package_id);
        description_details=mView.findViewById(R.id.description_details);
        type=mView.findViewById(R.id.type);
        session_count=mView.findViewById(R.id.session_count);
        price=mView.findViewById(R.id.price);
        term_date=mView.findViewById(R.id.term_date);
        payment_frequency=mView.findViewById(R.id.payment_frequency);
        number_of_payment=mView.findViewById(R.id.number_of_payment);
        first_payment=mView.findViewById(R.id.first_payment);
        second_payment=mView.findViewById(R.id.second_payment);
        initial_fee=mView.findViewById(R.id.initial_fee);
        service_price=mView.findViewById(R.id.service_price);
        amount_due=mView.findViewById(R.id.amount_due);
        restriction=mView.findViewById(R.id.restriction);


        startDateTxt1=mView.findViewById(R.id.startDateTxt1);
        membershipTxt1=mView.findViewById(R.id.membershipTxt1);
        descTxt=mView.findViewById(R.id.descTxt);
        term_dateTxt=mView.findViewById(R.id.term_dateTxt);
        payment_methodTxt=mView.findViewById(R.id.payment_methodTxt);
        account=mView.findViewById(R.id.account);
        name_of_model_details=mView.findViewById(R.id.name_of_model_details);
        new_term=mView.findViewById(R.id.new_term);

        shapenetterms=mView.findViewById(R.id.shapenetterms);
    }

    // Parses the re-open membership response; "anyType{}" marks an empty SOAP value.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Must equal the request type passed to SoapData in requestReOpenMembershipDetail; onSoapResponse forwards
            // that type as msg.what, and any other value is ignored.
            if (msg.what == 19380)
            {
                // Stopped here as well as in onSoapResponse, so the bar ends on the handler's
                // thread too.
                mPocketBar.progressiveStop();
                // Unlike the table reads below, this lookup and cast sit outside any try block. A
                // response without a diffgram property fails here rather than being skipped.
                SoapObject soap = (SoapObject) soapResponse.getProperty("diffgram");
                Log.e("message", "" + soap.toString());
                // "anyType{}" is how an empty SOAP object prints. An empty diffgram means no data,
                // and the else branch shows the toast instead.
                if (!soap.toString().equalsIgnoreCase("anyType{}"))
                {
                    // Declared outside the first try so the later blocks can reuse it. If the
                    // dataset lookup throws, it stays null, and each later block then throws a
                    // NullPointerException that its own catch absorbs.
                    SoapObject dsReOpenMembership = null;
                    // Each table is parsed in its own try block. A missing dataset, table or
                    // property throws, which ends only that block and leaves the other tables to
                    // be read.
                    try
                    {
                        dsReOpenMembership = (SoapObject) soap.getProperty("dsReOpenMembership");
                        Log.e("message", "" + dsReOpenMembership.toString());

                        SoapObject dtHeading = (SoapObject) dsReOpenMembership.getProperty("dtHeading");
                        Log.e("message", "" + dtHeading.toString());
                        for (int i = 0; i < dsReOpenMembership.getPropertyCount(); i++)
                        {
                            // replace turns an empty value into an empty string, so the text
                            // "anyType{}" becomes "" rather than appearing on screen.
                            text = dtHeading.getPropertyAsString("text").replace("anyType{}", "");
                            value = dtHeading.getPropertyAsString("value").replace("anyType{}", "");

                            SoapObject dtCurrentMembership = (SoapObject) dsReOpenMembership.getProperty("dtCurrentMembership");
                            Log.e("message", "" + dtCurrentMembership.toString());
                            Member = dtCurrentMembership.getPropertyAsString("Member").replace("anyType{}", "");
                            // .NET writes a space in a column name as _x0020_.
                            ContractValue = dtCurrentMembership.getPropertyAsString("Contract_x0020_Value").replace("anyType{}", "");
                            BillingRate = dtCurrentMembership.getPropertyAsString("Billing_x0020_Rate").replace("anyType{}", "");
                            BillingFrequency = dtCurrentMembership.getPropertyAsString("Billing_x0020_Frequency").replace("anyType{}", "");
                            RolloverMembershipType = dtCurrentMembership.getPropertyAsString("Rollover_x0020_Membership_x0020_Type").replace("anyType{}", "");
                            Type = dtCurrentMembership.getPropertyAsString("Type").replace("anyType{}", "");
                            RemainingBalance = dtCurrentMembership.getPropertyAsString("Remaining_x0020_Balance").replace("anyType{}", "");
                            TermDate = dtCurrentMembership.getPropertyAsString("Term_x0020_Date").replace("anyType{}", "");
                            LastPayDate = dtCurrentMembership.getPropertyAsString("Last_x0020_Pay_x0020_Date").replace("anyType{}", "");
                            RolloverRateAmount = dtCurrentMembership.getPropertyAsString("Rollover_x0020_Rate_x0020_Amount").replace("anyType{}", "");
                            NextBillDate = dtCurrentMembership.getPropertyAsString("Next_x0020_Bill_x0020_Date").replace("anyType{}", "");
                            OpenBalance = dtCurrentMembership.getPropertyAsString("Open_x0020_Balance").replace("anyType{}", "");
                            ContractStartDate = dtCurrentMembership.getPropertyAsString("Contract_x0020_Start_x0020_Date").replace("anyType{}", "");
                            Services = dtCurrentMembership.getPropertyAsString("Services").replace("anyType{}", "");

                            // Runs before the purchaser table is read. A failure on
                            // tblPurchaserDetail therefore does not stop the membership values
                            // from being shown.
                            getDetails();

                            SoapObject tblPurchaserDetail = (SoapObject) dsReOpenMembership.getProperty("tblPurchaserDetail");
                            Log.e("message", "" + tblPurchaserDetail.toString());
                            firstNameLabel = tblPurchaserDetail.getPropertyAsString("firstNameLabel").replace("anyType{}", "");
                            lastNameLabel = tblPurchaserDetail.getPropertyAsString("lastNameLabel").replace("anyType{}", "");
                            cityLabel = tblPurchaserDetail.getPropertyAsString("cityLabel").replace("anyType{}", "");
                            stateLabel = tblPurchaserDetail.getPropertyAsString("stateLabel").replace("anyType{}", "");
                            purchaserImage = tblPurchaserDetail.getPropertyAsString("purchaserImage").replace("anyType{}", "");
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    try
                    {
                        // This block runs even if the first block failed partway. Its result
                        // depends only on dsReOpenMembership being set and on tblItemDetail being
                        // present.
                        SoapObject tblItemDetail = (SoapObject) dsReOpenMembership.getProperty("tblItemDetail");
                        Log.e("message", "" + tblItemDetail.toString());
                        ImageURL = tblItemDetail.getPropertyAsString("ImageURL").replace("anyType{}", "");
                        Id = tblItemDetail.getPropertyAsString("Id").replace("anyType{}", "");
                        Description = tblItemDetail.getPropertyAsString("Description").replace("anyType{}", "");
                        Quantity = tblItemDetail.getPropertyAsString("Quantity").replace("anyType{}", "");
                        Cost = tblItemDetail.getPropertyAsString("Cost").replace("anyType{}", "");
                        DiscountAmount = tblItemDetail.getPropertyAsString("DiscountAmount").replace("anyType{}", "");
                        SubTotalAmount = tblItemDetail.getPropertyAsString("SubTotalAmount").replace("anyType{}", "");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }




                    try
                    {
                        SoapObject tblItemsTotalAmount = (SoapObject) dsReOpenMembership.getProperty("tblItemsTotalAmount");
                        Log.e("message", "" + tblItemsTotalAmount.toString());
                        subTotAmt = tblItemsTotalAmount.getPropertyAsString("subTotAmt").replace("anyType{}", "");
                        taxAmt = tblItemsTotalAmount.getPropertyAsString("taxAmt").replace("anyType{}", "");
                        totAmt = tblItemsTotalAmount.getPropertyAsString("totAmt").replace("anyType{}", "");
                        discountAmt = tblItemsTotalAmount.getPropertyAsString("discountAmt").replace("anyType{}", "");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }



                    try
                    {
                        SoapObject tblPayDetail = (SoapObject) dsReOpenMembership.getProperty("tblPayDetail");
                        Log.e("message", "" + tblPayDetail.toString());
                        // getPropertyAsString already returns a String here, so toString adds
                        // nothing before the marker is stripped.
                        firstName = tblPayDetail.getPropertyAsString("firstName").toString().replace("anyType{}", "");
                        lastName = tblPayDetail.getPropertyAsString("lastName").toString().replace("anyType{}", "");
                        zipCode = tblPayDetail.getPropertyAsString("zipCode").toString().replace("anyType{}", "");
                        showWebView = tblPayDetail.getPropertyAsString("showWebView").toString().replace("anyType{}", "");
                        cardNumber = tblPayDetail.getPropertyAsString("cardNumber").toString().replace("anyType{}", "");
                        cardExpDate = tblPayDetail.getPropertyAsString("cardExpDate").toString().replace("anyType{}", "");
                        cardType = tblPayDetail.getPropertyAsString("cardType").toString().replace("anyType{}", "");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }
                else
                {
                    // Reached only when the diffgram itself is empty. A dataset that is present
                    // but has missing tables is handled by the catch blocks and shows no message.
                    UtilsNew.showToast(mContext, "No Payment Pending for Membership");
                }
            }
        }
    };

    @Override
    public void onClick(View v) {

    }

    /**
     * Copies each parsed field into one view by position, for example Member into package_id and
     * Services into restriction. It touches views, so it is called only from handleMessage on the
     * handler's thread.
     */
    private void getDetails() {
        package_id.setText(Member);
        description_details.setText(ContractValue);
        type.setText(BillingRate);
        session_count.setText(BillingFrequency);
        price.setText(RolloverMembershipType);
        term_date.setText(Type);

        payment_frequency.setText(RemainingBalance);
        number_of_payment.setText(TermDate);
        first_payment.setText(LastPayDate);
        second_payment.setText(RolloverRateAmount);

        initial_fee.setText(NextBillDate);
        service_price.setText(OpenBalance);
        amount_due.setText(ContractStartDate);
        restriction.setText(Services);
    }

    private void requestReOpenMembershipDetail() {
        // The server address is the stored "url" preference followed by Constants.BASE_URL.
        // Whatever the preference holds is used as the prefix without any check.
        String linkUrl = UtilsNew.getPreferenceString(mContext, "url", "") + Constants.BASE_URL;
        SoapObject request = new SoapObject("http://www.memberservice.example/", "GetReOpenMembershipDetail");
        // The stored "UserId" preference is sent as userID. An empty string is sent if the
        // preference was never saved.
        request.addProperty("userID",UtilsNew.getPreferenceString(mContext, "UserId", ""));

        // The final argument is the request type. It comes back as requestType in onSoapResponse
        // and must match the value that handleMessage checks.
        SoapData updateApp = new SoapData("http://www.memberservice.example/GetReOpenMembershipDetail",
                "GetReOpenMembershipDetail", "http://www.memberservice.example/", linkUrl, request,
                this, 19380);
        updateApp.start();
        // Runs after start, so this log line may appear before or after the reply, depending on
        // how SoapData delivers it.
        System.out.println("soapParams: " + request);
    }

    @Override
    public void onSoapResponse(SoapObject response, int requestType) {
        Log.e("SoapResponse", "SoapResponse" + response);
        System.out.println("soapParams: Response: " + response);
        soapResponse = response;
        // An empty message carries only what = requestType. The response itself travels through
        // the soapResponse field, not the message.
        handler.sendEmptyMessage(requestType);
        mPocketBar.progressiveStop();
    }

    @Override
    public void onSoapError(final String error) {
        Log.e("SoapError", "SoapError" + error);
        runOnUiThread(() -> {
            if (error.equals("No data found")){
                Utils.show_Toast(mContext, "" + error);
            }
            else{
                Utils.getAlertDialog(mContext, "" + error, new Handler()).show();
            }
        });
        // Called on the caller's thread, outside the posted runnable, so it runs even when the
        // fragment is detached and the UI work is dropped.
        mPocketBar.progressiveStop();
    }

    /**
     * Once the fragment is detached, getActivity returns null and the runnable is silently
     * discarded, so no toast or dialog appears.
     */
    private void runOnUiThread(Runnable runnable) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
}
