/*
 * Holds a camera entry with a display name and a url. It implements Serializable so instances can
 * be stored, so any field added later must also be serializable.
 */
package com.example.haoyunhl.model;

import java.io.Serializable;

/**
 * 摄像头（Monitor/get_monitor_list）：url 为设备序列号，可带 #通道号；存入 LocalData 需可序列化
 */
public class MonitorModel implements Serializable {
	private String name;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
