/*
 * Exercises the class-registration and station-matrix screens of MainActivity against the
 * service's schedule data. Each test logs in, opens MainActivity, taps a dashboard button and
 * settles. It then reads the fragments' static lists and views, along with the service's
 * lastRequest, which holds the parameters of the latest call for each SOAP method. Station-matrix
 * tests pick a category and then a station through two spinners with choose. They act on slots by
 * laying out the RecyclerView so that a row's view holder exists to be clicked. Dates are checked
 * by formatting the same Calendar the screen is expected to show.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.StationMatrixAppointmentDetails;
import com.seltaro.fitness.activities.fragments.ClassDescription;
import com.seltaro.fitness.activities.fragments.PurchaseServiceFragment;
import com.seltaro.fitness.activities.fragments.RegisterForClassFragment;
import com.seltaro.fitness.activities.fragments.ScheduleStationMatrix;
import com.seltaro.fitness.https.utils.UtilsNew;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import strength.fitness.R;

/** Class registration, the station matrix, its slot actions and the class description. */
public class ScheduleTest extends StandInTest {

    /**
     * Returns zero when no adapter has been set yet, so an unloaded list and an empty day read the
     * same.
     */
    private static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void classesOfTheShownDayAndTheArrowsMoveOneDay() throws Exception {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.classes);
        TextView date = activity.findViewById(R.id.date);
        // One pattern serves both the date label and the Date parameter of ClassesSchedule, so a
        // single formatter checks both.
        SimpleDateFormat shown = new SimpleDateFormat("EE MMMM dd, yyyy");
        Calendar day = Calendar.getInstance();
        assertEquals(shown.format(day.getTime()), date.getText().toString());
        assertEquals(shown.format(day.getTime()), service.lastRequest.get("ClassesSchedule").get("Date"));

