/*
 * Carries one time zone record from JSON with Jackson 1.x, skipping any keys it does not declare.
 * The getKey/setKey style accessors produce the same property names as the @JsonProperty keys, so
 * each field and its accessors refer to a single JSON property.
 */
package com.obmelin.setmore.dto;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TimeZoneDTO {

	@JsonProperty("key")
	String key;
	@JsonProperty("timeZoneFullName")
	String timeZoneFullName;
	/**
	 * timeZoneID and the short names are separate strings, and nothing here checks that they
	 * agree.
	 */
	@JsonProperty("timeZoneID")
	String timeZoneID;
	/**
	 * The offset is kept as text, so any numeric or duration use needs the caller to parse it. A
	 * missing key leaves it null.
	 */
	@JsonProperty("timeZoneOffset")
	String timeZoneOffset;
	@JsonProperty("timeZoneShortName")
	String timeZoneShortName;
	@JsonProperty("timeZoneShortNameAlias")
	String timeZoneShortNameAlias;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTimeZoneFullName() {
		return timeZoneFullName;
	}

	public void setTimeZoneFullName(String timeZoneFullName) {
		this.timeZoneFullName = timeZoneFullName;
	}

	public String getTimeZoneShortName() {
		return timeZoneShortName;
	}

	public void setTimeZoneShortName(String timeZoneShortName) {
		this.timeZoneShortName = timeZoneShortName;
	}

	public String getTimeZoneID() {
		return timeZoneID;
	}

	public void setTimeZoneID(String timeZoneID) {
		this.timeZoneID = timeZoneID;
	}

	public String getTimeZoneShortNameAlias() {
		return timeZoneShortNameAlias;
	}

	public void setTimeZoneShortNameAlias(String timeZoneShortNameAlias) {
		this.timeZoneShortNameAlias = timeZoneShortNameAlias;
	}

	public String getTimeZoneOffset() {
		return timeZoneOffset;
	}

	public void setTimeZoneOffset(String timeZoneOffset) {
		this.timeZoneOffset = timeZoneOffset;
	}
}
