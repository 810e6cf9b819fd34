/*
 * A plain ImageView subclass whose only constructor is the one used for XML inflation.
 */
package com.seltaro.fitness.https.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The full-screen image view of FullScreenImageAdapterNETWORK.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
