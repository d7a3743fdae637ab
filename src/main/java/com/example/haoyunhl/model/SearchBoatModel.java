package com.example.haoyunhl.model;

/**
 * 按船名搜索的结果（Ship/query_ship_by_name 的 result.data）
 */
public class SearchBoatModel extends BoatModel {
}
