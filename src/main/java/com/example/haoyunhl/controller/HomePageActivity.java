/*
 * A support Fragment rather than an activity, despite its name. It inflates the home layout, makes
 * itself the click listener of the two entry views, and its onClick starts either the
 * ship-tracking activity or the monitoring activity.
 */
package com.example.haoyunhl.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页：船舶定位和视频监控两个入口
 */
public class HomePageActivity extends Fragment implements View.OnClickListener {

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View homeLayout = inflater.inflate(R.layout.activity_home_page, container, false);
        homeLayout.findViewById(R.id.boatTrackEntry).setOnClickListener(this);
        homeLayout.findViewById(R.id.monitorEntry).setOnClickListener(this);
        return homeLayout;
    }

    @Override
    public void onClick(View v) {
        // Only the two registered entry ids reach here; any other id falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.boatTrackEntry: //船舶定位
                startActivity(new Intent(getContext(), BoatTrackHomePageActivity.class));
                break;
            case R.id.monitorEntry: //视频监控
                startActivity(new Intent(getContext(), MonitorHomePageActivity.class));
                break;
        }
    }
}
