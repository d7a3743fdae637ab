/*
 * An Application subclass holding one int page index, shared by every component for the life of
 * the process. It starts at 0.
 */
package com.example.haoyunhl.utils;

import android.app.Application;

/**
 * 应用全局：记住主页面当前的页签（0 首页，1 我的）
 */
public class GlobalSession extends Application {
    private int nowpage = 0;

    public int getNowpage() {
        return nowpage;
    }

    public void setNowpage(int nowpage) {
        this.nowpage = nowpage;
    }
}
