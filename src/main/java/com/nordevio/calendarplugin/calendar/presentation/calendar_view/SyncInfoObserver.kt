/*
 * Shows the connection-status icon only when the sync info asks for it, and otherwise sets it to
 * GONE so it takes no layout space.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import android.view.View

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class SyncInfoObserver(private val model: CalendarViewModel, private val fragment: CalendarViewFragment){
    suspend operator fun CoroutineScope.invoke(){
        // collectLatest cancels an unfinished update when newer status arrives, so only the newest
        // state is applied.
        model.syncInfoStatus.collectLatest {
            fragment.binding.connectionStatus.visibility = if (it.shouldShowSyncIcon) View.VISIBLE else View.GONE
        }
    }
}
