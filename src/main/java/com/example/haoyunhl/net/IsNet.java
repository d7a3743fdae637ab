/*
 * Reports whether the device has a connected mobile-data or Wi-Fi network, using the Context given
 * at construction to reach the system connectivity service.
 */
package com.example.haoyunhl.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class IsNet {
	private Context ctx;

	public IsNet(Context ctx) {
		super();
		this.ctx = ctx;
	}

	// 判断网络是否连接

	public boolean IsConnect() {
		// 上下文对象通过系统服务得到连接服务器管理器
		ConnectivityManager connectivity = (ConnectivityManager) this.ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 判断GPRS(数据网络）的网络连接状态
		NetworkInfo netInof = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInof != null) {
			NetworkInfo.State stata = netInof.getState();
			if (stata == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		// 判断WIFI的网络连接状态
		netInof = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInof != null) {
			NetworkInfo.State stata = netInof.getState();
			if (stata == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		// Reached when neither type reports CONNECTED, including when getNetworkInfo gives null
		// for both, so a device using only other network types counts as offline.
		return false;
	}
}
