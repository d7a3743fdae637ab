package com.example.haoyunhl.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

public class ToastShow {
    public void longshow(Context activity,String showContent){
        // prepare lets a toast show on a thread with no Looper. loop then blocks this thread, so
        // don't call these from the main thread.
        Looper.prepare();
        Toast.makeText(activity,showContent,Toast.LENGTH_LONG).show();
        Looper.loop();
    }
    public void shortshow(Context activity, String showContent){
        Looper.prepare();
        Toast.makeText(activity,showContent,Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    /**
     * These show the toast directly and need a thread that already has a Looper.
     */
    public void longshowThis(Context activity,String showContent){
        Toast.makeText(activity,showContent,Toast.LENGTH_LONG).show();
    }
    public void shortshowThis(Context activity, String showContent){
        Toast.makeText(activity,showContent,Toast.LENGTH_SHORT).show();
    }
}
