/*
 * Shows a static sample screen for ship authentication, opened from BoatAuthActivity's sample
 * view.
 */
package com.example.haoyunhl.controller;

import android.os.Bundle;

import com.example.haoyunhl.utils.BaseActivity;

public class BoatAuthSampleActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_boat_auth_sample);
	}

}
