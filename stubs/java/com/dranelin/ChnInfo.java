// Stand-in for the camera SDK's ChnInfo: one camera channel as the app fills it.
package com.dranelin;

public class ChnInfo {
	public int ChannelNo;
	public String ChnName;
	public int DeviceNo;
	public String Ip;
	public int WndNo;
	public int nStream;
}
