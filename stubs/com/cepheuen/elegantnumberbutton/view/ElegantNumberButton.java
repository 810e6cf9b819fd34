/*
 * Stand-in for ElegantNumberButton (not served by a Maven registry): a plain view that a layout can
 * inflate. The app only looks it up.
 */
package com.cepheuen.elegantnumberbutton.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ElegantNumberButton extends LinearLayout {

    public ElegantNumberButton(Context context, AttributeSet attrs) {
        // Reads no attributes and adds no child views in this stub, unlike the library view, which
        // inflates its minus, count and plus controls.
        super(context, attrs);
    }
}
