package com.example.haoyunhl.model;

/**
 * 船舶类型
 */
public class ShipTypeMapModel extends BusinessTypeModel {
}
