/*
 * Holds one bookable service as read from JSON with Jackson, with unknown keys ignored. Most
 * fields carry annotations that fix their JSON key, many with a leading capital such as
 * ServiceName or Cost, and every value, costs and durations included, is kept as a string. Two
 * fields, isTeleportEnabled and serviceHours, have no annotation, and isSelected is a local
 * selection flag. The accessors only read and write the fields, and toString prints them for
 * logging.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceJDO implements Serializable {

    /**
     * Lists the service fields with values in quotes, leaving out isTeleportEnabled and
     * isSelected; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ServiceJDO{" +
                "key='" + key + '\'' +
                ", ServiceName='" + ServiceName + '\'' +
                ", Status='" + Status + '\'' +
                ", Cost='" + Cost + '\'' +
                ", Duration='" + Duration + '\'' +
                ", ResourceKey='" + ResourceKey + '\'' +
                ", Apptcount='" + Apptcount + '\'' +
                ", Rates='" + Rates + '\'' +
                ", ColorCode='" + ColorCode + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", bufferDuration='" + bufferDuration + '\'' +
                ", isPrivateService='" + isPrivateService + '\'' +
                ", blobkey='" + blobkey + '\'' +
                ", ServiceCategoryName='" + ServiceCategoryName + '\'' +
                ", ServiceCategoryKey='" + ServiceCategoryKey + '\'' +
                ", CompanyKey='" + CompanyKey + '\'' +
                ", description='" + description + '\'' +
                ", serviceHours='" + serviceHours + '\'' +
                '}';
    }

    /**
     * The annotations keep the exact capitalized JSON keys, while the fields themselves are
     * package-private.
     */
    @JsonProperty("key")
    String key;
    @JsonProperty("ServiceName")
    String ServiceName;
    @JsonProperty("Status")
    String Status;
    /**
     * Cost and the duration fields are text, so any currency or unit format passes through
     * unchanged and callers must parse it.
     */
    @JsonProperty("Cost")
    String Cost;
    @JsonProperty("Duration")
    String Duration;
    @JsonProperty("ResourceKey")
    String ResourceKey;
    @JsonProperty("Apptcount")
    String Apptcount;
    @JsonProperty("Rates")
    String Rates;
    @JsonProperty("ColorCode")
    String ColorCode;
    @JsonProperty("imageURL")
    String imageURL;
    @JsonProperty("bufferDuration")
    String bufferDuration;
    /**
     * Privacy is a string flag rather than a boolean, so its accepted values are set by whoever
     * writes it.
     */
    @JsonProperty("isPrivateService")
    String isPrivateService;

    /**
     * Not annotated and not public, so Jackson reaches it only through the public getter and
     * setter below, under the name isTeleportEnabled.
     */
    String isTeleportEnabled;

    public String getIsTeleportEnabled() {
        return isTeleportEnabled;
    }

    public void setIsTeleportEnabled(String isTeleportEnabled) {
        this.isTeleportEnabled = isTeleportEnabled;
    }

    /**
     * Kept separate from imageURL; nothing here derives one from the other.
     */
    @JsonProperty("blobkey")
    String blobkey;
    @JsonProperty("ServiceCategoryName")
    String ServiceCategoryName;
    @JsonProperty("ServiceCategoryKey")
    String ServiceCategoryKey;
    @JsonProperty("CompanyKey")
    String CompanyKey;
    @JsonProperty("description")
    String description;
    /**
     * Also has no annotation; with default Jackson settings it is bound through getServiceHours
     * and setServiceHours under the key serviceHours.
     */
    String serviceHours;

    /**
     * Selection state starts false on every new instance; its accessors are named setSelected and
     * isSelected, so with default settings Jackson maps them to a key named selected.
     */
    boolean isSelected = false;

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getServiceHours() {
        return serviceHours;
    }

    public void setServiceHours(String serviceHours) {
        this.serviceHours = serviceHours;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String _key) {
        key = _key;
    }

    /**
     * Accessor names start with a lower-case letter while the fields start with a capital, e.g.
     * getServiceName reads ServiceName.
     */
    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String _serviceName) {
        ServiceName = _serviceName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String _status) {
        Status = _status;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String _cost) {
        Cost = _cost;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    public String getResourceKey() {
        return ResourceKey;
    }

    public void setResourceKey(String resourceKey) {
        ResourceKey = resourceKey;
    }

    public String getApptcount() {
        return Apptcount;
    }

    public void setApptcount(String apptcount) {
        Apptcount = apptcount;
    }

    public String getRates() {
        return Rates;
    }

    public void setRates(String rates) {
        Rates = rates;
    }

    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getBufferDuration() {
        return bufferDuration;
    }

    public void setBufferDuration(String bufferDuration) {
        this.bufferDuration = bufferDuration;
    }

    public String getIsPrivateService() {
        return isPrivateService;
    }

    public void setIsPrivateService(String isPrivateService) {
        this.isPrivateService = isPrivateService;
    }

    public String getBlobkey() {
        return blobkey;
    }

    public void setBlobkey(String blobkey) {
        this.blobkey = blobkey;
    }

    public String getServiceCategoryName() {
        return ServiceCategoryName;
    }

    public void setServiceCategoryName(String serviceCategoryName) {
        ServiceCategoryName = serviceCategoryName;
    }

    public String getServiceCategoryKey() {
        return ServiceCategoryKey;
    }

    public void setServiceCategoryKey(String serviceCategoryKey) {
        ServiceCategoryKey = serviceCategoryKey;
    }

    public String getCompanyKey() {
        return CompanyKey;
    }

    public void setCompanyKey(String companyKey) {
        CompanyKey = companyKey;
    }

}
