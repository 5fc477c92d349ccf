package listener;

/**
 * A screen whose back step asks first when there are unsaved changes.
 */
public interface BackPressListener {

    void onBackPressed();
}
