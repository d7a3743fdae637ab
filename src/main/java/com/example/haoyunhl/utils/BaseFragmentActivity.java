package com.example.haoyunhl.utils;

import android.support.v4.app.FragmentActivity;

/**
 * 带 Fragment 的页面基类（不进 ScreenManager，popAllActivity 后回到这里）
 */
public class BaseFragmentActivity extends FragmentActivity {
}
