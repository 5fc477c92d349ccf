/*
 * A Jackson 1 (org.codehaus) bean for one currency record. Each field is bound by @JsonProperty to
 * the JSON key of the same name, and ignoreUnknown makes any extra key in the server's JSON get
 * skipped instead of failing the parse. The getters and setters only read and write the fields,
 * with no checks. A key missing from the JSON leaves its field null.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One currency of the server's list, as CurrencyTable stores it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrencyDTO {

	/**
	 * The fields are package-private, so classes in this package can read them without the
	 * getters.
	 */
	@JsonProperty("key")
	String key;
	@JsonProperty("currencyName")
	String currencyName;
	@JsonProperty("currencySymbol")
	String currencySymbol;
	@JsonProperty("currencyShortName")
	String currencyShortName;
	@JsonProperty("currencyCode")
	String currencyCode;
	/**
	 * This is held as a String, so the text is kept as the JSON gives it, including any leading
	 * plus sign or zeros.
	 */
	@JsonProperty("countryCallingCode")
	String countryCallingCode;
	@JsonProperty("countryName")
	String countryName;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public void setCurrencyName(String currencyName) {
		this.currencyName = currencyName;
	}

	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getCurrencyShortName() {
		return currencyShortName;
	}

	public void setCurrencyShortName(String currencyShortName) {
		this.currencyShortName = currencyShortName;
	}

	public String getCurrencyCode() {
		return currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	public String getCountryCallingCode() {
		return countryCallingCode;
	}

	public void setCountryCallingCode(String countryCallingCode) {
		this.countryCallingCode = countryCallingCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}
}
