/*
 * Holds one cargo order as six plain string properties, with getters returning exactly what the
 * setters stored and no validation, so fields never set read back as null.
 */
package com.example.haoyunhl.info;

/**
 * 货物信息
 */
public class CargoInfo {

	private String cargoName;// 货物名称
	private String cargoDatetime;// 订货时间
	private String cargoAddress;// 配送地址
	private String cargoNum;// 订货份
	private String cargoTime;// 配送时间
	/**
	 * No comment or format is attached here; whatever text the setter receives is returned
	 * unchanged.
	 */
	private String cargoType;

	public String getCargoName() {
		return cargoName;
	}

	public void setCargoName(String cargoName) {
		this.cargoName = cargoName;
	}

	public String getCargoDatetime() {
		return cargoDatetime;
	}

	public void setCargoDatetime(String cargoDatetime) {
		this.cargoDatetime = cargoDatetime;
	}

	public String getCargoAddress() {
		return cargoAddress;
	}

	public void setCargoAddress(String cargoAddress) {
		this.cargoAddress = cargoAddress;
	}

	/**
	 * The count is kept as text, so a caller doing arithmetic must parse it and handle null or
	 * non-numeric values itself.
	 */
	public String getCargoNum() {
		return cargoNum;
	}

	public void setCargoNum(String cargoNum) {
		this.cargoNum = cargoNum;
	}

	public String getCargoTime() {
		return cargoTime;
	}

	public void setCargoTime(String cargoTime) {
		this.cargoTime = cargoTime;
	}

	public String getCargoType() {
		return cargoType;
	}

	public void setCargoType(String cargoType) {
		this.cargoType = cargoType;
	}

}
