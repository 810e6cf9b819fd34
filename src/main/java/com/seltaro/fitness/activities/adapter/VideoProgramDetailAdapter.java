/*
 * Renders each day of a video program as a row: the title shows the day and its text, and the
 * details show the workout above a second title line.
 */
package com.seltaro.fitness.activities.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.seltaro.fitness.model.VideoProgramDetailModel;

import java.util.List;

/**
 * Day rows of a video program.
 */
public class VideoProgramDetailAdapter extends RowAdapter<VideoProgramDetailModel> {

    public VideoProgramDetailAdapter(List<VideoProgramDetailModel> mList, Activity mActivity) {
        super(mList);
    }

    @Override
    void bind(VideoProgramDetailModel item, TextView title, TextView details) {
        // A day of 1 with text "Rest" gives the title "1 Rest".
        title.setText(item.getDay() + " " + item.getDayText());
        details.setText(item.getWorkout() + "\n" + item.getTitle1());
    }
}
