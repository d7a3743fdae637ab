/*
 * One track point: latitude, longitude and course as doubles, each 0.0 until set.
 * ShipPositionModel builds on it to add live position fields.
 */
package com.example.haoyunhl.model;

/**
 * 轨迹点（Ship/query_ship_track 的 result.data）
 */
public class ShipTrackModel {
	private double latitude;
	private double longitude;
	private double course;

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

	public double getCourse() {
		return course;
	}

	public void setCourse(double course) {
		this.course = course;
	}
}
