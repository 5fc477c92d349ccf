package contract;

/**
 * The change-password screen as its presenter sees it.
 */
public interface UpdatePasswordView {

    boolean isLoading();

    void hideKeyboard();

    void onMessage(String message);

    void onReady();

    void showDialog(String message, String status, String extra);
}
