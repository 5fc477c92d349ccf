package presenter;

import android.app.Activity;

import java.util.HashMap;

/**
 * The customer form as contacts.ContactManager sees it: it reads the form, uploads the image,
 * shows progress and errors, and hears of a finished save.
 */
public interface PresenterContract {

    void onContactSaved(String key);

    HashMap<String, Object> getContactData();

    /** Uploads or removes the contact's image; the image path to keep ("" when it failed). */
    String uploadImage(String key);

    void showProgress(String message);

    void dismissProgress();

    /** Fills the country code and flag once the country list is known. */
    void updateCountry();

    /** Called once the form's data is in place. */
    void onFormReady();

    void showError(Activity activity, String message, String status, String extra);
}
