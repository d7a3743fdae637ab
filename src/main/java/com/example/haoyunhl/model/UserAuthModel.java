/*
 * Holds identity-verification data: the name, the ID number, and the file id and url of the front
 * and back ID images. Every field starts as an empty string rather than null, so callers can
 * compare or show values without a null check. JsonHelper overwrites only keys that are present
 * and non-null, so missing keys stay empty.
 */
package com.example.haoyunhl.model;

/**
 * 用户身份认证（UserAuth/get_users_authentication 的 result.users_authentication）；没有的值为空串
 */
public class UserAuthModel {
	private String name = "";
	/**
	 * The underscore in the setter name is what lets JsonHelper map setId_no to the key id_no.
	 */
	private String id_no = "";
	private String id_front_file_id = "";
	private String id_front_file_url = "";
	private String id_end_file_id = "";
	private String id_end_file_url = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId_no() {
		return id_no;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public String getId_front_file_id() {
		return id_front_file_id;
	}

	public void setId_front_file_id(String id_front_file_id) {
		this.id_front_file_id = id_front_file_id;
	}

	public String getId_front_file_url() {
		return id_front_file_url;
	}

	public void setId_front_file_url(String id_front_file_url) {
		this.id_front_file_url = id_front_file_url;
	}

	public String getId_end_file_id() {
		return id_end_file_id;
	}

	public void setId_end_file_id(String id_end_file_id) {
		this.id_end_file_id = id_end_file_id;
	}

	public String getId_end_file_url() {
		return id_end_file_url;
	}

	public void setId_end_file_url(String id_end_file_url) {
		this.id_end_file_url = id_end_file_url;
	}
}
