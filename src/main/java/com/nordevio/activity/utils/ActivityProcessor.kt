package com.nordevio.activity.utils

import android.util.Log

import com.nordevio.activity.data.api.model.AccountActivityData
import com.nordevio.activity.data.api.model.ActivityContent
import com.nordevio.activity.data.api.model.CustomProperties
import com.nordevio.activity.data.api.model.mapToFilteredActivityContent
import com.nordevio.activity.domain.models.ActivityDomainData
import com.nordevio.activity.domain.models.ActivityType
import com.google.gson.Gson

import javax.inject.Inject
import javax.inject.Singleton

import org.apache.commons.text.StringEscapeUtils
import org.threeten.bp.LocalDateTime

/**
 * Substituted for an empty eventTime so it parses as epoch 0 instead of failing on "".
 */
private const val zeroForEmptyNumber = "0"

/**
 * Turns raw activity metadata into display-ready domain data. There is one variant for the
 * activity list and one for the full history screen.
 */
@Singleton
class ActivityProcessor @Inject constructor(
    private val activityHelper: ActivityHelper,
    private val gson: Gson
) {
    
    // Helper class for processing activities
    private val processorHelpers = ActivityProcessorHelpers(activityHelper)

    /** This function classifies ActivityMetaData into ActivityDomainData */
    fun classifyResponseIntoDomainData(metaData: AccountActivityData.ActivityMetaData?, customProperties: CustomProperties?, createdDate: Long?): ActivityDomainData? {
        // Returns null when metaData is null, when content is null or empty, when either type
        // string is empty, or when the when has no case for the type.
        if (metaData == null) return null
        var data: ActivityDomainData? = null

        // A missing createdDate becomes epoch 0, shown in the account time zone.
        val logTime = activityHelper.convertMilliSecondsToLocalDateTime(createdDate ?: 0L)

        metaData.content?.let { content ->
            if(content.isNotEmpty()) {

                // Extract GUID
                val guid = customProperties?.modelId?.firstOrNull() ?: ""

                // Malformed JSON is logged and replaced by an empty ActivityContent, so one bad
                // entry cannot abort processing of the rest.
                val activityContent = try {
                    gson.fromJson(content, ActivityContent::class.java)
                } catch (e: Exception) {
                    Log.i("ActivityProcessor", e.stackTraceToString())
                    ActivityContent()
                }

                val filteredActivityContent = mapToFilteredActivityContent(activityContent)
                // Both strings are needed to resolve an ActivityType. If either is empty, data
                // stays null.
                if (filteredActivityContent.activityType.isNotEmpty() && filteredActivityContent.actionType.isNotEmpty()) {
                    val activityType = ActivityType.from(filteredActivityContent.activityType, filteredActivityContent.actionType)
                    val meetingType = filteredActivityContent.meetingTypeTitle.firstOrNull() ?: ""
                    // eventTime holds epoch milliseconds as text, converted into the account time
                    // zone.
                    val eventTime = activityHelper.convertMilliSecondsToLocalDateTime(filteredActivityContent.eventTime.ifEmpty { zeroForEmptyNumber }.toLong())
                    // costData may contain HTML entities such as a currency symbol, so it is
                    // decoded for display. Empty cost stays "".
                    val cost = filteredActivityContent.costData.let { if(it.isNotEmpty()) {getCostWithSymbol(it) } else {""} }

                    // Every handler may return null, and types without a case also yield null.
                    // Such activities are not shown.
                    data = when (activityType) {
                        // Simple contact-related activities
                        ActivityType.StaffCreate,
                        ActivityType.StaffDelete,
                        ActivityType.CustomerCreate,
                        ActivityType.CustomerUpdate,
                        ActivityType.CustomerDelete,
                        ActivityType.CustomerBlocked,
                        ActivityType.CustomerUnblocked -> processorHelpers.handleContactOperation(activityType, filteredActivityContent.contactName)

                        // Staff operations
                        ActivityType.StaffUpdate -> processorHelpers.handleStaffUpdate(filteredActivityContent, filteredActivityContent.contactName)

                        // Service-related operations
                        ActivityType.ServiceCreate,
                        ActivityType.ClassCreate,
                        ActivityType.ServiceDelete,
                        ActivityType.ClassDelete -> processorHelpers.handleServiceClassOperation(activityType, meetingType)

                        ActivityType.ServiceUpdate -> processorHelpers.handleServiceUpdate(filteredActivityContent, meetingType)
                        ActivityType.ClassUpdate -> processorHelpers.handleClassUpdate(filteredActivityContent, meetingType)

                        // Event-related operations
                        ActivityType.AppointmentCreate -> processorHelpers.createEventActivity(filteredActivityContent, eventTime, meetingType)
                        ActivityType.SessionCreate -> processorHelpers.createEventActivity(filteredActivityContent, eventTime, meetingType)
                        // Events are labelled by their own title instead of the meeting type, and
                        // an empty title is shown as "No Title".
                        ActivityType.EventCreate -> processorHelpers.createEventActivity(filteredActivityContent, eventTime, eventTitle = filteredActivityContent.eventTitle.ifEmpty { "No Title" })
                        // The three flags mark appointment, session and event in that order, with
                        // exactly one true per call.
                        ActivityType.AppointmentUpdate -> processorHelpers.handleEventUpdate(filteredActivityContent, eventTime, meetingType, true, false, false)
                        ActivityType.SessionUpdate -> processorHelpers.handleEventUpdate(filteredActivityContent, eventTime, meetingType, false, true, false)
                        ActivityType.EventUpdate -> processorHelpers.handleEventUpdate(filteredActivityContent, eventTime, filteredActivityContent.eventTitle.ifEmpty { "No Title" }, false, false, true)
                        ActivityType.AppointmentDelete -> processorHelpers.deleteEventActivity(filteredActivityContent, eventTime, meetingType)
                        ActivityType.SessionDelete -> processorHelpers.deleteEventActivity(filteredActivityContent, eventTime, meetingType)
                        ActivityType.EventDelete -> processorHelpers.deleteEventActivity(filteredActivityContent, eventTime, eventTitle = filteredActivityContent.eventTitle)

                        // Integration operations
                        ActivityType.IntegrationCreate -> processorHelpers.handleIntegrationOperation(TitleStrings.IntegrationConnected, filteredActivityContent.integrationName)
                        ActivityType.IntegrationDelete -> processorHelpers.handleIntegrationOperation(TitleStrings.IntegrationDisconnected, filteredActivityContent.integrationName)

                        // Payment operations
                        ActivityType.PaymentSettingUpdate -> processorHelpers.handlePaymentSettingChange(filteredActivityContent)
                        // Charges and refunds share one handler, which distinguishes them by
                        // activityType and receives the decoded cost.
                        ActivityType.PaymentCharged,
                        ActivityType.PaymentRefunded -> processorHelpers.handlePaymentOperation(activityType, filteredActivityContent, eventTime, meetingType, cost)

                        else -> null
                    }
                    // Common fields are applied after the when, so every handler's result carries
                    // the log time, initiator, resolved type, guid and raw metadata text,
                    // overriding any values the handler set. A null result stays null.
                    data = data?.copy(
                        time = logTime, providerName = filteredActivityContent.initiatedBy, type = activityType, actionId = guid, rawDataAsString = metaData.toString(),
                    )
                }

            }
        }

        return data
    }

    /** This function classifies ActivityMetaData into ActivityDomainData for the Full History screen, specifically for Event activities. */
    fun classifyResponseIntoDomainDataForHistory(metaData: AccountActivityData.ActivityMetaData?, customProperties: CustomProperties?, createdDate: Long?): List<ActivityDomainData>? {
        // Return null if metaData is null, as we can't process a null RawData.
        if (metaData == null) return null

        // Get the timestamp of the event. Defaults to 0L if createdDate is null.
        val logTime = activityHelper.convertMilliSecondsToLocalDateTime(createdDate ?: 0L)

        // Get the content, which is the base JSON string.
        metaData.content?.let { content ->
            if (content.isNotEmpty()) {
                // Extract GUID
                val guid = customProperties?.modelId?.firstOrNull() ?: ""

                // Safely parse the JSON string into an ActivityContent object.
                // If parsing fails, create a default empty object to prevent crashes.
                val activityContent = try {
                    // Uses the same fallback as the list variant: parse errors are logged and an
                    // empty ActivityContent is used.
                    gson.fromJson(content, ActivityContent::class.java)
                } catch (e: Exception) {
                    Log.i("ActivityProcessorForHistory", e.stackTraceToString())
                    ActivityContent()
                }

                // Map the raw data to a clean, filtered version for easier access.
                val filteredActivityContent = mapToFilteredActivityContent(activityContent)

                // Only proceed if the core activity and action types are present.
                if (filteredActivityContent.activityType.isNotEmpty() && filteredActivityContent.actionType.isNotEmpty()) {
                    // Unlike the list variant, non-event types and deletes produce an empty list
                    // rather than null. Null is returned only when metaData, content or the type
                    // strings are missing.
                    val activityType = ActivityType.from(filteredActivityContent.activityType, filteredActivityContent.actionType)
                    val meetingType = filteredActivityContent.meetingTypeTitle.firstOrNull() ?: ""
                    // Uses the same empty-to-zero rule as the list variant, so an empty eventTime
                    // becomes epoch 0.
                    val eventTime = activityHelper.convertMilliSecondsToLocalDateTime(filteredActivityContent.eventTime.ifEmpty { "0" }.toLong())


                    // It will hold our final list of domain models to be returned.
                    val finalDomainDataList = mutableListOf<ActivityDomainData?>()

                    // This 'when' block is the core logic for event detection.
                    // For any given activityType, it determines exactly which properties have changed.
                    when (activityType) {
                        // --- CREATE ACTIONS: These only ever produce a single data object ---
                        ActivityType.AppointmentCreate,
                        ActivityType.SessionCreate -> {
                            val data = processorHelpers.createEventActivity(
                                filteredActivityContent,
                                eventTime,
                                meetingType
                            )
                            // A null create result is skipped, so the list only holds real
                            // entries.
                            if (data != null) finalDomainDataList.add(data)
                        }
                        ActivityType.EventCreate -> {
                            val data = processorHelpers.createEventActivity(
                                filteredActivityContent,
                                eventTime,
                                eventTitle = filteredActivityContent.eventTitle.ifEmpty { "No Title" }
                            )
                            if (data != null) finalDomainDataList.add(data)
                        }

                        // --- UPDATE ACTIONS: Here, we detect specific changes ---
                        ActivityType.AppointmentUpdate -> {
                            // For an appointment update, we need to check multiple fields.
                            // We create a list to hold these individual change events.
                            val updateEvents = processorHelpers.handleEventUpdateForHistory(
                                filteredActivityContent,
                                eventTime,
                                meetingType,
                                true, false, false // isAppointment = true
                            )
                            // One update can produce several history entries, one for each
                            // detected change. Each entry later receives the shared metadata.
                            finalDomainDataList.addAll(updateEvents)
                        }
                        ActivityType.SessionUpdate -> {
                            val updateEvents = processorHelpers.handleEventUpdateForHistory(
                                filteredActivityContent,
                                eventTime,
                                meetingType,
                                false, true, false // isSession = true
                            )
                            finalDomainDataList.addAll(updateEvents)
                        }
                        ActivityType.EventUpdate -> {
                            val updateEvents = processorHelpers.handleEventUpdateForHistory(
                                filteredActivityContent,
                                eventTime,
                                eventTitle = filteredActivityContent.eventTitle.ifEmpty { "No Title" },
                                false, false, true // isEvent = true
                            )
                            finalDomainDataList.addAll(updateEvents)
                        }

                        // Any other activity is ignored. DELETE actions are not added here.
                        else -> finalDomainDataList.add(null)
                    }

                    // Now, we map over our list of determined changes and add the common
                    // metadata (like user and timestamp) to each one to create the final list.
                    return finalDomainDataList.mapNotNull { data ->
                        data?.copy(
                            time = logTime, providerName = filteredActivityContent.initiatedBy, type = activityType,
                            actionId = guid, rawDataAsString = metaData.toString(),
                        )
                    }
                }
            }
        }
        // If any check fails, return null.
        return null
    }

    /**
     * Decodes HTML entities in a string into their corresponding Unicode characters.
     *
     * @param input The input string potentially containing HTML entities
     * @return The decoded string, or the input if decoding fails
     */
    private fun getCostWithSymbol(input: String): String {
        // Decodes entities for display, e.g. "&pound;20" becomes "£20".
        return try {
            StringEscapeUtils.unescapeHtml4(input)
        } catch (e: Exception) {
            return input
        }
    }

}
