/*
 * Runnable that posts parallel key and value lists through ValuesPost.doPost and passes the reply
 * text back to one handler, whether or not it succeeded.
 */
package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Message;

import com.example.haoyunhl.net.MyPost;
import com.example.haoyunhl.net.ValuesPost;

import java.util.ArrayList;

public class HttpPostValuesThread implements Runnable {
	private String url;
	private ArrayList<String> keys;
	private ArrayList<String> values;
	private Handler hand;
	private MyPost myPost = new MyPost();



	public HttpPostValuesThread(Handler h, String endParamerse,
			ArrayList<String> key, ArrayList<String> value) {
		hand = h;
		// The whole request address is taken from endParamerse, and nothing is prepended or
		// appended here.
		url = endParamerse;
		keys = key;
		values = value;
	}


	/**
	 * The reply is sent as code 200 in obj; "noNet" (no connection) as code 600.
	 */
	public void run() {
		Message msg = hand.obtainMessage();
		String result = ValuesPost.doPost(url, keys, values);
		msg.what = result.equals("noNet") ? 600 : 200;
		msg.obj = result;
		hand.sendMessage(msg);

	}
}
