package text;

/**
 * Joins the given parts into one text, e.g. ("Reminder_Timing_", 15, "_mins").
 */
public final class StringFormatter {

    private StringFormatter() {
    }

    public static String concat(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts)
            text.append(part);
        return text.toString();
    }

    // The working hours screens compare a field's text with the loaded value.
    public static String read(android.widget.TextView view) {
        return view.getText().toString();
    }
}
