/*
 * Shows long or short toasts for a Context. One pair of methods posts to a main-thread Handler so
 * callers on any thread can use it, and the other pair calls Toast directly on the caller's
 * thread.
 */
package com.example.haoyunhl.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastShow {
    public void longshow(final Context activity,final String showContent){
        // The toast is shown on the main thread, so any thread may call these and go on at once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(activity,showContent,Toast.LENGTH_LONG).show();
            }
        });
    }
    public void shortshow(final Context activity, final String showContent){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(activity,showContent,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the toast at once on the calling thread, so unlike longshow the caller must be on a
     * thread with a Looper, normally the UI thread; the same holds for shortshowThis.
     */
    public void longshowThis(Context activity,String showContent){
        Toast.makeText(activity,showContent,Toast.LENGTH_LONG).show();
    }
    public void shortshowThis(Context activity, String showContent){
        Toast.makeText(activity,showContent,Toast.LENGTH_SHORT).show();
    }
}
