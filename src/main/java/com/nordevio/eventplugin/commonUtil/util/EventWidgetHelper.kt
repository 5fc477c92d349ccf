package com.nordevio.eventplugin.commonUtil.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.utils.PhoneEmailUtil
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedLocations
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation.enums.CustomerContactType
import com.nordevio.schedulingengine.api.jdo.CalendarSetting
import com.nordevio.schedulingengine.api.jdo.MetaData
import com.nordevio.schedulingengine.api.jdo.ViewSetting
import com.nordevio.schedulingengine.common_datastore.CalendarSettingDataStore
import com.nordevio.schedulingengine.common_datastore.MetaDataDataStore
import com.nordevio.schedulingengine.common_datastore.ViewSettingDataStore
import com.nordevio.schedulingengine.models.Address
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.Date
import java.util.Locale

/**
 * Date, location, contact and navigation helpers shared by the event widget's screens. Dates are
 * read in the account's time zone (EventPluginSDK.getTimeZone()).
 */
object EventWidgetHelper {

    /** Pops each destination of the list that is on the back stack, itself included. */
    fun checkAndPopFragmentFromBackStack(navController: NavController, destinationIds: List<Int>) {
        destinationIds.forEach { id ->
            if (runCatching { navController.getBackStackEntry(id) }.isSuccess) {
                navController.popBackStack(id, true)
            }
        }
    }

    fun convertDateToLocalDate(date: Date?): LocalDate? = date?.let {
        Instant.ofEpochMilli(it.time).atZone(EventPluginSDK.getTimeZone()).toLocalDate()
    }

    fun convertLocalDateToDate(date: LocalDate): Date =
        Date(date.atStartOfDay(EventPluginSDK.getTimeZone()).toInstant().toEpochMilli())

    fun convertLocalDateTimeToMilli(dateTime: LocalDateTime): Long =
        dateTime.atZone(EventPluginSDK.getTimeZone()).toInstant().toEpochMilli()

    fun convertMilliSecondsToLocalDateTime(millis: Long): LocalDateTime =
        LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), EventPluginSDK.getTimeZone())

    /** "yyyy-MM-ddTHH:mm:ss" followed by the zone's offset ("Z" for UTC, e.g. "+05:30"). */
    fun getDateInZuluFormat(date: LocalDateTime): String {
        val zoned = ZonedDateTime.of(date, EventPluginSDK.getTimeZone())
        return zoned.toLocalDateTime().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME) + zoned.offset.toString()
    }

    fun toZuluString(dateTime: LocalDateTime): String = getDateInZuluFormat(dateTime)

    /**
     * The month header of the slot picker: the full month name, with the year when the picker is
     * collapsed to a week or the month is not this year's.
     */
    fun getCurrentMonthString(date: LocalDate, isCollapsedDate: Boolean, isOnAnimateCalendar: Boolean): String {
        val month = date.month.getDisplayName(TextStyle.FULL, Locale.getDefault())
        val showYear = isCollapsedDate || isOnAnimateCalendar || date.year != LocalDate.now(EventPluginSDK.getTimeZone()).year
        return if (showYear) "$month ${date.year}" else month
    }

    /** The date of the week's first day (weekStartDay as DayOfWeek.value, 1 = Monday) on or before the date. */
    fun getStartDateOfWeek(date: LocalDate, weekStartDay: Int): LocalDate {
        var result = date
        while (result.dayOfWeek != DayOfWeek.of(weekStartDay)) {
            result = result.minusDays(1)
        }
        return result
    }

    /** The account's time zone as its region id and current offset, e.g. "Europe/London (GMT+00:00)". */
    fun getTimeZoneDisplayName(): String {
        val zone = EventPluginSDK.getTimeZone()
        val offset = ZonedDateTime.now(zone).offset.id.replace("Z", "+00:00")
        return "${zone.id} (GMT$offset)"
    }

    /** Title (first address line) and subtitle (the rest of the address, comma separated). */
    fun getMappedPhysicalLocation(address: Address): Pair<String, String> {
        val title = address.addressLine1?.trim().orEmpty()
        val subtitle = listOf(address.addressLine2, address.city, address.state, address.zip, address.country)
            .mapNotNull { it?.trim()?.takeIf { part -> part.isNotEmpty() } }
            .joinToString(", ")
        return Pair(title, subtitle)
    }

    fun getContactAddress(location: LinkedLocations?): String =
        listOf(location?.address, location?.city, location?.state, location?.zip, location?.country)
            .mapNotNull { it?.trim()?.takeIf { part -> part.isNotEmpty() } }
            .joinToString(", ")

    /** The contact's first phone number or email (by CustomerContactType), or "" when it has none. */
    fun getContactNumberOrEmail(contact: Contact, type: CustomerContactType): String =
        contact.linkedContactMethods
            ?.firstOrNull { it.type == type.contactType && !it.value.isNullOrEmpty() }
            ?.value.orEmpty()

    fun getSeparatedCountryCodeAsString(phoneNumber: String): String =
        PhoneEmailUtil.getSeparatedCountryCodeAsString(phoneNumber)

    /** Owners and admins see every service; other roles only their own. */
    fun ifAllServicesNeedToBeDisplayedBasedOnAccessType(): Boolean =
        EventPluginPreferences.accessType == AccessType.OWNER || EventPluginPreferences.accessType == AccessType.ADMIN

    /** Opens the maps app at the coordinates, labelled with the location's text. */
    fun parseAndCreateMapIntentUsingLatLon(context: Context, latitude: Double, longitude: Double, stringifiedLocation: String) {
        val uri = Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude(${Uri.encode(stringifiedLocation)})")
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun getCalendarSetting(setting: CalendarSettingDataStore?) = CalendarSetting(
        setting?.currency,
        setting?.description,
        setting?.language,
        setting?.name,
        showLocalTimeZone = setting?.showLocalTimeZone ?: false,
        setting?.timezoneId
    )

    /** A non-null argument wins over the stored setting; with neither the flag is false. */
    fun getViewSetting(offHoursBooking: Boolean?, doubleBooking: Boolean?, viewSetting: ViewSettingDataStore?) = ViewSetting(
        viewSetting?.calendarView,
        viewSetting?.customTimeSlot?.toInt() ?: 0,
        doubleBooking ?: viewSetting?.doubleBooking ?: false,
        viewSetting?.duration?.toInt() ?: 0,
        offHoursBooking ?: viewSetting?.offHoursBooking ?: false,
        viewSetting?.showCancelledEvents ?: false,
        viewSetting?.showOnlyWorkingHours ?: false,
        viewSetting?.showOtherCalendarEvents ?: false,
        viewSetting?.startHour?.toInt() ?: 0,
        viewSetting?.timeFormat?.toInt() ?: 0,
        viewSetting?.weekStartDay,
        viewSetting?.defaultEventDuration ?: 0,
        viewSetting?.showLabel ?: false
    )

    fun getMetaData(metaData: MetaDataDataStore?) = MetaData(
        disableCustomCost = metaData?.disableCustomCost ?: false,
        disableCustomDuration = metaData?.disableCustomDuration ?: false,
        showAppointmentStatus = metaData?.showAppointmentStatus,
        staffMenuView = metaData?.staffMenuView
    )
}
