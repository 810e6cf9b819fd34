/*
 * Merges three model types into one RowAdapter list of Object and picks the row text from each
 * item's runtime type. The order of the addAll calls fixes the on-screen order, and the instanceof
 * chain in bind must cover every type that was added.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.widget.TextView;

import com.seltaro.fitness.model.BillingModel;
import com.seltaro.fitness.model.BillingModel1;
import com.seltaro.fitness.model.BillingModel2;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved payment rows in one list: the primary cards, then the secondary cards, then the bank
 * accounts.
 */
public class BillingAdapter extends RowAdapter<Object> {

    public BillingAdapter(Context mContext, List<BillingModel> mList, List<BillingModel1> mList1, List<BillingModel2> mList2) {
        // The base gets a fresh list, so the caller's three lists are copied rather than shared;
        // later changes to them are not seen by this adapter.
        super(new ArrayList<>());
        // With one primary card, no secondary cards and two bank accounts, rows 0, 1 and 2 are
        // card, bank and bank.
        this.mList.addAll(mList);
        this.mList.addAll(mList1);
        this.mList.addAll(mList2);
    }

    @Override
    void bind(Object item, TextView title, TextView details) {
        if (item instanceof BillingModel) {
            BillingModel card = (BillingModel) item;
            title.setText("Primary Card: " + card.getCardType() + " " + card.getCardNumber());
            details.setText(card.getFirstName() + " " + card.getLastName() + "\nExpires: " + card.getCardExpDate()
                    + "\nLast Update: " + card.getLastUpdate());
        } else if (item instanceof BillingModel1) {
            BillingModel1 card = (BillingModel1) item;
            title.setText("Secondary Card: " + card.getCardType() + " " + card.getCardNumber());
            details.setText(card.getFirstName() + " " + card.getLastName() + "\nExpires: " + card.getCardExpDate()
                    + "\nLast Update: " + card.getLastUpdate());
        } else {
            BillingModel2 bank = (BillingModel2) item;
            title.setText("Bank Account: " + bank.getBankName());
            details.setText(bank.getAcctName() + " (" + bank.getAcctType() + ") " + bank.getAcctNum()
                    + "\nLast Update: " + bank.getLastUpdate());
        }
    }
}
