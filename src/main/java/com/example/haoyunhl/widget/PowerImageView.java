/*
 * An ImageView with only the constructor used when inflating from XML, so it is placed through
 * layout files.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 视频上方的加载/切换图片
 */
public class PowerImageView extends ImageView {

    public PowerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
