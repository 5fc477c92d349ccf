/*
 * Holds a label with a selection flag that defaults to false, and bases equality and hashing on
 * the label text alone.
 */
package com.braledor.library.jdo;

import java.util.Objects;

public class LabelJDO {

    String label;
    boolean isSelected = false;

    /*region getter*/
    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return isSelected;
    }
    /*endregion*/


    /*region setter*/
    public void setLabel(String label) {
        this.label = label;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
    /*endregion*/

    @Override
    public boolean equals(Object obj) {
        // Returns false for null and for any object that is not a LabelJDO. isSelected is ignored,
        // so a selected "A" equals an unselected "A".
        if (!(obj instanceof LabelJDO)) {
            return false;
        }
        LabelJDO labelJDO = (LabelJDO) obj;
        return Objects.equals(labelJDO.getLabel(), getLabel());

    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null label hashes to 0, and two instances with null labels are
        // equal.
        return Objects.hashCode(label);
    }

    @Override
    public String toString() {
        return "LabelJDO{" +
                "label='" + label + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
