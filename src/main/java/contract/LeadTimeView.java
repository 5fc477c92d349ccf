package contract;

import java.io.IOException;

/**
 * A booking-policy screen as its presenter (presenter.LeadTimePresenterImpl) sees it. The screens name
 * their steps differently; each presenter step calls only the members of the screens that use it,
 * so a screen overrides only its own.
 */
public interface LeadTimeView {

    /** The JSON that saveLeadTime sends. */
    default String getRequestBody() throws IOException {
        throw new UnsupportedOperationException("getRequestBody");
    }

    /** The JSON that updateBranding and saveLeadtimes send. */
    default String buildRequestJson() throws IOException {
        throw new UnsupportedOperationException("buildRequestJson");
    }

    /** The JSON that saveBooking and submit send. */
    default String buildRequestBody() throws IOException {
        throw new UnsupportedOperationException("buildRequestBody");
    }

    /** Result of saveLeadTime and saveBooking: message, "success" or "failure", extra. */
    default void onResult(String message, String status, String extra) {
    }

    /** Result of updateBranding. */
    default void onSaveResult(String message, String status, String extra) {
    }

    /** Result of submit. */
    default void onUpdateResult(String message, String status, String extra) {
    }

    /** Result of saveLeadtimes. */
    default void showSaveResult(String message, String status, String extra) {
    }

    default void showProgress(boolean show, String message) {
    }

    /** The progress step of saveLeadtimes. */
    default void toggleProgress(boolean show, String message) {
    }

    /** Called by saveLeadTime once the result is shown. */
    default void onComplete() {
    }

    /** Called by saveBooking and submit once the result is shown. */
    default void onDataReady() {
    }

    /** Called by saveLeadtimes once the result is shown. */
    default void onNoOp() {
    }

    /** Called when updateBranding fails: the switch goes back to the stored value. */
    default void refreshBrandingSwitch() {
    }

    default boolean isSaveButtonDisabled() {
        return false;
    }

    /** The pick of DialogHelper.showTimePicker. */
    default void onTimeSelected(int days, int hours, int minutes) {
    }

    default boolean isSaveDisabled() {
        return false;
    }
}
