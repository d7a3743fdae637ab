/*
 * Holds one device's address, login, identity and capability data in public fields, and is passed
 * whole to the NetSdk natives that take a DevInfo. Its channel counts drive inputChnData, which
 * rebuilds ChnInfoList, while clearData drops both the list and sysTime.
 */
package com.dranelin;

import java.util.ArrayList;
import java.util.List;

public class DevInfo {
	public boolean bLocalDev = true;//是否是本地设备i
	public boolean bCurPlay = false;// 当前是否处于开启状态
	public int DevId;               // 设备Id
	public String Ip;                                           // 设备ip
	public long LoginId;                                        // 登录id号
	public int devStatus=7;                                     // 设备连接状态 
	public int Socketstyle = 0;                                 // 0地址1域名	
	public String SUserName;  									//设备用户id
	public String SerialNumber;									//设备序列号
	public String PassWord;                                     // 视频代理服务器的密码 
	public int TCPPort;											//端口1
	public int UDPPort;											//端口2
	public int HTTPPort;										//端口3
    public int ChanNum = 0 ;                                     // 设备实际通道
	public int DigChannel = 0 ;				                      //设备数字通道
	/**
	 * Set only by inputChnData, as ChanNum plus DigChannel, and stays 0 until that runs.
	 */
	public int AllChanNum ;										//总通道=通道数+数字通道
	public List<ChnInfo> ChnInfoList = new ArrayList<ChnInfo>(); 
	public Systime sysTime = new Systime(); 						// 系统时间

	public byte[] DevName = new byte[32];						// 设备名称
	public byte[] UserName = new byte[32];						// 登录用户名
	public int CombineSwitch;		 							    // DVR组合开关能力
	public char DeviceRunTime;								       // 设备运行时间
	public int AudioInChannel;                                   //语音通道数量
	public int VideoOutChannel;                                 //视频输出通道数
	public String EncryptVersion;                              	 //数据加密版本
	public String HardWareVersion;						        //设备硬件版本
	public String SoftWareVersion;								//设备软件版本
	public int TalkInChannel;       //设备语音输入通话数         
	public int TalkOutChannel;      //设备语音输出通道数
	public int AlarmInPortNum;      //DVR报警输入个数
	public int AlarmOutPortNum;     //DVR报警输出个数
	public int ExtraChannel;       //第二路的码流通道数
	/**
	 * Clears and refills ChnInfoList, recreating it if clearData left it null. For example,
	 * ChanNum 4 and DigChannel 2 give six entries, channels 0 to 5, each carrying this DevId, Ip
	 * and windNo. Set those fields first, because they are copied at call time.
	 */
	public void inputChnData(int windNo){
		AllChanNum = ChanNum + DigChannel;
		if(ChnInfoList == null){
			ChnInfoList = new ArrayList<ChnInfo>();
		}
		ChnInfoList.clear();

		for (int i = 0 ; i < AllChanNum ; i++ ) {
			ChnInfo chnInfo = new ChnInfo(); 
			chnInfo.ChannelNo = i;
			// Joins 通道, the channel number and a literal 1, so channel 3 becomes 通道31 and channel
			// 12 becomes 通道121.
			chnInfo.ChnName = "通道"+i + "1";                     //  设备通道名字 通道Id +码流Id
			chnInfo.DeviceNo = DevId;          
			chnInfo.Ip = Ip ;
			chnInfo.WndNo = windNo;
			ChnInfoList.add(chnInfo);
		}
	}
	
	/**
	 * Afterwards ChnInfoList and sysTime are null. inputChnData recreates the list, but nothing
	 * here recreates sysTime.
	 */
	public void clearData(){
		if(ChnInfoList != null){
			ChnInfoList.clear();
			ChnInfoList = null;
		}	
		sysTime = null;		
	}
	
}
