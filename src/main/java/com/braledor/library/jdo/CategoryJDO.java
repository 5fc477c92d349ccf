/*
 * Holds one category bound from JSON, with its key, name, delete flag and list of service ids.
 * isSelected, type and categoryCount are @JsonIgnore, so they are never read from or written to
 * JSON and start at false, "service" and 0 on each new instance.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@SuppressWarnings("UnusedDeclaration")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryJDO {

	@JsonProperty("key")
	String key;

	@JsonProperty("CategoryName")
	String CategoryName;

	@JsonProperty("ServiceList")
	List<String> ServiceList;

	@JsonProperty("deleteFlag")
	String deleteFlag;
	
	/**
	 * The selection flag is local state that resets to false on every deserialized copy.
	 */
	@JsonIgnore
	boolean isSelected = false;
	
	@JsonIgnore
	String type = "service";
	
	@JsonIgnore
	int categoryCount = 0;


	public int getCategoryCount() {
		return categoryCount;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it change this category.
	 */
	public List<String> getServiceList() {
		return ServiceList;
	}

	public String getType() {
		return type;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCategoryCount(int categoryCount) {
		this.categoryCount = categoryCount;
	}

	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setServiceList(List<String> serviceList) {
		ServiceList = serviceList;
	}

	public void setType(String type) {
		this.type = type;
	}
}
