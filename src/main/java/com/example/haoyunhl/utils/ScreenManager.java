/*
 * A singleton stack of activities. Pages are pushed and removed one by one, and popAllActivity
 * finishes every one still held.
 */
package com.example.haoyunhl.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * BaseActivity 页面栈，popAllActivity 关闭全部页面
 */
public class ScreenManager {
    private static ScreenManager instance;
    private Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized ScreenManager getScreenManager() {
        if (instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.push(activity);
    }

    public void popActivity(Activity activity) {
        // Stack.remove deletes the activity wherever it sits, not only at the top, and ignores an
        // activity that was never pushed.
        activityStack.remove(activity);
    }

    public void popAllActivity() {
        while (!activityStack.isEmpty()) {
            // Each activity leaves the stack before finish is called, so the loop ends once the
            // stack is empty, working from the most recently pushed down.
            activityStack.pop().finish();
        }
    }
}
