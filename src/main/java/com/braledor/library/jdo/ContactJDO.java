/*
 * Carries one contact record with names, phone numbers, address, logo and brand details and
 * account settings. Jackson maps it from the JSON keys given in each field's @JsonProperty, many
 * of them capitalized. Values arrive and are kept as text, including flags and the creation time,
 * and no setter parses or checks its input. A few read accessors reshape data: getScope strips
 * brackets, while getAccessType and getFullName turn missing values into a usable string. The key,
 * scopes, resourceSelected and resourceType fields start with non-null defaults, so a fresh object
 * reads them without null checks.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Unknown JSON keys are ignored rather than causing deserialization to fail, so a payload may
 * carry more fields than are listed here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactJDO implements Serializable {
    /**
     * Field names copy the JSON keys, capitals included. Each setter takes a lower-camel parameter
     * and assigns the capitalized field by its plain name, as in setAccounttype.
     */
    @JsonProperty("Accounttype")
    private String Accounttype;
    @JsonProperty("Address")
    private String Address;
    @JsonProperty("AltEmail")
    private String AltEmail;
    @JsonProperty("Brand")
    private String Brand;
    @JsonProperty("City")
    private String City;
    @JsonProperty("CompanyLogoPath")
    private String CompanyLogoPath;
    @JsonProperty("CompanyName")
    private String CompanyName;
    @JsonProperty("ContactType")
    private String ContactType;
    @JsonProperty("Country")
    private String Country;
    @JsonProperty("CountryISO")
    private String CountryISO;
    @JsonProperty("F_Key")
    private String F_Key;
    @JsonProperty("FirstName")
    private String FirstName;
    @JsonProperty("Fax")
    private String Fax;
    @JsonProperty("HomeNumber")
    private String HomeNumber;
    private Boolean IsVideoMeetingEnabled;
    @JsonProperty("LastName")
    private String LastName;
    @JsonProperty("Location")
    private String Location;
    @JsonProperty("LoginId")
    private String LoginId;
    @JsonProperty("MobileNo")
    private String MobileNo;
    @JsonProperty("OfficeNumber")
    private String OfficeNumber;
    @JsonProperty("SmsNo")
    private String SmsNo;
    @JsonProperty("StaffLogin")
    private String StaffLogin;
    @JsonProperty("State")
    private String State;
    @JsonProperty("Status")
    private String Status;
    /**
     * The JSON key is "TimeZone" while the field is lower-camel, unlike the capitalized fields
     * around it.
     */
    @JsonProperty("TimeZone")
    private String timeZone;
    @JsonProperty("Title")
    private String Title;
    @JsonProperty("Website")
    private String Website;
    @JsonProperty("Zip")
    private String Zip;
    @JsonProperty("additionalFields")
    private String additionalFields;
    @JsonProperty("appearanceColorCode")
    private String appearanceColorCode;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("companyLogBlobKey")
    private String companyLogBlobKey;
    @JsonProperty("countryCode")
    private String countryCode;
    /**
     * Held as a String; no conversion to a number happens anywhere in this class.
     */
    @JsonProperty("createdDateLong")
    private String createdDateLong;
    @JsonProperty("createdFromApp")
    private String createdFromApp;
    @JsonProperty("currency")
    private String currency;
    /**
     * Like isStaffAdmin and textEnabledForCustomer, this flag is stored as the raw string received
     * rather than as a boolean.
     */
    @JsonProperty("emailEnabledForCustomer")
    private String emailEnabledForCustomer;
    /**
     * The JSON key "isStaffAdmin" fills this field, but the class reads and writes it only through
     * getAccessType and setAccessType.
     */
    @JsonProperty("isStaffAdmin")
    private String isStaffAdmin;
    @JsonProperty("textEnabledForCustomer")
    private String textEnabledForCustomer;
    /**
     * Starts as "" rather than null, so getKey returns a non-null value until null is set or
     * deserialized into it.
     */
    @JsonProperty("key")
    private String key = "";

    /**
     * Raw text read by getScope, which strips square brackets. It is independent of the scopes
     * list, and neither field updates the other.
     */
    @JsonProperty("scope")
    private String scope;
    /**
     * Starts as an empty list so getScopes returns a usable list on a fresh object; setScopes
     * replaces it with the caller's list.
     */
    @JsonProperty("scopes")
    private ArrayList<String> scopes = new ArrayList<>();

    private String assignedZoomEmailID;
    private String assignedZoomID;

    private boolean resourceSelected = false;
    private String resourceType = "";

    /**
     * Jackson needs this no-argument constructor to create instances; every field keeps its
     * declared default.
     */
    public ContactJDO() {
    }

    /**
     * Sets only the two names, the mobile number and the login id. Every other field keeps its
     * default, so key is "" and scopes is empty.
     */
    public ContactJDO(String FirstName, String LastName, String MobileNo, String LoginId) {
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.MobileNo = MobileNo;
        this.LoginId = LoginId;
    }

    /**
     * Returns the first name alone when the last name is null or empty, and otherwise both joined
     * by one space. Example: "First" and "Last" give "First Last", while "First" and "" give
     * "First". The first name is not checked, so a null first name with a last name yields "null
     * Last".
     */
    private String getFullName() {
        return getLastName() == null || getLastName().equalsIgnoreCase("") ? getFirstName() : getFirstName() + " " + getLastName();
    }

    /**
     * Gives "" instead of null when isStaffAdmin is unset, so callers can compare the result
     * without a null check.
     */
    public String getAccessType() {
        return isStaffAdmin == null ? "" : isStaffAdmin;
    }

    public String getAccounttype() {
        return Accounttype;
    }

    /**
     * Returns scope with every "[" and "]" removed wherever it appears, or "" when scope is null
     * or empty. Example: "[read, write]" gives "read, write". A scope of only whitespace is not
     * treated as empty and comes back unchanged.
     */
    public String getScope() {
        if (scope != null && !scope.equalsIgnoreCase("")) {
            return scope.replace("[", "").replace("]", "");
        } else {
            return "";
        }
    }

    public String getAdditionalFields() {
        return additionalFields;
    }

    public String getAddress() {
        return Address;
    }

    public String getAltEmail() {
        return AltEmail;
    }

    public String getAppearanceColorCode() {
        return appearanceColorCode;
    }

    public String getAssignedZoomEmailID() {
        return assignedZoomEmailID;
    }

    public String getAssignedZoomID() {
        return assignedZoomID;
    }

    public String getBrand() {
        return Brand;
    }

    public String getCity() {
        return City;
    }

    public String getComment() {
        return comment;
    }

    public String getCompanyLogBlobKey() {
        return companyLogBlobKey;
    }

    public String getCompanyLogoPath() {
        return CompanyLogoPath;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getContactType() {
        return ContactType;
    }

    public String getCountry() {
        return Country;
    }

    /**
     * Returns the stored code unchanged; unlike CompanyJDO.Phone.getCountryCode it adds no "+" and
     * writes nothing back.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryISO() {
        return CountryISO;
    }

    public String getCreatedDateLong() {
        return createdDateLong;
    }

    public String getCreatedFromApp() {
        return createdFromApp;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmailEnabledForCustomer() {
        return emailEnabledForCustomer;
    }

    public String getF_Key() {
        return F_Key;
    }

    public String getFax() {
        return Fax;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getHomeNumber() {
        return HomeNumber;
    }

    public Boolean getIsVideoMeetingEnabled() {
        return IsVideoMeetingEnabled;
    }

    public String getKey() {
        return key;
    }

    public String getLastName() {
        return LastName;
    }

    public String getLocation() {
        return Location;
    }

    public String getLoginId() {
        return LoginId;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getOfficeNumber() {
        return OfficeNumber;
    }

    public String getResourceType() {
        return resourceType;
    }

    /**
     * Returns the stored list itself, so adding to it changes this contact.
     */
    public ArrayList<String> getScopes() {
        return scopes;
    }

    public String getSmsNo() {
        return SmsNo;
    }

    public String getStaffLogin() {
        return StaffLogin;
    }

    public String getState() {
        return State;
    }

    public String getStatus() {
        return Status;
    }

    public String getTextEnabledForCustomer() {
        return textEnabledForCustomer;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getTitle() {
        return Title;
    }

    public String getWebsite() {
        return Website;
    }

    public String getZip() {
        return Zip;
    }

    /**
     * Read by Jackson as the property "resourceSelected"; it stays false until setResourceSelected
     * is called.
     */
    public boolean isResourceSelected() {
        return resourceSelected;
    }

    /**
     * Writes the isStaffAdmin field; this setter and getAccessType are the only accessors for it.
     */
    public void setAccessType(String isStaffAdmin) {
        this.isStaffAdmin = isStaffAdmin;
    }

    public void setAccounttype(String accounttype) {
        Accounttype = accounttype;
    }

    public void setAdditionalFields(String additionalFields) {
        this.additionalFields = additionalFields;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setAltEmail(String altEmail) {
        AltEmail = altEmail;
    }

    public void setAppearanceColorCode(String appearanceColorCode) {
        this.appearanceColorCode = appearanceColorCode;
    }

    public void setAssignedZoomEmailID(String assignedZoomEmailID) {
        this.assignedZoomEmailID = assignedZoomEmailID;
    }

    public void setAssignedZoomID(String assignedZoomID) {
        this.assignedZoomID = assignedZoomID;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCompanyLogBlobKey(String companyLogBlobKey) {
        this.companyLogBlobKey = companyLogBlobKey;
    }

    public void setCompanyLogoPath(String companyLogoPath) {
        CompanyLogoPath = companyLogoPath;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public void setContactType(String contactType) {
        ContactType = contactType;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryISO(String countryISO) {
        CountryISO = countryISO;
    }

    public void setCreatedDateLong(String createdDateLong) {
        this.createdDateLong = createdDateLong;
    }

    public void setCreatedFromApp(String createdFromApp) {
        this.createdFromApp = createdFromApp;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmailEnabledForCustomer(String emailEnabledForCustomer) {
        this.emailEnabledForCustomer = emailEnabledForCustomer;
    }

    public void setF_Key(String f_Key) {
        F_Key = f_Key;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setHomeNumber(String homeNumber) {
        HomeNumber = homeNumber;
    }

    public void setIsVideoMeetingEnabled(Boolean IsVideoMeetingEnabled) {
        this.IsVideoMeetingEnabled = IsVideoMeetingEnabled;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public void setLocation(String location) {
        Location = location;
    }

    public void setLoginId(String loginId) {
        LoginId = loginId;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public void setOfficeNumber(String officeNumber) {
        OfficeNumber = officeNumber;
    }

    public void setResourceSelected(boolean resourceSelected) {
        this.resourceSelected = resourceSelected;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    /**
     * Stores the text as given; brackets are removed only on read by getScope, so toString shows
     * the raw value.
     */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Keeps the caller's list reference. Passing null here makes getScopes return null despite the
     * empty-list default.
     */
    public void setScopes(ArrayList<String> scopes) {
        this.scopes = scopes;
    }

    public void setSmsNo(String smsNo) {
        SmsNo = smsNo;
    }

    public void setStaffLogin(String staffLogin) {
        StaffLogin = staffLogin;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setTextEnabledForCustomer(String textEnabledForCustomer) {
        this.textEnabledForCustomer = textEnabledForCustomer;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public void setZip(String zip) {
        Zip = zip;
    }

    /**
     * Prints most fields by their Java names. The accessType entry shows the raw isStaffAdmin
     * value, so an unset flag appears here as null even though getAccessType returns "".
     */
    @Override
    public String toString() {
        return "ContactJDO{" +
                "key='" + key + '\'' +
                ", F_Key='" + F_Key + '\'' +
                ", CompanyName='" + CompanyName + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", SmsNo='" + SmsNo + '\'' +
                ", MobileNo='" + MobileNo + '\'' +
                ", Title='" + Title + '\'' +
                ", ContactType='" + ContactType + '\'' +
                ", Fax='" + Fax + '\'' +
                ", Website='" + Website + '\'' +
                ", timeZone='" + timeZone + '\'' +
                ", HomeNumber='" + HomeNumber + '\'' +
                ", OfficeNumber='" + OfficeNumber + '\'' +
                ", CompanyLogoPath='" + CompanyLogoPath + '\'' +
                ", Brand='" + Brand + '\'' +
                ", LoginId='" + LoginId + '\'' +
                ", Accounttype='" + Accounttype + '\'' +
                ", Status='" + Status + '\'' +
                ", Location='" + Location + '\'' +
                ", Address='" + Address + '\'' +
                ", City='" + City + '\'' +
                ", State='" + State + '\'' +
                ", Zip='" + Zip + '\'' +
                ", Country='" + Country + '\'' +
                ", CountryISO='" + CountryISO + '\'' +
                ", companyLogBlobKey='" + companyLogBlobKey + '\'' +
                ", appearanceColorCode='" + appearanceColorCode + '\'' +
                ", additionalFields='" + additionalFields + '\'' +
                ", StaffLogin='" + StaffLogin + '\'' +
                ", AltEmail='" + AltEmail + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", comment='" + comment + '\'' +
                ", createdFromApp='" + createdFromApp + '\'' +
                ", currency='" + currency + '\'' +
                ", createdDateLong='" + createdDateLong + '\'' +
                ", scope='" + scope + '\'' +
                ", textEnabledForCustomer='" + textEnabledForCustomer + '\'' +
                ", emailEnabledForCustomer='" + emailEnabledForCustomer + '\'' +
                ", scopes=" + scopes +
                ", accessType='" + isStaffAdmin + '\'' +
                ", resourceSelected=" + resourceSelected +
                ", resourceType='" + resourceType + '\'' +
                '}';
    }

}
