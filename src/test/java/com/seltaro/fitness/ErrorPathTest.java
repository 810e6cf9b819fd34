/*
 * Drives every data-loading screen of MainActivity through two failure cases and checks how each
 * error reaches the user. SCREENS holds one factory per screen, so every loop pass commits a new
 * fragment through the base class's show(), which also settles until all SOAP replies are handled.
 * One test logs in a member id the service has no records for and expects a toast. The other stops
 * the service before the loop and expects a showing dialog whose message reports the failed
 * connection.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.seltaro.fitness.activities.fragments.BillingFragment;
import com.seltaro.fitness.activities.fragments.CancelFragment;
import com.seltaro.fitness.activities.fragments.MembershipInfo;
import com.seltaro.fitness.activities.fragments.NotificationFragment;
import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.activities.fragments.ScheduleStationMatrix;
import com.seltaro.fitness.activities.fragments.ShopCartFragment;
import com.seltaro.fitness.activities.fragments.ShopOnlineFragment;
import com.seltaro.fitness.activities.fragments.VideoFragmentLatest;
import com.seltaro.fitness.activities.fragments.VideoProgramDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;

/** SOAP errors reach the screen, "No data found" as a toast and any other as a dialog. */
public class ErrorPathTest extends StandInTest {

    /**
     * Factories rather than instances, so each pass builds a new fragment. The unchecked
     * suppression covers creating a raw generic array.
     */
    @SuppressWarnings("unchecked")
    private static final Supplier<Fragment>[] SCREENS = new Supplier[]{MembershipInfo::new, NotificationFragment::new,
            BillingFragment::new, RegisterForClassFragment::new, ScheduleStationMatrix::new, CancelFragment::new,
            ShopOnlineFragment::new, ShopCartFragment::new, VideoFragmentLatest::new, ErrorPathTest::program};

    /** A program screen as a workout row opens it. */
    private static Fragment program() {
        Bundle arguments = new Bundle();
        arguments.putString("workoutid", "1329");
        arguments.putString("cid", "sample-client");
        Fragment fragment = new VideoProgramDetailFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Test
    public void anUnknownMemberGetsNoDataFound() {
        loggedIn("9999");
        for (Supplier<Fragment> screen : SCREENS) {
            // Reset for each screen so that a toast left by an earlier screen cannot satisfy this
            // check. The simple class name labels whichever screen fails.
            ShadowToast.reset();
            Fragment fragment = show(main(), screen.get());
            assertEquals(fragment.getClass().getSimpleName(), "No data found", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anUnreachableServiceShowsTheErrorInADialog() {
        loggedIn("1001");
        // Stopped before any screen loads, so every request fails to connect. stopService in
        // @After stops it again.
        service.stop();
        for (Supplier<Fragment> screen : SCREENS) {
            ShadowAlertDialog.reset();
            Fragment fragment = show(main(), screen.get());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(fragment.getClass().getSimpleName(), dialog);
            assertTrue(dialog.isShowing());
            String message = shadowOf(dialog).getMessage().toString();
            // Either the local host in the message or the word refused is accepted as the
            // connection error.
            assertTrue(message, message.contains("127.0.0.1") || message.contains("refused"));
        }
    }
}
