/*
 * Adds navigation to the plain row: each bound row gets a click listener that swaps
 * VideoProgramDetailFragment into frame_container with the row's workoutid and cid. The context
 * must be an AppCompatActivity that holds frame_container, because the listener casts it to reach
 * the fragment manager.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltaro.fitness.activities.fragments.VideoProgramDetailFragment;
import com.seltaro.fitness.model.VideoFragmentLatestModel;

import java.util.List;

import strength.fitness.R;

/**
 * Rows of the member's workout programs; a tap on one opens its program's days.
 */
public class VideoFragmentLatestAdapter extends RowAdapter<VideoFragmentLatestModel> {

    /**
     * Kept only so the click listener can reach the fragment manager.
     */
    private Context mContext;

    public VideoFragmentLatestAdapter(List<VideoFragmentLatestModel> mList, Context mContext) {
        super(mList);
        this.mContext = mContext;
    }

    @Override
    void bind(VideoFragmentLatestModel item, TextView title, TextView details) {
        title.setText(item.getTitle());
        // For example, 30 days and a value of 40 give "30 days  40% viewed"; the percent sign is
        // added here, not by the model.
        details.setText("Start: " + item.getStartDate() + "  Due: " + item.getAbsoluteDueDate()
                + "\n" + item.getDaysInProgram() + " days  " + item.getViewedPercentage() + "% viewed");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base sets the text; the listener is set on every bind because holders are reused for
        // other rows.
        super.onBindViewHolder(holder, position);
        // Tag and back-stack name are the class name, as each switchFragment does; the row's
        // program goes with it.
        holder.itemView.setOnClickListener(v -> {
            String backStateName = VideoProgramDetailFragment.class.getName();
            Bundle arguments = new Bundle();
            // The position is read at click time, not bind time, so a row that has moved since
            // binding still opens its own program.
            arguments.putString("workoutid", mList.get(holder.getAdapterPosition()).getWorkoutid());
            arguments.putString("cid", mList.get(holder.getAdapterPosition()).getCid());
            VideoProgramDetailFragment fragment = new VideoProgramDetailFragment();
            fragment.setArguments(arguments);
            ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, backStateName)
                    .addToBackStack(backStateName).commit();
        });
    }
}
