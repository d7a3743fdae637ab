/*
 * Wraps the app's default SharedPreferences. It stores and reads strings by key, stores objects as
 * Base64 text of Java serialization, removes one key or all of them, and keeps the same "ship:id&"
 * mloginId list as CacheData, here under LOGINIDS. Every write commits synchronously before the
 * method returns. No method reads an instance field, so a fresh new LocalData() for each call
 * behaves the same.
 */
package com.example.haoyunhl.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.example.haoyunhl.model.MonitorModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class LocalData extends Application {

	private final String filename = "localData";
	/**
	 * 用户信息本地存储
	 * **/
	public static final String ID = "id";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String MOBILE = "mobile";
	public static final String ACCESSTOKEN = "accesstoken";
	public static final String REFRESHTOKEN = "refresh_token";
	public static final String EXPIRESIN = "expires_in";
	public static final String CREATEDATE = "createDate";
	public static final String LOGINIDS = "loginids";
	public static final String MONITORLIST = "monitorlist";
	public static final String VALIDATECODE = "validatecode";
	public static final String VALIDATECODETime = "validatecodetime";

	public static final String APPVERSION = "appVersion";

	public LocalData() {
		super();
	}

	/**
	 * 存储
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * @return
	 */
	public boolean SaveData(Context context, String key, String value) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously and its boolean result is ignored, so this always returns
		// true.
		editor.commit();
		return true;
	}

	/**
	 * 存储
	 *
	 * @param context
	 * @param key
	 * @param object
	 * @return
	 */
	public boolean SaveData(Context context, String key, Object object) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// 创建字节输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Any serialization failure, such as a non-Serializable object, is swallowed: nothing is
		// written, yet the method still logs success and returns true.
		try {
			// 创建对象输出流，并封装字节流
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			// 将对象写入字节流
			oos.writeObject(object);
			// 将字节流编码成base64的字符串
			String objectBase64 = new String(Base64.encodeBase64(baos
					.toByteArray()));
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, objectBase64);
			editor.commit();
		} catch (IOException e) {
		}
		Log.i("ok", "存储成功");
		return true;
	}
	
	/**
	 * String类型的取值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public String GetStringData(Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing key yields "" rather than null.
		return sp.getString(key, "");
	}

	/**
	 * 序列化对象的取值
	 *
	 * @param context
	 * @param key
	 * @return
	 */
	public Object GetObjectData(Context context, String key) {
		// The decoded value is cast to List<MonitorModel>. A missing key decodes "" to no bytes,
		// so ObjectInputStream fails with an IOException and null is returned.
		List<MonitorModel> MonitorModels = null;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String objectBase64 = sp.getString(key, "");
		// 读取字节
		byte[] base64 = Base64.decodeBase64(objectBase64.getBytes());
		// 封装到字节流
		ByteArrayInputStream bais = new ByteArrayInputStream(base64);
		try {
			// 再次封装
			ObjectInputStream bis = new ObjectInputStream(bais);
			try {
				// 读取对象
				 MonitorModels = (List<MonitorModel>) bis.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// 读取了对象
		return MonitorModels;
	}

	/**
	 * 删除存储的相关的值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public boolean ClearData(Context context, String key) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		// Removing a key that is not present changes nothing, and the method still returns true.
		editor.remove(key);
		editor.commit();
		return true;
	}

	/**
	 * 删除所有缓存的数据
	 **/
	public boolean DeleteAll(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
		// Read after clear, so this gives the default "null" unless another write came in between.
		String at = sp.getString("accesstoken", "null");
		Log.e("现在测试", at);
		return true;
	}

	/**
	 * 获取MloginId
	 *
	 * @param con
	 * @param shipId
	 * @return
	 */
	public long getmloginid(Context con, String shipId) {
		long result = 0;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
		String oldvalues = sp.getString(LocalData.LOGINIDS, "");
		Log.e("logins", shipId + "....." + oldvalues);
		if (StringHelper.IsEmpty(oldvalues)) {
			return result;
		}
		// Same lookup as CacheData.getmloginid, but on the preference string; 0 means no entry,
		// and a stored id that is not a number makes Long.valueOf throw NumberFormatException.
		if(!oldvalues.contains(shipId)){
			return result;
		}
		String[] ships = oldvalues.split("&");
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

	/**
	 * 保存当前船返回的MloginId
	 *
	 * @param con
	 * @param shipid
	 * @param mloginId
	 */
	public void saveMloginId(Context con, String shipid, long mloginId) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
		String oldvalues = sp.getString(LocalData.LOGINIDS, "");
		String newValues = "";
		// Appends when nothing is stored or getmloginid gives 0, which it also gives for a stored
		// id of 0; for example, "" with ship "3" and id 9 becomes "3:9&".
		if (StringHelper.IsEmpty(oldvalues) || getmloginid(con, shipid) == 0) {
			newValues = oldvalues + shipid + ":" + mloginId + "&";
		} else {
			// Otherwise cuts out the ship's old entry and appends the new one. For example,
			// "3:9&4:2&" with ship "3" and id 5 gives start 0, end 3 and the result "4:2&3:5&".
			int start = ("&" + oldvalues).indexOf("&" + shipid + ":");
			int end = start + oldvalues.substring(start).indexOf("&");
			String str1 = oldvalues.substring(0, start);
			String str2 = oldvalues.substring(end + 1);
			newValues = str1 + str2;
			newValues += shipid + ":" + mloginId + "&";
		}
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(LocalData.LOGINIDS, newValues);
		editor.commit();
		Log.e("logins'in save 最终", sp.getString(LocalData.LOGINIDS, ""));
	}
}
