package com.example.haoyunhl.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Input相关辅助类
 * <p/>
 */
public class InputHelper {

    /**
     * 隐藏Input输入
     *
     * @param context  上下文环境
     * @param activity 上下文的Activity
     */
    public void hideInput(Context context, Activity activity) {
        InputMethodManager inputManger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view in the activity there is nothing to hide. HIDE_NOT_ALWAYS keeps a
        // keyboard shown with SHOW_FORCED.
        if (activity.getCurrentFocus() != null) {
            inputManger.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
