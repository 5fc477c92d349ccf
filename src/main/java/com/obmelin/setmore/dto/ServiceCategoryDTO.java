/*
 * Holds one service category as Jackson 1.x reads it from or writes it to JSON. The @JsonProperty
 * names on the fields set the JSON keys, while the get_/set_ accessors expose those fields to Java
 * code under other names: key is reached through get_serviceCategoryKey, and serviceIdList through
 * get_serviceList. Unknown JSON keys are skipped instead of failing the bind.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCategoryDTO {
	@JsonProperty("categoryName")
	String categoryName;
	@JsonProperty("categoryOrder")
	String categoryOrder;
	@JsonProperty("companyId")
	String companyId;
	@JsonProperty("createdDate")
	String createdDate;
	/**
	 * deleteFlag and isNew are held as text, not booleans, so callers compare the string
	 * themselves.
	 */
	@JsonProperty("deleteFlag")
	String deleteFlag;
	@JsonProperty("isNew")
	String isNew;
	@JsonProperty("key")
	String key;
	/**
	 * serviceIdList is one string rather than a list, so any splitting into ids happens outside
	 * this class.
	 */
	@JsonProperty("serviceIdList")
	String serviceIdList;
	/**
	 * A payload without totalService leaves it at the int default of 0.
	 */
	@JsonProperty("totalService")
	int totalService;

	public String get_serviceCategoryKey() {
		return key;
	}

	public void set_serviceCategoryKey(String _serviceCategoryKey) {
		this.key = _serviceCategoryKey;
	}

	public String get_serviceCategoryName() {
		return categoryName;
	}

	public void set_serviceCategoryName(String _serviceCategoryName) {
		this.categoryName = _serviceCategoryName;
	}

	public String get_deleteFlag() {
		return deleteFlag;
	}

	public void set_deleteFlag(String _deleteFlag) {
		this.deleteFlag = _deleteFlag;
	}

	public String get_serviceList() {
		return serviceIdList;
	}

	public void set_serviceList(String _serviceList) {
		this.serviceIdList = _serviceList;
	}

	public int get_totalService() {
		return totalService;
	}

	public void set_totalService(int _totalService) {
		this.totalService = _totalService;
	}

	public String get_categoryOrder() {
		return categoryOrder;
	}

	public void set_categoryOrder(String _categoryOrder) {
		this.categoryOrder = _categoryOrder;
	}

	public String get_companyId() {
		return companyId;
	}

	public void set_companyId(String _companyId) {
		this.companyId = _companyId;
	}

	public String get_createdDate() {
		return createdDate;
	}

	public void set_createdDate(String _createdDate) {
		this.createdDate = _createdDate;
	}

	public String get_isNew() {
		return isNew;
	}

	public void set_isNew(String _isNew) {
		this.isNew = _isNew;
	}

}
