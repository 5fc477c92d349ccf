package utils;

import android.content.Context;

import com.obmelin.setmore.util.GlobalVariables;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Date formats of the app; cache holds the formats made for the company's time zone, and null
 * drops them so that they are made again.
 */
public class DateFormats {

    public static Map<String, SimpleDateFormat> cache;

    public final SimpleDateFormat DD_MMM_YYYY_FORMAT;
    public final SimpleDateFormat DD_MMM_FORMAT;
    public final SimpleDateFormat DAY_FULL_FORMAT;
    public final SimpleDateFormat DAY_NUMBER_FORMAT;
    public final SimpleDateFormat YYYY_FORMAT;
    public final SimpleDateFormat EEEE;
    public final SimpleDateFormat EEE;
    public final SimpleDateFormat dd;
    public final SimpleDateFormat MMMM;
    public final SimpleDateFormat displayDateFormat;

    private DateFormats(Context context, boolean companyTimeZone) {
        DD_MMM_YYYY_FORMAT = format(context, "dd MMM yyyy", companyTimeZone);
        DD_MMM_FORMAT = format(context, "dd MMM", companyTimeZone);
        DAY_FULL_FORMAT = format(context, "EEEE", companyTimeZone);
        DAY_NUMBER_FORMAT = format(context, "dd", companyTimeZone);
        YYYY_FORMAT = format(context, "yyyy", companyTimeZone);
        EEEE = DAY_FULL_FORMAT;
        EEE = format(context, "EEE", companyTimeZone);
        dd = DAY_NUMBER_FORMAT;
        MMMM = format(context, "MMMM", companyTimeZone);
        displayDateFormat = DD_MMM_YYYY_FORMAT;
    }

    /** The formats in the device's time zone. */
    public static DateFormats getInstance(Context context) {
        return new DateFormats(context, false);
    }

    /** The formats in the company's time zone (the one kept under GlobalVariables.TIME_ZONE). */
    public static DateFormats withCompanyTimeZoneFormat(Context context) {
        return new DateFormats(context, true);
    }

    private static SimpleDateFormat format(Context context, String pattern, boolean companyTimeZone) {
        if (!companyTimeZone) return new SimpleDateFormat(pattern, Locale.getDefault());
        if (cache == null) cache = new HashMap<>();
        SimpleDateFormat format = cache.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            String zone = GlobalVariables.getSharedPreference(context).getString(GlobalVariables.TIME_ZONE, "");
            if (!zone.isEmpty()) format.setTimeZone(TimeZone.getTimeZone(zone));
            cache.put(pattern, format);
        }
        return format;
    }

    // The date of a billing record, e.g. "Mar 04, 2024".
    public static final SimpleDateFormat transactionDateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);

    // The booking flow's date and time of a slot, e.g. "03/04/2024" and "09:30 AM".
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);

    // The slot screen's day as typed ("31/01/2024"), as kept ("01/31/2024"), in ISO form
    // ("2024-01-31"), and a slot's start time as the slot list writes it ("9:05 AM").
    public static final SimpleDateFormat DD_MM_YYYY_FORMAT = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat MM_DD_YYYY_FORMAT = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat YYYY_MM_DD_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", Locale.ENGLISH);

    // The appointment overview's formats.
    /** A day, to tell two times' days apart, e.g. "2024-03-04". */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /** The end of a repeat as the repeat options screen reads it (RecurringInfoJDO.endDateStr). */
    public static final SimpleDateFormat endDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH);
    /** The day part of a new appointment's time as the API takes it; timeFormatHHMM gives the rest. */
    public static final SimpleDateFormat dayOnlyFormatMMDDYYYY = new SimpleDateFormat("yyyy-MM-dd'T'", Locale.ENGLISH);
    public static final SimpleDateFormat elaspeTimeOnlyFormatMMDDYYYY = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
    public static final SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    /** The UNTIL part of a repeat rule. */
    public static final SimpleDateFormat rRuleUntilFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
    public static final SimpleDateFormat dateFormatShort = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    /** A conflict's date and time, e.g. "Mon, Mar 04, 2024 9:30 AM". */
    public static final SimpleDateFormat EEEMMMddYYYYhmmaFormat = new SimpleDateFormat("EEE, MMM dd, yyyy h:mm a", Locale.getDefault());

    /** A time with its zone offset as the API takes it, e.g. "2024-03-04T09:30:00+05:30". */
    public final SimpleDateFormat dateFormatLongInEng = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH);
    /** The time part after dayOnlyFormatMMDDYYYY, e.g. "09:30:00+05:30". */
    public final SimpleDateFormat timeFormatHHMM = new SimpleDateFormat("HH:mm:ssXXX", Locale.ENGLISH);
    public final SimpleDateFormat RRuleDateTime = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
    public final SimpleDateFormat dayOnlyFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
}
