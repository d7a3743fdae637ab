// Stand-in for the camera SDK's Wi-Fi password configuration (config command 238).
package com.dranelin;

public class SDK_CONFIG_WIFI_PASSWD {
	public String strWifiPasswd;
}
