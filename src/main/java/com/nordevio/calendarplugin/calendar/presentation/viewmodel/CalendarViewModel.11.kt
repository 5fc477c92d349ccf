package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.ViewModel
import org.threeten.bp.LocalDate

/**
 * Shared-state members are forwarded to the injected manager.
 */
class CalendarViewModel(
    private val calendarSharedStateManager: CalendarSharedStateManager
) : ViewModel(), CalendarSharedStateManager by calendarSharedStateManager {

    enum class FetchStatus {
        SUCCESS, FAILED, FETCHING
    }

    data class SyncInfo(
        val isCloudIndicatorEnabled: Boolean,
        val isFetchCallFailed: Boolean,
        val offlineSyncFailed: Boolean,
        val isSocketConnected: Boolean
    ) {
        /**
         * Computed once when built. The icon shows only with the cloud indicator on and at least
         * one problem present. For example, indicator on, socket connected, fetch failed gives
         * true.
         */
        val shouldShowSyncIcon: Boolean = isCloudIndicatorEnabled &&
                (isFetchCallFailed || offlineSyncFailed || !isSocketConnected)
    }

    private data class FetchEventsData(
        val providerKey: String? = null,
        val startDate: LocalDate? = null,
        val endDate: LocalDate? = null,
        val isNetworkAvailable: Boolean = false,
        val refreshCache: Boolean = false
    ) {
        // A request that asks for a cache refresh never equals another one, so it is never treated as a duplicate.
        override fun equals(other: Any?): Boolean {
            // The same instance still equals itself even when it asks for a cache refresh.
            if (this === other) return true
            if (other !is FetchEventsData) return false
            return !refreshCache && !other.refreshCache &&
                    providerKey == other.providerKey &&
                    startDate == other.startDate &&
                    endDate == other.endDate &&
                    isNetworkAvailable == other.isNetworkAvailable
        }
    }
}
