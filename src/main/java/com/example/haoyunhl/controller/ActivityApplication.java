/*
 * Keeps one process-wide set of open activities behind a lazily created, synchronized singleton.
 * Pages register themselves with addActivity and leave with removeActivity; nothing shown here
 * reads the set back.
 */
package com.example.haoyunhl.controller;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记录当前打开的页面（同一页面只记一次）
 */
public class ActivityApplication {
    private static ActivityApplication instance;
    /**
     * LinkedHashSet keeps insertion order, and adding the same activity twice stores it once.
     */
    private Set<Activity> activities = new LinkedHashSet<Activity>();

    public static synchronized ActivityApplication getInstance() {
        if (instance == null) {
            instance = new ActivityApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
