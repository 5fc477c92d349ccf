package helper

import android.content.Context
import com.braledor.library.util.PreferenceHelper
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** A time as the screens show it, e.g. "9:30 AM", in the device's zone. */
@JvmField
val H_MM_A_FORMAT = SimpleDateFormat("h:mm a", Locale.ENGLISH)

/** A local date and time as the API takes it, before the zone offset, e.g. "2024-03-04T09:30:00". */
@JvmField
val DATE_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

/** The formats in the company's time zone (the "timeZone" preference; the device's when none is kept). */
fun withCompanyTimeZoneFormat(context: Context): CompanyDateFormats {
    val zone = PreferenceHelper.getSharedPreference(context).getString(PreferenceHelper.TIME_ZONE, "")
    return CompanyDateFormats(if (zone.isNullOrEmpty()) TimeZone.getDefault() else TimeZone.getTimeZone(zone))
}

/**
 * Date formats of the time-off and event screens in the device's time zone.
 */
class DateFormatHelper {
    /** A date as the screens show it, e.g. "Mon, Mar 04, 2024". */
    val dateFormat = SimpleDateFormat("EEE, MMM dd, yyyy", Locale.getDefault())

    /** The end of a repeat as the repeat options screen reads it. */
    val recurringEndDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.ENGLISH)

    /** The UNTIL part of a repeat rule. */
    val untilFormat = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH)

    companion object {
        @JvmField
        val H_MM_A_FORMAT = helper.H_MM_A_FORMAT

        @JvmField
        val DATE_TIME_FORMAT = helper.DATE_TIME_FORMAT

        @JvmStatic
        fun withCompanyTimeZoneFormat(context: Context): CompanyDateFormats = helper.withCompanyTimeZoneFormat(context)
    }
}

/**
 * The same formats in one time zone, the company's.
 */
class CompanyDateFormats(zone: TimeZone) {
    val dateFormat = format("EEE, MMM dd, yyyy", zone, Locale.getDefault())
    val timeFormat = format("h:mm a", zone)
    val companyDateFormat = dateFormat
    val companyTimeFormat = timeFormat
    val companyDateTimeFormat = format("yyyy-MM-dd'T'HH:mm:ssXXX", zone)
    val serverDateTimeFormat = companyDateTimeFormat
    val apiDateFormat = format("yyyy-MM-dd", zone)
    val timeZoneOffsetFormat = format("XXX", zone)
    val companyUntilFormat = format("yyyyMMdd'T'HHmmss", zone)

    private fun format(pattern: String, zone: TimeZone, locale: Locale = Locale.ENGLISH): SimpleDateFormat {
        val format = SimpleDateFormat(pattern, locale)
        format.timeZone = zone
        return format
    }
}
