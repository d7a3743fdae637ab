package com.example.haoyunhl.model;

/**
 * 船舶最新位置（Ship/get_ship_position 的 result）；postime 为秒
 */
public class ShipPositionModel {
	private String mmsi;
	private long postime;
	private double course;
	private double speed;
	private double latitude;
	private double longitude;
	private String navStatus;

	public String getMmsi() {
		return mmsi;
	}

	public void setMmsi(String mmsi) {
		this.mmsi = mmsi;
	}

	public long getPostime() {
		return postime;
	}

	public void setPostime(long postime) {
		this.postime = postime;
	}

	public double getCourse() {
		return course;
	}

	public void setCourse(double course) {
		this.course = course;
	}

	public double getSpeed() {
		return speed;
	}

	public void setSpeed(double speed) {
		this.speed = speed;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getNavStatus() {
		return navStatus;
	}

	public void setNavStatus(String navStatus) {
		this.navStatus = navStatus;
	}
}
