/*
 * Shares one-off app-wide events between screens through two hot flows. One carries navigation
 * destinations and the other carries UI events such as snackbars, bottom sheets, plan popups and
 * language changes. Callers emit through the methods, and collectors observe appNavigationEvent
 * and appUIStateEvent.
 */
package com.nordevio.schedulingEvents

import androidx.lifecycle.ViewModel
import com.nordevio.androidcommons.preference.LanguagePreference
import com.nordevio.schedulingEvents.model.AppUIStateEvent
import com.nordevio.schedulingEvents.model.NavigationDestination
import com.nordevio.schedulingEvents.model.TriggerSource
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class AppSharedViewModel : ViewModel() {

    /**
     * There is no replay, so an event sent with no collector is lost. The single extra buffer slot
     * lets tryEmit succeed without suspending while a collector lags by one event. When that slot
     * is full, tryEmit returns false and the event is dropped.
     */
    private val _appNavigationEventFlow =
        MutableSharedFlow<NavigationDestination>(extraBufferCapacity = 1)
    val appNavigationEvent: SharedFlow<NavigationDestination> =
        _appNavigationEventFlow.asSharedFlow()

    private val _appUIStateEventFlow =
        MutableSharedFlow<AppUIStateEvent>(extraBufferCapacity = 1)
    val appUIStateEvent: SharedFlow<AppUIStateEvent> =
        _appUIStateEventFlow.asSharedFlow()

    fun navigateTo(appNavigationEvent: NavigationDestination) {
        _appNavigationEventFlow.tryEmit(appNavigationEvent)
    }

    fun showGlobalBottomSheet(
        userId: String? = null,
        customerId: String,
        triggerSource: TriggerSource
    ) {
        _appUIStateEventFlow.tryEmit(
            AppUIStateEvent.ShowBottomSheet(
                userId,
                customerId,
                triggerSource
            )
        )
    }

    fun showPlanPopupOnAddStaff() {
        _appUIStateEventFlow.tryEmit(AppUIStateEvent.ShowPlanPopupOnAddStaff)
    }

    fun updateLanguage(language: String) {
        // The preferences are written before the event is emitted, so a collector reacting to
        // UpdateLanguage reads the new value.
        LanguagePreference.didUserChangeTheLanguage = true
        LanguagePreference.selectedLanguage = language
        _appUIStateEventFlow.tryEmit(AppUIStateEvent.UpdateLanguage(language))
    }

    fun showSnackBar(message: String) {
        _appUIStateEventFlow.tryEmit(AppUIStateEvent.ShowSnackBar(message = message))
    }
}
