package contract;

/**
 * The settings screen as its presenter sees it.
 */
public interface SettingView {

    boolean shouldLockOrientation();

    void showProgress(String message);

    void hideProgress();

    void hideKeyboard();

    void showMessage(String message, String status, String tag);
}
