/*
 * Takes every displayed value from the TblClasses getters and does no formatting of its own.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.widget.TextView;

import com.seltaro.fitness.model.TblClasses;

import java.util.List;

/**
 * Class rows of one day: class, time, instructor, description and the action offered.
 */
public class RegisterForClassAdapter extends RowAdapter<TblClasses> {

    public RegisterForClassAdapter(Context mContext, List<TblClasses> mList) {
        super(mList);
    }

    @Override
    void bind(TblClasses item, TextView title, TextView details) {
        title.setText(item.getClassIdDisplay());
        // Three lines sit under the title: the time range with the instructor, the short
        // description, and then the action text.
        details.setText(item.getScheduledTimeDisplay() + " - " + item.getScheduledEndTimeDisplay() + "  " + item.getInstructorIdDisplay()
                + "\n" + item.getDescriptionShort() + "\n" + item.getActionTextData());
    }
}
