/*
 * Shows products for online shopping, one row each with long and short description, price,
 * category description and a circular image that Picasso loads from the product's URL. Each row
 * has its own quantity counter that exists only as the text of integer_number: binding resets it
 * to 0, increase adds one, and decrease subtracts one but never goes below 0. The constructor
 * keeps the list, context, activity and click listener, while callbackAPI is public for the owner
 * to set.
 */
package com.seltaro.fitness.activities.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.seltaro.fitness.CallbackAPI;
import com.seltaro.fitness.model.ShopOnlineModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import strength.fitness.R;

public class ShopOnlineAdapter extends RecyclerView.Adapter<ShopOnlineAdapter.ViewHolder> {

    private List<ShopOnlineModel> mList;
    private Context mContext;
    private FragmentActivity mFragment;
    private String category, IsReadOnly;
    public CallbackAPI callbackAPI = null;
    int minteger = 0;
    /**
     * Scratch value for the latest plus or minus tap on any row; the real count is read back from
     * that row's text each time.
     */
    int number = 0;
    private final Handler mHandler = new Handler();
    OnclickListener onclickListener;


    public ShopOnlineAdapter(List<ShopOnlineModel> mList, Context mContext, FragmentActivity fragmentActivity,OnclickListener onclickListener) {
        this.mList = mList;
        this.mContext = mContext;
        this.mFragment = fragmentActivity;
        this.onclickListener=onclickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shop_online, parent, false);
        return new ViewHolder(view);
    }

    public interface OnclickListener {
        void onClick(String str);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {

            // IsReadOnly is overwritten with the trimmed id of each product bound, so it holds the
            // last bound row's id; a null id throws here and the catch skips the rest of that
            // row's binding.
            IsReadOnly = mList.get(position).getId().toString().trim();

            holder.productName.setText(mList.get(position).getLongDescription());
            holder.productDes.setText(mList.get(position).getShortDescription());
            holder.productPrice.setText(mList.get(position).getPrice());
            holder.productCatDes.setText(mList.get(position).getCategoryDescription());
            // no_image is shown while the image loads and stays in place if loading fails.
            Picasso.with(mContext).load(mList.get(position).getImageURL()).error(R.drawable.no_image).placeholder(R.drawable.no_image).into(holder.imageView);
            // A recycled row starts again at 0 for the product it now shows.
            holder.integer_number.setText("0");


            holder.increase.setOnClickListener(view -> {
                 // Reads the row's current text, so rows count independently; "2" becomes "3".
                 number = Integer.parseInt(holder.integer_number.getText().toString());
                number++;
                holder.integer_number.setText("" + number);
                String str = holder.integer_number.getText().toString().trim();

            });


            holder.decrease.setOnClickListener(view -> {
                 number = Integer.parseInt(holder.integer_number.getText().toString());
                // At 0 the text is left as it is, so the count floors at 0: "1" becomes "0", then
                // further taps change nothing.
                if (number<=0){
                    number =  0;
                }
                else {
                    number--;
                    holder.integer_number.setText("" + number);
                }
                String str = holder.integer_number.getText().toString().trim();

            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView productName, productDes, productPrice, productCatDes,integer_number;
        public CircleImageView imageView;
        Button decrease, increase,btnAddToCart;
        ElegantNumberButton number_button2;


        public ViewHolder(View view) {
            super(view);
            imageView = (CircleImageView) view.findViewById(R.id.imageView);
            productName = (TextView) view.findViewById(R.id.productName);
            productDes = (TextView) view.findViewById(R.id.productDes);
            productPrice = (TextView) view.findViewById(R.id.productPrice);
            productCatDes = (TextView) view.findViewById(R.id.productCatDes);
            decrease = (Button) view.findViewById(R.id.decrease);
            increase = (Button) view.findViewById(R.id.increase);
            integer_number = (TextView) view.findViewById(R.id.integer_number);
            number_button2 = (ElegantNumberButton)view.findViewById(R.id.number_button2);
        }


    }
}
