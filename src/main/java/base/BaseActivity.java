package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the legacy screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Whether the screen may close now; a screen with unsaved work says no.
     */
    public boolean canClose() {
        return true;
    }

    /**
     * Whether the screen holds changes that are not saved yet (lg-account).
     */
    public boolean hasUnsavedChanges() {
        return false;
    }
}
