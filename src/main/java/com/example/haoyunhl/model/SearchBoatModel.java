package com.example.haoyunhl.model;

/**
 * 按船名搜索的结果（Ship/query_ship_by_name 的 result.data）
 */
public class SearchBoatModel {
	private String id;
	private String name;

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
}
