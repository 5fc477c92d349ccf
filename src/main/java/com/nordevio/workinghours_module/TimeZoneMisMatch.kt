/*
 * Decides whether the device's time zone disagrees with the account's time zone and, if so, shows
 * a dialog offering to switch the account to the device zone. registerTimeZoneAlert starts a
 * main-thread coroutine that collects the datastore flow. Each emission with a pending check calls
 * showTimeZoneAlertPopUp, which asks checkLocalMisMatch and then builds and shows the dialog. The
 * two button handlers write the user's decision back to the datastore, and the positive one also
 * sends the device zone to the server through updateTimeZone; state is shared through this
 * object's fields and the zones and ignore flag read from WorkingHoursSdk.
 */
package com.nordevio.workinghours_module

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.widget.Toast

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.commonDialog.createNativeDialog
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.workinghours_module.utilities.captureMessageAsPerWorkingHoursModule
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator

import io.sentry.android.core.SentryLogcatAdapter

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.ZoneId
import org.threeten.bp.format.TextStyle

object TimeZoneMisMatch {
    /**
     * Coroutine started by registerTimeZoneAlert; cancelling it through unregisterTimeZoneAlert
     * stops the datastore collection.
     */
    private var misMatchPopupJob: Job? = null
    fun getMisMatchPopupJob(): Job? {
        return misMatchPopupJob
    }

    fun setMisMatchPopupJob(misMatchPopupJob: Job?) {
        TimeZoneMisMatch.misMatchPopupJob = misMatchPopupJob
    }

    internal const val TAG = "TimeZoneMisMatch"
    /**
     * Private and only read in this object, so it stays false and registerTimeZoneAlert launches a
     * coroutine on each call.
     */
    private var isRegisterTimeZoneAlert: Boolean = false
    /**
     * Dialog shared by both show paths; it is reassigned each time a dialog is built, so isShowing
     * checks refer to the latest one.
     */
    internal var timezonePopUp: AlertDialog? = null
    /**
     * Blocks a second dialog while one is pending: it is set before showTimeZoneAlertPopUp and
     * cleared when no mismatch is found, the dialog cannot be shown, or a button is clicked.
     */
    internal var isTimeZoneChangePopupShowing = false

    fun registerTimeZoneAlert(context: Context) {
        Log.d(TAG, "registerTimeZoneAlert value is: $isRegisterTimeZoneAlert ")
        if (!isRegisterTimeZoneAlert) {
            Log.d(TAG, "registerTimeZoneAlert called: ")
            // Runs on Main because the dialog is built and shown from this coroutine.
            misMatchPopupJob = CoroutineScope(Dispatchers.Main).launch {
                // if timezonePopUp is showing, recreate it with the current data and return
                if (timezonePopUp?.isShowing != true) {
                    // With no dialog up, this waits 2 s and then starts collecting below.
                    delay(2000)
                } else {
                    // Rebuilds the dialog with the given context and fresh zone text; this branch
                    // returns, so this call starts no collection.
                    val currentData = getCurrentData(context)
                    timezonePopUp?.dismiss()
                    val config = DialogConfig(
                        title = context.getString(R.string.working_hours_timezone_mismatch_change_your_timezone),
                        description = context.getString(R.string.working_hours_timezone_mismatch_timezone_will_change, currentData),
                        positiveButtonTitle = context.getString(R.string.working_hours_timezone_mismatch_yes_change),
                        negativeButtonTitle = context.getString(R.string.working_hours_timezone_mismatch_dont_change),
                        onPositiveClick = { onPositiveButtonClick(context) },
                        onNegativeClick = { onNegativeButtonClick() },
                    )
                    timezonePopUp = context.createNativeDialog(config)
                    timezonePopUp?.show()
                    return@launch
                }
                // Each stored-state emission is checked; the elvis branch logs only when the
                // datastore holder or its flow is null, since collect returns Unit.
                WorkingHoursSdk.commonsDatastoreInstance?.getDatastoreInstance()?.collect {
                    Log.i(TAG, "it.isTimeZoneCheckPending: ${it.isTimeZoneCheckPending}, isTimeZoneChangePopupShowing: $isTimeZoneChangePopupShowing")
                    if (it.isTimeZoneCheckPending && !isTimeZoneChangePopupShowing) {
                        // Set before the suspend call, so emissions handled while it is true skip
                        // the popup until one of the reset points clears it.
                        isTimeZoneChangePopupShowing = true
                        Log.d(TAG, "registerTimeZoneAlert calling showTimeZoneAlertPopUp")
                        showTimeZoneAlertPopUp(context)
                    } else {
                        Log.d(TAG, "registerTimeZoneAlert Not calling showTimeZoneAlertPopUp")
                    }
                } ?: Log.d(TAG, "registerTimeZoneAlert OR getDatastoreInstance Not Initialized")
            }
        }
    }

