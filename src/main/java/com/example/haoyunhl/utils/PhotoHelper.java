/*
 * A transparent helper activity. It starts the camera (type 0, the default) or the gallery picker,
 * then turns the result into a Bitmap no wider or taller than 400 px and returns it under "image"
 * with RESULT_OK. In every other case it finishes with RESULT_CANCELED. Callers start it for a
 * result and read the Bitmap from the returned Intent.
 */
package com.example.haoyunhl.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * 取图片：extra "type" 0 拍照、1 相册；成功时以 RESULT_OK 返回缩小后的 Bitmap（extra "image"）
 */
public class PhotoHelper extends Activity {
    /**
     * The long-side limit for the returned image, and also the target size when choosing the
     * gallery decode sample rate.
     */
    private static final int MAX_SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the camera or gallery is already running from the first start, so
        // launching it again would open a second picker.
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (getIntent().getIntExtra("type", 0) == 0) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        try {
            // The catch covers devices with no camera or gallery app to handle the intent; the
            // caller then gets a cancel.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null) {
            // The camera intent is started without an output uri, so it returns only a small
            // thumbnail under "data".
            if (data.hasExtra("data")) {
                // 拍照返回的缩略图
                bitmap = data.getParcelableExtra("data");
            } else if (data.getData() != null) {
                // A gallery pick returns a content uri, which is decoded with downsampling to save
                // memory.
                bitmap = decode(data.getData());
            }
        }
        if (bitmap != null) {
            Intent result = new Intent();
            // The Bitmap travels as a Parcelable extra, so it is scaled first to keep the Intent
            // small.
            result.putExtra("image", scale(bitmap));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    // 和 BoatUpdateActivity.doPhoto 一样先按约400x400取样解码
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // For example, 1600×1200 gives min(4, 3) = 3, which the decoder rounds down to the
            // power of two 2. Images under 400 px give 0, which is treated as 1. A failed bounds
            // read leaves outWidth at -1, which also means no sampling.
            options.inSampleSize = Math.min(options.outWidth / MAX_SIZE, options.outHeight / MAX_SIZE);
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 长边不超过400，Intent 才能带得动
    private Bitmap scale(Bitmap bitmap) {
        // For example, 800×600 has a long side of 800 and becomes 800×400/800 by 600×400/800,
        // which is 400×300, keeping the aspect ratio.
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= MAX_SIZE) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIZE / longSide,
                bitmap.getHeight() * MAX_SIZE / longSide, true);
    }
}
