/*
 * Holds sync state for a screen. startSync registers the broker's modules and starts its sync on
 * the IO dispatcher. navigateToBlankFragment publishes a navigation event on a shared flow that
 * the UI collects.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.container.IServiceBroker
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.presentation.ui.events.SyncEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class SyncViewModel : ViewModel() {

    private val TAG = "SyncViewModel"

    var showProgress: MutableLiveData<Int> = MutableLiveData()

    /**
     * With replay = 1 the latest event is kept, so a collector that subscribes after the emit
     * still gets it, and every new subscriber receives that same event again.
     */
    private val _syncEventsFlow = MutableSharedFlow<SyncEvent>(replay = 1)
    val syncEventsFlow: SharedFlow<SyncEvent> = _syncEventsFlow.asSharedFlow()


    suspend fun startSync(serviceBroker: IServiceBroker) {
        Log.e(TAG, "startSync: ", )
        SentryHelper.addBreadcrumbWithCategory(message = "SyncViewModel : startSync")
        // Suspends the caller until both broker calls return on the IO dispatcher; modules are
        // registered before the sync is started.
        withContext(Dispatchers.IO) {
            serviceBroker.registerRequiredModules()
            serviceBroker.startSync()
        }
    }

    fun navigateToBlankFragment() {
        // Runs in viewModelScope, so a pending emit is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            _syncEventsFlow.emit(SyncEvent.OPEN_BLANK_FRAGMENT)
        }
    }
}
