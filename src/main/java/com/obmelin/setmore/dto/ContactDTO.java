/*
 * Holds one contact's details as plain strings, filled and read through paired get_/set_ accessors
 * with no checks, defaults or derived values, so every field stays null until set. The class-level
 * Jackson 1.x annotation makes deserialization skip JSON keys that have no matching property
 * instead of failing on them. No field carries a @JsonProperty name, so Jackson takes each
 * property name from the accessor names. Every accessor name here also exists on
 * ResourceORCompanyORContactDTO, so code can move values between the two classes one getter-setter
 * pair at a time.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactDTO {

	/**
	 * Record key; _f_key below is a second key kept beside it, and neither is checked for presence
	 * or format.
	 */
	private String _key;
	private String _f_key;
	private String _companyName;
	private String _firstName;
	private String _lastName;
	private String _smsNo;
	private String _mobileNo;
	private String _title;
	private String _contactType;
	private String _fax;
	private String _website;
	private String _timeZone;
	private String _homeNumber;
	private String _officeNumber;
	private String _companyLogoPath;
	private String _brand;
	private String _accountType;
	private String _loginId;
	private String _password;
	private String _status;
	private String _location;
	private String _address;
	private String _city;
	private String _state;
	private String _zip;
	private String _country;
	private String _companyLogBlogKey;
	private String _appearanceColorCode;
	private String _exit;
	/**
	 * _additionFields, like _notes and _altEmail, is one opaque string; any inner structure is
	 * left for callers to parse.
	 */
	private String _additionFields;
	private String _altEmail;
	private String _notes;

	/**
	 * _staffLogin and _countryCode are declared apart from the rest, and their accessors sit first
	 * and last in the class rather than in field order.
	 */
	private String _staffLogin;
	private String _countryCode;

	public String get_staffLogin() {
		return _staffLogin;
	}
	public void set_staffLogin(String _staffLogin) {
		this._staffLogin = _staffLogin;
	}
	public String get_additionFields() {
		return _additionFields;
	}
	public void set_additionFields(String _additionFields) {
		this._additionFields = _additionFields;
	}
	public String get_key() {
		return _key;
	}
	/**
	 * Setters store the argument as given, null included, and return nothing, so calls cannot be
	 * chained.
	 */
	public void set_key(String _key) {
		this._key = _key;
	}
	public String get_f_key() {
		return _f_key;
	}
	public void set_f_key(String _f_key) {
		this._f_key = _f_key;
	}
	public String get_companyName() {
		return _companyName;
	}
	public void set_companyName(String _companyName) {
		this._companyName = _companyName;
	}
	public String get_firstName() {
		return _firstName;
	}
	public void set_firstName(String _firstName) {
		this._firstName = _firstName;
	}
	public String get_lastName() {
		return _lastName;
	}
	public void set_lastName(String _lastName) {
		this._lastName = _lastName;
	}
	public String get_smsNo() {
		return _smsNo;
	}
	public void set_smsNo(String _smsNo) {
		this._smsNo = _smsNo;
	}
	public String get_mobileNo() {
		return _mobileNo;
	}
	public void set_mobileNo(String _mobileNo) {
		this._mobileNo = _mobileNo;
	}
	public String get_title() {
		return _title;
	}
	public void set_title(String _title) {
		this._title = _title;
	}
	public String get_contactType() {
		return _contactType;
	}
	public void set_contactType(String _contactType) {
		this._contactType = _contactType;
	}
	public String get_fax() {
		return _fax;
	}
	public void set_fax(String _fax) {
		this._fax = _fax;
	}
	public String get_website() {
		return _website;
	}
	public void set_website(String _website) {
		this._website = _website;
	}
	public String get_timeZone() {
		return _timeZone;
	}
	public void set_timeZone(String _timeZone) {
		this._timeZone = _timeZone;
	}
	public String get_homeNumber() {
		return _homeNumber;
	}
	public void set_homeNumber(String _homeNumber) {
		this._homeNumber = _homeNumber;
	}
	public String get_officeNumber() {
		return _officeNumber;
	}
	public void set_officeNumber(String _officeNumber) {
		this._officeNumber = _officeNumber;
	}
	public String get_companyLogoPath() {
		return _companyLogoPath;
	}
	public void set_companyLogoPath(String _companyLogoPath) {
		this._companyLogoPath = _companyLogoPath;
	}
	public String get_brand() {
		return _brand;
	}
	public void set_brand(String _brand) {
		this._brand = _brand;
	}
	/**
	 * Accessors for _loginId and _accountType appear in the opposite order to their fields;
	 * declaration order does not affect how Jackson binds them.
	 */
	public String get_loginId() {
		return _loginId;
	}
	public void set_loginId(String _loginId) {
		this._loginId = _loginId;
	}
	public String get_accountType() {
		return _accountType;
	}
	public void set_accountType(String _accountType) {
		this._accountType = _accountType;
	}
	public String get_password() {
		return _password;
	}
	public void set_password(String _password) {
		this._password = _password;
	}
	public String get_status() {
		return _status;
	}
	public void set_status(String _status) {
		this._status = _status;
	}
	public String get_location() {
		return _location;
	}
	public void set_location(String _location) {
		this._location = _location;
	}
	public String get_address() {
		return _address;
	}
	public void set_address(String _address) {
		this._address = _address;
	}
	public String get_city() {
		return _city;
	}
	public void set_city(String _city) {
		this._city = _city;
	}
	public String get_state() {
		return _state;
	}
	public void set_state(String _state) {
		this._state = _state;
	}
	public String get_zip() {
		return _zip;
	}
	public void set_zip(String _zip) {
		this._zip = _zip;
	}
	public String get_country() {
		return _country;
	}
	public void set_country(String _country) {
		this._country = _country;
	}
	/**
	 * Spelled LogBlog here, while ResourceORCompanyORContactDTO backs the same
	 * get_companyLogBlogKey name with a field spelled companyLogBlobKey.
	 */
	public String get_companyLogBlogKey() {
		return _companyLogBlogKey;
	}
	public void set_companyLogBlogKey(String _companyLogBlogKey) {
		this._companyLogBlogKey = _companyLogBlogKey;
	}
	public String get_appearanceColorCode() {
		return _appearanceColorCode;
	}
	public void set_appearanceColorCode(String _appearanceColorCode) {
		this._appearanceColorCode = _appearanceColorCode;
	}
	/**
	 * get_exit and set_exit read and write _exit; ResourceORCompanyORContactDTO uses the same
	 * accessor names for its Ext field.
	 */
	public String get_exit() {
		return _exit;
	}
	public void set_exit(String _exit) {
		this._exit = _exit;
	}
	public String get_altEmail() {
		return _altEmail;
	}
	public void set_altEmail(String _altEmail) {
		this._altEmail = _altEmail;
	}
	/**
	 * The same-named pair on ResourceORCompanyORContactDTO is backed by its comment field, so
	 * copying through these names moves that value into _notes.
	 */
	public String get_notes() {
		return _notes;
	}
	public void set_notes(String _notes) {
		this._notes = _notes;
	}
	public String get_countryCode() {
		return _countryCode;
	}
	public void set_countryCode(String _countryCode) {
		this._countryCode = _countryCode;
	}

}
