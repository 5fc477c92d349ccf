package views;

import android.app.Dialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The working hours screens (business or a staff member's week) as their presenter sees them.
 * The week's lists hold one map per day, 0 = Sunday to 6 = Saturday, with "starttime" and
 * "endtime" as shown and "open_closed" as a Boolean.
 */
public interface WorkingHoursView {

    void showLoading(String message, boolean cancellable);

    void hideLoading();

    void onHoursLoaded(ArrayList<HashMap<String, Object>> loadedHours);

    void setDayOpen(int weekDay, boolean open);

    void populateHours();

    /** Writes the shown times and switches back into the loaded day maps. */
    void collectHours();

    String buildRequestBody();

    void onSaveResult();

    /** Stores the values in the app's preferences. */
    void saveHours(HashMap<String, Object> values);

    boolean hasUnsavedHours();

    /** The leave button of the unsaved-hours prompt: the edits are dropped and the screen closes. */
    void quitWithoutSaving(Dialog dialog);
}
