package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Keeps the company's payment settings from the server's reply where the payment screens read
 * them: the enabled gateway, Square's merchant and default location, and the cash register.
 */
public class PaymentCache {

    private final SharedPreferences preferences;

    public PaymentCache(Context context) {
        preferences = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
    }

    /** Stores the settings of the reply; a reply that is no JSON changes nothing. */
    public void save(String response) {
        JsonNode settings;
        try {
            settings = new ObjectMapper().readTree(response);
        } catch (Exception e) {
            return;
        }
        if (settings == null) return;
        SharedPreferences.Editor editor = preferences.edit();
        copy(settings, "enabledPaymentMethod", "enabled_payment_method", editor);
        copy(settings, "merchantID", "square_merchant_id", editor);
        copy(settings, "defaultLocationID", "default_location_id", editor);
        copy(settings, "defaultLocationName", "default_location_name", editor);
        JsonNode cashRegister = settings.findValue("cashRegister");
        if (cashRegister != null) editor.putBoolean("cash_register_active", cashRegister.asBoolean());
        editor.apply();
    }

    private static void copy(JsonNode settings, String field, String key, SharedPreferences.Editor editor) {
        JsonNode value = settings.findValue(field);
        if (value != null) editor.putString(key, value.asText());
    }
}
