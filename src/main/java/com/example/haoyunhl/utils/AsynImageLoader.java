/*
 * Sets the placeholder resource at once. If url is usable, it downloads and decodes the image on
 * the shared thread pool, then posts the Bitmap to the main looper for the ImageView. A failed
 * download or decode leaves the placeholder in place.
 */
package com.example.haoyunhl.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.example.haoyunhl.net.ThreadPoolUtils;

import java.io.InputStream;
import java.net.URL;

/**
 * 异步加载网络图片：先显示默认图，下载成功后在主线程换成网络图片
 */
public class AsynImageLoader {
    /**
     * Tied to the main looper, so the view is updated on the UI thread whichever thread created
     * the loader.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void showImageAsyn(final ImageView imageView, final String url, int resId) {
        imageView.setImageResource(resId);
        // The literal text "null" counts as no url, along with null and the empty string.
        if (StringHelper.IsEmpty(url) || "null".equals(url)) {
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    // decodeStream returns null for data it cannot decode, so the placeholder
                    // stays.
                    if (bitmap != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Network and stream errors end here, and the view keeps its placeholder.
                    e.printStackTrace();
                }
            }
        });
    }
}
