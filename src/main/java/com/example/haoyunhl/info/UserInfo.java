/*
 * Holds one user row: an int id, a name and a phone number. Values are reached only through its
 * getters and setters.
 */
package com.example.haoyunhl.info;

/**
 * 用户（t_user 表的一行）
 */
public class UserInfo {
	private int id;
	private String name;
	private String telphone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
