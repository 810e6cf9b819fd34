/*
 * Exercises the shop, the cart and the two pending-payment screens reached from MainActivity's
 * dashboard. Each test logs in through the base class's preferences and clicks a dashboard button.
 * It then reads the shown fragment, its static lists, its text views or the service's lastRequest
 * parameters. Rows are checked by creating and binding view holders by hand, without layout, and
 * dialogs are reached through Robolectric's shadows. The payment tests also check the arguments
 * handed to CardDetailsFragment, and that no progress dialog stays open after an empty or failed
 * reply.
 */
package com.seltaro.fitness;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.activities.MainActivity;
import com.seltaro.fitness.activities.fragments.CardDetailsFragment;
import com.seltaro.fitness.activities.fragments.PurchaseWholeDetailsFragment_PayALLService;
import com.seltaro.fitness.activities.fragments.ShopCartFragment;
import com.seltaro.fitness.activities.fragments.ShopOnlineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import strength.fitness.R;

/** The shop, the cart, paying the balance and the re-open membership screen. */
public class ShopAndPaymentTest extends StandInTest {

    /**
     * Returns the text of the TextView with the given id anywhere in the activity's view tree.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shopListsTheChosenCategoryAndStepsCountsNeverBelowZero() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.shop_online);
        Spinner categories = activity.findViewById(R.id.country_Name);
        assertEquals(3, categories.getCount());
        // Index 1 is the Apparel category, as the request parameter check confirms.
        categories.setSelection(1);
        settle();
        assertEquals("Apparel", service.lastRequest.get("GetProductCatalogItemList").get("category"));
        RecyclerView items = activity.findViewById(R.id.recyclerView);
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("Club T-Shirt", ShopOnlineFragment.mList.get(0).getLongDescription());

        // The holder is created and bound by hand, so its increase and decrease buttons can be
        // clicked without laying out the list.
        RecyclerView.ViewHolder row = items.getAdapter().createViewHolder(items, 0);
        items.getAdapter().bindViewHolder(row, 0);
        TextView count = row.itemView.findViewById(R.id.integer_number);
        assertEquals("Club T-Shirt", ((TextView) row.itemView.findViewById(R.id.productName)).getText().toString());
        row.itemView.findViewById(R.id.increase).performClick();
        row.itemView.findViewById(R.id.increase).performClick();
        assertEquals("2", count.getText().toString());
        // Three decreases from 2 must stop at 0 rather than reach -1.
        for (int i = 0; i < 3; i++) {
            row.itemView.findViewById(R.id.decrease).performClick();
        }
        assertEquals("0", count.getText().toString());
        // A raised count stays with its product: the row recycled for another product starts at 0.
        row.itemView.findViewById(R.id.increase).performClick();
        items.getAdapter().bindViewHolder(row, 1);
        assertEquals("0", count.getText().toString());

        click(activity, R.id.addToCart);
        assertEquals(ShopCartFragment.class, shown(activity).getClass());
        // Back from the cart, the categories are listed once.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();
        assertEquals(3, ((Spinner) activity.findViewById(R.id.country_Name)).getCount());
    }

    @Test
    public void cartShowsEachProductOnceWithItsTotalsAndProceedsToPay() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.shop_online);
        click(activity, R.id.addToCart);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Whey Protein 2 lb", ShopCartFragment.mList.get(0).getDescription());
        assertEquals("79.98", ShopCartFragment.mList.get(0).getItemTotal());
        assertEquals("Club T-Shirt", ShopCartFragment.mList.get(1).getDescription());
        // 79.98 for the whey row plus 24.00 for the shirt gives the 103.98 subtotal, and 103.98
        // plus 8.58 tax gives the 112.56 total.
        assertEquals("103.98", text(activity, R.id.subtotal));
        assertEquals("8.58", text(activity, R.id.tax));
        assertEquals("112.56", text(activity, R.id.total));
        click(activity, R.id.proceedPayment);
        assertEquals(PurchaseWholeDetailsFragment_PayALLService.class, shown(activity).getClass());
    }

    private String dueToday(MainActivity activity) {
        // Binds row 0 through the base class's row helper and keeps what follows the Due Today
        // label. The 11 is the label's length, including its colon and trailing space.
        String details = row(activity.findViewById(R.id.recyclerView1), 0);
        return details.substring(details.indexOf("Due Today: ") + 11);
    }

    @Test
    public void payBalanceShowsItemPurchaserAndCardAndTakesADiscountCode() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.pending_service_payment);
        // 450.00 is due before any discount, and the 405.00 after SAVE10 below is that amount less
        // 10 percent.
        assertEquals("450.00", dueToday(activity));
        // Every service owed is listed; the labels show the last one, the totals are in dollars.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.recyclerView1)).getAdapter().getItemCount());
        assertEquals("LK-12", text(activity, R.id.Id));
        assertEquals("Item Total:  $50.00", text(activity, R.id.SubTotalAmount));
        String[] totals = {text(activity, R.id.subtotal), text(activity, R.id.tax_total), text(activity, R.id.total_amt), text(activity, R.id.discount)};
        // $500.00 plus $41.25 tax gives the $541.25 total, with no discount yet applied.
        assertArrayEquals(new String[]{"$500.00", "$41.25", "$541.25", "$0.00"}, totals);
        assertEquals("Reyes - Dana", text(activity, R.id.name_of_user));
        assertEquals("GA, 30301", text(activity, R.id.city));

        click(activity, R.id.add_discount_ll);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edt_comment)).setText("SAVE10");
        // Submitting sends the code typed into edt_comment as the discountCode of
        // GetBalancePaymentAllByID, and that reply reloads the due amount.
        dialog.findViewById(R.id.buttonSubmit).performClick();
        settle();
        assertEquals("SAVE10", service.lastRequest.get("GetBalancePaymentAllByID").get("discountCode"));
        assertEquals("405.00", dueToday(activity));

        click(activity, R.id.proceed);
        // CardDetailsFragment is found by its class-name tag, and only its arguments are read, not
        // its views.
        Bundle arguments = activity.getSupportFragmentManager().findFragmentByTag(CardDetailsFragment.class.getName()).getArguments();
        assertEquals("SAVE10", arguments.getString("coupon"));
        assertEquals("450.00", arguments.getString("subTotAmt"));
        assertEquals("50.00", arguments.getString("discountAmt"));
        assertEquals("Dana", arguments.getString("firstName"));
        assertEquals("XXXX-XXXX-XXXX-4242", arguments.getString("cardNumber"));
        assertEquals("VISA", arguments.getString("cardType"));
        assertEquals("Atlanta", arguments.getString("cityLabel"));
        // Back on the balance screen the coupon is still applied, so the same dialog now offers to
        // remove it.
        activity.getSupportFragmentManager().popBackStackImmediate();
        settle();

        click(activity, R.id.add_discount_ll);
        Button remove = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.buttonSubmit);
        assertEquals("Remove Discount Coupon", remove.getText().toString());
        remove.performClick();
        settle();
        assertEquals("450.00", dueToday(activity));
        assertEquals("ADD DISCOUNT", text(activity, R.id.add_discount_ll));
    }

    /**
     * Scans every dialog shown during the test for a ProgressDialog still on screen, so one that
     * was dismissed counts as closed.
     */
    private static boolean progressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void nothingOwedClosesTheProgressDialogAndAFailedRequestToo() {
        // Member 1002 owes nothing, so this half checks the path of an empty reply.
        loggedIn("1002");
        click(main(), R.id.pending_service_payment);
        assertFalse(progressShowing());

        // The second half uses a member who owes a balance, but with the service stopped, so the
        // request fails and the dialog must still close.
        loggedIn("1001");
        service.stop();
        click(main(), R.id.pending_service_payment);
        assertFalse(progressShowing());
    }

    @Test
    public void reOpenMembershipFillsItsViewsOrSaysNothingIsPending() {
        loggedIn("1001");
        MainActivity activity = main();
        click(activity, R.id.pending_membership_payment);
        // The reopen screen puts the member's name, amount, billing period and amenities into its
        // package, description, session and restriction views.
        assertEquals("Dana Reyes", text(activity, R.id.package_id));
        assertEquals("1200.00", text(activity, R.id.description_details));
        assertEquals("Monthly", text(activity, R.id.session_count));
        assertEquals("Pool, Sauna", text(activity, R.id.restriction));

        loggedIn("1002");
        click(main(), R.id.pending_membership_payment);
        // Member 1002 has no pending membership, which is reported by a toast.
        assertEquals("No Payment Pending for Membership", ShadowToast.getTextOfLatestToast());
    }
}
