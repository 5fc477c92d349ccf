/*
 * Binds one staff record from JSON into private fields: mostly text such as names, phone numbers
 * and keys, plus a list of search tokens. Each field is reached through a plain getter and setter,
 * and keys not declared here are ignored.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StaffJDO {

    @JsonProperty("address")
    private String address;

    @JsonProperty("contactType")
    private String contactType;

    @JsonProperty("f_key")
    private String f_key;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("homeNumber")
    private String homeNumber;

    /**
     * key and f_key are separate fields bound from separate JSON keys; nothing here links or
     * checks them against each other.
     */
    @JsonProperty("key")
    private String key;

    @JsonProperty("lastName")
    private String lastName;

    @JsonProperty("loginId")
    private String loginId;

    @JsonProperty("mobileNumber")
    private String mobileNumber;

    @JsonProperty("officeNumber")
    private String officeNumber;

    /**
     * Declared as an ArrayList, so Jackson fills it from a JSON array and keeps order and
     * duplicates. If the key is absent, the field stays null rather than an empty list.
     */
    @JsonProperty("searchTokenSet")
    private ArrayList<String> searchTokenSet;

    /**
     * Free text; no set of allowed values is checked here.
     */
    @JsonProperty("status")
    private String status;

    public String getAddress() {
        return address;
    }

    public String getContactType() {
        return contactType;
    }

    public String getF_key() {
        return f_key;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHomeNumber() {
        return homeNumber;
    }

    public String getKey() {
        return key;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getOfficeNumber() {
        return officeNumber;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes tokens changes
     * this object.
     */
    public ArrayList<String> getSearchTokenSet() {
        return searchTokenSet;
    }

    public String getStatus() {
        return status;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public void setF_key(String f_key) {
        this.f_key = f_key;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHomeNumber(String homeNumber) {
        this.homeNumber = homeNumber;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public void setOfficeNumber(String officeNumber) {
        this.officeNumber = officeNumber;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list show up here.
     */
    public void setSearchTokenSet(ArrayList<String> searchTokenSet) {
        this.searchTokenSet = searchTokenSet;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