    fun unregisterTimeZoneAlert() {
        // Only stops the collection; an open dialog stays up and the fields keep their values.
        misMatchPopupJob?.cancel()
    }

    /**
     * Case-insensitive, so "utc" and "UTC" count as equal.
     */
    private fun areTimeZonesNotEqual(timeZone1: String, timeZone2: String) = !timeZone1.equals(timeZone2, ignoreCase = true)

    internal suspend fun showTimeZoneAlertPopUp(context: Context) {
        if (!checkLocalMisMatch(context)) {
            isTimeZoneChangePopupShowing = false
            Log.d(TAG, "showTimeZoneAlertPopUp: MisMatch NOT Found")
            return
        }
        Log.d(TAG, "showTimeZoneAlertPopUp: MisMatch Found")

        // The description text needs a repository lookup, so it is built on IO.
        val currentData: String = withContext(Dispatchers.IO) {
            getCurrentData(context)
        }

        // An open dialog is kept as it is.
        if (timezonePopUp?.isShowing == true) return
        val config = DialogConfig(
            title = context.getString(R.string.working_hours_timezone_mismatch_change_your_timezone),
            description = context.getString(R.string.working_hours_timezone_mismatch_timezone_will_change, currentData),
            positiveButtonTitle = context.getString(R.string.working_hours_timezone_mismatch_yes_change),
            negativeButtonTitle = context.getString(R.string.working_hours_timezone_mismatch_dont_change),
            onPositiveClick = { onPositiveButtonClick(context) },
            onNegativeClick = { onNegativeButtonClick() },
        )
        timezonePopUp = context.createNativeDialog(config)
        withContext(Dispatchers.Main) {
            try {
                // A non-Activity context throws ClassCastException here, which the catch handles
                // by clearing the flag and reporting.
                val activity = context as Activity
                // A finishing Activity gets no dialog; the flag is cleared so a later emission
                // with a pending check can try again.
                if (!activity.isFinishing) {
                    timezonePopUp?.show()
                } else {
                    SentryLogcatAdapter.e(TAG, "timeZonePopup : Not in Activity context")
                    isTimeZoneChangePopupShowing = false
                }
            } catch (e: Exception) {
                SentryLogcatAdapter.e(TAG, "timeZonePopup Exception: " + e.message)
                isTimeZoneChangePopupShowing = false
                SentryHelper.captureMessageAsPerWorkingHoursModule("TimeZoneMisMatch - Show timezone POP UP failed", e, "Timezone")
                e.printStackTrace()
            }
        }
    }

    internal fun onPositiveButtonClick(context: Context) {
        // Sends the device zone to the server without a toast, then records the choice locally.
        updateTimeZone(context, false)
        CoroutineScope(Dispatchers.IO).launch {
            // Clearing the pending flag and storing the device and account zones as last seen
            // gives checkLocalMisMatch this decision to compare against next time.
            WorkingHoursSdk.commonsDatastoreInstance?.updateIsTimeZoneCheckPending(false)
            WorkingHoursSdk.commonsDatastoreInstance?.updateLastLocalTimeZone(ZoneId.systemDefault().id)
            WorkingHoursSdk.commonsDatastoreInstance?.updateLastUiTimeZone(WorkingHoursSdk.accountTimeZone)
            WorkingHoursSdk.commonsDatastoreInstance?.updateIsTimeZoneChangePopupShowing(false)
            isTimeZoneChangePopupShowing = false
        }
    }

