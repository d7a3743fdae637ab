/*
 * Bridges Java to the native device-networking libraries loaded when the class is first
 * initialised. The native methods cover device login, live view, playback and file search, PTZ,
 * voice talk, alarms and decoding. The public On... methods receive events and forward them to the
 * listener set through the matching setter, doing nothing while that listener is null. Per the
 * DevInit note, DevInit registers those Java callbacks, so each constructor calls it; the
 * three-argument form calls H264DVRUserData first. getInstance hands out one shared instance,
 * though the public constructors can still create more.
 */
package com.dranelin;

public class NetSdk {
	private static final String MYMSG = "NetSdk";
	private AlarmInfoAll alarmInfoAll;
	private OnDevStatusListener mDevStatusLs;                       
	private int mWndNo = 0;
	
	
	public boolean bdecoderclear=false;
	
	private int mSocketStyle = 0;

	static {
		// A missing library makes System.loadLibrary throw UnsatisfiedLinkError, which fails class
		// initialisation, so no NetSdk member can be used afterwards.
		System.loadLibrary("eznat");
		System.loadLibrary("H264Android");
		System.loadLibrary("mnetsdk");
		System.loadLibrary("Android_NetSdk");
	}

	/**
	 * 设备链接状态监听-获取到，登录设备后调用 
	 */
	public interface OnDevStatusListener{	
		public void onDevStatus(int devStatus);
	}
	public final void setOnDevStatus(OnDevStatusListener devStatusLs){	
		mDevStatusLs = devStatusLs;
	}
		
	/** 视屏监听函数*/
	/********************************/
	public interface OnDisConnectListener{
		/**
		 * Receives the command, login id, ip bytes and port from OnDisConnect; the dwuser value
		 * that OnDisConnect also gets is not passed on.
		 */
		public void onDisConnect(int cmd , long loginid, byte[] ip, long port );
	}
	private OnDisConnectListener mDisConnectLs = null;


	public interface OnAlarmListener{	
		/**
		 * Receives login id, channel, event, status and the time array from
		 * OnMessageDataInFromAlarm in that order; dwuser is dropped.
		 */
		public void onAlarm(long l, int i, int j, int k, int []mMilis);
	}
	
	/**
	 * 报警信息处理 
	 */
	private OnAlarmListener mAlarmLs = null;		
	public interface OnRPlayBackCompletedListener{	
		/**
		 * Gets all four arguments of OnDownLoadPosCallBack unchanged, dwUser included, so progress
		 * can be read as lDownLoadSize against lTotalSize.
		 */
		public void onRPlayBackCompleted(long lPlayHandle, long lTotalSize,long lDownLoadSize, long dwUser); 
		}
	private OnRPlayBackCompletedListener mRPlayBackCompletedLs = null;


	public final void setOnDisConnectListener(OnDisConnectListener disconnectLs){	
		mDisConnectLs = disconnectLs;		
	}

	public final void setOnAlarmListener(OnAlarmListener alarmLs){
		mAlarmLs = alarmLs;
	}

	public final void setOnRPlayBackCompletedListener(OnRPlayBackCompletedListener rPlayBackCompletedLs){
		mRPlayBackCompletedLs = rPlayBackCompletedLs;
	}
	//出现网络断开时调用
	public void OnDisConnect(int cmd ,long loginid, byte[] ip, long port, long dwuser)
	{
		if(mDisConnectLs != null)
		{
			mDisConnectLs.onDisConnect(cmd, loginid, ip, port);			
		}
	}
	//报警数据回调
	public void OnMessageDataInFromAlarm(long loginid, int iCh, int iEvent,int iStatus, int []mMilis, long dwuser)
	{
		// While onStopAlarmMsg(true) is in effect, each alarm returns here before reaching the
		// listener, so it is discarded rather than held for later delivery.
		if(mbStopAlarmMsg)
		{
			return;
		}
		if(mAlarmLs != null)
		{
			mAlarmLs.onAlarm(loginid,iCh, iEvent, iStatus, mMilis);
		}
	}
	//远程回放录像进度
	public void OnDownLoadPosCallBack(long lPlayHandle, long lTotalSize,long lDownLoadSize, long dwUser)
	{
		if(mRPlayBackCompletedLs != null)
		{
			mRPlayBackCompletedLs.onRPlayBackCompleted(lPlayHandle, lTotalSize, lDownLoadSize, dwUser);
		}
		
	}
	/********************************/
	//语音报警监听
	/********************************/
	public interface OnAudioDataListener{
		public void onAudioData(byte[] pDataBuf, long dwBufSize);
	}
	private OnAudioDataListener mAudioDataLs = null;
	public void setOnAudioDataLisener(OnAudioDataListener audioDataLs){
		mAudioDataLs = audioDataLs;
	}
	
