/*
 * Runnable that sends an RpcHttp Post on its own thread and hands the reply to hand as what=200 in
 * obj. A "noNet" reply also sends code 600 to netHand, which only the constructor taking an error
 * handler sets.
 */
package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Message;

import com.example.haoyunhl.net.MyPost;
import com.example.haoyunhl.utils.RpcHttp;

import java.util.List;

/**
 * 多线程提交Post请求
 */

public class HttpPostThread implements Runnable {
	private String strURL;
	private List<String> params;
	private Handler hand;
	private String method;

	private MyPost myPost = new MyPost();
	private Handler netHand;

	// 带有超时时间的Post请求
	public HttpPostThread(Handler h, Handler errorhandler, String u, String m,
						  List<String> p) {
		hand = h;
		strURL = u;
		method = m;
		params = p;
		netHand = errorhandler;
	}

	// 不带超时时间的Post请求
	public HttpPostThread(Handler h, String u, String m, List<String> p) {
		hand = h;
		strURL = u;
		method = m;
		params = p;

	}

	public void run() {
		RpcHttp hr = new RpcHttp();
		String result = hr.Post(strURL, method, params);
		Message msg = hand.obtainMessage();
		// On "noNet", msg is still sent to hand, but with the default what of 0 from obtainMessage
		// and no obj; without netHand that is the only signal.
		if (result.equals("noNet")) {
			if (netHand != null) {
				netHand.sendEmptyMessage(600);
				// do net error hand
			}
		} else {
			msg.what = 200;
			msg.obj = result;
		}
		hand.sendMessage(msg);
	}
}
