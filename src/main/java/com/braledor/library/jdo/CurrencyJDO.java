/*
 * Holds one currency entry that Jackson fills from the server's JSON through the getter and setter
 * pairs. ignoreUnknown skips extra JSON fields instead of failing the whole list. selected is the
 * one field the screen also sets itself.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One currency of the server's list ("currencies"), with whether it is the one chosen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrencyJDO {

    private String key;
    private String currencyName;
    private String currencySymbol;
    private String currencyShortName;
    private String currencyCode;
    private String countryCallingCode;
    private String countryName;
    /**
     * Starts false unless the JSON carries "selected" or setSelected is called.
     */
    private boolean selected;

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getCurrencyName() { return currencyName; }
    public void setCurrencyName(String currencyName) { this.currencyName = currencyName; }
    public String getCurrencySymbol() { return currencySymbol; }
    public void setCurrencySymbol(String currencySymbol) { this.currencySymbol = currencySymbol; }
    public String getCurrencyShortName() { return currencyShortName; }
    public void setCurrencyShortName(String currencyShortName) { this.currencyShortName = currencyShortName; }
    public String getCurrencyCode() { return currencyCode; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public String getCountryCallingCode() { return countryCallingCode; }
    public void setCountryCallingCode(String countryCallingCode) { this.countryCallingCode = countryCallingCode; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    /**
     * Jackson reads this "is" getter as the boolean property "selected".
     */
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
