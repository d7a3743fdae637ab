// Stand-in for the camera SDK's video renderer view (no decoder here): reports "playing" (state 2) once initData() runs.
package com.dranelin.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int wndIdx;
	private OnPlayStateListener playStateListener;

	public interface OnPlayStateListener {
		void onPlayState(int WndIdx, int nPlayStatus);
	}

	public interface OnPTZScrollListener {
		void onPTZScroll(int direction);
	}

	public interface OnPTZStopListener {
		void onPTZStop(int direction);
	}

	public interface MyTwoCallBack {
		void setOnDoubleTap(int wndidx, MotionEvent e);
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context, int wndIdx) {
		this.wndIdx = wndIdx;
	}

	public void initAdd(int[] drawableIds) {
	}

	public void initRecord(String dirPath) {
	}

	public void setOnPlayStateListener(OnPlayStateListener listener) {
		playStateListener = listener;
	}

	public void setOnPTZScrollListener(OnPTZScrollListener listener) {
	}

	public void setOnPTZStopListener(OnPTZStopListener listener) {
	}

	// Called on a worker thread; the state goes to the listener on the UI thread.
	public void initData() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (playStateListener != null) {
					playStateListener.onPlayState(wndIdx, 2);
				}
			}
		});
	}

	public void setAudioCtrl(int audioCtrl) {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}
}
