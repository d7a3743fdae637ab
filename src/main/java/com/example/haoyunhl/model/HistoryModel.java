/*
 * Holds one history row: an id, a name, an invitation code and a Date. All four fields stay null
 * until set.
 */
package com.example.haoyunhl.model;

import java.util.Date;

/**
 * History 表的一行
 */
public class HistoryModel {
	private String id;
	private String name;
	/**
	 * Kept as plain text; this class does not check its format.
	 */
	private String invitationCode;
	private Date time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}
}
