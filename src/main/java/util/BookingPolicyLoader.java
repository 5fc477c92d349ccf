package util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

/**
 * The company's booking policies as last saved: lead time and slot size (kept in milliseconds, as
 * the server takes them), cancellation policy and the branding flag.
 */
public class BookingPolicyLoader {

    static final String LEAD_TIME = "advanceLeadTime";
    static final String SLOT_SIZE = "bookingSlotSize";
    static final String CANCELLATION_POLICY = "cancellationPolicy";
    static final String SHOW_BRANDING = "showSetmoreBranding";

    private final SharedPreferences prefs;

    public BookingPolicyLoader(Context context) {
        prefs = context.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE);
    }

    /** Lead time in minutes. */
    public long getLeadTime() {
        return prefs.getLong(LEAD_TIME, 0) / 60000;
    }

    /** Slot size in minutes. */
    public int getSlotSize() {
        return (int) (prefs.getLong(SLOT_SIZE, 0) / 60000);
    }

    /** The cancellation policy label; the request sends it URL-encoded. */
    public String getCancellationPolicy() {
        try {
            return URLDecoder.decode(prefs.getString(CANCELLATION_POLICY, ""), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return prefs.getString(CANCELLATION_POLICY, "");
        }
    }

    public String getCancellationPeriod() {
        return getCancellationPolicy();
    }

    /** Whether the booking page hides the branding: the server's flag says whether it shows. */
    public boolean isBrandingHidden() {
        return !prefs.getBoolean(SHOW_BRANDING, true);
    }

    /** Keeps the fields of a policy request that the server accepted. */
    public void store(String requestJson) throws IOException {
        JsonNode fields = new ObjectMapper().readTree(requestJson);
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<Map.Entry<String, JsonNode>> it = fields.fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> field = it.next();
            JsonNode value = field.getValue();
            if (value.isBoolean())
                editor.putBoolean(field.getKey(), value.booleanValue());
            else if (value.isNumber())
                editor.putLong(field.getKey(), value.longValue());
            else
                editor.putString(field.getKey(), value.asText());
        }
        editor.apply();
    }

    /** The note that the booking page shows customers, HTML-escaped as the server keeps it. */
    public String getNoteForCustomer() {
        return prefs.getString("notesForTheCustomer", "");
    }
}
