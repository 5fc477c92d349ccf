package contract;

/**
 * The reminder settings screen as api.ReminderApi reports a save to it.
 */
public interface ReminderSettingsListener {

    boolean canNavigateAway();

    void showProgressDialog(String message);

    void hideProgressDialog();

    /** The saved on/off state. */
    void onEnabledChanged(boolean enabled);

    /** The saved minutes before an appointment. */
    void onReminderDurationChanged(int minutes);

    /** The stored staff list changed: it is the new baseline. */
    void reloadStaffKeys();

    void setResultOk();

    /** The save ended; true when reminders are now on. */
    void onSaveResult(boolean enabled);

    /** Re-checks what still differs from the stored settings. */
    void refreshState();
}
