/*
 * Declares private TextView fields for a personal-account menu screen, one per label in its notes;
 * nothing in the class assigns or reads them.
 */
package com.example.haoyunhl.controller.util;

import android.widget.TextView;

public class MyActivityback {
	/**
	 * 个人资料
	 */
	private TextView lv;

	private TextView name;

	private TextView telphone;
	
	/**
	 * 
	 * 请登录
	 */
	private TextView my_login;
	
	/**
	 * 
	 * 注册
	 */
	private TextView my_register;
	
	/**
	 * 我的船
	 */
	private TextView myBoat;
	
	/**
	 * 船轨迹 
	 */
	private TextView boatTrack;
	
	/**
	 * 联系客服
	 */
	private TextView myserver;
	
	/**
	 * 我的货物
	 */
	private TextView myCargo;
}
