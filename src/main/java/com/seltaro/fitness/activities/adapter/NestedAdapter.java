/*
 * A package-private row adapter that shows each slot's class name, then its start and end times
 * and its action text.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.widget.TextView;

import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import java.util.List;

/**
 * The station-matrix slots shown inside an expanded row of ScheduleStationMatrixAdapterLatest.
 */
class NestedAdapter extends RowAdapter<ScheduleStationMatrixModel> {

    NestedAdapter(List<ScheduleStationMatrixModel> mList, Context mContext) {
        // Uses the given slot list directly rather than a copy; the context is not kept.
        super(mList);
    }

    @Override
    void bind(ScheduleStationMatrixModel item, TextView title, TextView details) {
        title.setText(item.getClassNameDisplay());
        details.setText(item.getScheduleDateTime() + " - " + item.getScheduleDateTimeEnd() + "  " + item.getAction());
    }
}
