/*
 * Carries one boat certification record: a review status, two timestamps, the owner's name and ID
 * number, the ship id, and references to document photos held both as file ids and as URLs. Every
 * field is a string with a plain getter and setter that store and return the value unchanged, with
 * no validation, defaults or null handling, so a field never set reads back as null. Times and
 * status stay raw text, so any parsing, ordering or comparison is left to callers.
 */
package com.example.haoyunhl.model;

public class BoatAuthModel {
	
	/**
	 * Stored as raw text; the setter accepts any value and nothing here checks it against a fixed
	 * set of states.
	 */
	private String status;//审核状态
	private String c_time;//创建时间
	private String u_time;
	/**
	 * This and ship_owner_name are separate fields; nothing keeps them in step, so setting one
	 * leaves the other as it was.
	 */
	private String name;//船主身份证上的名字
	private String ship_owner_name;//船主姓名
	/**
	 * The ID number is kept as given, with no length or checksum check.
	 */
	private String ship_owner_id_no;//船主身份证
	private String id_front_file_id;//前方图
	private String id_end_file_id;//反面图
	private String owner_file_id;//船主图
	private String certificate_file_id;//所有权证图
	private String inspect_file_id;//检验证图
	private String seaworthness_file_id;//适航证图
	private String operation_file_id;//营运证图
	private String transportation_file_id;//运输证图
	/**
	 * Held as a string like every other id here, so callers compare it with equals rather than
	 * numerically.
	 */
	private String ship_id;//船id
	
	//照图片路径
	private String id_front_file_url;//前方图
	private String id_end_file_url;//反面图
	private String owner_file_url;//船主图
	private String certificate_file_url;//所有权证图
	private String inspect_file_url;//检验证图
	private String seaworthness_file_url;//适航证图
	private String transportation_file_url;//运输证图
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getShip_owner_name() {
		return ship_owner_name;
	}
	public void setShip_owner_name(String ship_owner_name) {
		this.ship_owner_name = ship_owner_name;
	}
	public String getShip_owner_id_no() {
		return ship_owner_id_no;
	}
	public void setShip_owner_id_no(String ship_owner_id_no) {
		this.ship_owner_id_no = ship_owner_id_no;
	}
	public String getOwner_file_id() {
		return owner_file_id;
	}
	public void setOwner_file_id(String owner_file_id) {
		this.owner_file_id = owner_file_id;
	}
	public String getCertificate_file_id() {
		return certificate_file_id;
	}
	public void setCertificate_file_id(String certificate_file_id) {
		this.certificate_file_id = certificate_file_id;
	}
	public String getInspect_file_id() {
		return inspect_file_id;
	}
	public void setInspect_file_id(String inspect_file_id) {
		this.inspect_file_id = inspect_file_id;
	}
	public String getSeaworthness_file_id() {
		return seaworthness_file_id;
	}
	public void setSeaworthness_file_id(String seaworthness_file_id) {
		this.seaworthness_file_id = seaworthness_file_id;
	}
	public String getOperation_file_id() {
		return operation_file_id;
	}
	public void setOperation_file_id(String operation_file_id) {
		this.operation_file_id = operation_file_id;
	}
	public String getTransportation_file_id() {
		return transportation_file_id;
	}
	public void setTransportation_file_id(String transportation_file_id) {
		this.transportation_file_id = transportation_file_id;
	}
	public String getShip_id() {
		return ship_id;
	}
	public void setShip_id(String ship_id) {
		this.ship_id = ship_id;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Both creation and update times are stored as given text; no format is enforced and nothing
	 * checks that u_time is later than c_time.
	 */
	public String getC_time() {
		return c_time;
	}
	public void setC_time(String c_time) {
		this.c_time = c_time;
	}
	public String getU_time() {
		return u_time;
	}
	public void setU_time(String u_time) {
		this.u_time = u_time;
	}
	public String getId_front_file_id() {
		return id_front_file_id;
	}
	public void setId_front_file_id(String id_front_file_id) {
		this.id_front_file_id = id_front_file_id;
	}
	public String getId_end_file_id() {
		return id_end_file_id;
	}
	public void setId_end_file_id(String id_end_file_id) {
		this.id_end_file_id = id_end_file_id;
	}

	/**
	 * Returns whatever was last stored, which may be null if only the matching file id was set.
	 */
	public String getOwner_file_url() {
		return owner_file_url;
	}
	public void setOwner_file_url(String owner_file_url) {
		this.owner_file_url = owner_file_url;
	}
	public String getCertificate_file_url() {
		return certificate_file_url;
	}
	public void setCertificate_file_url(String certificate_file_url) {
		this.certificate_file_url = certificate_file_url;
	}
	public String getInspect_file_url() {
		return inspect_file_url;
	}
	public void setInspect_file_url(String inspect_file_url) {
		this.inspect_file_url = inspect_file_url;
	}
	public String getSeaworthness_file_url() {
		return seaworthness_file_url;
	}
	public void setSeaworthness_file_url(String seaworthness_file_url) {
		this.seaworthness_file_url = seaworthness_file_url;
	}
	public String getTransportation_file_url() {
		return transportation_file_url;
	}
	public void setTransportation_file_url(String transportation_file_url) {
		this.transportation_file_url = transportation_file_url;
	}
	public String getId_front_file_url() {
		return id_front_file_url;
	}
	public void setId_front_file_url(String id_front_file_url) {
		this.id_front_file_url = id_front_file_url;
	}
	public String getId_end_file_url() {
		return id_end_file_url;
	}
	public void setId_end_file_url(String id_end_file_url) {
		this.id_end_file_url = id_end_file_url;
	}


	
}
