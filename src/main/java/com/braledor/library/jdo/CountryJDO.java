package com.braledor.library.jdo;

/**
 * One country of the phone number pickers: its ISO code as the device reports it, its alpha ISO
 * code as stored with a contact, its dial code ("+44") and the flag drawable shown beside it.
 */
public class CountryJDO {

    private final String countryISO;
    private final String mCountryISOAlpha;
    private final String countryCodeStr;
    private final int resId;

    public CountryJDO(String countryISO, String countryISOAlpha, String countryCodeStr, int resId) {
        this.countryISO = countryISO;
        this.mCountryISOAlpha = countryISOAlpha;
        this.countryCodeStr = countryCodeStr;
        this.resId = resId;
    }

    public String getCountryISO() {
        return countryISO;
    }

    public String getmCountryISOAlpha() {
        return mCountryISOAlpha;
    }

    public String getCountryCodeStr() {
        return countryCodeStr;
    }

    public int getResId() {
        return resId;
    }
}
