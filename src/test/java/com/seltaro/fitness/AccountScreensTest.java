/*
 * Drives the account screens of MainActivity under Robolectric against the test SOAP service. It
 * covers notifications with swipe-to-delete and undo, the billing rows, the My Account pickers and
 * navigation rows, and the membership cancel form. Each test logs a member in, starts MainActivity
 * and taps view ids through the StandInTest helpers. It then checks list rows, dialogs, toasts and
 * the requests the service recorded. Between visits the back stack is popped and settled, so every
 * click starts from the same parent screen.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.adapter.ViewFitnessPagerAdapter;
import com.seltaro.fitness.activities.fragments.BillingFragment;
import com.seltaro.fitness.activities.fragments.CancelFragment;
import com.seltaro.fitness.activities.fragments.MembershipInfo;
import com.seltaro.fitness.activities.fragments.NotificationFragment;
import com.seltaro.fitness.activities.fragments.ServiceInfoFragment;
import com.seltaro.fitness.activities.fragments.ViewCheckInFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.Map;

import strength.fitness.R;

/** Notifications, billing, my account, membership info and cancelling. */
public class AccountScreensTest extends StandInTest {

    @Test
    public void notificationsAreListedNewestFirstAndASwipeCanBeUndone() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.notofication);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Member 1001 has three messages. Their order here, newest first, is the order the
        // fragment shows them in.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).startsWith("New spin class on Mondays | Coach Lee  12/10/2026 06:30 PM"));
        assertTrue(row(list, 1).startsWith("Pool closed"));
        assertTrue(row(list, 2).startsWith("Welcome"));

        // The swipe callback is not exposed, so the test finds the ItemTouchHelper among the
        // list's decorations and reads its private mCallback field. If no helper is attached,
        // swipe stays null and the cast below fails.
        ItemTouchHelper.Callback swipe = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                swipe = ReflectionHelpers.getField(list.getItemDecorationAt(i), "mCallback");
            }
        }
        // Lays the list out first so that a view holder exists for position 0; otherwise
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        ((ItemTouchHelper.SimpleCallback) swipe).onSwiped(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        settle();
        // After the swipe the top message is gone and the next one moves up to position 0.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).startsWith("Pool closed"));
        // Tapping the snackbar's action must put the removed message back at its old position, not
        // at the end.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(row(list, 0).startsWith("New spin class"));
    }

    @Test
    public void aMemberWithoutMessagesIsToldSo() {
        loggedIn("1002");
        show(main(), new NotificationFragment());
        // With no messages for member 1002, a toast takes the place of an empty list.
        assertEquals("No Notifications", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void billingListsPrimaryCardSecondaryCardAndBankAccount() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.billing);
        RecyclerView list = activity.findViewById(R.id.billing_recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());
        // Only the last four digits of the card number are shown, together with the holder name
        // and the expiry on a second line.
        assertTrue(row(list, 0).startsWith("Primary Card: VISA XXXX-XXXX-XXXX-4242 | Dana Reyes\nExpires: 08/2028"));
        assertTrue(row(list, 1).startsWith("Secondary Card: MasterCard XXXX-XXXX-XXXX-5454"));
        assertTrue(row(list, 2).startsWith("Bank Account: First Peach Bank | Dana Reyes (Checking) XXXXXX7788"));
    }

    @Test
    public void myAccountRowsOpenTheirScreensAndThePickersChangeTheLabels() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.my_account);

        // Position 1 of the language picker is Spanish, and the label is rewritten as "Selected
        // Language : " plus the choice.
        pick(activity, R.id.selected_language, 1);
        assertEquals("Selected Language : Spanish", ((TextView) activity.findViewById(R.id.selected_language)).getText().toString());
        pick(activity, R.id.selected_timezone, 3);
        assertEquals("Selected Time Zone : Pacific Standard Time | UTC-08",
                ((TextView) activity.findViewById(R.id.selected_timezone)).getText().toString());

        // Each pair is a My Account row id and the screen class it must open; for Assessments that
        // is the pager adapter class.
        Object[][] rows = {{R.id.Attendance, ViewCheckInFragment.class}, {R.id.Billing_Info, BillingFragment.class},
                {R.id.Assessments, ViewFitnessPagerAdapter.class}, {R.id.member_ship, MembershipInfo.class},
                {R.id.services, ServiceInfoFragment.class}};
        for (Object[] row : rows) {
            click(activity, (Integer) row[0]);
            assertEquals(row[1], shown(activity).getClass());
            // Pops back to My Account so that the next row id can be found in the current view
            // tree.
            activity.getSupportFragmentManager().popBackStackImmediate();
            settle();
        }
    }

    /** Opens a picker from its label and picks the item at that position; the current item starts checked. */
    private void pick(MainActivity activity, int label, int position) {
        click(activity, label);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The picker dialog's content view holds the choice list as its first child.
        ListView items = (ListView) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        // Both pickers open with position 0 checked, so a fresh screen starts on the first entry.
        assertEquals(0, items.getCheckedItemPosition());
        // A click on an item both applies it and closes the dialog, which is why isShowing must be
        // false afterwards.
        items.performItemClick(null, position, position);
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void membershipInfoListsTheMembersDetailsAndItsCancelSendsTheChosenReasonDateAndNotes() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.my_account);
        click(activity, R.id.member_ship);
        String text = ((TextView) activity.findViewById(R.id.display_name)).getText().toString();
        // The membership text is one string joined with " \n " separators, so the check uses
        // contains on the middle part.
        assertTrue(text, text.contains("Member Id: 1001 \n Membership: Gold Annual \n"));
        click(activity, R.id.display_name);
        assertEquals(CancelFragment.class, shown(activity).getClass());
        Spinner reasons = activity.findViewById(R.id.country_Name);
        // The reason spinner has four entries. Selecting index 1 makes the request carry "Too
        // expensive".
        assertEquals(4, reasons.getCount());
        reasons.setSelection(1);
        settle();

        click(activity, R.id.dateCalendar);
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The earliest selectable date must be now, give or take a minute, so that past cancel
        // dates can't be picked.
        assertTrue(Math.abs(picker.getDatePicker().getMinDate() - System.currentTimeMillis()) < 60000);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 30);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The field shows day/month/year without zero padding and with the month shifted from
        // 0-based, e.g. 5 January 2027 gives "5/1/2027".
        String date = day.get(Calendar.DAY_OF_MONTH) + "/" + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.YEAR);
        assertEquals(date, ((TextView) activity.findViewById(R.id.dateCalendar)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_Notes)).setText("Moving to Denver");

        click(activity, R.id.submitRequest);
        // The test service keeps every cancel request it received as a map of field names to
        // values.
        Map<String, String> request = service.cancellations.get(0);
        assertEquals("Too expensive", request.get("reason"));
        assertEquals(date, request.get("expectedCancelDate"));
        assertEquals("Moving to Denver", request.get("notes"));
        // A successful request sends the member back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Without a date the service answers IsError YES with its Error, which the member is shown.
        ((TextView) activity.findViewById(R.id.dateCalendar)).setText("");
        click(activity, R.id.submitRequest);
        // The count stays at one, so the failed attempt added no request to the service's list.
        assertEquals(1, service.cancellations.size());
        assertEquals("Please select the cancel date.", ShadowToast.getTextOfLatestToast());
        // On failure the member stays on the form: no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
