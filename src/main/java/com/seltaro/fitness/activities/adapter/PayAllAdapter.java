/*
 * Shows each balance item with its item name and description stacked in the title.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltaro.fitness.model.PayAllItems;

import java.util.List;

/**
 * Item rows of the balance to pay.
 */
public class PayAllAdapter extends RowAdapter<PayAllItems> {

    public PayAllAdapter(Context mContext, Fragment mFragment, List<PayAllItems> mList) {
        super(mList);
    }

    @Override
    void bind(PayAllItems item, TextView title, TextView details) {
        title.setText(item.getItem() + "\n" + item.getDescription());
        // All values are the model's strings shown as they are; this adapter adds nothing up, so
        // totals and due amounts are taken directly from the model.
        details.setText("Quantity: " + item.getQuantity() + "  Cost: " + item.getCost()
                + "\nDiscount: " + item.getDiscountTotal() + "  Due Today: " + item.getAmountDueToday());
    }
}
