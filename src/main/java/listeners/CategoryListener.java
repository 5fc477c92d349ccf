package listeners;

/**
 * The create-category screen as its step fragments (title, services, detail) drive it.
 */
public interface CategoryListener {

    /** A swipe ("left" or "right") on the title step. */
    void handleTitleSwipe(String direction);

    /** A swipe ("left" or "right") on the service selection step. */
    void handleServiceSwipe(String direction);

    /** The detail step opens the title step to change it. */
    void showTitle();

    /** The detail step opens the service selection to change it. */
    void showServiceSelection();

    /** Whether the screen may be left now. */
    boolean canNavigateBack();

    void onCancelled();
}