	/*
	 * 语音报警回调函数
	 * 
	 */
	public void OnAudioDataCallBack(int iSN, byte[] pDataBuf, long dwBufSize){
		// Only the buffer and its size reach the listener; iSN is dropped.
		if(mAudioDataLs != null){
			mAudioDataLs.onAudioData(pDataBuf, dwBufSize);
		}				
	}
	/*
	 * 是否回调报警数据：ture停止回调，false回调
	 */
	private boolean mbStopAlarmMsg = false;
	/**
	 * Takes effect from the next alarm callback. The flag starts false, so alarms flow by default,
	 * and passing false resumes forwarding.
	 */
	public void onStopAlarmMsg(boolean bStop){
		mbStopAlarmMsg = bStop;
	}
	/**********************************/
	//接受推送监听
	/**********************************/
	public interface OnPushMsgListener{
		public void onPush(int i,int j,int []time,long dwUser);
	}
	private OnPushMsgListener mPushMsgLs = null;
	/**
	 * Forwards all four push values, dwUser included, and ignores the push when no listener is
	 * set.
	 */
	public void onPushMsgCallBack(int i,int j,int []time,long dwUser){
		if(mPushMsgLs != null){
			mPushMsgLs.onPush(i, j, time, dwUser);
		}
	}
	/**********************************/
	public void setOnPushMsgListener(OnPushMsgListener onPushMsgLs){
		mPushMsgLs = onPushMsgLs;
	}
	
	/**
	 *  程序逻辑函数
	 */
	private static NetSdk instance = null;
	/**
	 * Every construction calls DevInit again, so creating instances outside getInstance repeats
	 * the callback registration.
	 */
	public NetSdk(){
		DevInit();
	}
	
	public NetSdk(int socketstyle,String userid,String password){
		// User data is set before DevInit here; the no-argument constructor skips this step
		// entirely.
		H264DVRUserData(socketstyle, userid, password);
		DevInit();
	}

	public static synchronized NetSdk getInstance() {
		if (instance == null) {
			instance = new NetSdk();
		}
		return instance;
	}
	
	/**
	 * Shares the single instance with the no-argument getInstance, so whichever runs first picks
	 * the constructor. Once an instance exists these arguments are ignored: calling getInstance()
	 * and then getInstance(1, u, p) never reaches H264DVRUserData.
	 */
	public static synchronized NetSdk getInstance(int socketstyle,String userid,String password) {
		if (instance == null) {
			instance = new NetSdk(socketstyle, userid, password);
		}
		return instance;
	}
	
	/**
	 * Always returns 0 and makes no native call. It is a separate overload from the four-argument
	 * native onLoginDev, and subclasses can override it.
	 */
	protected long onLoginDev(int windNo , final int iDevstatus , final int iFlag ) {
		return 0 ;
	}
	/* 初始化方法 */

	public static native void DevInit();//注册Android端回调函数 
	//成功初始化后为连接引导服务器 服务器类型为enterpriseVersion 设备登陆名称为userID
	/**
	 * 
	 * @param enterpriseVersion : 企业版还是专业版
	 * @param userID 用户名称
	 * @param szSerial 序列号，可以分行OEM代码
	 */                    
	public static native void H264DVRUserData(int enterpriseVersion ,String userID, String szSerial );
	/**
	 * DevInit and H264DVRUserData are static, but this method and the remaining natives are
	 * instance methods and need a NetSdk object.
	 */
	public native boolean Cleanup();

	/**
	 * 获取设备主动注册的设备
	 * @return IP地址
	 */
	public native String GetRealServerIp();

	/*
	 * 直接根据设备序列号获取设备的IP地址
	 * @param szSn 为序列号
	 * @param ui_server_type 1为企业版 0为专业版
	 * @return IP地址
	 */
	public native String SntoIp(String szSn, int ui_server_type);

	/*
	 * 初始化获取IP地址的参数
	 * @return -17为 音视频服务器 不存在，或未运行
	 */
	public native int GetInfoInit(String geoloc, int ui_server_type, int S5mc1_reserved);
	
	/* 网络类型 */
	public native int GetNatState(String geoloc);
	
	public native long SysUpdate( APPUpdate appupdata , PicUpdate[] picupdate ,  int iTotalNum);
	
	
	public native long UserRegister( String uid, String usermail, String userphone );

	/**
	 * addDevice, DeleteDev and ChangeDevInfo each take a whole DevInfo together with partner and
	 * OEM identifiers.
	 */
	public native long addDevice( DevInfo SDevinfo ,String PartnerID , String OemAuthID);
	
	public native long DeleteDev( DevInfo SDevinfo ,String PartnerID , String OemAuthID);

	public native long ChangeDevInfo(DevInfo SdevInfo ,String partnerid , String oemautoid);

	public native int SearchDevice(SearchDeviceInfo[]SDevInfo , int iNum , int iSecond , boolean FullSearch); //. lSearchHandle：I-Frame 出参 搜索设备句柄返回给调用者，正确返回大于0 ,200:表示当前同时只允许一个在线搜索，已有一个正在在线搜索(第一个搜索调用UDPSearch不用等待)
	
