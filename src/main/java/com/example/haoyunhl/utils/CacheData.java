/*
 * Keeps shipId-to-mloginId pairs as one line, "ship:id&ship:id&", in info.txt in the cache
 * directory. getmloginid looks up a pair and saveMloginId replaces or appends one, both reading
 * through getSavedLoginIds and writing through saveLoginIds.
 */
package com.example.haoyunhl.utils;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

public class CacheData extends Application {
	/**
	 * 获取MloginId
	 * 
	 * @param con
	 * @param shipId
	 * @return
	 */
	public long getmloginid(Context con, String shipId) {
		long result = 0;
		String oldvalues = getSavedLoginIds(con);
		Log.e("logins", shipId + "....." + oldvalues);
		// Returns 0 when nothing is stored or no entry matches exactly. The contains test is only
		// a substring check, so ship "12" against "123:9&" still reaches the loop, which finds no
		// match.
		if (StringHelper.IsEmpty(oldvalues)) {
			return result;
		}
		if(!oldvalues.contains(shipId)){
			return result;
		}
		Log.e("logins contains", "1");
		String[] ships = oldvalues.split("&");
		Log.e("logins contains", "2     " + ships.length);
		for (int i = 0; i < ships.length; i++) {
			if (ships[i].split(":")[0].equals(shipId)) {
				String[] id = ships[i].split(":");
				String mloginid = id[1];
				result = Long.valueOf(mloginid);
				return result;
			}
		}
		return result;
	}

	public void saveMloginId(Context con, String shipid, long mloginId) {
		String oldvalues = getSavedLoginIds(con);
		String newValues = "";
		if (StringHelper.IsEmpty(oldvalues) || getmloginid(con, shipid) == 0) {
			newValues = (oldvalues == null ? "" : oldvalues) + shipid + ":" + mloginId + "&";
		} else {
			// Prefixing "&" lets the first entry match like the others. For example, with old
			// "7:1&8:2&" and ship "8": start is 4, end is 7, str1 is "7:1&" and str2 is "", which
			// gives "7:1&8:5&" for id 5; the updated pair moves to the end.
			int start = ("&" + oldvalues).indexOf("&" + shipid + ":");
			int end = start + oldvalues.substring(start).indexOf("&");
			String str1 = oldvalues.substring(0, start);
			String str2 = oldvalues.substring(end + 1);
			newValues = str1 + str2;
			newValues += shipid + ":" + mloginId + "&";
		}

		saveLoginIds(con, newValues);
	}

	/**
	 * 删除存储的相关的值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public boolean ClearData(Context context, String key) {
		saveLoginIds(context, "");
		return true;
	}

	// 保存登录信息
	public static boolean saveLoginIds(Context context, String value) {
		try {
			File path = context.getCacheDir();
			File newfile = new File(path, "info.txt");

			FileOutputStream out = new FileOutputStream(newfile);
			out.write(value.getBytes());
			out.close();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	// 获取存储的登录信息
	public static String getSavedLoginIds(Context context) {
		File file = new File(context.getCacheDir(), "info.txt");
		FileInputStream in;
		String s = null;
		try {
			in = new FileInputStream(file);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			// Only the first line is read, and a missing file gives null.
			s = reader.readLine();
		} catch (Exception e) {

		}
		return s;
	}



}
