/*
 * Holds a company profile that Jackson maps to and from JSON, with nested holders for phone,
 * address and social-media details. Each field binds to the JSON key in its @JsonProperty, so Java
 * names such as companyLogo can differ from wire names such as "logo". Most members are plain
 * accessors. The logic that normalizes or joins stored values sits in getSocialMediaAsString,
 * Phone.getCountryCode, Address.getCompleteCompanyAddress and SocialMedia.toString. Each of these
 * dereferences the fields it reads, so those fields must be set before the call.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Jackson skips JSON keys that match no property here instead of failing. The setting covers this
 * class only, so unknown keys inside the nested Phone and Address objects follow the mapper's own
 * configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CompanyJDO implements Serializable {

    @JsonProperty("aboutYou")
    private String aboutyou;
    @Expose
    @JsonProperty("addressDetails")
    private Address addressDetails;
    @JsonProperty("bookingPageURL")
    private String bookingPageURL;
    @JsonProperty("logo")
    private String companyLogo;
    @JsonProperty("currency")
    private String currency;
    @JsonProperty("email")
    private String email;
    @JsonProperty("name")
    private String name;
    @JsonProperty("phone")
    private Phone phone;
    /**
     * Free-form key/value pairs as received from JSON; getSocialMediaAsString renders them as one
     * line of text.
     */
    @Expose
    @JsonProperty("socialMedia")
    private HashMap<String, String> socialMedia;
    @JsonProperty("website")
    private String website;
    @JsonProperty("businessType")
    private String businessType;

    /**
     * Joins the socialMedia entries as "key : value" pairs separated by ", ". It skips any entry
     * whose key or value is null, empty or only whitespace. A separator goes before an entry only
     * when the builder already holds text and that entry will itself be printed, so skipped
     * entries leave no stray commas. Example: {facebook=fb/acme, insta=" ", twitter=tw/acme} gives
     * "facebook : fb/acme, twitter : tw/acme", in HashMap iteration order rather than insertion
     * order. socialMedia must be non-null, since it is iterated without a check.
     */
    public String getSocialMediaAsString() {
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = getSocialMedia().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();

            sb.append(
                    sb.length() == 0 ? ""

                            : pair.getValue() == null || pair.getValue().trim().equals("") ? ""

                            : pair.getKey() == null || pair.getKey().trim().equals("") ? ""

                            : ", ");
            sb.append(pair.getValue() == null || pair.getValue().trim().equals("") ? ""
                    : pair.getKey() == null || pair.getKey().trim().equals("") ? ""
                    : pair.getKey() + " : " + pair.getValue());
        }
        return sb.toString();
    }

    public String getAboutyou() {
        return aboutyou;
    }

    public Address getAddressDetails() {
        return addressDetails;
    }

    public String getBookingPageURL() {
        return bookingPageURL;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    /**
     * Reads the name field, which Jackson fills from the JSON key "name"; setCompanyName writes
     * the same field.
     */
    public String getCompanyName() {
        return name;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEmail() {
        return email;
    }

    public Phone getPhone() {
        return phone;
    }

    public HashMap<String, String> getSocialMedia() {
        return socialMedia;
    }

    public String getWebsite() {
        return website;
    }

    public void setAboutyou(String aboutyou) {
        this.aboutyou = aboutyou;
    }

    public void setAddressDetails(Address addressDetails) {
        this.addressDetails = addressDetails;
    }

    public void setBookingPageURL(String bookingPageURL) {
        this.bookingPageURL = bookingPageURL;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public void setCompanyName(String name) {
        this.name = name;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(Phone phone) {
        this.phone = phone;
    }

    public void setSocialMedia(HashMap<String, String> socialMedia) {
        this.socialMedia = socialMedia;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    @Override
    public String toString() {
        return "CompanyJDO{" +
                "companyLogo='" + companyLogo + '\'' +
                ", bookingPageURL='" + bookingPageURL + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", phone=" + phone +
                ", addressDetails=" + addressDetails +
                ", website='" + website + '\'' +
                ", currency='" + currency + '\'' +
                ", aboutyou='" + aboutyou + '\'' +
                ", socialMedia=" + socialMedia +
                '}';
    }

    /**
     * Static nested class, so its instances need no enclosing CompanyJDO, unlike the inner Address
     * and SocialMedia classes.
     */
    public static class Phone implements Serializable {
        @JsonProperty("country")
        private String country;
        @JsonProperty("countryCode")
        private String countryCode;
        @JsonProperty("extension")
        private String extension;
        @JsonProperty("number")
        private String number;

        public String getCountry() {
            return country;
        }

        /**
         * Adds a leading "+" when the stored code contains none and writes the result back into
         * countryCode, so reading changes state and later calls and toString see the prefixed
         * value. Example: "44" becomes "+44" and stays so, while a code already holding a "+"
         * anywhere is returned untouched. countryCode must be non-null.
         */
        public String getCountryCode() {
            if (!countryCode.contains("+")) {
                countryCode = "+" + countryCode;
            }
            return countryCode;
        }

        public String getExtension() {
            return extension;
        }

        public String getNumber() {
            return number;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        @Override
        public String toString() {
            return "Phone{" +
                    "countryCode='" + countryCode + '\'' +
                    ", number='" + number + '\'' +
                    ", extension='" + extension + '\'' +
                    ", country='" + country + '\'' +
                    '}';
        }
    }

    /**
     * Inner (non-static) class, so each Address holds a reference to the CompanyJDO that created
     * it. Outside code needs company.new Address(), and Java serialization of an Address also
     * writes that enclosing company.
     */
    public class Address implements Serializable {

        @Expose
        @JsonProperty("address")
        private String address;

        @Expose
        @JsonProperty("city")
        private String city;

        @Expose
        @JsonProperty("country")
        private String country;

        @Expose
        @JsonProperty("state")
        private String state;

        @Expose
        @JsonProperty("zipcode")
        private String zipcode;

        public Address() {
        }

        /**
         * Builds one line from address, city, state and zipcode, in that order, joined by ", ",
         * and leaves out the country. A part is printed only when it has non-whitespace text. The
         * separator after a part is added only when that part is non-empty and some later part is
         * non-empty. Example: "12 Main St", "Springfield", "IL", "62701" gives "12 Main St,
         * Springfield, IL, 62701"; with state and zipcode both "" it gives "12 Main St,
         * Springfield". All four fields must be non-null.
         */
        public String getCompleteCompanyAddress() {
            String completeAddress = (address.trim().length() == 0 ? "" : address);
            completeAddress += (address.equals("") || (city.equals("") && state.equals("") && zipcode.equals("")) ? "" : ", ");
            completeAddress += (city.trim().length() == 0 ? "" : city);
            completeAddress += (city.equals("") || (state.equals("") && zipcode.equals("")) ? "" : ", ");
            completeAddress += (state.trim().length() == 0 ? "" : state);
            completeAddress += (state.equals("") || (zipcode.equals("")) ? "" : ", ");
            completeAddress += (zipcode.trim().length() == 0 ? "" : zipcode);

            return completeAddress;
        }

        public String getAddress() {
            return this.address;
        }

        public String getCity() {
            return city;
        }

        public String getCountry() {
            return country;
        }

        public String getState() {
            return state;
        }

        public String getZipcode() {
            return zipcode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        @Override
        public String toString() {
            return "Address{" +
                    "address='" + address + '\'' +
                    ", city='" + city + '\'' +
                    ", state='" + state + '\'' +
                    ", zipcode='" + zipcode + '\'' +
                    ", country='" + country + '\'' +
                    '}';
        }
    }

    /**
     * Inner class holding three network fields. Only insta starts as "", so facebook and twitter
     * must be set before toString is called.
     */
    public class SocialMedia implements Serializable {

        @Expose
        @JsonProperty("facebook")
        private String facebook;

        @Expose
        @JsonProperty("insta")
        private String insta = "";

        @Expose
        @JsonProperty("twitter")
        private String twitter;

        public SocialMedia() {

        }

        /**
         * Lists the names of networks whose value is non-empty, in the fixed order Facebook,
         * Twitter, Instagram. A comma goes before a name only when something was appended earlier.
         * Example: facebook "x", twitter "", insta "y" gives "Facebook ,Instagram", since the
         * first two names carry a trailing space.
         */
        @Override
        public String toString() {
            StringBuilder socialMediaStr = new StringBuilder();
            socialMediaStr.append(((facebook.equals("")) ? "" : "Facebook "));
            socialMediaStr.append(((twitter.equals("")) ? "" : ((socialMediaStr.length() == 0) ? "" : ",") + "Twitter "));
            socialMediaStr.append(((insta.equals("")) ? "" : ((socialMediaStr.length() == 0) ? "" : ",") + "Instagram"));

            return socialMediaStr.toString();
        }

        public String getFacebook() {
            return facebook;
        }

        public String getInsta() {
            return insta;
        }

        public String getTwitter() {
            return twitter;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }

        public void setInsta(String insta) {
            this.insta = insta;
        }

        public void setTwitter(String twitter) {
            this.twitter = twitter;
        }
    }

}
