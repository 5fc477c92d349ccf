package helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import utils.PreferenceStore;

/**
 * Reads the replies of the reminder customization: the SMS sender name config and the saved
 * settings (sender name, e-mail signature, SMS text), and keeps what the server holds in the
 * preferences the customization screen reads.
 */
public class SmsSettingsService {

    private final SharedPreferences preferences;

    public SmsSettingsService(Context context) {
        preferences = PreferenceStore.getPreferences(context);
    }

    /**
     * The sender name config's reply: "success" once its "senderId" is stored as "SmsSenderName",
     * else the server's message ("no config found", "Country Not Supported", "TwoWaySMS is
     * active"...).
     */
    public String fetchConfig(String reply) throws IOException {
        if (reply == null)
            return "";
        JsonNode root = new ObjectMapper().readTree(reply);
        JsonNode data = root.has("data") ? root.get("data") : root;
        if (root.path("response").asBoolean(false) && data.hasNonNull("senderId")) {
            preferences.edit().putString("SmsSenderName", data.get("senderId").asText()).apply();
            return "success";
        }
        return root.path("msg").asText("");
    }

    /**
     * Keeps the settings of a save's reply (also under "data"): the sender name, the e-mail
     * signature ("|" stands for a new line) and the SMS text. False when the reply holds none.
     */
    public boolean saveSettings(String reply) {
        try {
            JsonNode root = new ObjectMapper().readTree(reply);
            if (root.has("response") && !root.path("response").asBoolean(false))
                return false;
            JsonNode data = root.has("data") ? root.get("data") : root;
            if (!data.has("senderName") && !data.has("emailSignature") && !data.has("smsContent"))
                return false;
            SharedPreferences.Editor editor = preferences.edit();
            if (data.has("senderName"))
                editor.putString("reminderSenderName", data.get("senderName").asText(""));
            if (data.has("emailSignature"))
                editor.putString("reminderEmailSignature", data.get("emailSignature").asText("").replace("|", "\n"));
            if (data.has("smsContent"))
                editor.putString("reminderSmsContent", data.get("smsContent").asText(""));
            editor.apply();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
