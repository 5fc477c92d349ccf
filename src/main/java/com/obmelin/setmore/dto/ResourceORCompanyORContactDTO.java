/*
 * Holds a record read from JSON whose keys cover names, phone numbers, login and token values,
 * address and plan details, binding Jackson 1.x to mixed-case keys such as CompanyName,
 * Accounttype and F_Key through @JsonProperty on private fields and ignoring unlisted keys. Every
 * accessor name on ContactDTO also exists here, so code can read either class the same way.
 * Several accessor names differ from the field or key they touch: get_exit reads Ext, get_notes
 * reads comment, get_additionFields reads additionalFields, and get_createdForm reads the key
 * createdFrom. No accessor converts or checks a value.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceORCompanyORContactDTO {

	@JsonProperty("key")
	private String key;
	@JsonProperty("CompanyName")
	private String CompanyName;
	@JsonProperty("Accounttype")
	private String Accounttype;
	/**
	 * F_Key is reached through get_f_key and set_f_key; the JSON key must be exactly F_Key with
	 * that capitalisation.
	 */
	@JsonProperty("F_Key")
	private String F_Key;
	@JsonProperty("FirstName")
	private String FirstName;
	@JsonProperty("LastName")
	private String LastName;
	@JsonProperty("SmsNo")
	private String SmsNo;
	@JsonProperty("MobileNo")
	private String MobileNo;
	@JsonProperty("Title")
	private String Title;
	@JsonProperty("ContactType")
	private String ContactType;
	@JsonProperty("Fax")
	private String Fax;
	@JsonProperty("Website")
	private String Website;
	/**
	 * pageId and planType use lower camel case keys, unlike most keys here; a key's case must
	 * match exactly for it to bind.
	 */
	@JsonProperty("pageId")
	private String pageId;
	@JsonProperty("Timezone")
	private String Timezone;
	/**
	 * LoginId here and StaffLogin further down are distinct keys with distinct accessors.
	 */
	@JsonProperty("LoginId")
	private String LoginId;
	@JsonProperty("planType")
	private String planType;
	@JsonProperty("subscribedDate")
	private String subscribedDate;
	@JsonProperty("HomeNumber")
	private String HomeNumber;
	/**
	 * countryCode uses a lower camel key, unlike the capitalised phone keys beside it.
	 */
	@JsonProperty("countryCode")
	private String countryCode;
	@JsonProperty("OfficeNumber")
	private String OfficeNumber;
	@JsonProperty("Brand")
	private String Brand;
	/**
	 * Password and EncryptedPassword are separate keys with separate accessors; this class never
	 * derives one from the other.
	 */
	@JsonProperty("Password")
	private String Password;
	/**
	 * accessToken and accessTokenSecret below are stored as received and only handed back by their
	 * getters.
	 */
	@JsonProperty("accessToken")
	private String accessToken;
	@JsonProperty("EncryptedPassword")
	private String EncryptedPassword;
	@JsonProperty("Status")
	private String Status;
	/**
	 * A date kept as text; callers parse it if they need a number.
	 */
	@JsonProperty("createdDateLong")
	private String createdDateLong;
	@JsonProperty("AltEmail")
	private String AltEmail;
	@JsonProperty("Location")
	private String Location;
	/**
	 * The key comment is exposed through get_notes and set_notes, matching the notes accessors on
	 * ContactDTO.
	 */
	@JsonProperty("comment")
	private String comment;
	/**
	 * Address, City, State, Zip and Country keys start with a capital letter; lowercase variants
	 * in the JSON would be ignored.
	 */
	@JsonProperty("Address")
	private String Address;
	@JsonProperty("City")
	private String City;
	@JsonProperty("State")
	private String State;
	@JsonProperty("Zip")
	private String Zip;
	@JsonProperty("Country")
	private String Country;
	@JsonProperty("additionalFields")
	private String additionalFields;
	@JsonProperty("CompanyLogoPath")
	private String CompanyLogoPath;
	/**
	 * Key and field say Blob while the accessors say LogBlog, as in get_companyLogBlogKey; search
	 * for both spellings when renaming.
	 */
	@JsonProperty("companyLogBlobKey")
	private String companyLogBlobKey;
	@JsonProperty("currency")
	private String currency;
	@JsonProperty("accessTokenSecret")
	private String accessTokenSecret;
	@JsonProperty("appearanceColorCode")
	private String appearanceColorCode;
	/**
	 * Ext is reached through get_exit and set_exit.
	 */
	@JsonProperty("Ext")
	private String Ext;
	/**
	 * The key createdFrom binds to the field createdForm; the accessors follow the field spelling,
	 * as in get_createdForm.
	 */
	@JsonProperty("createdFrom")
	private String createdForm;
	@JsonProperty("StaffLogin")
	private String StaffLogin;
	/**
	 * forgotEmailKey is the last mapped key; JSON keys not listed above are skipped under
	 * ignoreUnknown.
	 */
	@JsonProperty("forgotEmailKey")
	private String forgotEmailKey;

	/**
	 * Accessors come in a different order from the fields; each one only returns or assigns its
	 * field, null included.
	 */
	public String get_companyLogoPath() {
		return CompanyLogoPath;
	}

	public void set_companyLogoPath(String _companyLogoPath) {
		this.CompanyLogoPath = _companyLogoPath;
	}

	public String get_additionFields() {
		return additionalFields;
	}

	public void set_additionFields(String _additionFields) {
		this.additionalFields = _additionFields;
	}

	public String get_key() {
		return key;
	}

	public void set_key(String _key) {
		this.key = _key;
	}

	public String get_f_key() {
		return F_Key;
	}

	public void set_f_key(String _f_key) {
		this.F_Key = _f_key;
	}

	public String get_companyName() {
		return CompanyName;
	}

	public void set_companyName(String _companyName) {
		this.CompanyName = _companyName;
	}

	public String get_firstName() {
		return FirstName;
	}

	public void set_firstName(String _firstName) {
		this.FirstName = _firstName;
	}

	public String get_lastName() {
		return LastName;
	}

	public void set_lastName(String _lastName) {
		this.LastName = _lastName;
	}

	public String get_smsNo() {
		return SmsNo;
	}

	public void set_smsNo(String _smsNo) {
		this.SmsNo = _smsNo;
	}

	public String get_mobileNo() {
		return MobileNo;
	}

	public void set_mobileNo(String _mobileNo) {
		this.MobileNo = _mobileNo;
	}

	public String get_title() {
		return Title;
	}

	public void set_title(String _title) {
		this.Title = _title;
	}

	public String get_contactType() {
		return ContactType;
	}

	public void set_contactType(String _contactType) {
		this.ContactType = _contactType;
	}

	public String get_fax() {
		return Fax;
	}

	public void set_fax(String _fax) {
		this.Fax = _fax;
	}

	public String get_website() {
		return Website;
	}

	public void set_website(String _website) {
		this.Website = _website;
	}

	public String get_timeZone() {
		return Timezone;
	}

	public void set_timeZone(String _timeZone) {
		this.Timezone = _timeZone;
	}

	public String get_homeNumber() {
		return HomeNumber;
	}

	public void set_homeNumber(String _homeNumber) {
		this.HomeNumber = _homeNumber;
	}

	public String get_officeNumber() {
		return OfficeNumber;
	}

	public void set_officeNumber(String _officeNumber) {
		this.OfficeNumber = _officeNumber;
	}

	public String get_brand() {
		return Brand;
	}

	public void set_brand(String _brand) {
		this.Brand = _brand;
	}

	public String get_loginId() {
		return LoginId;
	}

	public void set_loginId(String _loginId) {
		this.LoginId = _loginId;
	}

	public String get_accountType() {
		return Accounttype;
	}

	public void set_accountType(String _accountType) {
		this.Accounttype = _accountType;
	}

	public String get_password() {
		return Password;
	}

	public void set_password(String _password) {
		this.Password = _password;
	}

	public String get_status() {
		return Status;
	}

	public void set_status(String _status) {
		this.Status = _status;
	}

	public String get_location() {
		return Location;
	}

	public void set_location(String _location) {
		this.Location = _location;
	}

	public String get_address() {
		return Address;
	}

	public void set_address(String _address) {
		this.Address = _address;
	}

	public String get_city() {
		return City;
	}

	public void set_city(String _city) {
		this.City = _city;
	}

	public String get_state() {
		return State;
	}

	public void set_state(String _state) {
		this.State = _state;
	}

	public String get_zip() {
		return Zip;
	}

	public void set_zip(String _zip) {
		this.Zip = _zip;
	}

	public String get_country() {
		return Country;
	}

	public void set_country(String _country) {
		this.Country = _country;
	}

	public String get_companyLogBlogKey() {
		return companyLogBlobKey;
	}

	public void set_companyLogBlogKey(String _companyLogBlogKey) {
		this.companyLogBlobKey = _companyLogBlogKey;
	}

	public String get_appearanceColorCode() {
		return appearanceColorCode;
	}

	public void set_appearanceColorCode(String _appearanceColorCode) {
		this.appearanceColorCode = _appearanceColorCode;
	}

	public String get_exit() {
		return Ext;
	}

	public void set_exit(String _exit) {
		this.Ext = _exit;
	}

	/**
	 * The currency, accessToken, encryptedPassword, createdDateLong, accessTokenSecret, planType,
	 * createdForm, forgotEmailKey, subscribedDate and pageId accessors have no counterpart on
	 * ContactDTO.
	 */
	public String get_currency() {
		return currency;
	}

	public void set_currency(String _currency) {
		this.currency = _currency;
	}

	public String get_accessToken() {
		return accessToken;
	}

	public void set_accessToken(String _accessToken) {
		this.accessToken = _accessToken;
	}

	public String get_encryptedPassword() {
		return EncryptedPassword;
	}

	public void set_encryptedPassword(String _encryptedPassword) {
		this.EncryptedPassword = _encryptedPassword;
	}

	public String get_createdDateLong() {
		return createdDateLong;
	}

	public void set_createdDateLong(String _createdDateLong) {
		this.createdDateLong = _createdDateLong;
	}

	public String get_altEmail() {
		return AltEmail;
	}

	public void set_altEmail(String _altEmail) {
		this.AltEmail = _altEmail;
	}

	public String get_accessTokenSecret() {
		return accessTokenSecret;
	}

	public void set_accessTokenSecret(String _accessTokenSecret) {
		this.accessTokenSecret = _accessTokenSecret;
	}

	/**
	 * StaffLogin is exposed as get_staffLogin, the same name ContactDTO uses.
	 */
	public String get_staffLogin() {
		return StaffLogin;
	}

	public void set_staffLogin(String _staffLogin) {
		this.StaffLogin = _staffLogin;
	}

	public String get_planType() {
		return planType;
	}

	public void set_planType(String _planType) {
		this.planType = _planType;
	}

	public String get_createdForm() {
		return createdForm;
	}

	public void set_createdForm(String _createdForm) {
		this.createdForm = _createdForm;
	}

	public String get_forgotEmailKey() {
		return forgotEmailKey;
	}

	public void set_forgotEmailKey(String _forgotEmailKey) {
		this.forgotEmailKey = _forgotEmailKey;
	}

	public String get_subscribedDate() {
		return subscribedDate;
	}

	/**
	 * The setter is spelled set_subscribedDAte while the getter is get_subscribedDate; callers
	 * must use these exact names.
	 */
	public void set_subscribedDAte(String _subscribedDate) {
		this.subscribedDate = _subscribedDate;
	}

	public String get_pageId() {
		return pageId;
	}

	public void set_pageId(String _pageId) {
		this.pageId = _pageId;
	}

	public String get_countryCode() {
		return countryCode;
	}

	public void set_countryCode(String _countryCode) {
		this.countryCode = _countryCode;
	}

	public String get_notes() {
		return comment;
	}

	public void set_notes(String _notes) {
		this.comment = _notes;
	}

}
