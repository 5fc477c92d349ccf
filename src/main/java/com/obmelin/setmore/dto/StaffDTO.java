/*
 * Holds one staff member's contact details as Jackson 1.x binds them. No field has @JsonProperty,
 * so binding goes through the public get_/set_ accessors, and the JSON keys keep the leading
 * underscore: set_firstName maps the key _firstName, and set_f_key maps _f_key. Unknown keys are
 * ignored rather than causing an error.
 */
package com.obmelin.setmore.dto;

import java.util.ArrayList;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StaffDTO {

	/**
	 * Every field except the token list is a string, phone numbers included, so no number parsing
	 * or formatting is applied.
	 */
	private String _address;
	private String _contactType;
	private String _f_key;
	private String _firstName;
	private String _homeNumber;
	private String _key;
	private String _lastName;
	private String _loginId;
	private String _mobileNumber;
	private String _officeNumber;
	/**
	 * A JSON array of strings binds into this list. The setter stores the caller's list itself and
	 * the getter returns that same instance, so a change made through either reference shows in
	 * the other.
	 */
	private ArrayList<String> _searchTokenSet;
	private String _status;

	public String get_key() {
		return _key;
	}

	public void set_key(String _key) {
		this._key = _key;
	}

	public String get_f_key() {
		return _f_key;
	}

	public void set_f_key(String _f_key) {
		this._f_key = _f_key;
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

	public String get_contactType() {
		return _contactType;
	}

	public void set_contactType(String _contactType) {
		this._contactType = _contactType;
	}

	public String get_officeNumber() {
		return _officeNumber;
	}

	public void set_officeNumber(String _officeNumber) {
		this._officeNumber = _officeNumber;
	}

	public ArrayList<String> get_searchTokenSet() {
		return _searchTokenSet;
	}

	public void set_searchTokenSet(ArrayList<String> _searchTokenSet) {
		this._searchTokenSet = _searchTokenSet;
	}

	public String get_loginId() {
		return _loginId;
	}

	public void set_loginId(String _loginId) {
		this._loginId = _loginId;
	}

	public String get_status() {
		return _status;
	}

	public void set_status(String _status) {
		this._status = _status;
	}

	public String get_mobileNumber() {
		return _mobileNumber;
	}

	public void set_mobileNumber(String _mobileNumber) {
		this._mobileNumber = _mobileNumber;
	}

	public String get_homeNumber() {
		return _homeNumber;
	}

	public void set_homeNumber(String _homeNumber) {
		this._homeNumber = _homeNumber;
	}

	public String get_address() {
		return _address;
	}

	public void set_address(String _address) {
		this._address = _address;
	}

}
