package contract;

import android.app.Activity;

import java.util.HashMap;

/**
 * The staff form as service.StaffSaver sees it: it builds the request body, uploads the image,
 * fills the country, shows progress and alerts.
 */
public interface StaffPresenterContract {

    /** The create body ({"staff": fields, "planType"}) or, when editing, the staff fields alone. */
    HashMap<String, Object> buildRequestBody();

    /** Uploads or removes the staff image; the image path to keep ("" when it failed). */
    String uploadImage(String key);

    void showProgress(String message);

    void dismissProgress();

    /** Fills the country code and flag once the country list is known. */
    void populateCountries();

    /** Starts watching the form's fields once they hold the loaded values. */
    void attachTextWatchers();

    /** Shows the typed name in the header. */
    void updateHeader();

    void showAlert(Activity activity, String message, String type, String extra);
}
