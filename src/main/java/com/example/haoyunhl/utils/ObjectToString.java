/*
 * Turns a double into text without a trailing ".0", so integral values read from JSON print as
 * integers.
 */
package com.example.haoyunhl.utils;

import android.util.Log;

/**
 * 1.该类主要将由JSON转化而来的String或者是JSONObject的值取出来，
 * 防止值为整数的情况下，经过double类型转化之后，整数的后面多出".0"的情况
 *
 */
public class ObjectToString {
	/**
	 * 处理JSONObject不规范，将一个int类型的值自动添加了".0"变为double的情况
	 * @param obj
	 * @return
	 */
	public static String doubleToString(double obj) {
		String tempValue = String.valueOf(obj);
		Log.e("测试字符串", tempValue);
		int posotion = tempValue.indexOf(".");
		// 如果p>0说明在点号的前面有东西
		if (posotion > 0) {
			String tempValue2 = tempValue.substring(posotion + 1);
			Log.e("点号后面", tempValue2);
			// 如果点号后面是0则说明是本来是整数，由于JSONObject错误的处理之后转化了
			if (tempValue2.equals("0") || tempValue2.equals("00")) {
				return tempValue.substring(0, posotion);
			}
		}
		return tempValue;
	}

}
