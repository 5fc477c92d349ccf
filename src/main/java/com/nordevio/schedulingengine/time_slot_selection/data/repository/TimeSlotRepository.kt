/*
 * Fetches bookable time slots through TimeSlotApi for the brand and account held in SEPreferences,
 * either for the request exactly as given or by moving forward until a day with slots turns up.
 * Both methods return a day's slots sorted by timeInMillis, or null when a preference is missing,
 * the call throws, the status is not successful, the body is null, the response flag is false or
 * no slots are found. The forward search writes isFirstAvailability and range into the caller's
 * request, so that object keeps those values after the call.
 */
package com.nordevio.schedulingengine.time_slot_selection.data.repository

import android.util.Log
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.schedulingengine.time_slot_selection.data.api.TimeSlotApi
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.Range
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.request.TimeSlotRequest
import com.nordevio.schedulingengine.time_slot_selection.data.jdo.response.TimeSlotData
import com.nordevio.schedulingengine.utils.LocalDateUtils
import com.nordevio.schedulingengine.utils.SEPreferences
import com.nordevio.schedulingengine.utils.captureMessageForSE
import io.sentry.android.core.SentryLogcatAdapter
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime

class TimeSlotRepository(private val timeSlotApi: TimeSlotApi) {
    private val TAG = this::class.java.simpleName

    /**
     * Sends the request unchanged and returns the first non-empty day list, sorted, or null.
     */
    suspend fun getTimeSlotForDate(request: TimeSlotRequest, providerId: String?): List<TimeSlotData>? {
        Log.i(TAG, "request: $request")
        val domain = SEPreferences.brand
        val store = SEPreferences.accountId
        // Both preferences must be set; otherwise null comes back before any network call.
        if (domain == null || store == null) return null
        val response = try {
            // A null providerId is sent as an empty string.
            timeSlotApi.getTimeSlot(domain, store, providerId.orEmpty(), request)
        } catch (exception: Exception) {
            SentryHelper.captureMessageForSE(
                message = "TimeSlot - Fetching time slot for date failed",
                featureTag = "time_slot",
                exception = exception
            )
            return null
        }

        return try {
            if (response.isSuccessful) {
                val timeSlotResponse = response.body()
                if (timeSlotResponse == null) {
                    SentryLogcatAdapter.e(TAG, "Response body is null")
                    null
                } else {
                    if (timeSlotResponse.response) {
                        if (timeSlotResponse.data.days.isNotEmpty()) {
                            // Takes the first non-empty list in the days map's iteration order;
                            // for example, days {a: [], b: [s2, s1]} with s1 earlier gives [s1,
                            // s2].
                            val data = timeSlotResponse.data.days.values
                                .firstOrNull { it.isNotEmpty() }
                            if (data != null) {
                                Log.i(TAG, "response: ${timeSlotResponse.data.days.values}")
                                val sortedTimeSlots = data.sortedBy { it.timeInMillis }
                                sortedTimeSlots
                            } else {
                                // Every day list being empty yields null without any log entry,
                                // unlike the other null paths.
                                null
                            }
                        } else {
                            SentryLogcatAdapter.e(TAG, "Days are empty")
                            null
                        }
                    } else {
                        SentryLogcatAdapter.e(TAG, "Response is false")
                        null
                    }
                }
            } else {
                // A non-successful status is reported with the x-cloud-trace-context header, or an
                // empty string when that header is absent.
                SentryHelper.captureMessageForSE(
                    message = "TimeSlot - Fetching time slot for date failed",
                    featureTag = "time_slot",
                    customTag = mapOf("x-cloud-trace-context" to (response.headers()["x-cloud-trace-context"] ?: "")),
                )
                null
            }
        } catch (exception: Exception) {
            SentryHelper.captureMessageForSE(
                message = "TimeSlot - Fetching time slot for date failed",
                featureTag = "time_slot",
                exception = exception
            )
            null
        }
    }