    /**
     * Records the same last-seen zones as the positive path but leaves the server untouched and
     * sets the ignore flag, so checkLocalMisMatch stays quiet until the device zone moves again.
     */
    internal fun onNegativeButtonClick() {
        CoroutineScope(Dispatchers.IO).launch {
            WorkingHoursSdk.commonsDatastoreInstance?.updateIsTimeZoneCheckPending(false)
            WorkingHoursSdk.commonsDatastoreInstance?.updateLastLocalTimeZone(ZoneId.systemDefault().id)
            WorkingHoursSdk.commonsDatastoreInstance?.updateLastUiTimeZone(WorkingHoursSdk.accountTimeZone)
            // update ignoreTimeZoneChange as true for user when click "Don't Change"
            WorkingHoursSdk.commonsDatastoreInstance?.updateIgnoreTimeZoneChange(true)
            isTimeZoneChangePopupShowing = false
        }
    }

    /**
     * Returns true when the dialog should be shown. Example: account Europe/Berlin, ignore true,
     * last local zone and device both America/New_York, so no branch returns true. If the device
     * moves to Asia/Tokyo, the last check returns true because the last local zone differs from
     * the device and the device differs from the account.
     */
    private fun checkLocalMisMatch(context: Context): Boolean {
        if (!WorkingHoursSdk.accountTimeZone.isNullOrEmpty()) {
            if (!WorkingHoursSdk.lastUiTimeZone.isNullOrEmpty() && !WorkingHoursSdk.lastLocalTimeZone.isNullOrEmpty()) {
                when {
                    // ui timezone equals the account timezone and the device timezone is unchanged or equals the account timezone
                    !areTimeZonesNotEqual(
                        WorkingHoursSdk.lastUiTimeZone ?: "",
                        WorkingHoursSdk.accountTimeZone ?: ""
                    ) && (!areTimeZonesNotEqual(
                        WorkingHoursSdk.lastLocalTimeZone ?: "",
                        ZoneId.systemDefault().id
                    ) || !areTimeZonesNotEqual(
                        WorkingHoursSdk.accountTimeZone ?: "",
                        ZoneId.systemDefault().id
                    )) -> {
                        // Do nothing
                    }

                    else -> {
                        // Reached when the UI zone no longer matches the account, or the device
                        // has left both its last zone and the account zone. The stored ignore flag
                        // is cleared without waiting, while the checks below read
                        // WorkingHoursSdk.ignoreTimeZoneChange as it stands at call time.
                        Log.d(TAG, "checkLocalMisMatch: Update ignoreTimeZoneChange as false")
                        CoroutineScope(Dispatchers.IO).launch {
                            WorkingHoursSdk.commonsDatastoreInstance?.updateIgnoreTimeZoneChange(false)
                        }
                    }
                }
            }
        }

        // Without an account zone there is nothing to compare.
        if (WorkingHoursSdk.accountTimeZone.isNullOrEmpty()) {
            return false
        }

        // The device differs from the account, the UI already showed the account zone and the user
        // has not declined.
        if (areTimeZonesNotEqual(ZoneId.systemDefault().id, WorkingHoursSdk.accountTimeZone ?: "")) {
            if (!areTimeZonesNotEqual(
                    WorkingHoursSdk.lastUiTimeZone ?: "",
                    WorkingHoursSdk.accountTimeZone ?: ""
                ) && !WorkingHoursSdk.ignoreTimeZoneChange
            ) {
                Log.d(TAG, "checkLocalMisMatch: Silent update")
                return true
            }
        }

        Log.i(TAG, "first check 1: ${areTimeZonesNotEqual(ZoneId.systemDefault().id, WorkingHoursSdk.accountTimeZone ?: "")}")
        Log.i(TAG, "first check 2: ${!WorkingHoursSdk.ignoreTimeZoneChange}")
        Log.i(TAG, "second check 1: ${!(WorkingHoursSdk.lastUiTimeZone.isNullOrEmpty())}")
        Log.i(TAG, "second check 2: ${!(WorkingHoursSdk.lastLocalTimeZone.isNullOrEmpty())}")
        Log.i(TAG, "second check 3 ${areTimeZonesNotEqual(WorkingHoursSdk.lastLocalTimeZone ?: "", ZoneId.systemDefault().id)}")
        Log.i(TAG, "second check 4 ${areTimeZonesNotEqual(ZoneId.systemDefault().id, WorkingHoursSdk.accountTimeZone ?: "")}")

        // Any device and account difference the user has not declined shows the popup.
        if (areTimeZonesNotEqual(
                ZoneId.systemDefault().id,
                WorkingHoursSdk.accountTimeZone ?: ""
            ) && !WorkingHoursSdk.ignoreTimeZoneChange
        ) return true
        else if (WorkingHoursSdk.lastUiTimeZone.isNullOrEmpty() || WorkingHoursSdk.lastLocalTimeZone.isNullOrEmpty()) {
            // Without a stored history, a declined case cannot be reopened.
            return false
        } else if (areTimeZonesNotEqual(WorkingHoursSdk.lastLocalTimeZone ?: "", ZoneId.systemDefault().id) &&
            areTimeZonesNotEqual(ZoneId.systemDefault().id, WorkingHoursSdk.accountTimeZone ?: "")
        ) return true
        // Reached when the device equals the account, or the device is still in the zone the user
        // declined.
        return false
    }

