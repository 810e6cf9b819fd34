/*
 * Acts as the account menu. Five rows open other screens through one pop-or-replace routine, two
 * rows choose a language and a time zone through dialogs, and a logout button clears the stored
 * session and returns to LoginActivity. The host activity, saved in the static mContext during
 * onCreate, supplies the FragmentManager and the context for dialogs and preferences. Navigation
 * first checks the network and otherwise shows the network-settings alert.
 */
package com.seltaro.fitness.activities.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.adapter.ViewFitnessPagerAdapter;
import com.seltaro.fitness.https.utils.NetworkUtil;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.https.whiteelephant.dialogs.LanguageDialog;
import com.seltaro.fitness.https.whiteelephant.dialogs.TimezoneDialog;

import strength.fitness.R;

public class MyAccountFragment extends Fragment implements View.OnClickListener {

    ImageView backArrow;

    TextView memberShip, services, assessments, attendance, billingInfo,
     heading,language,timezone;
    FrameLayout frame_main;
   ImageView logout;
    /**
     * Static, so it holds the activity of the most recently created instance; switchFragment casts
     * it to AppCompatActivity, so the host must be one.
     */
    public static Context mContext;
    Bundle bundle;
    /**
     * Current selections, passed to each dialog as its preselection and replaced by the listener,
     * so reopening a dialog starts from the last choice. A new instance starts again from these
     * initial values.
     */
    String languageStr="English";
    String timezoneStr="Eastern Standard Time | UTC-05";
    /**
     * Fragment View
     */
    View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_my_account, container,
                false);

        logout = mView.findViewById(R.id.logout);
        memberShip = mView.findViewById(R.id.member_ship);
        services = mView.findViewById(R.id.services);
        assessments = mView.findViewById(R.id.Assessments);
        attendance = mView.findViewById(R.id.Attendance);
        billingInfo = mView.findViewById(R.id.Billing_Info);


        memberShip.setOnClickListener(this);
        services.setOnClickListener(this);
        assessments.setOnClickListener(this);
        attendance.setOnClickListener(this);
        billingInfo.setOnClickListener(this);

        frame_main = mView.findViewById(R.id.frame_main);

        backArrow = mView.findViewById(R.id.backArrow);
        // If HomeFragment is already on the back stack, the pop-or-replace logic returns to it
        // instead of adding another copy.
        backArrow.setOnClickListener(view -> switchFragment(new HomeFragment()));

        heading = mView.findViewById(R.id.heading);

        // The heading comes from the argument key "vh.tvheading"; with arguments present but no
        // such key, getString returns null and the heading gets null text.
        Bundle mBundle = getArguments();
        String myString = mBundle != null ? mBundle.getString("vh.tvheading") : null;

        if(mBundle!=null){
            heading.setText(myString);
        }

        language = mView.findViewById(R.id.selected_language);
        timezone = mView.findViewById(R.id.selected_timezone);

        //open language list dialog
        language.setOnClickListener(view -> {

            LanguageDialog dialog = new LanguageDialog(getContext(), languageStr);
            dialog.show();
            dialog.setSelectionListener(text -> {
                languageStr=text;
                language.setText("Selected Language : "+text);
            });

        });

        //open timezone list dialog
        timezone.setOnClickListener(view -> {

            TimezoneDialog dialog=new TimezoneDialog(getContext(), timezoneStr);
            dialog.show();
            dialog.setGetSelectionListener(text -> {
                timezoneStr=text;
                timezone.setText("Selected Time Zone : "+text);
            });

        });

        //do logout
        logout.setOnClickListener(view -> {
            // Logout needs confirmation; only OK touches the preferences, and CANCEL just
            // dismisses the dialog.
            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
            builder.setMessage("Do you want to logout?");
            builder.setPositiveButton("OK", (dialog, which) -> {
                UtilsNew.addPreferenceBoolean(mContext, "formSubmitted", false);

                // MembershipInfo and NotificationFragment build their request address and UserId
                // from these preferences, so resetting them leaves no signed-in session for later
                // requests.
                UtilsNew.addPreferenceString(mContext, "UserId", "");
                UtilsNew.addPreferenceString(mContext, "password", "");
                UtilsNew.addPreferenceString(mContext, "url", "");
                startActivity(new Intent(mContext, LoginActivity.class));
                // Finishing the host activity takes it off the task, so Back from the login screen
                // does not return to this account screen.
                getActivity().finish();
            });
            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
            builder.create().show();
        });
        return mView;


    }

    private void switchFragment(Fragment fr) {
        Fragment mFragment = fr;

        if (NetworkUtil.isNetworkAvailable(mContext)){

            // The class name serves as both fragment tag and back-stack name, so repeated taps on
            // the same row find the existing entry.
            String backStateName  = fr.getClass().getName();

            FragmentManager manager = ((AppCompatActivity)mContext).getSupportFragmentManager();
            // Pops back to an existing entry of this class if there is one; true means it is
            // already on top and nothing more is needed.
            boolean fragmentPopped = manager.popBackStackImmediate (backStateName, 0);

            boolean fragmentPopped1 = false;
            if (manager.findFragmentByTag(backStateName) != null){
                if (manager.findFragmentByTag(backStateName).isAdded()){
                    fragmentPopped1 = true;
                }
            }

            if (!fragmentPopped && !fragmentPopped1){
                FragmentTransaction ft = manager.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_bottom);

                // Arguments are attached only when the fragment is actually added, and they come
                // from the bundle field.
                mFragment.setArguments(bundle);
                ft.replace(R.id.frame_container, mFragment, backStateName).addToBackStack(backStateName).commit();

            }

        }
        else {
            UtilsNew.showNetworkSettingAlert(mContext);
        }

    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; among the five rows registered above, the remaining one that
        // reaches the else branch is services.
        if (view.getId() == R.id.Attendance){

            switchFragment(new ViewCheckInFragment());
        }
        else if (view.getId() == R.id.Billing_Info){
            switchFragment(new BillingFragment());
        }
        else if (view.getId() == R.id.Assessments){

            switchFragment(new ViewFitnessPagerAdapter());
        }
        else if (view.getId() == R.id.member_ship){
            switchFragment(new MembershipInfo());
        }
        else {
            switchFragment(new ServiceInfoFragment());
        }
    }
}
