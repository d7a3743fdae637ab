/*
 * Holds a recently queried boat: a string id, a name and the Date of its last update. Every field
 * is null until its setter runs.
 */
package com.example.haoyunhl.model;

import java.util.Date;

/**
 * BoatPosition 表的一行（最近查询的船）
 */
public class BoatPositionModel {
	private String id;
	private String name;
	private Date updateTime;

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

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
}
