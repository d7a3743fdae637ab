/*
 * Shows the activity_ianalysis layout, then decodes the point drawable into a bitmap and passes it
 * to the RuleArea view found in that layout.
 */
package com.example.haoyunhl.hangzhou;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.example.haoyunhl.controller.R;
import com.dranelin.view.RuleArea;

public class IanalysisActivity extends Activity{
	private RuleArea mRuleArea;

	private Bitmap mBitMap; // 用来装point.png

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ianalysis);

		init();
	}

	/**
	 * Must run after setContentView, because before the layout is set findViewById finds no view
	 * and the cast result would be null.
	 */
	private void init() {
		mBitMap=BitmapFactory.decodeResource(getResources(),R.drawable.point);
		mRuleArea=(RuleArea) findViewById(R.id.rulearea);
		mRuleArea.setPointImageResource(mBitMap);//把point.png传给RuleArea
	}
}
