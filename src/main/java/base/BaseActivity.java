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

    /** Whether the screens use the tablet layout: the smallest width is 600 dp or more. */
    public boolean isTabletLayout() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether the tablet layout is shown in landscape, where the landscape home opens. */
    public boolean isLandscapeMode() {
        return isTabletLayout() && getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Whether the screen holds changes that are not saved yet (lg-account).
     */
    public boolean hasUnsavedChanges() {
        return false;
    }
}
