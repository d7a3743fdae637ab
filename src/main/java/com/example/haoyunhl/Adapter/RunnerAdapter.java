/*
 * Backs a list view of runner entries: each row shows a ShowRunnerModel's mobile number, username
 * and asynchronously loaded picture, plus a delete button. All delete buttons share the adapter as
 * their click listener. Each button carries its row's model id as a tag, so the Callback supplied
 * by the host receives the button and can read which entry was tapped.
 */
package com.example.haoyunhl.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.haoyunhl.controller.R;
import com.example.haoyunhl.model.ShowRunnerModel;
import com.example.haoyunhl.utils.AsynImageLoader;

import java.util.List;

public class RunnerAdapter extends BaseAdapter implements View.OnClickListener{

	private static final String TAG = "ContentAdapter"; // log输出标志
	// 填充数据的list
	private List<ShowRunnerModel> mContentList;
	// 用来导入布局
	private LayoutInflater mInflater;
	private Callback mCallback;
	
	public interface Callback {
		public void runnerclick(View v);
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list appear
	 * once the host refreshes the adapter.
	 */
	public RunnerAdapter(Context context, List<ShowRunnerModel> contentList,Callback callback) {
		mContentList = contentList;
		mInflater = LayoutInflater.from(context);
		mCallback = callback;
		
	}

	@Override
	public int getCount() {
		Log.i(TAG, "getCount");

		return mContentList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.i(TAG, "getItem");

		return mContentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		Log.i(TAG, "getItemId");
		// Ids are positions, not model ids, so a row's id changes when earlier rows are removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Log.i(TAG, "getView");
		ViewHolder holder;
		// A recycled row already holds its ViewHolder in its tag, so the findViewById lookups
		// happen only when a row is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.runner_list_item, null);
			holder = new ViewHolder();
			holder.runnerImage = (ImageView) convertView.findViewById(R.id.runnerImage);
			holder.runnertelphone = (TextView) convertView
					.findViewById(R.id.runnertelphone);
			holder.runnerName = (TextView) convertView.findViewById(R.id.runnerName);
			holder.deleteRunner = (Button)convertView.findViewById(R.id.deleteRunner);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag(); // 取出ViewHolder对象
			
		}
		//手机号
		Log.e("telephone",mContentList.get(position).getMobile());
		holder.runnertelphone.setText(mContentList.get(position).getMobile());
		String name = mContentList.get(position).getUsername();
		holder.runnerName.setText(name);
        holder.deleteRunner.setOnClickListener(this);
		AsynImageLoader asynImageLoader = new AsynImageLoader();
		asynImageLoader.showImageAsyn(holder.runnerImage,mContentList.get(position).getImage_url(),R.drawable.user);
		// Set on every bind, including recycled rows, so the tag always matches the row currently
		// shown; onClick relies on this.
		holder.deleteRunner.setTag(mContentList.get(position).getId());
		Log.e("宽度为",String.valueOf(convertView.getWidth()));
		return convertView;
	}

	/**
	 * 防止holder对象多次使用setText后无法迅速更换
	 */
	public class ViewHolder {
		public ImageView runnerImage;
		public TextView runnertelphone;
		public TextView runnerName;
		public Button deleteRunner;
		
	}

	@Override
	public void onClick(View v) {
		// v is the delete button; its tag is the model id set in getView.
		mCallback.runnerclick(v);
	}
}
