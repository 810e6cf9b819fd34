package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.widget.TextView;

import com.seltaro.fitness.model.VideoFragmentLatestModel;

import java.util.List;

/**
 * Rows of the member's workout programs.
 */
public class VideoFragmentLatestAdapter extends RowAdapter<VideoFragmentLatestModel> {

    public VideoFragmentLatestAdapter(List<VideoFragmentLatestModel> mList, Context mContext) {
        super(mList);
    }

    @Override
    void bind(VideoFragmentLatestModel item, TextView title, TextView details) {
        title.setText(item.getTitle());
        details.setText("Start: " + item.getStartDate() + "  Due: " + item.getAbsoluteDueDate()
                + "\n" + item.getDaysInProgram() + " days  " + item.getViewedPercentage() + "% viewed");
    }
}
