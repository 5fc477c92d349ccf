/*
 * Turns one ActivityDomainData into the ActivityUiData shown as a row in the activity list. It
 * formats the entry's time, builds the description from a string resource and its parameters, and
 * assembles three styled AnnotatedString pieces: the time, the provider name, and a bold title
 * followed by the description. The domain type chooses the UI type used for navigation,
 * integration entries may take their action id from a parameter, and date-header entries get a
 * Today, Yesterday or Unknown tag. If formatting the description fails, the failure is reported
 * through SentryHelper and the row is built from the None type alone.
 */
package com.nordevio.activity.presentation.ui.mapper

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.nordevio.activity.domain.models.ActivityDomainData
import com.nordevio.activity.domain.models.ActivityType
import com.nordevio.activity.exception.ActivityFeaturesAndTitles
import com.nordevio.activity.exception.handleActivityExceptions
import com.nordevio.activity.presentation.ui.ActivityUiType
import com.nordevio.activity.presentation.ui.models.ActivityUiData
import com.nordevio.activity.utils.ActivityHelper
import com.nordevio.androidcommons.di.LokaliseContext
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import javax.inject.Inject
import org.apache.commons.text.StringEscapeUtils
import org.threeten.bp.LocalDate

/**
 * Holds no state beyond the injected context and helper, so a single instance can map any number
 * of entries.
 */
