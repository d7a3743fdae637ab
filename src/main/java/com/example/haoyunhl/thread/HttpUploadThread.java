/*
 * Runnable that uploads an InputStream with a map of form values through RpcHttp.post, reporting
 * the reply to hand as what=200 in obj.
 */
package com.example.haoyunhl.thread;

import android.os.Handler;
import android.os.Message;

import com.example.haoyunhl.net.MyPost;
import com.example.haoyunhl.utils.RpcHttp;

import java.io.InputStream;
import java.util.Map;

public class HttpUploadThread implements Runnable {
	private String strURL;
	private String method;
	private Map<String, String> params;
	private InputStream file;
	private Handler hand;
	private MyPost myPost = new MyPost();

	public HttpUploadThread(Handler h, String u, String m,
			Map<String, String> p, InputStream f) {
		hand = h;
		strURL = u;
		method = m;
		params = p;
		file = f;
	}

	public void run() {
		Message msg = hand.obtainMessage();
		RpcHttp hr = new RpcHttp();
		try {
			// The address is strURL and method joined by a slash; for example, u "api" and m
			// "upload" give "api/upload".
			String result = hr.post(strURL + "/" + method, params, file);
			msg.what = 200;
			msg.obj = result;
			hand.sendMessage(msg);
		} catch (Exception e) {
			// On an exception hand receives code 600, as for the other network errors.
			e.printStackTrace();
			hand.sendEmptyMessage(600);
		}

	}

}
