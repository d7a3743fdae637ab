/*
 * A RelativeLayout with only the two-argument constructor used when inflating from XML, so it is
 * meant to be declared in layouts.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 页面标题栏
 */
public class HeadTitle extends RelativeLayout {

    public HeadTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
