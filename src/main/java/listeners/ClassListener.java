package listeners;

/**
 * The create-class screen as its steps drive it: basic info, categories ("selectcategory"), the
 * detail step with the save, and the overview an edited class opens on.
 */
public interface ClassListener {

    /** From the overview to the detail step. */
    void onDetailCompleted();

    /** Whether the screen may close without asking: an edited class whose changes are saved. */
    boolean canNavigateBack();

    /** From the overview to the basic info step. */
    void onBasicInfoRequested();

    /** Back ("left") or next ("right") on the basic info step. */
    void handleBasicSwipe(String direction);

    /** Back ("left") or next ("right") on the category step. */
    void handleCategorySwipe(String direction);

    /** Back on the detail step; isInEditMode tells whether it holds unsaved changes. */
    void onConfirmExit(boolean isInEditMode);

    /** From the detail step to the basic info step. */
    void onShowBasicInfo();

    /** From the detail step to the category step. */
    void onShowCategories();
}
