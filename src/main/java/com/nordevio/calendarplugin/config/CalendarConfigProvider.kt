/*
 * Builds one observable calendar configuration for the app. A fixed default is built once from
 * session and device facts. Each update from the calendar settings store, or from the datastore's
 * currency and time zone pair, gives a copy of that default with the currency and week start
 * filled in. The result is a lazily started StateFlow that holds the default until the first
 * combined value arrives.
 */
package com.nordevio.calendarplugin.config

import android.content.Context
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.di.ApplicationCoroutineScope
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.schedulingengine.repository.CalendarSettingRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import org.threeten.bp.DayOfWeek

@Singleton
class CalendarConfigProvider @Inject constructor(
    sessionManager: SessionManager,
    @ApplicationContext context: Context,
    @ApplicationCoroutineScope appScope: CoroutineScope,
    @Named("IsBillingEnabled") isBillingEnabled: Boolean,
    commonsDatastore: CommonsDatastore,
    commonsHelper: Helper,
    calendarSettingRepository: CalendarSettingRepository,
) {
    /**
     * Computed once for this singleton, so later session changes don't reach it. My calendar is
     * shown only when account id and user id differ.
     */
    private val defaultConfig = CalendarConfig(
        showMyCalendar = sessionManager.accountId() != sessionManager.userId(),
        showMyTeam = sessionManager.accessType() != AccessType.STAFF,
        showSevenDayView = commonsHelper.isTablet(context),
        isBillingEnabled = isBillingEnabled && sessionManager.isSchedulingAddonUser().not(),
        isHipaaAccount = sessionManager.isHipaaAccount(),
    )
    /**
     * The pair is deduplicated so unrelated datastore changes don't re-run the combine. Each run
     * also applies a non-null time zone through TimeZoneHelper.
     */
    val calendarConfig: StateFlow<CalendarConfig> = combine(
        calendarSettingRepository.getCalendarDataStore(),
        commonsDatastore.getDatastoreInstance().map { it.currencySymbol to it.accountTimeZone }
            .distinctUntilChanged(),
    ) { calendarDataStore, (currencySymbol, accountTimeZone) ->
        accountTimeZone?.let { TimeZoneHelper.setTimeZone(it) }
        // For example, a stored "sunday" gives SUNDAY, while a missing view setting or unmatched
        // text falls back to MONDAY.
        defaultConfig.copy(
            currencySymbol = currencySymbol,
            // Stored week start day is matched by enum name, case-insensitively
            weekStartDay = DayOfWeek.entries.firstOrNull { dayOfWeek ->
                calendarDataStore.viewSetting?.weekStartDay.equals(
                    dayOfWeek.name,
                    ignoreCase = true,
                )
            } ?: DayOfWeek.MONDAY
        )
    }.stateIn(appScope, SharingStarted.Lazily, defaultConfig)

    /**
     * Reads the current snapshot synchronously, so callers see the default until the first
     * emission and get no later updates.
     */
    fun <ValueType> get(selector: CalendarConfig.() -> ValueType): ValueType =
        selector(calendarConfig.value)
}
