/*
 * Joins parallel key and value lists into "key:value" strings and splits url at its last slash
 * into the base and method that RpcHttp.Post expects.
 */
package com.example.haoyunhl.net;

import com.example.haoyunhl.utils.RpcHttp;

import java.util.ArrayList;
import java.util.List;

/**
 * 表单 POST：keys 与 values 一一对应，经 RpcHttp 发往 url；返回服务器文本
 */
public class ValuesPost {

	public static String doPost(String url, ArrayList<String> keys, ArrayList<String> values) {
		List<String> params = new ArrayList<String>();
		// values must have at least as many entries as keys, or get(i) throws.
		for (int i = 0; i < keys.size(); i++) {
			params.add(keys.get(i) + ":" + values.get(i));
		}
		// For example, "base/User/login" gives base "base/User" and method "login"; url must
		// contain a slash for the split to work.
		int slash = url.lastIndexOf('/');
		return new RpcHttp().Post(url.substring(0, slash), url.substring(slash + 1), params);
	}
}
