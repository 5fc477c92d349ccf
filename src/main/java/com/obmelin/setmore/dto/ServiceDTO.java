/*
 * Carries one bookable service between JSON and Java with Jackson 1.x. Each field takes its JSON
 * key from its @JsonProperty annotation, and many of those keys are capitalised, such as
 * ServiceName and Cost. Unknown keys in the payload are skipped. The get_/set_ accessors pass
 * values straight through, but their names often differ from the keys, so code that reads the JSON
 * and code that uses the getters must be matched by hand.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceDTO {

	/**
	 * The JSON key Apptcount is read back through get_appointmentCount and written by
	 * set_appointmentCount.
	 */
	@JsonProperty("Apptcount")
	int Apptcount;
	@JsonProperty("ColorCode")
	String ColorCode;
	@JsonProperty("CompanyKey")
	String CompanyKey;
	/**
	 * Cost and Rates are doubles and Duration is an int, so when a key is absent they keep the
	 * Java default of 0 or 0.0.
	 */
	@JsonProperty("Cost")
	double Cost;
	@JsonProperty("Duration")
	int Duration;
	@JsonProperty("Rates")
	double Rates;
	@JsonProperty("ResourceKey")
	String ResourceKey;
	@JsonProperty("ServiceCategoryKey")
	String ServiceCategoryKey;
	@JsonProperty("ServiceCategoryName")
	String ServiceCategoryName;
	@JsonProperty("ServiceName")
	String ServiceName;
	@JsonProperty("Status")
	String Status;
	@JsonProperty("blobkey")
	String blobkey;
	/**
	 * bufferDuration is text even though Duration is numeric, and it is reached through
	 * get_bufferTime/set_bufferTime. Any arithmetic on the buffer therefore needs the caller to
	 * parse it first.
	 */
	@JsonProperty("bufferDuration")
	String bufferDuration;
	@JsonProperty("description")
	String description;
	@JsonProperty("imageURL")
	String imageURL;
	/**
	 * isPrivateService is a string, not a boolean, so callers compare its text.
	 */
	@JsonProperty("isPrivateService")
	String isPrivateService;
	@JsonProperty("key")
	String key;

	public String get_key() {
		return key;
	}

	public void set_key(String key) {
		this.key = key;
	}

	public String get_serviceName() {
		return ServiceName;
	}

	public void set_serviceName(String serviceName) {
		this.ServiceName = serviceName;
	}

	public String get_status() {
		return Status;
	}

	public void set_status(String status) {
		this.Status = status;
	}

	public double get_cost() {
		return Cost;
	}

	public void set_cost(double cost) {
		this.Cost = cost;
	}

	public int get_duration() {
		return Duration;
	}

	public void set_duration(int duration) {
		this.Duration = duration;
	}

	public String get_resourceKey() {
		return ResourceKey;
	}

	public void set_resourceKey(String resourceKey) {
		this.ResourceKey = resourceKey;
	}

	public int get_appointmentCount() {
		return Apptcount;
	}

	public void set_appointmentCount(int appointmentCount) {
		this.Apptcount = appointmentCount;
	}

	public double get_rates() {
		return Rates;
	}

	public void set_rates(double rates) {
		this.Rates = rates;
	}

	public String get_colorCode() {
		return ColorCode;
	}

	public void set_colorCode(String colorCode) {
		this.ColorCode = colorCode;
	}

	public String get_serviceCategoryName() {
		return ServiceCategoryName;
	}

	public void set_serviceCategoryName(String serviceCategoryName) {
		this.ServiceCategoryName = serviceCategoryName;
	}

	/**
	 * These accessors use a capital S, unlike get_serviceCategoryName, and the two pairs act on
	 * separate fields: one on the category key, the other on the category name.
	 */
	public String get_ServiceCategoryKey() {
		return ServiceCategoryKey;
	}

	public void set_ServiceCategoryKey(String serviceCategoryKey) {
		this.ServiceCategoryKey = serviceCategoryKey;
	}

	public String get_bufferTime() {
		return bufferDuration;
	}

	public void set_bufferTime(String bufferTime) {
		this.bufferDuration = bufferTime;
	}

	public String get_IsPrivateService() {
		return isPrivateService;
	}

	public void set_IsPrivateService(String IsPrivateService) {
		this.isPrivateService = IsPrivateService;
	}

	public String get_Blobkey() {
		return blobkey;
	}

	public void set_Blobkey(String Blobkey) {
		this.blobkey = Blobkey;
	}

	public String get_CompanyKey() {
		return CompanyKey;
	}

	public void set_CompanyKey(String CompanyKey) {
		this.CompanyKey = CompanyKey;
	}

	public String get_imageUrl() {
		return imageURL;
	}

	public void set_imageUrl(String imageUrl) {
		this.imageURL = imageUrl;
	}

	public String get_description() {
		return description;
	}

	public void set_description(String description) {
		this.description = description;
	}

}
