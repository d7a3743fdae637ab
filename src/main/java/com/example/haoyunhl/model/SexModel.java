package com.example.haoyunhl.model;

/**
 * 性别
 */
public class SexModel extends BusinessTypeModel {
}
