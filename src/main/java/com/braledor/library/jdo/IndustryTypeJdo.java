/*
 * Pairs an industry type name with a selected flag, which starts false, through plain getters and
 * setters.
 */
package com.braledor.library.jdo;

public class IndustryTypeJdo {

    String industrytype;
    boolean isSelected;

    public String getIndustrytype() {
        return industrytype;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIndustrytype(String industrytype) {
        this.industrytype = industrytype;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
