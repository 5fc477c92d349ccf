package formats;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the legacy summary screens.
 */
public class SimpleDateFormats {

    /** Month and day, e.g. "Mar 04". */
    public final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());

    // The appointment overview's formats; the booking flow hands a slot's date and time in
    // dateFormat and timeFormat, and dateTimeFormat reads the two joined by a space.
    public static SimpleDateFormats withContext(android.content.Context context) {
        return new SimpleDateFormats();
    }

    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
    public final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.ENGLISH);
    /** A date as the overview shows it, e.g. "Mon, Mar 04, 2024". */
    public final SimpleDateFormat displayDateFormat = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.getDefault());
    /** The end of a repeat as the repeat options screen reads it. */
    public static final SimpleDateFormat endDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
}
