/*
 * Holds one customer's booking record for a class as Jackson binds it from JSON, with each
 * annotated field tied to one key and exposed through plain getters and setters. Every value,
 * dates included, stays a String, so callers parse any number or flag themselves.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys this class does not declare are skipped instead of failing deserialization, so extra fields
 * in the payload do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerClassAppointmentJDO {

    @JsonProperty("bookedFrom")
    String bookedFrom;
    @JsonProperty("bookingDate")
    String bookingDate;
    /**
     * Held as text like every other field; nothing here parses it or checks it against
     * bookingDate.
     */
    @JsonProperty("bookingDateLong")
    String bookingDateLong;
    @JsonProperty("customerKey")
    String customerKey;
    @JsonProperty("isPresent")
    String isPresent;
    @JsonProperty("parent")
    String parent;

    //region getter
    public String getBookedFrom() {
        return bookedFrom;
    }

    public String getBookingDate() {
        return bookingDate;
    }

    public String getBookingDateLong() {
        return bookingDateLong;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public String getIsPresent() {
        return isPresent;
    }

    public String getParent() {
        return parent;
    }
    //endregion

    //region setter
    public void setBookedFrom(String bookedFrom) {
        this.bookedFrom = bookedFrom;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public void setBookingDateLong(String bookingDateLong) {
        this.bookingDateLong = bookingDateLong;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public void setIsPresent(String isPresent) {
        this.isPresent = isPresent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }
    //endregion
}
