/*
 * Draws a view that was never laid out into a new ARGB_8888 bitmap by measuring it, laying it out
 * at its measured size and drawing it onto a canvas.
 */
package com.example.haoyunhl.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BitmapHelper {

    /**
     * 把（未显示的）View 画成图片，用作地图标记
     */
    public static Bitmap getViewBitmap(View view) {
        // UNSPECIFIED with size 0 lets the view take whatever size it asks for; the layout call
        // then gives it those bounds, so draw has a size to render into.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Math.max(…, 1) because createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
                Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
