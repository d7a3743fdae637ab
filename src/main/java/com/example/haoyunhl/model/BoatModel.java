/*
 * Describes one boat: identifiers, owner and contact details, dimensions, review state and image
 * references. Its string getters never return null; a null field reads as the empty string, while
 * setters store values, including null, exactly as given, so the null-to-empty change happens only
 * on read. Yes/no properties such as has_crane or is_delete are kept as text and compared by
 * callers, but two flags are primitive booleans that default to false. Dimensions and deadweight
 * are also text, so parsing them is the caller's job.
 */
package com.example.haoyunhl.model;

public class BoatModel {

	private String id;
	private String image_path;
	private String uid;
	private String mmsi;
	private String name;
	private String type_id;
	private String is_delete;
	private String deadweight;
	private String length;
	private String width;
	private String draught;
	private String review;
	private String has_cover;
	private String c_time;
	private String source;
	private String image_id;
	private String has_crane;
	private String contact_person;
	private String contact_phone;
	private String has_monitor;
	private String type_name;
	private String s_review;
	private String review_status_name;
	private String has_deal;
	private String image_url;
	private String is_review_pass;
	/**
	 * Unlike the string flags above, these two are primitives: they cannot be null, and a new
	 * instance reads false until a setter runs.
	 */
	private boolean is_review_can_submit;
	private boolean can_op;
	
	/**
	 * The empty-string fallback lets callers use String methods or equals without a null check,
	 * but it also means an unset field and one set to "" read the same.
	 */
	public String getImage_url() {
		return image_url == null ? "" : image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getId() {
		return id == null ? "" : id;
	}
	/**
	 * Setters do no conversion, so the field itself may still hold null even though its getter
	 * never returns null.
	 */
	public void setId(String id) {
		this.id = id;
	}
	public String getImage_path() {
		return image_path == null ? "" : image_path;
	}
	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}
	public String getUid() {
		return uid == null ? "" : uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMmsi() {
		return mmsi == null ? "" : mmsi;
	}
	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}
	public String getName() {
		return name == null ? "" : name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType_id() {
		return type_id == null ? "" : type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getIs_delete() {
		return is_delete == null ? "" : is_delete;
	}
	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}
	/**
	 * Kept as text, so a value such as "1200" must be parsed by the caller before any comparison
	 * by size.
	 */
	public String getDeadweight() {
		return deadweight == null ? "" : deadweight;
	}
	public void setDeadweight(String deadweight) {
		this.deadweight = deadweight;
	}
	/**
	 * Null and zero-length both yield the empty string and any other value, such as "45", comes
	 * back unchanged, so in effect it behaves like the other getters here.
	 */
	public String getLength() {
		return length == null || length.length() == 0 ? "" : length;
	}
	public void setLength(String length) {
		this.length = length;
	}
	public String getWidth() {
		return width == null || width.length() == 0 ? "" : width;
	}
	public void setWidth(String width) {
		this.width = width;
	}
	public String getDraught() {
		return draught == null ? "" : draught;
	}
	public void setDraught(String draught) {
		this.draught = draught;
	}
	public String getReview() {
		return review == null ? "" : review;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public String getHas_cover() {
		return has_cover == null ? "" : has_cover;
	}
	public void setHas_cover(String has_cover) {
		this.has_cover = has_cover;
	}
	public String getC_time() {
		return c_time == null ? "" : c_time;
	}
	public void setC_time(String c_time) {
		this.c_time = c_time;
	}
	public String getSource() {
		return source == null ? "" : source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getImage_id() {
		return image_id == null ? "" : image_id;
	}
	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}
	public String getHas_crane() {
		return has_crane == null ? "" : has_crane;
	}
	public void setHas_crane(String has_crane) {
		this.has_crane = has_crane;
	}
	public String getContact_person() {
		return contact_person == null ? "" : contact_person;
	}
	public void setContact_person(String contact_person) {
		this.contact_person = contact_person;
	}
	public String getContact_phone() {
		return contact_phone == null ? "" : contact_phone;
	}
	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}
	public String getHas_monitor() {
		return has_monitor == null ? "" : has_monitor;
	}
	public void setHas_monitor(String has_monitor) {
		this.has_monitor = has_monitor;
	}
	public String getType_name() {
		return type_name == null ? "" : type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getS_review() {
		return s_review == null ? "" : s_review;
	}
	public void setS_review(String s_review) {
		this.s_review = s_review;
	}
	public String getReview_status_name() {
		return review_status_name == null ? "" : review_status_name;
	}
	public void setReview_status_name(String review_status_name) {
		this.review_status_name = review_status_name;
	}
	/**
	 * Reads false when never set, since an unset boolean field defaults to false; there is no
	 * separate unset state.
	 */
	public boolean getIs_review_can_submit() {
		return is_review_can_submit;
	}
	public void setIs_review_can_submit(boolean is_review_can_submit) {
		this.is_review_can_submit = is_review_can_submit;
	}
	public String getHas_deal() {
		return has_deal == null ? "" : has_deal;
	}
	public void setHas_deal(String has_deal) {
		this.has_deal = has_deal;
	}
	/**
	 * Kept as text, unlike is_review_can_submit above, so it reads as "" when null and callers
	 * must compare the string value themselves.
	 */
	public String getIs_review_pass() {
		return is_review_pass  == null ? "" :is_review_pass;
	}
	public void setIs_review_pass(String is_review_pass) {
		this.is_review_pass = is_review_pass;
	}
	/**
	 * Same default as the other boolean: false until setCan_op is called.
	 */
	public boolean getCan_op() {
		return can_op;
	}
	public void setCan_op(boolean can_op) {
		this.can_op = can_op;
	}
	
}
