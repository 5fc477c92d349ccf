/*
 * Holds one class category that Jackson reads from or writes to JSON, ignoring JSON properties it
 * has no field for. Besides the mapped fields it carries two in-memory values, a selection flag
 * and a class count. Neither has a @JsonProperty, and they start at false and 0.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClassCategoryJDO {


    @JsonProperty("key")
    String key;


    @JsonProperty("companyKey")
    String companyKey;

    @JsonProperty("categoryName")
    String categoryName;

    @JsonProperty("classKeys")
    Object classKeys;

    /**
     * isSelected and setSelected read and write the package-level field declared just below them,
     * and nothing else in the class changes it.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    boolean isSelected = false;

    @JsonProperty("status")
    String status;

    @JsonProperty("createdDate")
    String createdDate;

    /**
     * Public as well as having a getter and setter, so code may change the count either way, and
     * both touch the same int.
     */
    public int classCount = 0;

    public int getClassCount() {
        return classCount;
    }

    public void setClassCount(int classCount) {
        this.classCount = classCount;
    }

    /**
     * classKeys is printed inside quotes here, and the selection flag and class count are left
     * out.
     */
    @Override
    public String toString() {
        return "ClassCategoryJDO{" +
                "key='" + key + '\'' +
                ", companyKey='" + companyKey + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", classKeys='" + classKeys + '\'' +
                ", status='" + status + '\'' +
                ", createdDate='" + createdDate + '\'' +
                '}';
    }

    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Calls toString on classKeys, so classKeys must be set before this runs. Jackson writes
     * the field itself, not this text. A JSON array comes back in List form, e.g. "[a, b]".
     */
    @JsonIgnore
    public String getClassKeys() {
        return classKeys.toString();
    }

    public String getCompanyKey() {
        return companyKey;
    }

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Spelled with a lowercase c in both getcreatedDate and setcreatedDate, and callers must use
     * these exact names.
     */
    public String getcreatedDate() {
        return createdDate;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCompanyKey(String companyKey) {
        this.companyKey = companyKey;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setcreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setClassKeys(Object classKeys) {
        this.classKeys = classKeys;
    }
}
