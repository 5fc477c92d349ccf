package listeners;

import android.widget.TextView;

import java.util.HashMap;

/**
 * Writes a working hours field's shown time into its day's map under the key ("starttime" or
 * "endtime").
 */
public class HoursBinder {

    public static void bind(TextView field, HashMap<String, Object> day, String key) {
        day.put(key, field.getText().toString());
    }
}
