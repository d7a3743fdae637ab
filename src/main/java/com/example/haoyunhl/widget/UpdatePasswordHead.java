/*
 * Header bar whose back icon shows a short 返回 toast when tapped. Only the attribute-set
 * constructor inflates the layout, so the one-argument constructor leaves the header empty and
 * back null.
 */
package com.example.haoyunhl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.haoyunhl.controller.R;

public class UpdatePasswordHead extends LinearLayout{
	private ImageView back;

	public UpdatePasswordHead(Context context) {
		super(context);
	}
	
	public UpdatePasswordHead(Context context,AttributeSet attrs){
		super(context,attrs);
		LayoutInflater.from(context).inflate(R.layout.widget_updatepassword_head, this,true);
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getContext(), "返回", Toast.LENGTH_SHORT).show();	
			}
		});
	}

}
