/*
 * Immutable recurrence state holding start and end dates, rule string, working days, repeat picker
 * value, per-frequency texts and plan settings; changes need copy().
 */
package com.nordevio.recurring_module.data

import com.nordevio.androidcommons.sharedState.PlanConfig
import com.nordevio.recurring_module.RecurringPluginSDK
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime

/**
 * Date defaults are computed at each construction; startDateTime uses the system zone but
 * preSelectedDateTime uses RecurringPluginSDK.timeZone, so they can differ.
 */
data class RecurringState(
    val startDateTime: LocalDateTime = LocalDateTime.now(),
    val endDate: LocalDate = LocalDate.now(),
    val rRule: String = "",
    val workingDaysMap: Map<String, Boolean> = emptyMap(),
    val workingDays: String = "MO,TU,WE,TH,FR",
    val repeatPicker: Int = 1,
    val weeklyRecurringText: String = "",
    val monthlyRecurringText: String = "",
    val annualRecurringText: String = "",
    val preSelectedDateTime: LocalDateTime = LocalDateTime.now(RecurringPluginSDK.timeZone),
    val planConfig: PlanConfig = PlanConfig()
)