	public native long GetDeviceByUserName(DevInfo []SDevinfo, int iNum , String partnerid, String oemautoid);

	public native long PswChange(String oemUid , String oldpsw , String newpsw);

	public native long onLoginDev(int iDevstatus , DevInfo SDevInfo , Object SCallID , int iFlag );

	public native void setAudioforVideo(int IchnNo ,boolean isrun );
	
	public native void onClearChannel();

	/**
	 * The ChnInfo can come from a DevInfo's ChnInfoList built by inputChnData, which fills in its
	 * channel number, device id, ip and window number.
	 */
	public native long onRealPlay(int devStatus, long loginid , ChnInfo schnInfo); 
	
	public native void onStopRealPlay(long flag);

	//分割页面显示图片，设置各回调函数
	public native int setDataCallback(long flag);

	public native long onDevLogout(long Userid);

	public native boolean ControlAudio(long lPlayHandle ,LocalMusicControl local ,int iEnableAudio);

	//成功返回1，失败返回0
	public native boolean H264DVRCatchPicInBuffer(long iLogId, int ichannel, byte[] pBmpInBuffer , int iBmpInBufferSize , int []pBmpBufferRealSize/*出参  1*/);	

	//远程录像回放控制
	//暂停回放传1，恢复传    2
	public native boolean PlayBackControl(long lPlayHandle, long iControlCode/*1*/, long iControlValue/*0*/);

	public native boolean findAudioFile(long CallId , AudioFile AudioF/*入参*/,int mode/*0*/);

	public native boolean StopVoiceCom(long IVoiceHandle);

	public native long StartVoiceComMR(long lLoginID , long iChannelNum/* 0*/);

	public native boolean CloseAlarmChan(long lLoginID);
	
	public native boolean SetupAlarmChan(long lLoginID);

	public native boolean SetConnectTime(long lWaittime ,long lTryTime);
	
	//获取的报警信息保存到alarmInfo中
	public native boolean SetAlarmMessageCallBack();
	public native boolean VoiceComSendData(long iVoiceHandle, byte[] pSendBuf , long iBufSize);
	
	
	
	//用于解码，生成图片，每次最多解码最大分辨率视频数据，p2加密key ，如果已被加密  MAG
	public native int InitDecoder(int SrcWidth, int SrcHeight, int vencryptyNo/*0*/ , int p2/*0*/); 
	public native int UninitDecoder(int iHandle);

	//DecoderNal(测试时用)用于解码，生成图片，每次最多解码最大分辨率视频数据
	public native int DecoderNal(byte[] in, int insize, byte[] out, int outsize);
	//获取当前时间中存在几帧音频数据 用于外置解码器
	public native int getAData(int CallId ,int[]aData ,Object audiodata);
	//获取当前时间中存在几帧视频数据  ，用于外置解码器
	public native int getVData(int CallId , int[]aData , Object videodata);
	
	
	public native int PushLayerInit(PhoneInfo phoneInfo , byte[] buffer, long lLengthLen);
	
	public native int onCleanUpBuffer();
	//判断码流是否丢帧 只需要将模块true 激活 
	public native void LoseData(int channl, boolean islost);

	
	public native boolean PTZControl(long lLoginID, int iChannel, long mPtzCmd, /* 1- 开始控制， 0 - 停止 */boolean isStop, long lPtzParam10, long lPtzParamSP18, long lPtzParamIdx36);
	
	public native long GetFileByTime(int  mCallId , long lLoginID,FindInfo lFindInfo ,String sSaveFileName/* 为空 */, long iWaitTime /* 0 */);

	public native boolean StopGetFile(long LGetFile);

	public native boolean H264DVRControlDVR(long lLoginID , int type /* 4 */ , int iParam /* 0*/);

	public native boolean H264DVRClickKey(long lLoginID , int iChannel , int iApiParam);

	public native boolean H264DVRSetDevConfig(long lLoginID, long DVR_CMD /* g_Pan_Tilt：PTZ_CONTROL */, int iChannel /* 0 - 70*/,  Object SendBuffer , final int nBufferLength /* 10 */);

	public native boolean H264DVRGetDevConfig(long lLogin,  long DEV_CMD /*g_configure:DEV_NETTRAFFIC*/ , int iChannelMask/*0*/, Object GetBuffer , final int nBufferLength/*40*/ );
	
	
	public native long H264CONVERTInit(int videohigh,  String path /* NULL */, int iVideoWidth , int iVideoHigh , int iSetRate , boolean isConvert);	
	public native long H264CONVERTClose( int iHandle );	
	public native long PlayBackByName(int mCallId,  long lLoginID , FileData lFileData, long  lPlayHandle );
	public native long GetFileByName(int mCallId, long lLoginID , FileData  strFindFileData, String path , long lPlaybackID);

	public native int FindFile(long lLoginID, FindInfo lFindInfo , FileData[] sScopStrFindFileData, int iFileNum /* 50 */,  int isnoodb);

}
