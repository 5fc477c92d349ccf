package views;

import java.util.HashMap;

/**
 * The staff access screen (login, access type, work-hours scope) as its presenter drives it.
 */
public interface StaffAccessView {

    void showMessage(String title, String message);

    void showError(String message);

    /** The login email is taken by another user. */
    void showEmailInUseDialog();

    /** Shows the staff member as the presenter now holds them. */
    void showStaffDetails();

    /** The fields to save, as the screen's controls hold them. */
    HashMap<String, Object> buildSaveParams();

    void dismissDialog();
}
