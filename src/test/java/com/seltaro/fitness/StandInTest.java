/*
 * Base class for the Robolectric tests. Before each test it starts a GymService from the XML data
 * file and stores the service's URL in the app's url preference, and after each test it stops the
 * service. The helpers open MainActivity, click views, show fragments and bind list rows. Most of
 * them end with settle, which alternates draining the main looper with joining every live SoapData
 * thread until none is left. That way, SOAP replies and the UI updates they post have both run
 * before a test asserts.
 */
package com.seltaro.fitness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.https.SoapData;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.squareup.picasso.Picasso;

import gymservice.GymService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import strength.fitness.R;

/**
 * Runs each test against the SOAP stand-in on 127.0.0.1, with the app's preferences pointing at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    /**
     * A new instance for each test. Tests read its url() and lastRequest, and some stop it early
     * to make requests fail.
     */
    protected GymService service;
    protected Application app;

    @Before
    public void startService() throws Exception {
        // Clears Picasso's static singleton, so each test builds a new instance instead of reusing
        // one from an earlier test's application.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        service = GymService.start(0, new File("stubs/gymservice/gym-data.xml"));
        app = RuntimeEnvironment.getApplication();
        UtilsNew.addPreferenceString(app, "url", service.url());
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** The preferences that a login of member 1001 leaves. */
    protected void loggedIn(String userId) {
        // Writes the preferences directly, so screens act for the given member without any login
        // request. Only UserId and AccessCode depend on the argument.
        UtilsNew.addPreferenceString(app, "UserId", userId);
        UtilsNew.addPreferenceString(app, "password", "fit2026");
        UtilsNew.addPreferenceString(app, "FirstName", "Dana");
        UtilsNew.addPreferenceString(app, "LastName", "Reyes");
        UtilsNew.addPreferenceString(app, "BarCodeImageURL", "barcodes/1001.png");
        UtilsNew.addPreferenceString(app, "AccessCode", "AC-" + userId);
        UtilsNew.addPreferenceBoolean(app, "formSubmitted", true);
    }

    protected MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    protected Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** The text of a row of the list adapters: its title and details. */
    protected static String row(RecyclerView list, int position) {
        // Creates and binds a holder of view type 0 without any layout, so any position can be
        // read, not only visible ones.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.title)).getText() + " | "
                + ((TextView) holder.itemView.findViewById(R.id.details)).getText();
    }

    protected static void layout(View view) {
        // An exact size of 1080 by 1920, so a RecyclerView binds the rows that tests then find and
        // click.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Shows a screen in MainActivity's frame_container, as the app's own switchFragment does. */
    protected <T extends Fragment> T show(MainActivity activity, T fragment) {
        // commitNow applies the replace at once, so the fragment's views exist before settle waits
        // for its requests.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, fragment, fragment.getClass().getName()).commitNow();
        settle();
        return fragment;
    }

    /** Waits for every SoapData thread to end and runs what they handed to the main looper. */
    protected void settle() {
        // Runs at most 100 rounds. Each round idles the looper, which may start new SoapData
        // threads, and then joins those threads. The loop ends after the first round that finds
        // none running, with one more idle to run what the last threads posted.
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!awaitReplies()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /** Waits for every SoapData thread to end, leaving what they handed on queued; false when none ran. */
    protected static boolean awaitReplies() {
        boolean running = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SoapData && thread.isAlive()) {
                running = true;
                try {
                    // Waits up to 20 seconds per thread. A thread still alive after that is left
                    // running, and an interrupt fails the test as an AssertionError.
                    thread.join(20000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        return running;
    }
}
