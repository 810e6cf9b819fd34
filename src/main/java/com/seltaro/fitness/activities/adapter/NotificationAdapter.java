/*
 * Turns each NotoficationModel into a row whose title is the message text.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.widget.TextView;

import com.seltaro.fitness.model.NotoficationModel;

import java.util.List;

/**
 * Pushed message rows: the message, then who sent it and when.
 */
public class NotificationAdapter extends RowAdapter<NotoficationModel> {

    public NotificationAdapter(Context mContext, List<NotoficationModel> mList) {
        super(mList);
    }

    @Override
    void bind(NotoficationModel item, TextView title, TextView details) {
        title.setText(item.getMessage());
        // The sender is followed by two spaces and the date by one, giving sender, two spaces,
        // date, one space, time.
        details.setText(item.getSentBy() + "  " + item.getPushDate() + " " + item.getPushTime());
    }
}
