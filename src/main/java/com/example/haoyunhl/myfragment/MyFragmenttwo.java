package com.example.haoyunhl.myfragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.haoyunhl.controller.R;

/**
 * Lint's ValidFragment check is suppressed because of the constructor that takes a Context argument;
 * the system recreates the fragment through the one without arguments.
 */
@SuppressLint("ValidFragment")
public class MyFragmenttwo extends Fragment {
	/**
	 * Context given to the constructor; the view is inflated with the fragment's own activity.
	 */
	private Context ctx;

	public MyFragmenttwo() {
	}

	@SuppressLint("ValidFragment")
	public MyFragmenttwo(Context context) {
		ctx = context;
	}

	// 得到布局视图的方法，覆写
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//从布局文件获得界面
		View view = View.inflate(getActivity(), R.layout.fragment_my01, null);
		//从这个界面获得布局ID
		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.Fragment01Linear);
		//给这个布局添加图片
		ll.setBackgroundResource(R.drawable.bg169);
		return view;
	}
}
