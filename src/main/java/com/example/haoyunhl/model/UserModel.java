/*
 * Holds one user's account data as nineteen string fields with plain getters and setters. Values
 * are stored and returned exactly as given, with no parsing, validation or defaults, so unlike
 * BoatModel's getters these return null for any field never set and callers must check for null
 * before using a value. Flags, level, status and login time are all text, so their meaning and
 * format are left to the code that reads them.
 */
package com.example.haoyunhl.model;

public class UserModel {
	/**
	 * This and image_url are independent fields; setting one does not change the other.
	 */
	private String headimgurl;
	private String apptype;
	private String image_url;
	private String id;
	/**
	 * Independent of business_type_name below; nothing derives one from the other, so both must be
	 * set separately.
	 */
	private String bussiness_type;
	private String mobile;
	private String userid;
	private String lv;
	private String schedule_type_id;
	private String appid;
	/**
	 * Kept as raw text; no date format is enforced, so ordering or parsing is up to callers.
	 */
	private String last_login_time;
	private String status;
	/**
	 * A string here, whereas BoatModel's field of the same name is a boolean, so callers compare
	 * its text rather than testing it directly.
	 */
	private String is_review_can_submit;
	/**
	 * Stored as text; what counts as true is decided by the reader, not by this class.
	 */
	private String is_admin;
	private String username;
	private String sex_name;
	private String u_review;
	private String business_type_name;
	private String review_status_name;

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getBussiness_type() {
		return bussiness_type;
	}

	public void setBussiness_type(String bussiness_type) {
		this.bussiness_type = bussiness_type;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getLv() {
		return lv;
	}

	public void setLv(String lv) {
		this.lv = lv;
	}

	public String getSchedule_type_id() {
		return schedule_type_id;
	}

	public void setSchedule_type_id(String schedule_type_id) {
		this.schedule_type_id = schedule_type_id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getIs_review_can_submit() {
		return is_review_can_submit;
	}

	public void setIs_review_can_submit(String is_review_can_submit) {
		this.is_review_can_submit = is_review_can_submit;
	}

	public String getReview_status_name() {
		return review_status_name;
	}

	public void setReview_status_name(String review_status_name) {
		this.review_status_name = review_status_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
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

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

	/**
	 * Returned exactly as stored, with no formatting or validation of the number.
	 */
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

}
