/*
 * Checks the home dashboard of MainActivity and logging out. One test walks every tile and checks
 * the fragment it opens. Others cover the QR image failing to load, taps while the network is off,
 * and logging out from the dashboard and from My Account. Logout is checked through the stored
 * preferences: a default that differs from the expected value proves which value was written. Each
 * tile visit pops back to HomeFragment, so the next click is made on the dashboard.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.adapter.ViewFitnessPagerAdapter;
import com.seltaro.fitness.activities.fragments.BillingFragment;
import com.seltaro.fitness.activities.fragments.ContestFragment;
import com.seltaro.fitness.activities.fragments.HomeFragment;
import com.seltaro.fitness.activities.fragments.MyAccountFragment;
import com.seltaro.fitness.activities.fragments.NotificationFragment;
import com.seltaro.fitness.activities.fragments.PurchaseServiceFragment;
import com.seltaro.fitness.activities.fragments.PurchaseWholeDetailsFragment_PayALLService;
import com.seltaro.fitness.activities.fragments.Re_openMembershipFragment;
import com.seltaro.fitness.activities.fragments.ReferalFragment;
import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.activities.fragments.RegisterPurchaseClassServiceFragment;
import com.seltaro.fitness.activities.fragments.SchedulePTFragment;
import com.seltaro.fitness.activities.fragments.ScheduleStationMatrix;
import com.seltaro.fitness.activities.fragments.ShopOnlineFragment;
import com.seltaro.fitness.activities.fragments.VideoFragmentLatest;
import com.seltaro.fitness.activities.fragments.ViewCheckInFragment;
import com.seltaro.fitness.activities.fragments.ViewScheduleFragment;
import com.seltaro.fitness.https.utils.UtilsNew;

import org.junit.Test;

import java.time.Duration;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

/** The home dashboard and logging out. */
public class DashboardTest extends StandInTest {

    /**
     * Pairs a dashboard view id with the fragment class it must open. Some screens have two ids, a
     * tile and its enclosing layout, and all three video ids open the same fragment.
     */
    private static final Object[][] TILES = {
            {R.id.view_schedule, ViewScheduleFragment.class}, {R.id.classes, RegisterForClassFragment.class},
            {R.id.register_purc_class_ser, RegisterPurchaseClassServiceFragment.class},
            {R.id.ll_register_purc_class_ser, RegisterPurchaseClassServiceFragment.class},
            {R.id.stationMatrix, ScheduleStationMatrix.class}, {R.id.ll_stationMatrix, ScheduleStationMatrix.class},
            {R.id.register_for_pt, SchedulePTFragment.class}, {R.id.check_in, ViewCheckInFragment.class},
            {R.id.purchase_service, PurchaseServiceFragment.class}, {R.id.referals, ReferalFragment.class},
            {R.id.view_fitness_ass, ViewFitnessPagerAdapter.class}, {R.id.billing, BillingFragment.class},
            {R.id.video, VideoFragmentLatest.class}, {R.id.video2, VideoFragmentLatest.class}, {R.id.video3, VideoFragmentLatest.class},
            {R.id.pending_service_payment, PurchaseWholeDetailsFragment_PayALLService.class},
            {R.id.pending_membership_payment, Re_openMembershipFragment.class}, {R.id.contest, ContestFragment.class},
            {R.id.notofication, NotificationFragment.class}, {R.id.my_account, MyAccountFragment.class},
            {R.id.shop_online, ShopOnlineFragment.class}};

    @Test
    public void dashboardShowsTheMemberAndEveryTileOpensItsScreen() {
        loggedIn("1001");
        MainActivity activity = main();
        // The header shows the logged-in member's display name.
        assertEquals("Dana Reyes", ((TextView) activity.findViewById(R.id.name_of_person)).getText().toString());

        for (Object[] tile : TILES) {
            click(activity, (Integer) tile[0]);
            Fragment screen = shown(activity);
            assertEquals(tile[1], screen.getClass());
            // Fragments are added with their class name as tag, so code finding them by tag
            // depends on this.
            assertEquals(((Class<?>) tile[1]).getName(), screen.getTag());
            activity.getSupportFragmentManager().popBackStackImmediate();
            settle();
            // Returning to HomeFragment after every pop keeps each click starting from the
            // dashboard.
            assertTrue(shown(activity) instanceof HomeFragment);
        }

        click(activity, R.id.fitness_data);
        // The fitness data tile only shows a toast and opens no screen.
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof HomeFragment);
    }

    @Test
    public void theQrCodeTurnsWhiteWhenItsImageCannotBeLoaded() throws Exception {
        loggedIn("1001");
        ImageView qr = main().findViewById(R.id.qr_code);
        // Picasso batches its answers on Robolectric's clock.
        for (int i = 0; i < 200 && qr.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        // On a failed load the image view holds a plain white ColorDrawable, so the cast holds
        // only in that case.
        assertEquals(Color.WHITE, ((ColorDrawable) qr.getDrawable()).getColor());
    }

    @Test
    public void withoutANetworkTheSettingsAlertShowsAndNothingOpens() {
        loggedIn("1001");
        MainActivity activity = main();
        // Clearing the active network makes the app treat the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(activity, R.id.billing);
        assertTrue(shown(activity) instanceof HomeFragment);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert's positive button opens the system wireless settings.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /**
     * Shared by both logout paths: checks the confirmation text, confirms, then checks the cleared
     * login and the move to LoginActivity.
     */
    private void assertLogoutClearsTheLogin(MainActivity activity) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to logout?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The default is true, so a false result proves that false was written, not just that the
        // key is missing.
        assertFalse(UtilsNew.getPreferenceBoolean(app, "formSubmitted", true));
        for (String key : new String[]{"UserId", "password", "url"}) {
            // The default is null, so an empty string proves each key was overwritten with ""
            // rather than removed.
            assertEquals("", UtilsNew.getPreferenceString(app, key, null));
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutFromTheDashboardAndFromMyAccount() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.logout);
        // Answering no must leave the login preferences and the activity as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        // The default false here means true was actually stored by the login.
        assertTrue(UtilsNew.getPreferenceBoolean(app, "formSubmitted", false));
        assertEquals("1001", UtilsNew.getPreferenceString(app, "UserId", ""));
        assertEquals(service.url(), UtilsNew.getPreferenceString(app, "url", ""));
        assertFalse(activity.isFinishing());

        click(activity, R.id.logout);
        assertLogoutClearsTheLogin(activity);

        // The first logout emptied the stored url, so it is set again before a second activity is
        // started.
        loggedIn("1001");
        UtilsNew.addPreferenceString(app, "url", service.url());
        MainActivity second = main();
        click(second, R.id.my_account);
        click(second, R.id.logout);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertLogoutClearsTheLogin(second);
    }
}
