/*
 * Holds one class definition that Jackson reads from or writes to JSON, ignoring unknown
 * properties; the class can also go through Java serialization. Several fields start with non-null
 * defaults (an empty description and blobkey, and isPrivateClass "false"), so an object built
 * without those properties still returns text for them. Fields typed Object accept any JSON shape.
 * getUpdatedDate and getUpdatedFrom turn theirs into text, while getDescription and
 * getCategoryKeys return theirs as stored. Two further values, a selection flag and
 * isTeleportEnabled, have no @JsonProperty.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Java serialization writes every non-transient field, so each Object field must hold a
 * Serializable value at that moment or ObjectOutputStream.writeObject throws
 * NotSerializableException. The String, Number, ArrayList and LinkedHashMap values that Jackson
 * creates for such fields qualify.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassJDO implements Serializable {


    @JsonProperty("key")
    String key;


    @JsonProperty("companyKey")
    String companyKey;

    @JsonProperty("title")
    String title;

    /**
     * Typed Object rather than String so the JSON may hold any shape here, and getDescription
     * returns it untouched.
     */
    @JsonProperty("description")
    Object description = "";

    @JsonProperty("isPrivateClass")
    String isPrivateClass = "false";

    @JsonProperty("createdFrom")
    String createdFrom;

    @JsonProperty("updatedDate")
    Object updatedDate;


    @JsonProperty("updatedFrom")
    Object updatedFrom;




    @JsonProperty("categoryKeys")
    Object categoryKeys;

    @JsonProperty("status")
    String status;

    @JsonProperty("colorCode")
    String colorCode;

    @JsonProperty("cost")
    String cost;

    @JsonProperty("duration")
    String duration;

    @JsonProperty("imageURL")
    String imageURL;

    @JsonProperty("slots")
    String slots;

    @JsonProperty("blobkey")
    String blobkey = "";


    private String isTeleportEnabled;

    public String getIsTeleportEnabled() {
        return isTeleportEnabled;
    }

    public void setIsTeleportEnabled(String isTeleportEnabled) {
        this.isTeleportEnabled = isTeleportEnabled;
    }

    private boolean isSelected = false;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Quotes String fields but prints Object fields bare, and leaves isTeleportEnabled and
     * isSelected out of the text.
     */
    @Override
    public String toString() {
        return "ClassJDO{" +
                "key='" + key + '\'' +
                ", companyKey='" + companyKey + '\'' +
                ", title='" + title + '\'' +
                ", description=" + description +
                ", isPrivateClass='" + isPrivateClass + '\'' +
                ", createdFrom='" + createdFrom + '\'' +
                ", updatedDate=" + updatedDate +
                ", updatedFrom=" + updatedFrom +
                ", categoryKeys=" + categoryKeys +
                ", status='" + status + '\'' +
                ", colorCode='" + colorCode + '\'' +
                ", cost='" + cost + '\'' +
                ", duration='" + duration + '\'' +
                ", imageURL='" + imageURL + '\'' +
                ", slots='" + slots + '\'' +
                ", blobkey='" + blobkey + '\'' +
                '}';
    }

    public String getBlobkey() {
        return blobkey;
    }

    /**
     * Returns the stored object as is, so unlike getUpdatedDate it may be a List, a Map or null.
     */
    public Object getCategoryKeys() {
        return categoryKeys;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getCost() {
        return cost;
    }

    public String getCreatedFrom() {
        return createdFrom;
    }

    public Object getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getImageURL() {
        return imageURL;
    }

    /**
     * Turns null into an empty string, and any other value, such as the default "false", comes
     * back unchanged.
     */
    public String getIsPrivateClass() {
        return isPrivateClass==null?"": isPrivateClass;
    }

    public String getKey() {
        return key;
    }

    public String getSlots() {
        return slots;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    /**
     * A String, or null when the field is null. getUpdatedFrom behaves the same way.
     */
    public Object getUpdatedDate() {
        return updatedDate == null ? null : String.valueOf(updatedDate);
    }

    public Object getUpdatedFrom() {
        return updatedFrom == null ? null : String.valueOf(updatedFrom);
    }

    public void setBlobkey(String blobkey) {
        this.blobkey = blobkey;
    }

    public void setCategoryKeys(Object categoryKeys) {
        this.categoryKeys = categoryKeys;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCreatedFrom(String createdFrom) {
        this.createdFrom = createdFrom;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    /**
     * Storing null here replaces the "false" default, after which getIsPrivateClass returns ""
     * rather than "false".
     */
    public void setIsPrivateClass(String isPrivateClass) {
        this.isPrivateClass = isPrivateClass;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSlots(String slots) {
        this.slots = slots;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Takes any object, and getUpdatedDate converts it to text only when it is read.
     */
    public void setUpdatedDate(Object updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUpdatedFrom(Object updatedFrom) {
        this.updatedFrom = updatedFrom;
    }
}
