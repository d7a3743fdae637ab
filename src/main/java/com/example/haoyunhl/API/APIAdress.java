/*
 * Central table of server endpoints. Each server-side controller is a class URL built from BaseUrl
 * plus a controller name, and each action is a separate method-name string. Callers pass the pair
 * together, as InitService passes DataClass with a Data method to HttpPostThread. The server
 * address, the device login and the base URL are read from JVM system properties when the class is
 * first loaded, with built-in defaults as fallback. All fields are public static and not final, so
 * any code can reassign them at runtime.
 */
package com.example.haoyunhl.API;

public class APIAdress {

    /**
     * Read once at class load; setting the haoyunhl.serverip property afterwards has no effect
     * unless this field is reassigned.
     */
    public static  String ServerIp = System.getProperty("haoyunhl.serverip", "203.0.113.10");
    //摄像头设备的登录帐号与密码
    public static  String DevUserName = System.getProperty("haoyunhl.devuser", "admin");
    public static  String DevPassword = System.getProperty("haoyunhl.devpassword", "");
    /**
     * Every *Class URL below is concatenated from this value during static initialisation, so the
     * haoyunhl.api property must be set before APIAdress is first touched; the default ends with a
     * slash, so each controller name is appended directly.
     */
    private static String BaseUrl = System.getProperty("haoyunhl.api", "http://api.shipping.example/index.php/");

	//用户登录接口
	public static String AuthClass = BaseUrl + "Auth";
	/**
	 * Method names are bare action strings with no leading slash; nothing here joins them to a
	 * class URL.
	 */
	public static String LoginMethod = "login";
	public static String RegisterMethod = "register";
	public static String ChangePassMethod = "change_pass";
	public static String ChangePassByMobileMethod = "change_pass_by_mobile";
	
	//用户信息
	public static String UserClass = BaseUrl + "User";
	public static String GetUserInfoMethod = "get_user_info" ;
	public static String UpdateUserInfoMethod = "update_user_info" ;
	public static String UpdateSingleUserInfoMethod = "update_single_user_info" ;
	
	//船舶的类
	public static String ShipClass = BaseUrl + "Ship";
	public static String GetRunnerShipCountMethod = "get_runner_ship_count";
	public static String GetShipListWithPageMethod = "get_ship_list_with_page";
	public static String QueryShipListWithPageMethod = "query_ship_list_with_page";
	public static String GetShipInfoMethod = "get_ship";
	public static String QueryShipTrack = "query_ship_track";
	public static String QueryShipByName = "query_ship_by_name";
	public static String AddShipMethod = "add_ship";
	public static String DeleteShipMethod = "delete_ship";
	public static String UpdateShipMethod = "update_ship";
	public static String GetShipPosition = "get_ship_position";
	
	//船舶跑腿的类
	public static String GetShipRunnerListMethod = "get_ship_runner_list";
	public static String AddShipRunnerMethod = "add_ship_runner2";
	public static String DeleteShipRunnerMethod = "delete_ship_runner";
	public static String GetShipRouteMethod = "get_ship_route";
	
	//监控
	public static String MonitorClass = BaseUrl + "Monitor";
	public static String GetMonitorListMethod = "get_monitor_list";
	public static String CheckMonitorCodeMethod = "check_monitor_code";
	public static String CheckMonitorRights = "check_monitor_rights";
	public static String RefreshMonitorMethod = "refresh_monitor";
	public static String LogoutMonitorMethod = "logout_monitor";
	public static String GetWifiPassword = "get_wifi_password";
	public static String ChangeWifiPassword = "change_wifi_password";
	public static String GetInviteCode = "get_invite_code";
	public static String ChangeInviteCode = "change_invite_code";
	public static String StartPlay = "start_play";
	public static String StopPlay = "stop_play";
	public static String IsMonitorCanViewedMethod = "is_monitor_can_viewed";
	
	//基础数据
	public static String DataClass = BaseUrl + "Data";
	public static String GetBusinessTypeListMethod = "get_business_type_list";
	public static String GetSexListMothod = "get_sex_list";
	public static String GetShipTypeMapMothod = "get_ship_type_map";
	
	//媒体、多媒体相关
	public static String MediaClass = BaseUrl + "Media";
	public static String UploadMothod = "upload";
	
	//移动短信验证模块
	public static String MobileSmsClass = BaseUrl + "MobileSms";
	public static String SendValidCodeMethod = "send_valid_code";
	public static String CheckValidCodeMethod = "check_valid_code";
	public static String SendNoneValidCodeMethod = "send_none_valid_code";
	/**
	 * These two list methods sit in the SMS group, but nothing here ties them to MobileSmsClass;
	 * the caller decides which class URL they are sent with.
	 */
	public static String GetPackageTypeMapMothod = "get_package_type_list";
	public static String GetPayTypeMapMothod = "get_pay_type_list";
	
	public static String ContentClass = BaseUrl + "Content";
	public static String GetAppRollImageListMethod = "get_app_roll_image_list";
	public static String GetAppAdsImageListMethod = "get_app_ads_image_list";


	public static String UserAuthClass = BaseUrl + "UserAuth";
	public static String SubmitUsersAuthenticationMethod = "submit_users_authentication";
	public static String GetUsersAuthenticationMethod = "get_users_authentication";
	public static String GetAuditingLog = "get_auditing_log";
	
	public static String ShipAuthClass = BaseUrl + "ShipAuth";
	public static String SubmitShipAuthenticationMethod = "submit_ship_authentication";
	public static String GetShipAuthenticationMethod = "get_ship_authentication";
	/**
	 * Same method string as GetAuditingLog; the two requests are told apart only by the class URL
	 * sent with them, UserAuthClass or ShipAuthClass.
	 */
	public static String GetShipAuditingLog = "get_auditing_log";
	
	//上传日志
	public static String MonitorLogClass = BaseUrl + "MonitorLog";
	public static String AddLogMethod = "add_log";


	public static String VersionClass = BaseUrl + "Version";
	public static String GetLatestVersionMethod = "get_latest_version";
	public static String UpdateVersionDownloadCountMethod = "update_version_download_count";
}