class ActivityUiMapper @Inject constructor(
    @LokaliseContext private val applicationContext: Context,
    private val activityHelper: ActivityHelper,
) {

    fun mapToActivityUiData(activityDomainData: ActivityDomainData): ActivityUiData {

        // toLocalTime can yield null, which leaves timeString null, and the first piece then falls
        // back to empty text.
        val timeString = activityDomainData.time.toLocalTime()?.let {
            activityHelper.getTimeStringFromTime(it)
        }
        val paramsList = activityDomainData.description.paramList
        val localizedParams = activityDomainData.description.descriptionStrings

        // With a resource id, the parameters fill its format placeholders; without one, they are
        // joined with ", ", so ["a","b"] gives "a, b". getString throws when the arguments do not
        // fit the placeholders, for example a %d given a String, and that exception is caught
        // below.
        val descriptionText = try {
            (localizedParams.stringResourceId?.let { applicationContext.getString(it, *paramsList.toTypedArray()) }
                ?: paramsList.joinToString())
        } catch (e: Exception) {
            // The raw data is attached so the entry that failed can be inspected in the report.
            SentryHelper.handleActivityExceptions(
                ActivityFeaturesAndTitles.InvalidArgumentsSupplied,
                e,
                additionalInfo = mapOf("ActivityMetaDataContent" to activityDomainData.rawDataAsString)
            )
            // The early return skips all styling and navigation work for this entry.
            return ActivityUiData(ActivityUiType.None)
        }

        // The time string is split at spaces, so "9:30 AM" yields "9:30" and then "AM" plus two
        // spaces that separate it from the provider name; any tokens after the second are dropped.
        val cactusFirstLetter = AnnotatedString.Builder().apply {
            withStyle(
                Theme.typography.text.t14.regular.copy(
                    color = Theme.color.text.secondary,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) {
                append(timeString?.split(" ")?.firstOrNull() ?: "")
            }
            withStyle(
                Theme.typography.text.t14.regular.copy(
                    color = Theme.color.text.secondary,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) {
                append(timeString?.split(" ")?.getOrNull(1) ?: "")
                append("  ")
            }
        }.toAnnotatedString()


        // The provider name is the only text drawn in the primary colour without bold weight.
        val cactusSecondLetter = AnnotatedString.Builder().apply {
            withStyle(
                Theme.typography.text.t14.regular.copy(
                    color = Theme.color.text.primary,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) {
                append(activityDomainData.providerName)
            }
        }.toAnnotatedString()

        // The bold title and its trailing space come first, then the description in regular
        // weight, with no explicit colour.
        val cactusThirdLetter = AnnotatedString.Builder().apply {
            withStyle(
                Theme.typography.text.t14.strong.copy(
                    color = Theme.color.text.primary,
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) {
                // A title with no string resource adds empty text, but the space after it is still
                // appended.
                append(activityDomainData.title.stringResource?.let { applicationContext.getString(it) } ?: "")
                append(" ")
            }
            withStyle(
                Theme.typography.text.t14.regular.copy(
                    textAlign = TextAlign.Start,
                    lineHeight = 22.sp
                ).toSpanStyle()
            ) {
                // HTML entities in the description (e.g. "&amp;") are decoded to plain characters
                // before display.
                append(
                    StringEscapeUtils.unescapeHtml4(descriptionText)
                )
            }
        }.toAnnotatedString()


        val navigationType = getNavigationType(activityDomainData.type)

        // For integration entries, a single recognised parameter takes the place of the domain
        // action id.
        val actionId = when (activityDomainData.type) {
            ActivityType.IntegrationCreate, ActivityType.IntegrationDelete -> {
                getActionElement(paramsList) ?: activityDomainData.actionId
            }

            else -> activityDomainData.actionId
        }

        val dateWithTemporalString = getDateWithTemporalText(activityDomainData, activityDomainData.type)

        return ActivityUiData(
            navigationType,
            cactusFirstLetter,
            cactusSecondLetter,
            cactusThirdLetter,
            actionId,
            dateWithTemporalString
        )
    }


    // check and determine the date string type (Today, Yesterday or Unknown)
    private fun getDateWithTemporalText(
        activityDomainData: ActivityDomainData,
        type: ActivityType
    ): ActivityUiData.TemporalDateType {
        // Only the DateHeader type is checked here, compared by its enum name, so every other type
        // is UNKNOWN.
        if (type.name == "DateHeader") {

            val localDate: LocalDate = activityDomainData.time.toLocalDate()

            // LocalDate.now() uses the device's default time zone; a header dated the day before
            // gives YESTERDAY, and any older or future date gives UNKNOWN.
            if (localDate == LocalDate.now()) {
                return ActivityUiData.TemporalDateType.TODAY
            }
            if (localDate == LocalDate.now().minusDays(1)) {
                return ActivityUiData.TemporalDateType.YESTERDAY
            }
            return ActivityUiData.TemporalDateType.UNKNOWN
        }
        return ActivityUiData.TemporalDateType.UNKNOWN
    }

    /**
     * singleOrNull gives null for an empty list or one with more than one element, so ["Stripe"]
     * returns "Stripe", while ["Stripe","x"] and ["PayPal"] return null. The match is
     * case-sensitive.
     */
    private fun getActionElement(paramList: List<String>): String? {
        paramList.singleOrNull()?.let {
            val integrationNames = setOf("Cash", "Stripe", "Square")
            if (integrationNames.contains(it)) {
                return it
            }
        }
        return null
    }

    /**
     * The three delete groups map to the Deleted variants, which carry the toast messages; types
     * not listed fall to None.
     */
    private fun getNavigationType(activityType: ActivityType): ActivityUiType {
        return when (activityType) {
            ActivityType.IntegrationCreate, ActivityType.IntegrationDelete -> ActivityUiType.Integration
            ActivityType.AppointmentCreate, ActivityType.AppointmentUpdate, ActivityType.SessionCreate, ActivityType.SessionUpdate, ActivityType.EventCreate, ActivityType.EventUpdate -> ActivityUiType.Event
            ActivityType.CustomerCreate, ActivityType.CustomerUpdate, ActivityType.CustomerBlocked, ActivityType.CustomerUnblocked -> ActivityUiType.Customer
            ActivityType.StaffCreate, ActivityType.StaffUpdate -> ActivityUiType.Staff
            ActivityType.ServiceCreate, ActivityType.ClassCreate, ActivityType.ServiceUpdate, ActivityType.ClassUpdate -> ActivityUiType.ServiceOrClass
            ActivityType.PaymentCharged, ActivityType.PaymentRefunded -> ActivityUiType.PaymentReceipt
            ActivityType.PaymentSettingUpdate -> ActivityUiType.PaymentSetting
            ActivityType.EventDelete, ActivityType.AppointmentDelete, ActivityType.SessionDelete -> ActivityUiType.DeletedEvent
            ActivityType.CustomerDelete -> ActivityUiType.DeletedCustomer
            ActivityType.StaffDelete -> ActivityUiType.DeletedStaff
            ActivityType.DateHeader -> ActivityUiType.DateHeader
            else -> ActivityUiType.None
        }
    }


}
