package com.example.haoyunhl.model;

/**
 * 用户信息（User/get_user_info 的 result.user，字段同 UserInfo 表）
 */
public class UserInfoModel {
	private String id;
	private String appid;
	private String userid;
	private String wxid;
	private String username;
	private String mobile;
	private String authentic_file;
	private String authentic;
	private String group_id;
	private String fromusername;
	private String nickname;
	private String sex;
	private String language;
	private String city;
	private String province;
	private String country;
	private String headimgurl;
	private String position;
	private String subscribe_time;
	private String unionid;
	private String status;
	private String is_admin;
	private String schedule_type_id;
	private String c_time;
	private String last_login_ip;
	private String last_login_time;
	private String unit_name;
	private String unit_address;
	private String unit_fax;
	private String bussiness_type;
	private String lv;
	private String score;
	private String review;
	private String source;
	private String u_review;
	private String business_type_name;
	private String review_status_name;
	private String is_review_can_submit;
	private String sex_name;
	private String image_url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getWxid() {
		return wxid;
	}

	public void setWxid(String wxid) {
		this.wxid = wxid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAuthentic_file() {
		return authentic_file;
	}

	public void setAuthentic_file(String authentic_file) {
		this.authentic_file = authentic_file;
	}

	public String getAuthentic() {
		return authentic;
	}

	public void setAuthentic(String authentic) {
		this.authentic = authentic;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getFromusername() {
		return fromusername;
	}

	public void setFromusername(String fromusername) {
		this.fromusername = fromusername;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSubscribe_time() {
		return subscribe_time;
	}

	public void setSubscribe_time(String subscribe_time) {
		this.subscribe_time = subscribe_time;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}

	public String getSchedule_type_id() {
		return schedule_type_id;
	}

	public void setSchedule_type_id(String schedule_type_id) {
		this.schedule_type_id = schedule_type_id;
	}

	public String getC_time() {
		return c_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	public String getLast_login_ip() {
		return last_login_ip;
	}

	public void setLast_login_ip(String last_login_ip) {
		this.last_login_ip = last_login_ip;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public String getUnit_address() {
		return unit_address;
	}

	public void setUnit_address(String unit_address) {
		this.unit_address = unit_address;
	}

	public String getUnit_fax() {
		return unit_fax;
	}

	public void setUnit_fax(String unit_fax) {
		this.unit_fax = unit_fax;
	}

	public String getBussiness_type() {
		return bussiness_type;
	}

	public void setBussiness_type(String bussiness_type) {
		this.bussiness_type = bussiness_type;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getU_review() {
		return u_review;
	}

	public void setU_review(String u_review) {
		this.u_review = u_review;
	}

	public String getBusiness_type_name() {
		return business_type_name;
	}

	public void setBusiness_type_name(String business_type_name) {
		this.business_type_name = business_type_name;
	}

	public String getReview_status_name() {
		return review_status_name;
	}

	public void setReview_status_name(String review_status_name) {
		this.review_status_name = review_status_name;
	}

	public String getIs_review_can_submit() {
		return is_review_can_submit;
	}

	public void setIs_review_can_submit(String is_review_can_submit) {
		this.is_review_can_submit = is_review_can_submit;
	}

	public String getSex_name() {
		return sex_name;
	}

	public void setSex_name(String sex_name) {
		this.sex_name = sex_name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
}
