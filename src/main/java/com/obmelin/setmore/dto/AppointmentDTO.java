/*
 * Holds one appointment as read from JSON by Jackson. Every value, including times, cost and the
 * Long-named fields, is kept as a String with no parsing or checks. Fields bind by the JSON names
 * in their annotations, while the accessors use their own get_/set_ names, which sometimes differ
 * from the field name.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra server fields
 * do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
	public class AppointmentDTO {
	
	@JsonProperty("key")
	String key;
	@JsonProperty("startTime")
	String startTime;
	@JsonProperty("endTime")
	String endTime;
	@JsonProperty("resourceKey")
	String resourceKey;
	/**
	 * The JSON names here keep their capitals and underscores (From_date, To_date, Comments), so
	 * input must use exactly these spellings to fill the fields.
	 */
	@JsonProperty("From_date")
	String From_date;
	@JsonProperty("To_date")
	String To_date;
	@JsonProperty("Comments")
	String Comments;
	@JsonProperty("cost")
	String cost;
	@JsonProperty("customerKey")
	String customerKey;
	
	@JsonProperty("serviceKey")
	String serviceKey;
	@JsonProperty("status")
	String status;
	
	/**
	 * StartTimeLong, EndTimeLong and CreatedDateLong are stored as text; callers must convert them
	 * to numbers themselves.
	 */
	@JsonProperty("StartTimeLong")
	String StartTimeLong;
	@JsonProperty("EndTimeLong")
	String EndTimeLong;
	
	@JsonProperty("CreatedDateLong")
	String CreatedDateLong;
	
	@JsonProperty("haveRecurring")
	String haveRecurring;
	
	@JsonProperty("startDate")
	String startDate;
	@JsonProperty("endDate")
	String endDate;
	@JsonProperty ("reminder")
	String reminder;
	
	@JsonProperty("appointmentLabel")
	String appointmentLabel;
	
	/**
	 * The accessor is spelled get_haveReccuring, but it reads and writes the haveRecurring field
	 * bound to JSON "haveRecurring".
	 */
	public String get_haveReccuring() {
		return haveRecurring;
	}
	public void set_haveReccuring(String _haveReccuring) {
		this.haveRecurring = _haveReccuring;
	}
	
	public String get_key() {
		return key;
	}
	public void set_key(String _key) {
		this.key = _key;
	}
	
	public String get_startTime() {
		return startTime;
	}
	public void set_startTime(String _startTime) {
		this.startTime = _startTime;
	}
	
	public String get_endTime() {
		return endTime;
	}
	public void set_endTime(String _endTime) {
		this.endTime = _endTime;
	}
	
	public String get_resourceKey() {
		return resourceKey;
	}
	public void set_resourceKey(String _resourceKey) {
		this.resourceKey = _resourceKey;
	}
	
	public String get_from_Date() {
		return From_date;
	}
	public void set_from_Date(String _from_Date) {
		this.From_date = _from_Date;
	}
	
	public String get_To_Date() {
		return To_date;
	}
	public void set_To_Date(String _To_Date) {
		this.To_date = _To_Date;
	}
	
	public String get_reminder() {
		return reminder;
	}
	public void set_reminder(String _reminder) {
		this.reminder = _reminder;
	}
	
	public String get_customerKey() {
		return customerKey;
	}
	public void set_customerKey(String _customerKey) {
		this.customerKey = _customerKey;
	}
	
	public String get_serviceKey() {
		return serviceKey;
	}
	public void set_serviceKey(String _serviceKey) {
		this.serviceKey = _serviceKey;
	}
	
	public String get_startDate() {
		return startDate;
	}
	public void set_startDate(String _startDate) {
		this.startDate = _startDate;
	}
	
	public String get_endDate() {
		return endDate;
	}
	public void set_endDate(String _endDate) {
		this.endDate = _endDate;
	}
	
	
	public String get_Comments() {
		return Comments;
	}
	public void set_Comments(String _Comments) {
		this.Comments = _Comments;
	}
	
	
	public String get_startTimeLong() {
		return StartTimeLong;
	}
	public void set_startTimeLong(String _startTimeLong) {
		this.StartTimeLong = _startTimeLong;
	}
	
	
	public String get_endTimeLong() {
		return EndTimeLong;
	}
	public void set_endTimeLong(String _endTimeLong) {
		this.EndTimeLong = _endTimeLong;
	}
	
	/**
	 * The status field, bound to JSON "status", is exposed as get_appointmentStatus and
	 * set_appointmentStatus.
	 */
	public String get_appointmentStatus() {
		return status;
	}
	public void set_appointmentStatus(String _appointmentStatus) {
		this.status = _appointmentStatus;
	}
	
	public String get_createdDateLong() {
		return CreatedDateLong;
	}
	public void set_createdDateLong(String _createdDateLong) {
		this.CreatedDateLong = _createdDateLong;
	}
	public String get_cost() {
		return cost;
	}
	public void set_cost(String _cost) {
		this.cost = _cost;
	}
	
	public String get_AppointmentLabel() {
		return appointmentLabel;
	}
	public void set_AppointmentLabel(String _appointmentLabel) {
		this.appointmentLabel = _appointmentLabel;
	}
}
