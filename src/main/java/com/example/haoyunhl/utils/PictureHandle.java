/*
 * Builds timestamped JPEG paths for photos, either under a "haoyunhl" folder in the shared public
 * Pictures directory or under "MyCameraApp" in the app's private files directory. Each public Uri
 * method calls its matching File builder and wraps the result with Uri.fromFile, passing a null
 * result through unchanged. The builders create the folder when it is absent, but they only name
 * the image file and do not create it.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PictureHandle {

    // null when the directory can't be made
    public static Uri getOutputMediaFileUri(){
        File file = getOutputMediaFile();
        return file == null ? null : Uri.fromFile(file);
    }
    public static Uri getOutputOwnUri(Context context){
        File file = getOutputOwnFile(context);
        return file == null ? null : Uri.fromFile(file);
    }


    /** Create a File for saving an image */
    private static File getOutputMediaFile(){
        File mediaStorageDir = null;
        String LOG_TAG = "takePhoto";
        try{

            mediaStorageDir = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"haoyunhl");
            Log.d(LOG_TAG,"Successfully created mediaStorageDir: " + mediaStorageDir);


        }catch (Exception e) {

            e.printStackTrace();

            Log.d(LOG_TAG,"Error in Creating mediaStorageDir: " + mediaStorageDir);

        }



        // Create the storage directory if it does not exist

        File mediaFile;

        // exists() is checked first because mkdirs() returns false for a folder that is already
        // there, so null is returned only when the folder is absent and cannot be made.
        if (! mediaStorageDir.exists() && ! mediaStorageDir.mkdirs()){

            Log.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");

            return null;

        }

        // Create a media file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        // The name has the form IMG_ plus eight date digits, an underscore, six time digits and
        // .jpg, so it is exact to the second and two calls within the same second yield the same
        // path.
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");

        Log.e(LOG_TAG ,mediaFile.getPath());

        return mediaFile;

    }

        /**
         * Private-storage twin of getOutputMediaFile, with the same folder check and naming but
         * rooted at context.getFilesDir(), which the app owns without any storage permission.
         */
        public static File getOutputOwnFile(Context context) {     //自定义文件目录方法
        File mediaStorageDir1 = null;
        String LOG_TAG = "takePhoto";

        try{

            mediaStorageDir1 = new File(context.getFilesDir().getAbsolutePath(),"MyCameraApp");
            Log.e("文件根",mediaStorageDir1.getPath());
            Log.d(LOG_TAG,"Successfully created mediaStorageDir: " + mediaStorageDir1);


        }catch (Exception e) {

            e.printStackTrace();

            Log.d(LOG_TAG,"Error in Creating mediaStorageDir: " + mediaStorageDir1);

        }

        // Create the storage directory if it does not exist

        File mediaFile;

        if (! mediaStorageDir1.exists() && ! mediaStorageDir1.mkdirs()){

            Log.d(LOG_TAG, "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");

            return null;

        }

        // Create a media file name

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        mediaFile = new File(mediaStorageDir1.getPath() + File.separator + "IMG_"+ timeStamp + ".jpg");

        Log.e(LOG_TAG ,mediaFile.getPath());

        return mediaFile;

    }

}
