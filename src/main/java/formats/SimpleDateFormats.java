package formats;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of the legacy summary screens.
 */
public class SimpleDateFormats {

    /** Month and day, e.g. "Mar 04". */
    public final SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMM dd", Locale.getDefault());
}
