/*
 * Holds one service category read from JSON with Jackson, with unknown keys ignored. The key, name
 * and service list are reached through getters and setters named after the service category, and
 * several other accessors use an underscore prefix. JSON is still read through the annotated
 * fields under the keys given there, so these accessor names do not change which keys are read.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCategoryJDO {
    /**
     * The category's services arrive as one string, not a parsed list; any splitting is left to
     * callers.
     */
    @JsonProperty("serviceIdList")
    String serviceIdList;
    @JsonProperty("key")
    String key;
    @JsonProperty("categoryName")
    String categoryName;
    /**
     * Kept as text rather than boolean, as are isNew and categoryOrder, so no value is checked
     * here.
     */
    @JsonProperty("deleteFlag")
    String deleteFlag;
    /**
     * Count of services; it can come from JSON or be set later through set_totalService, and it is
     * 0 when neither happens.
     */
    @JsonProperty("totalService")
    int totalService;
    @JsonProperty("categoryOrder")
    String categoryOrder;
    @JsonProperty("companyId")
    String companyId;
    @JsonProperty("createdDate")
    String createdDate;
    @JsonProperty("isNew")
    String isNew;

    public int getTotalService() {
        return totalService;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Overwrites the count with the given number; nothing here ties it to serviceIdList.
     */
    public void set_totalService(int len) {
        totalService = len;
    }

    public String get_categoryOrder() {
        return categoryOrder;
    }

    public void set_categoryOrder(String categoryOrder) {
        this.categoryOrder = categoryOrder;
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

    public void set_createdDate(String _createddate) {
        this.createdDate = _createddate;
    }

    public String get_isNew() {
        return isNew;
    }

    public void set_isNew(String _isNew) {
        this.isNew = _isNew;
    }

    public String getServiceCategoryKey() {
        return key;
    }

    public void setServiceCategoryKey(String _key) {
        key = _key;
    }

    public String getServiceCategoryName() {
        return categoryName;
    }

    public void setServiceCategoryName(String _categoryName) {
        categoryName = _categoryName;
    }

    public String getServiceList() {
        return serviceIdList;
    }

    public void setServiceList(String _serviceIdList) {
        serviceIdList = _serviceIdList;
    }
}
