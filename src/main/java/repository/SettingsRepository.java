package repository;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps the device setting that the server holds for this user (view and notification switches,
 * the appointment slot length, the setting's key) in the preferences that the screens read.
 */
public class SettingsRepository {

    /** Server field and the preference that holds it, per section. */
    private static final String[][] VIEW = {
            {"showgoogleevents", "googleEventEnabled"}, {"showslotblocker", "slotBlockerEnabled"},
            {"showtotalweekincome", "weekIncomeDisplyed"}, {"showoutlookevents", "outlookEventEnabled"}};
    private static final String[][] NOTIFICATION = {
            {"notification_appointment_create", "lApptCreated"}, {"notification_appointment_update", "lApptUdated"},
            {"notification_appointment_delete", "lApptDeleted"}, {"notification_customer_create", "lCusCreated"},
            {"notification_customer_update", "lCusUdated"}, {"notification_customer_delete", "lCusDeleted"},
            {"notification_staff_create", "lStaffCreated"}, {"notification_staff_update", "lStaffUdated"},
            {"notification_staff_delete", "lStaffDeleted"}, {"notification_service_create", "lServiceCreated"},
            {"notification_service_update", "lServiceUdated"}, {"notification_service_delete", "lServiceDeleted"},
            {"notification_category_create", "lCategoryCreated"}, {"notification_category_update", "lCategoryUdated"},
            {"notification_category_delete", "lCategoryDeleted"}};

    private final SharedPreferences prefs;

    public SettingsRepository(Context context) {
        prefs = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
    }

    /**
     * Stores a device setting: the setting itself, or a server reply that holds it under
     * "setting" (also inside "data"). A reply without one changes nothing.
     */
    @SuppressWarnings("unchecked")
    public void saveSettings(Map<String, Object> settings) {
        Map<String, Object> setting = settings;
        if (setting.get("data") instanceof Map)
            setting = (Map<String, Object>) setting.get("data");
        if (setting.get("setting") instanceof Map)
            setting = (Map<String, Object>) setting.get("setting");
        if (!setting.containsKey("customSettings") && !setting.containsKey("viewSettings"))
            return;
        SharedPreferences.Editor editor = prefs.edit();
        if (setting.get("key") instanceof String)
            editor.putString("lSettingKey", (String) setting.get("key"));
        copyFlags(setting.get("viewSettings"), VIEW, editor);
        copyFlags(setting.get("notificationSettings"), NOTIFICATION, editor);
        if (setting.get("customSettings") instanceof Map) {
            Object slot = ((Map<String, Object>) setting.get("customSettings")).get("apptTimeSlot");
            if (slot instanceof Number)
                editor.putInt("AvailableApptSlot", ((Number) slot).intValue());
        }
        editor.apply();
    }

    @SuppressWarnings("unchecked")
    private static void copyFlags(Object section, String[][] names, SharedPreferences.Editor editor) {
        if (!(section instanceof Map))
            return;
        Map<String, Object> values = (Map<String, Object>) section;
        for (String[] name : names) {
            if (values.get(name[0]) instanceof Boolean)
                editor.putBoolean(name[1], (Boolean) values.get(name[0]));
        }
    }
}
