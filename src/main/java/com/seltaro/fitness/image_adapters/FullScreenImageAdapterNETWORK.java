/*
 * Shows a list of image URLs in a ViewPager, one page per URL, with Picasso loading each URL into
 * the TouchImageView of an inflated layout_fullscreen_image page. For each position the pager asks
 * for, instantiateItem builds the page, adds it to the container and returns its root view as the
 * page key; isViewFromObject then matches that key and destroyItem removes it.
 */
package com.seltaro.fitness.image_adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.seltaro.fitness.https.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import strength.fitness.R;

public class FullScreenImageAdapterNETWORK extends PagerAdapter {
 
    private Activity _activity;
    /**
     * The page count and order come from this list, which is stored by reference; it must not be
     * null, and after it changes the adapter needs notifyDataSetChanged.
     */
    private ArrayList<String> _imagePaths;
    private LayoutInflater inflater;
 
    // constructor
    public FullScreenImageAdapterNETWORK(Activity activity,
            ArrayList<String> imagePaths) {
        this._activity = activity;
        this._imagePaths = imagePaths;

    }
 
    @Override
    public int getCount() {
        return this._imagePaths.size();
    }
 
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Because of this cast, the root of layout_fullscreen_image must be a RelativeLayout, or
        // this method and destroyItem throw ClassCastException.
        return view == ((RelativeLayout) object);
    }


 
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;
		 inflater = (LayoutInflater) _activity
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        // attachToRoot is false so the page is not attached twice; the explicit addView below
	        // is what places it in the pager.
	        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
	                false);
	 
	        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.imgDisplay);
	 
	        // show the image from the image path list
	        Log.e("url", "url"+_imagePaths.get(position));
            Picasso.with(_activity)
                    .load(_imagePaths.get(position)).into(imgDisplay);
	
	        ((ViewPager) container).addView(viewLayout);

	 
	        return viewLayout;
    }
 
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);
 
    }
}
