/*
 * Runs the member dashboard. It greets the user by saved first and last name, shows their barcode
 * image, and sends each tile tap to a destination screen. This fragment is the single click
 * listener for the tiles, and onClick maps each view id to a new fragment handed to
 * switchFragment. switchFragment checks the network, then either brings back an existing
 * back-stack entry with the same class name or replaces frame_container and records the
 * transaction. Two taps stay on this screen: fitness_data only shows a toast, and qr_code opens a
 * full-screen dialog. Logout, once confirmed, clears the saved login and opens LoginActivity.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.adapter.ViewFitnessPagerAdapter;
import com.seltaro.fitness.https.Constants;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.image_adapters.FullScreenImageAdapterNETWORK;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

import strength.fitness.R;

public class HomeFragment extends Fragment implements View.OnClickListener {

    Context mContext;
    private View mView;
    private ImageView logout, notofication,refferals,billing,pending_membership_payment,pending_billing_payments;
    private TextView name_of_person;


    private ImageView view_myschedule, classes, register_for_pt, register_purc_class_ser,view_checkin,purchase_service,view_fitness_ass,
            stationMatrix,qr_code,fitness_data,contest,video,video2,video3;
    private TextView tv_register_purc_class_ser,tv_ll_stationMatrix;
    /**
     * Full barcode image URL: Constants.COMMON_URL plus the saved BarCodeImageURL. It equals
     * COMMON_URL alone when nothing is saved, which initViews tests for.
     */
    private String barcode;
    LinearLayout ll_register_purc_class_ser,ll_stationMatrix;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so the preference reads in onCreateView have a context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_main, container, false);
        // Computed before initViews, which branches on it to choose the QR image.
        barcode= Constants.COMMON_URL + UtilsNew.getPreferenceString(mContext,"BarCodeImageURL","");

        String firstname=UtilsNew.getPreferenceString(mContext,"FirstName","");
        String lastname=UtilsNew.getPreferenceString(mContext,"LastName","");
        // With neither name saved this is a single space.
        String firstandlastname=firstname+" "+lastname;
        logout = (ImageView) mView.findViewById(R.id.logout);
        notofication = (ImageView) mView.findViewById(R.id.notofication);
        name_of_person = (TextView) mView.findViewById(R.id.name_of_person);
        name_of_person.setText(firstandlastname);
        notofication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through switchFragment, so it gets the same network check and back-stack
                // reuse as the tiles.
                switchFragment(new NotificationFragment());
            }
        });

        logout.setVisibility(View.VISIBLE);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Do you want to logout?");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        {
                            // Resets the saved sign-in state. "url" is the server prefix other
                            // screens put before Constants.BASE_URL, so it must be set again at
                            // login.
                            UtilsNew.addPreferenceBoolean(mContext, "formSubmitted", false);
                            UtilsNew.addPreferenceString(mContext, "UserId", "");
                            UtilsNew.addPreferenceString(mContext, "password", "");
                            UtilsNew.addPreferenceString(mContext, "url", "");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                            // Finishing the host activity keeps Back on the login screen from
                            // returning to this dashboard.
                            getActivity().finish();

                        }
                    }
                });

                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                android.app.AlertDialog dialog = builder.create();
                dialog.show();


            }
        });

        initViews();
        return mView;
    }

    private void initViews() {
        view_myschedule = (ImageView) mView.findViewById(R.id.view_schedule);
        view_myschedule.setOnClickListener(this);
        classes = (ImageView) mView.findViewById(R.id.classes);
        register_for_pt = (ImageView) mView.findViewById(R.id.register_for_pt);
        // Needs getActivity() to be non-null. One Typeface instance is loaded from assets and
        // shared by both row labels.
        Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto.medium.ttf");
        tv_register_purc_class_ser = (TextView) mView.findViewById(R.id.tv_register_purc_class_ser);
        tv_register_purc_class_ser.setTypeface(face);
        tv_ll_stationMatrix = (TextView) mView.findViewById(R.id.tv_ll_stationMatrix);
        tv_ll_stationMatrix.setTypeface(face);
        register_purc_class_ser = (ImageView) mView.findViewById(R.id.register_purc_class_ser);
        stationMatrix = (ImageView) mView.findViewById(R.id.stationMatrix);
        ll_register_purc_class_ser = (LinearLayout) mView.findViewById(R.id.ll_register_purc_class_ser);
        ll_stationMatrix = (LinearLayout) mView.findViewById(R.id.ll_stationMatrix);
        view_checkin = (ImageView) mView.findViewById(R.id.check_in);
        purchase_service=(ImageView)mView.findViewById(R.id.purchase_service);
        refferals=(ImageView)mView.findViewById(R.id.referals);
        fitness_data=(ImageView)mView.findViewById(R.id.fitness_data);
        view_fitness_ass=(ImageView)mView.findViewById(R.id.view_fitness_ass);
        billing=(ImageView)mView.findViewById(R.id.billing);
        pending_billing_payments=(ImageView)mView.findViewById(R.id.pending_service_payment);
        pending_membership_payment=(ImageView)mView.findViewById(R.id.pending_membership_payment);
        video=(ImageView)mView.findViewById(R.id.video);
        video2=(ImageView)mView.findViewById(R.id.video2);
        video3=(ImageView)mView.findViewById(R.id.video3);
        contest=(ImageView)mView.findViewById(R.id.contest);
        contest.setOnClickListener(this);
        // These two tiles have no fields and are wired directly to this listener by id.
        mView.findViewById(R.id.my_account).setOnClickListener(this);
        mView.findViewById(R.id.shop_online).setOnClickListener(this);
        video.setOnClickListener(this);
        video2.setOnClickListener(this);
        video3.setOnClickListener(this);
        billing.setOnClickListener(this);
        pending_membership_payment.setOnClickListener(this);
        pending_billing_payments.setOnClickListener(this);
        qr_code=(ImageView)mView.findViewById(R.id.qr_code);
        // Loads the remote barcode only when a path was saved, otherwise a local placeholder. The
        // error colour shows white if the load fails.
        if(!barcode.equals(Constants.COMMON_URL)){
            Picasso.with(mContext).load(barcode).error(R.color.white).into(qr_code);
        }else{
            Picasso.with(mContext).load(R.drawable.no_image).error(R.color.white).into(qr_code);
        }

        view_fitness_ass.setOnClickListener(this);

        classes.setOnClickListener(this);
        register_for_pt.setOnClickListener(this);
        register_purc_class_ser.setOnClickListener(this);
        stationMatrix.setOnClickListener(this);
        ll_stationMatrix.setOnClickListener(this);
        ll_register_purc_class_ser.setOnClickListener(this);
        view_checkin.setOnClickListener(this);
        purchase_service.setOnClickListener(this);
        refferals.setOnClickListener(this);
        fitness_data.setOnClickListener(this);
        view_fitness_ass.setOnClickListener(this);
        video.setOnClickListener(this);
        // A tap here opens the full-screen QR dialog in onClick instead of navigating.
        qr_code.setOnClickListener(this);



    }

    /**
     * The fragment's class name serves as both the tag and the back-stack name, so each
     * destination class has at most one entry that later taps find again.
     */
    private void switchFragment(Fragment fragment) {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            String backStateName = fragment.getClass().getName();
            FragmentManager manager = getFragmentManager();
            // If an entry with this name is on the back stack, every entry above it is popped,
            // leaving it on top, and this returns true. For example, tapping Billing while Contest
            // sits above an earlier Billing shows that Billing again, and the new instance passed
            // in is dropped.
            boolean fragmentPopped = manager.popBackStackImmediate(backStateName, 0);
            boolean fragmentExist = false;
            // Also covers an instance added with this tag but no longer found on the back stack,
            // which is likewise left as it is.
            if (manager.findFragmentByTag(backStateName) != null) {
                fragmentExist = manager.findFragmentByTag(backStateName).isAdded();
            }
            if (!fragmentPopped && !fragmentExist) { //fragment not in back stack, create it.
                FragmentTransaction ft = manager.beginTransaction();

                // The four animations are for enter, exit, pop-enter and pop-exit, in that order.
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim
                                .slide_out_to_left,
                        R.anim.slide_in_from_left, R.anim
                                .slide_out_bottom);

                // The tag and the back-stack name match the lookups above, which is what lets a
                // later tap find this entry.
                ft.replace(R.id.frame_container, fragment, backStateName).addToBackStack(backStateName).commit();
            }
        } else {
            // Offline, nothing is created or popped; only the settings alert appears.
            UtilsNew.showNetworkSettingAlert(mContext);
        }


    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Several ids lead to the same screen, such as a tile image and its row layout. Because
        // switchFragment keys on class name, they share one back-stack entry.
        switch (v.getId()) {
            case R.id.view_schedule:
                switchFragment(new ViewScheduleFragment());
                break;
            case R.id.classes:
                switchFragment(new RegisterForClassFragment());
                break;
            case R.id.register_purc_class_ser:
                switchFragment(new RegisterPurchaseClassServiceFragment());
                break;

            case R.id.ll_register_purc_class_ser:
                switchFragment(new RegisterPurchaseClassServiceFragment());
                break;
            case R.id.stationMatrix:
                switchFragment(new ScheduleStationMatrix());
                break;
            case R.id.ll_stationMatrix:
                switchFragment(new ScheduleStationMatrix());
                break;
            case R.id.register_for_pt:
                switchFragment(new SchedulePTFragment());
                break;
            case R.id.check_in:
                switchFragment(new ViewCheckInFragment());
                break;
            case R.id.purchase_service:
                switchFragment(new PurchaseServiceFragment());
                break;
            case R.id.referals:
                switchFragment(new ReferalFragment());
                break;
            case R.id.fitness_data:
                // This tile has no screen yet and shows a toast instead of navigating.
                UtilsNew.showToast(mContext, "Coming Soon");

                break;
            case R.id.view_fitness_ass:
                switchFragment(new ViewFitnessPagerAdapter());
                break;
            case R.id.billing:
                switchFragment(new BillingFragment());
                break;
            case R.id.video:
                // All three video tiles open the same class, so after the first, a tap on any of
                // them reuses the existing entry.
                switchFragment(new VideoFragmentLatest());
                break;

            case R.id.video2:
                switchFragment(new VideoFragmentLatest());
                break;

            case R.id.video3:
                switchFragment(new VideoFragmentLatest());
                break;

            case R.id.pending_service_payment:
                switchFragment(new PurchaseWholeDetailsFragment_PayALLService());
                break;

            case R.id.pending_membership_payment:
                switchFragment(new Re_openMembershipFragment());
                break;

            case R.id.contest:
                switchFragment(new ContestFragment());
                break;

            case R.id.my_account:
                switchFragment(new MyAccountFragment());
                break;

            case R.id.shop_online:
                switchFragment(new ShopOnlineFragment());
                break;

            case R.id.qr_code:
                // The member's QR image full-screen; Back closes the dialog over the dashboard.
                Dialog qrDialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                ViewPager qrPager = new ViewPager(mContext);
                // The pager gets a one-item list with the same barcode URL that initViews loaded
                // into the thumbnail.
                qrPager.setAdapter(new FullScreenImageAdapterNETWORK(getActivity(), new ArrayList<>(Collections.singletonList(barcode))));
                qrDialog.setContentView(qrPager);
                qrDialog.show();
                break;
        }
    }
}