    /**
     * Returns at once; the fetch, edit and upload run on IO.
     */
    private fun updateTimeZone(context: Context, isWithToast: Boolean = true) {
        try {
            CoroutineScope(Dispatchers.IO).launch {
                // Without a stored user id, no request is sent.
                val userId = WorkingHoursPreferences.userId ?: return@launch
                val userParams = mutableMapOf<String, String>()
                userParams["type"] = "USER"
                userParams["userId"] = userId
                val workingHoursRepository = WorkingHoursServiceLocator.provideWorkingHoursRepository(context)
                val awHours = workingHoursRepository.fetchTimeZoneFromApi(userParams)
                Log.d(TAG, "updateTimeZone: awHours: $awHours")
                awHours ?: return@launch
                // Only the timezone field of the fetched record is replaced before it is sent
                // back.
                awHours.timezone = ZoneId.systemDefault().id
                val isUpdated = WorkingHoursServiceLocator.provideWorkingHoursRepository(context).updateWorkingHoursInApi(
                    awHours, userParams, false
                )
                // The toast is the only reported outcome; a false result is silent.
                if (isUpdated) {
                    withContext(Dispatchers.Main) {
                        if (isWithToast) {
                            Toast.makeText(
                                context, context.getString(
                                    R.string
                                        .working_hours_timezone_mismatch_timezone_updated_successfully
                                ), Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerWorkingHoursModule("TimeZoneMisMatch - Update timezone failed", e, "Timezone")
            println("Exception at updateTimeZone: $e")
        }
    }

    /**
     * Builds the zone text placed in the dialog description; for example, America/New_York gives
     * the city part New_York.
     */
    internal suspend fun getCurrentData(context: Context): String {
        val zoneId = ZoneId.systemDefault()
        val currentTz = WorkingHoursServiceLocator.provideTimeZoneRepository(context).getTimeZoneById(zoneId.id)
        // zone ids without a region part (e.g. "UTC") are shown whole
        val zoneCity = zoneId.toString().substringAfterLast("/")
        return if (currentTz != null) {
            "(${currentTz.shortName}) ${currentTz.name} - $zoneCity."
        } else {
            // Fallback when the repository has no entry: it uses the short non-daylight name of
            // the default java.util zone and the full localized name of the zone id.
            val timeZone = Calendar.getInstance().timeZone
            val zoneIdDisplayName = zoneId.getDisplayName(TextStyle.FULL, Locale.getDefault())
            "(${timeZone.getDisplayName(false, TimeZone.SHORT)}) $zoneIdDisplayName - $zoneCity."
        }
    }
}
