/*
 * Shows each cart line as its description over its quantity, unit price, discount and total, using
 * the model's strings without formatting.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.seltaro.fitness.model.CartModel;

import java.util.List;

/**
 * Product rows of the cart.
 */
public class CartProduct extends RowAdapter<CartModel> {

    public CartProduct(List<CartModel> mList, Context mContext, FragmentActivity mActivity) {
        // Holds the caller's list itself, so changes to it appear after a notify call; the context
        // and activity are not kept.
        super(mList);
    }

    @Override
    void bind(CartModel item, TextView title, TextView details) {
        title.setText(item.getDescription());
        details.setText("Quantity: " + item.getQuantity() + "  Unit Price: " + item.getUnitPrice()
                + "\nDiscount: " + item.getDiscountTotal() + "  Item Total: " + item.getItemTotal());
    }
}
