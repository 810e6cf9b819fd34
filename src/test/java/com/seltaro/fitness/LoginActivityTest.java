/*
 * Checks LoginActivity from launch through to a stored session. logIn builds the activity, types
 * the credentials into its fields, clicks login and settles, so the login reply has been handled
 * before anything is asserted. The tests cover the launcher entry, the skip to MainActivity when
 * the preferences already record a login, the preferences a successful login writes, and a
 * rejected password that must leave those preferences unwritten.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.seltaro.fitness.activities.LoginActivity;
import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.fragments.HomeFragment;
import com.seltaro.fitness.https.utils.UtilsNew;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

public class LoginActivityTest extends StandInTest {

    private LoginActivity logIn(String userId, String password) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // text is typed into them.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_id)).setText(userId);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // The click starts the login request on a SoapData thread. settle() waits for that thread,
        // so toasts and started activities can be checked afterwards.
        activity.findViewById(R.id.btn_login).performClick();
        settle();
        return activity;
    }

    @Test
    public void launcherShowsTheLoginFields() {
        // The launcher activity is looked up from the manifest rather than named, so the test also
        // proves that LoginActivity is the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The URL field is prefilled from the url preference that startService pointed at the
        // local service.
        assertEquals(service.url(), ((EditText) activity.findViewById(R.id.et_url)).getText().toString());
        assertNotNull(activity.findViewById(R.id.et_user_id));
        assertNotNull(activity.findViewById(R.id.et_password));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLoggedInMemberGoesStraightToTheDashboard() {
        // With loggedIn's preferences in place, LoginActivity starts MainActivity and finishes
        // without waiting for any input.
        loggedIn("1001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        // The started intent is fed to MainActivity to check that it opens on HomeFragment, found
        // by its class-name tag, with the dashboard buttons present.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()) instanceof HomeFragment);
        assertNotNull(main.findViewById(R.id.classes));
        assertNotNull(main.findViewById(R.id.stationMatrix));
    }

    @Test
    public void logInStoresTheMemberAndOpensTheDashboard() {
        LoginActivity activity = logIn("1001", "fit2026");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // loggedIn is never called in this test, so every value checked here must have come from
        // the service's reply for member 1001.
        assertTrue(UtilsNew.getPreferenceBoolean(app, "formSubmitted", false));
        assertEquals(service.url(), UtilsNew.getPreferenceString(app, "url", ""));
        assertEquals("Dana", UtilsNew.getPreferenceString(app, "FirstName", ""));
        assertEquals("Reyes", UtilsNew.getPreferenceString(app, "LastName", ""));
        assertEquals("AC-1001", UtilsNew.getPreferenceString(app, "AccessCode", ""));
        assertEquals("barcodes/1001.png", UtilsNew.getPreferenceString(app, "BarCodeImageURL", ""));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndStoresNothing() {
        LoginActivity activity = logIn("1001", "wrong");
        assertEquals("Invalid User Id or Password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The defaults make these checks meaningful: false and null come back only if nothing was
        // written.
        assertFalse(UtilsNew.getPreferenceBoolean(app, "formSubmitted", false));
        assertNull(UtilsNew.getPreferenceString(app, "FirstName", null));
    }
}
