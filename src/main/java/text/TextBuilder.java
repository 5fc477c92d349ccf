package text;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Builds texts of the legacy screens from the remote configuration's strings.
 */
public class TextBuilder {

    /** Appends the string that the configuration holds under the key, then the suffix. */
    public static StringBuilder appendWithSuffix(FirebaseRemoteConfig strings, String key, StringBuilder builder, String suffix) {
        return builder.append(strings.getString(key)).append(suffix);
    }

    /** Shows the built text followed by the string that the configuration holds under the key. */
    public static void setFormattedText(FirebaseRemoteConfig strings, String key, StringBuilder builder, android.widget.TextView view) {
        view.setText(builder.append(strings.getString(key)));
    }

    // The staff detail screen's mailto:, sms:, tel: and https:// links.
    /** A builder that starts with the text. */
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }
}
