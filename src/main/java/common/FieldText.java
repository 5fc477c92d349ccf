package common;

import android.widget.TextView;

/**
 * Text checks of the legacy screens' fields.
 */
public class FieldText {

    /** Whether the field's text, as typed, equals text. */
    public static boolean textEquals(TextView field, String text) {
        return field.getText().toString().equals(text);
    }
}
