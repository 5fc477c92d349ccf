package listeners;

/**
 * The create-service screen as its step fragments (basic info, staff, category, detail) drive it.
 */
public interface ServiceListener {

    /** A swipe ("left" or "right") on the basic info step. */
    void handleBasicSwipe(String direction);

    /** A swipe ("left" or "right") on the staff step. */
    void handleDetailSwipe(String direction);

    /** A swipe ("left" or "right") on the category step. */
    void handleCategorySwipe(String direction);

    /** The detail step opens the basic info step to change it. */
    void onShowBasicInfo();

    /** The detail step opens the staff step to change it. */
    void onStaffRequested();

    /** The detail step opens the category step to change it. */
    void onShowCategories();

    /** The service was saved: the detail and staff steps reload it. */
    void saveService();

    /** Whether the screen may be left now. */
    boolean canNavigateBack();

    /** The detail step is left: edit mode asks to discard, create mode steps back. */
    void onConfirmExit(boolean isInEditMode);
}
