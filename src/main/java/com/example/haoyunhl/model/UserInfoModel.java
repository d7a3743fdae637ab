/*
 * Extends UserModel with the extra user-profile columns, all held as String, including times,
 * score and sex. Each setter name after "set", with its first letter lowered, equals a JSON key,
 * so JsonHelper can fill an instance straight from the user object. Renaming a setter silently
 * stops that key from loading. Fields that are absent or null in the JSON stay null.
 */
package com.example.haoyunhl.model;

/**
 * 用户信息（User/get_user_info 的 result.user，字段同 UserInfo 表）
 */
public class UserInfoModel extends UserModel {
	private String wxid;
	private String authentic_file;
	private String authentic;
	private String group_id;
	private String fromusername;
	private String nickname;
	/**
	 * Held as text, not as a SexModel; matching it to a SexModel id is up to the caller.
	 */
	private String sex;
	private String language;
	private String city;
	private String province;
	private String country;
	private String position;
	/**
	 * Raw text from the response; no date parsing happens in this class.
	 */
	private String subscribe_time;
	private String unionid;
	/**
	 * The setter setC_time maps to the key c_time, because JsonHelper lowers only the letter right
	 * after "set".
	 */
	private String c_time;
	private String last_login_ip;
	private String unit_name;
	private String unit_address;
	private String unit_fax;
	/**
	 * A String even if the server sends a number. JsonHelper reads every String-typed setter with
	 * getString, and Android's org.json turns numbers into text for that call.
	 */
	private String score;
	/**
	 * Kept as the text the server sent; this class gives no meaning to its values.
	 */
	private String review;
	private String source;

	public String getWxid() {
		return wxid;
	}

	public void setWxid(String wxid) {
		this.wxid = wxid;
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
}
