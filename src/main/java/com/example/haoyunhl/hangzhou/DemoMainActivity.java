/*
 * A placeholder screen whose whole content is a single TextView built in code, without a layout
 * resource.
 */
package com.example.haoyunhl.hangzhou;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 监测测试页面
 */
public class DemoMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("监测测试");
		setContentView(text);
	}
}
