package com.example.haoyunhl.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 表单 POST：keys 与 values 一一对应；返回服务器文本，失败时返回 ""
 */
public class ValuesPost {

	public static String doPost(String url, ArrayList<String> keys, ArrayList<String> values) {
		try {
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < keys.size(); i++) {
				if (i > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(values.get(i), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
