package callbacks;

/**
 * What a screen's background save (country.CountryLoader's task for the company details) asks of
 * the screen while it runs and when it ends.
 */
public interface ActivityCallbacks {

    /** Closes the screen's open dialog, if one shows. */
    void dismissDialog();

    /** Whether the screen is going away, so that the task leaves its views alone. */
    boolean isBusy();

    void hideKeyboard();

    /** Tells how the save ended; type is "success" or "failure". */
    void showMessage(String message, String type, String logoURL);

    /** Whether there is nothing to save (the save button is off). */
    boolean isSaveDisabled();

    void showErrorDialog(String message);
}
