/*
 * Runnable that performs an RpcHttp get on its own thread and reports to Handlers: the reply text
 * goes to hand as what=200 in obj, while an empty reply sends empty message 600 to netHand
 * instead.
 */
package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Message;

import com.example.haoyunhl.utils.RpcHttp;

import java.util.List;

public class HttpGetThread implements Runnable {
	private String strURL;
	private List<String> params;
	private Handler hand;
	private String method;
	private Handler netHand;

	public HttpGetThread(Handler h, String u, String m, List<String> p) {
		hand = h;
		strURL = u;
		method = m;
		params = p;
		netHand = h;
	}

	/**
	 * netHand receives code 600; without it (constructor above) h receives it.
	 */
	public HttpGetThread(Handler h, Handler errorhand, String u, String m,
			List<String> p) {
		hand = h;
		strURL = u;
		method = m;
		params = p;
		netHand = errorhand;
	}

	public void run() {
		Message msg = hand.obtainMessage();
		RpcHttp hr = new RpcHttp();
		String result = hr.get(strURL, method, params);
		// An empty reply counts as a network failure, and in that case the msg obtained from hand
		// is never sent.
		if (result.equals("")) {
			netHand.sendEmptyMessage(600);
			// do net error hand
		} else {
			msg.what = 200;
			msg.obj = result;
			hand.sendMessage(msg);
		}
	}
}