    /**
     * Loops one day at a time, each with its own request, until some day has slots, the server
     * reports nothing usable, or the month-jump limit is reached.
     */
    suspend fun getNextAvailableTimeSlotForDate(
        request: TimeSlotRequest,
        providerId: String?,
        startDate: LocalDate
    ): List<TimeSlotData>? {
        // Mutates the caller's request object.
        request.isFirstAvailability = true
        val domain = SEPreferences.brand
        val store = SEPreferences.accountId
        if (domain == null || store == null) return null
        var currentDate = startDate
        var count = 0

        try {
            while (true) {
                // The range spans all of currentDate from 00:00:00 to 23:59:59, both converted by
                // getDateInZuluFormat.
                val startDateTime = LocalDateTime.of(currentDate, LocalTime.of(0, 0, 0))
                val startDateString = LocalDateUtils.getDateInZuluFormat(startDateTime)

                val endDateTime = LocalDateTime.of(currentDate, LocalTime.of(23, 59, 59))
                val endDateString = LocalDateUtils.getDateInZuluFormat(endDateTime)

                // Range takes the end string first and the start string second.
                request.range = Range(
                    endDateString,
                    startDateString,
                )

                val response = timeSlotApi.getTimeSlot(domain, store, providerId.orEmpty(), request)

                val responseBody = response.body()

                if (!response.isSuccessful) {
                    SentryHelper.captureMessageForSE(
                        message = "TimeSlot - Checking next time slots failed",
                        featureTag = "time_slot",
                        customTag = mapOf("x-cloud-trace-context" to (response.headers()["x-cloud-trace-context"] ?: "")),
                    )
                    return null
                }
                if (responseBody == null) {
                    SentryLogcatAdapter.e(TAG, "Response body is null")
                    return null
                }

                if (!responseBody.response) {
                    SentryLogcatAdapter.e(TAG, "Response is false")
                    return null
                }

                if (responseBody.data.days.isEmpty()) {
                    SentryLogcatAdapter.e(TAG, "Days are empty")
                    return null
                }

                // Only the first day in the map's iteration order is examined, even if later days
                // hold slots.
                val timeSlots = responseBody.data.days.values.first()

                if (timeSlots.isEmpty()) {
                    val nextAvailability = responseBody.data.nextAvailability
                        ?: return null

                    // When the server says nothing is available, the search jumps to the first of
                    // the next month, so a mid-month date becomes the 1st of the following month.
                    if (nextAvailability.isAvailable.not()) {
                        // Nothing available: move on to the first day of the next month
                        currentDate = currentDate
                            .withDayOfMonth(1)
                            .plusMonths(1)

                        // Only month jumps are counted; jumps to a server-given date leave count
                        // unchanged.
                        count += 1
                    } else {
                        // The date is parsed as an ISO local date; a blank value logs and returns
                        // null, while an unparseable one throws and reaches the outer catch.
                        currentDate = nextAvailability.date
                            .takeIf { it.isNotBlank() }
                            ?.let { date -> LocalDate.parse(date) }
                            ?: run {
                                SentryLogcatAdapter.e(TAG, "next availability date is empty")
                                return null
                            }
                    }

                    // The third month jump ends the search with null, so at most three month jumps
                    // are attempted.
                    if (count >= 3) {
                        return null
                    }
                } else {
                    Log.i(TAG, "response: ${responseBody.data.days.values}")
                    val sortedTimeSlots = timeSlots.sortedBy { it.timeInMillis }
                    // Returning here is the only way the loop yields slots.
                    return sortedTimeSlots
                }

            }
        } catch (exception: Exception) {
            // Covers network exceptions and parse failures, reporting them under the next-slot
            // message and returning null.
            SentryHelper.captureMessageForSE(
                message = "TimeSlot - Checking next time slots failed",
                featureTag = "time_slot",
                exception = exception,
            )
            return null
        }
    }
}
