// Stand-in for the camera SDK's Wi-Fi SSID configuration (config command 237).
package com.dranelin;

public class SDK_CONFIG_WIFI_SSID {
	public String strWifiSSID;
}
