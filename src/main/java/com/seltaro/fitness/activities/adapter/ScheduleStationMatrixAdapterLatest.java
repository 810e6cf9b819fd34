/*
 * Lists station categories as expandable rows, each holding a nested RecyclerView of slots.
 * onBindViewHolder shows the category text, sets the nested area's visibility from the model's
 * expandable flag and attaches a NestedAdapter over that category's nested list. Tapping the
 * header flips the flag on the model, records the nested list in list and rebinds that row, so the
 * open or closed state lives in the model rather than in the view. The SoapListener callbacks are
 * empty, so any reply or error delivered here is dropped.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltaro.fitness.https.SoapListener;
import com.seltaro.fitness.model.GetStationCategoryList2Model;
import com.seltaro.fitness.model.ScheduleStationMatrixModel;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

import strength.fitness.R;

public class ScheduleStationMatrixAdapterLatest extends RecyclerView.Adapter<ScheduleStationMatrixAdapterLatest.ViewHolder> implements SoapListener {

    private List<GetStationCategoryList2Model> mList;
    private Context mContext;
    /**
     * The nested list of the last tapped row; each row binds its own nested list.
     */
    private List<ScheduleStationMatrixModel> list = new ArrayList<>();

    public ScheduleStationMatrixAdapterLatest(List<GetStationCategoryList2Model> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.each_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final GetStationCategoryList2Model getStationCategoryList2Model = mList.get(position);
        holder.description.setText(getStationCategoryList2Model.getDisplayText());

        boolean isExpandable = getStationCategoryList2Model.isExpandable();
        // Visibility is set from the model on every bind, so a recycled holder never keeps another
        // row's open state.
        holder.expandableLayout.setVisibility(isExpandable ? View.VISIBLE : View.GONE);


        // A new nested adapter is built on every bind from this row's own nested list.
        NestedAdapter nestedAdapter = new NestedAdapter(getStationCategoryList2Model.getNestedList(), mContext);
        holder.nestedRecyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        holder.nestedRecyclerView.setHasFixedSize(true);
        holder.nestedRecyclerView.setAdapter(nestedAdapter);

        holder.linearLayout.setOnClickListener(view -> {
            // Flipping the model flag alone changes nothing on screen; the notifyItemChanged call
            // below rebinds the row, which applies the new visibility and builds a fresh nested
            // adapter.
            getStationCategoryList2Model.setExpandable(!getStationCategoryList2Model.isExpandable());
            list = getStationCategoryList2Model.getNestedList();

            // getAdapterPosition is read at tap time, so the row's current position is used even
            // if rows moved after it was bound.
            notifyItemChanged(holder.getAdapterPosition());
        });

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView description;
        private ImageView mArrowImage;
        private RecyclerView nestedRecyclerView;
        private LinearLayout linearLayout;
        private RelativeLayout expandableLayout;

        public ViewHolder(View view) {
            super(view);
            linearLayout =  (LinearLayout) view.findViewById(R.id.linear_layout);
            expandableLayout = (RelativeLayout) view.findViewById(R.id.expandable_layout);
            description = (TextView) view.findViewById(R.id.description);
            nestedRecyclerView = (RecyclerView) view.findViewById(R.id.child_rv);

        }
    }


    @Override
    public void onSoapResponse(SoapObject response, int requestCode) {

    }

    @Override
    public void onSoapError(String error) {

    }
}
