package com.braledor.library.jdo;

/**
 * A customer as the pickers list it: the contact and whether it is picked.
 */
public class CustomerContactJDO extends ContactJDO {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
