/*
 * Carries a list of customer strings and a flag, both read and written through accessors that
 * Jackson also uses for binding.
 */
package com.braledor.library.jdo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SyncJdo {


    /**
     * Starts as an empty list, so binding JSON that lacks the key leaves an empty list rather than
     * null, unless setCustomerList is later given null.
     */
    ArrayList<String> customerList = new ArrayList<>();
    boolean mCompanyDetailsUpdated = false;


    public ArrayList<String> getCustomerList() {
        return customerList;
    }

    public boolean ismCompanyDetailsUpdated() {
        return mCompanyDetailsUpdated;
    }

    public void setCustomerList(ArrayList<String> customerList) {
        this.customerList = customerList;
    }

    public void setmCompanyDetailsUpdated(boolean mCompanyDetailsUpdated) {
        this.mCompanyDetailsUpdated = mCompanyDetailsUpdated;
    }

    @Override
    public String toString() {
        return "SyncJdo{" +
                "customerList=" + customerList +
                ", mCompanyDetailsUpdated=" + mCompanyDetailsUpdated +
                '}';
    }
}