        click(activity, R.id.decrement_date);
        day.add(Calendar.DATE, -1);
        assertEquals(shown.format(day.getTime()), service.lastRequest.get("ClassesSchedule").get("Date"));
        // Monday's four classes: the first three head the day; both lists are filled.
        do {
            // Each pass moves the shown day forward by one and checks the label, until a Monday
            // with classes is shown. The loop always runs at least once, leaving yesterday behind.
            click(activity, R.id.increment_date);
            day.add(Calendar.DATE, 1);
            assertEquals(shown.format(day.getTime()), date.getText().toString());
        } while (day.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY || rows(activity.findViewById(R.id.recyclerView_class)) == 0);
        assertEquals(3, rows(activity.findViewById(R.id.recyclerView_class)));
        // mList and mList4 are static fields of the fragment, so their contents can be read
        // without binding any row.
        assertEquals("Morning Spin", RegisterForClassFragment.mList.get(0).getClassIdDisplay());
        assertEquals(1, rows(activity.findViewById(R.id.recyclerView_class22)));
        assertEquals("Pilates", RegisterForClassFragment.mList4.get(0).getClassIdDisplay());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.date_bar44).getVisibility());

        // Sunday's two classes all head the day: the second list and its header go away.
        click(activity, R.id.decrement_date);
        assertEquals(2, rows(activity.findViewById(R.id.recyclerView_class)));
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerView_class22).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.date_bar44).getVisibility());
    }

    @Test
    public void aReplyThatComesAfterTheNextRequestIsStillParsedAsItsOwn() throws Exception {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.classes);
        Calendar monday = Calendar.getInstance();
        // A fixed Monday rather than today, so the scheduled date of the returned classes is known
        // in advance.
        monday.set(2026, Calendar.DECEMBER, 7);
        // Both requests go out inside this block, which holds back the first reply until the block
        // ends. As a result, the second request's failure is handled before the first reply is
        // parsed.
        synchronized (service) {
            RegisterForClassFragment.date.setText(new SimpleDateFormat("EE MMMM dd, yyyy").format(monday.getTime()));
            RegisterForClassFragment.requestClassesSchedule();
            // The next request fails at once, while the first one's reply is still held back.
            UtilsNew.addPreferenceString(app, "url", "");
            RegisterForClassFragment.requestClassesSchedule();
        }
        settle();
        // The late reply must still fill mList with the three first-list classes of the requested
        // Monday, dated by its own request.
        assertEquals(3, RegisterForClassFragment.mList.size());
        assertEquals("12/07/2026", RegisterForClassFragment.mList.get(0).getScheduledDate());
    }

    @Test
    public void aHolidayShowsItsMessage() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.classes);
        Calendar christmas = Calendar.getInstance();
        // Only the month and day are set, so the current year is kept and the holiday message is
        // expected in any year the test runs.
        christmas.set(Calendar.MONTH, Calendar.DECEMBER);
        christmas.set(Calendar.DAY_OF_MONTH, 25);
        RegisterForClassFragment.date.setText(new SimpleDateFormat("EE MMMM dd, yyyy").format(christmas.getTime()));
        RegisterForClassFragment.requestClassesSchedule();
        settle();
        // The closure message arrives as a dialog, not a toast.
        assertEquals("The club is closed for Christmas Day", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * Opens the station matrix for a given member, because the slot actions the tests expect
     * differ between members.
     */
    private MainActivity stationMatrix(String member) {
        loggedIn(member);
        MainActivity activity = main();
        click(activity, R.id.stationMatrix);
        return activity;
    }

    /**
     * Settles after each selection, so the reply to the category choice has filled the second
     * spinner before a station index is picked in it.
     */
    private void choose(MainActivity activity, int category, int station) {
        ((Spinner) activity.findViewById(R.id.country_Name)).setSelection(category);
        settle();
        ((Spinner) activity.findViewById(R.id.country_Name2)).setSelection(station);
        settle();
    }

    /**
     * Reads the static mList of ScheduleStationMatrix, which holds the slots behind the shown
     * list.
     */
    private static ScheduleStationMatrixModel slot(int position) {
        return ScheduleStationMatrix.mList.get(position);
    }

    @Test
    public void stationMatrixListsTheChosenStationsSlotsForTheShownDay() throws Exception {
        MainActivity activity = stationMatrix("1001");
        // Before any choice, three categories and four stations are listed and no_data is visible.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.country_Name)).getCount());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.country_Name2)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());

        choose(activity, 1, 1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(3, rows(list));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data).getVisibility());
        SimpleDateFormat request = new SimpleDateFormat("MM/dd/yyyy");
        Calendar day = Calendar.getInstance();
        // Each slot time starts with the MM/dd/yyyy date of its request, so the prefix ties the
        // slots to the shown day.
        assertTrue(slot(0).getScheduleDateTime().startsWith(request.format(day.getTime())));
        assertEquals("Treadmill 30", slot(0).getClassNameDisplay());

        click(activity, R.id.increment_date);
        day.add(Calendar.DATE, 1);
        assertEquals(3, rows(list));
        assertTrue(slot(0).getScheduleDateTime().startsWith(request.format(day.getTime())));

        // A station of another category has no slots.
        choose(activity, 2, 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data).getVisibility());
    }

    @Test
    public void aPauseAndResumeKeepTheSpinnersAndTheChosenStation() {
        loggedIn("1001");
        // Built through a controller here, unlike main(), so this same activity can be paused and
        // resumed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        MainActivity activity = controller.get();
        click(activity, R.id.stationMatrix);
        choose(activity, 1, 1);
        controller.pause().resume();
        settle();
        // The adapter counts show that the resume neither emptied nor doubled the spinner entries.
        assertEquals(3, ((Spinner) activity.findViewById(R.id.country_Name)).getAdapter().getCount());
        assertEquals(4, ((Spinner) activity.findViewById(R.id.country_Name2)).getAdapter().getCount());
        assertEquals(3, rows(activity.findViewById(R.id.recyclerView)));
        // A new choice made after the resume still reaches the service and lists the slots of
        // category 2, station 3.
        choose(activity, 2, 3);
        assertEquals("Squat Rack Hour", slot(0).getClassNameDisplay());
    }

    /**
     * layout gives the list a size so it binds rows. Without it, findViewHolderForAdapterPosition
     * returns null and the click throws.
     */
    private void tapSlot(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.llStation).performClick();
        settle();
    }

    @Test
    public void unregisterAsksThenFreesTheSlotAndReloads() {
        MainActivity activity = stationMatrix("1001");
        choose(activity, 2, 3);
        // For member 1001, the first slot of category 2, station 3 is one the member holds, so its
        // action reads Unregister.
        assertEquals("Unregister", slot(0).getAction());
        tapSlot(activity, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to Unregister?", shadowOf(confirm).getMessage().toString());
        // The positive button sends the unregister request. settle then lets that reply and the
        // reload of the slots finish.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Unregistered Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Book", slot(0).getAction());
        assertEquals("CLASS IS FUL", slot(1).getAction());
    }

    @Test
    public void buyAServiceOpensThePurchaseScreenAndOtherSlotsOpenTheirDetails() {
        // For member 1002 the first slot offers Buy A Service, and tapping it replaces the shown
        // fragment with PurchaseServiceFragment.
        MainActivity activity = stationMatrix("1002");
        choose(activity, 1, 1);
        assertEquals("Buy A Service", slot(0).getAction());
        tapSlot(activity, 0);
        assertEquals(PurchaseServiceFragment.class, shown(activity).getClass());

        // A row bound between the tap and its reply sends GetStationMatrixData; each reply stays its own.
        activity = stationMatrix("1001");
        choose(activity, 1, 1);
        assertEquals("Book", slot(1).getAction());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        layout(list);
        // Clicked directly instead of through tapSlot, so no settle runs between the tap's request
        // and the bind below.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llStation).performClick();
        // awaitReplies joins the request thread but leaves its reply queued on the main looper.
        // The tap's reply is therefore still unhandled when row 2 is bound.
        awaitReplies();
        // Row 2 is bound into a new holder while row 1's reply waits. The details intent below
        // must still carry row 1's values.
        list.getAdapter().bindViewHolder(list.getAdapter().createViewHolder(list, 0), 2);
        awaitReplies();
        settle();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(StationMatrixAppointmentDetails.class.getName(), details.getComponent().getClassName());
        // These are slot 1's values, Tid 102 at time 1200. TrackingNum joins them around today's
        // date in MMddyyyy form, as Tid-date-Time.
        assertEquals("102", details.getStringExtra("Tid"));
        assertEquals("1200", details.getStringExtra("Time"));
        assertEquals("Treadmill 30", details.getStringExtra("ClassName"));
        assertEquals("102-" + new SimpleDateFormat("MMddyyyy").format(Calendar.getInstance().getTime()) + "-1200",
                details.getStringExtra("TrackingNum"));
    }

    @Test
    public void theSearchIconOpensTheClassDescriptionOfTheShownDayAndCloseReturns() {
        MainActivity activity = stationMatrix("1001");
        // Category 2, station 3 is the Strength station with id 201, as the request checks below
        // confirm.
        choose(activity, 2, 3);
        click(activity, R.id.increment_date);
        click(activity, R.id.btn_srch);
        assertEquals(ClassDescription.class.getName(), shown(activity).getTag());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        String day = new SimpleDateFormat("MM/dd/yyyy").format(tomorrow.getTime());
        // Holds the parameters of the most recent GetStationMatrixData call, which here is the one
        // for tomorrow's date.
        Map<String, String> request = service.lastRequest.get("GetStationMatrixData");
        assertEquals(day, request.get("scheduleDateCalendar"));
        assertEquals("Strength", request.get("category"));
        assertEquals("201", request.get("stations"));
        // The last of the chosen station's slots: member 1002 holds its one place.
        int[] views = {R.id.start_time, R.id.end_time, R.id.class_name, R.id.subject_des, R.id.cpacaityTxt,
                R.id.availableTxt, R.id.locationTxt, R.id.durationTxt, R.id.station_name};
        // texts[i] is the expected text of views[i], so the two arrays must keep the same length
        // and order. Only the start time carries the request date in front of its hour.
        String[] texts = {day + " 05:00 PM", "06:00 PM", "Squat Rack Hour", "Free weights", "0",
                "CLASS IS FUL", "Weight Room", "60", "Squat Rack A"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(texts[i], ((TextView) activity.findViewById(views[i])).getText().toString());
        }

        // Closing returns to ScheduleStationMatrix inside the same activity without starting any
        // other activity.
        click(activity, R.id.closeBtn);
        assertEquals(ScheduleStationMatrix.class, shown(activity).getClass());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
