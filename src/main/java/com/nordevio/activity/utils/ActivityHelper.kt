package com.nordevio.activity.utils

import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.di.ApplicationCoroutineScope
import com.nordevio.androidcommons.extension.getDateTimeFormatter_EdMMMYYYY
import com.nordevio.androidcommons.extension.getDateTimeFormatter_dMMMYYYY
import com.nordevio.androidcommons.extension.getTimeFormatter_HMMA
import com.nordevio.androidcommons.utils.TimezoneUtil

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

/**
 * One shared instance, so every caller reads the same account time zone flow.
 */
@Singleton
class ActivityHelper @Inject constructor(
    commonsDatastore: CommonsDatastore,
    @ApplicationCoroutineScope applicationScope: CoroutineScope
) {

    /**
     * Tracks the account time zone from the datastore. It is collected eagerly in the application
     * scope so that value is already current when conversions first run. Until the datastore
     * emits, the device's default zone is used.
     */
    private val timezone: StateFlow<ZoneId> =
        (commonsDatastore.getDatastoreInstance()).map {
            TimezoneUtil.getZoneId(it.accountTimeZone ?: "")
        }.stateIn(
            scope = applicationScope,
            started = SharingStarted.Eagerly,
            initialValue = ZoneId.systemDefault()
        )

    //Function to convert a string to integer string eg = ("20.00" to "20")
    fun convertStringToIntString(string: String): String {
        // Whole numbers pass through unchanged, e.g. "20" stays "20". Otherwise the text before
        // the last dot is kept, so "20.00" gives "20" and "20.5" gives "20" (truncated, not
        // rounded). A string with no dot is returned unchanged.
        return string.toIntOrNull()?.toString() ?: string.substringBeforeLast(".")
    }

    //Function to convert milli seconds to local date-time in the account timezone
    fun convertMilliSecondsToLocalDateTime(milli: Long): LocalDateTime {
        // Uses the zone held at call time, so a later zone change does not alter values already
        // converted. For example, 0 ms in UTC gives 1970-01-01T00:00.
        return Instant.ofEpochMilli(milli)
            .atZone(timezone.value)
            .toLocalDateTime()
    }


    /** Formats the date with the E d MMM yyyy formatter in the selected language */
    fun getDateStringInEDDMMMYYYYFormatInSelectedLanguage(date: LocalDate): String {
        return getDateTimeFormatter_EdMMMYYYY().format(date)
    }

    /** Formats the date with the d MMM yyyy formatter in the selected language */
    fun getDateStringInDDMMMYYYYFormatInSelectedLanguage(date: LocalDate): String {
        return getDateTimeFormatter_dMMMYYYY().format(date)
    }

    /** Formats the time with the h:mm a formatter */
    fun getTimeStringFromTime(
        time: LocalTime
    ): String {
        return time.format(getTimeFormatter_HMMA())
    }

}
