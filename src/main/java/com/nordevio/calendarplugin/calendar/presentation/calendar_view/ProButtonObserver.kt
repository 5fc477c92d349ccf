/*
 * Shows or hides the get-pro floating button (hidden means GONE) for each value of the view
 * model's flag.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.core.view.isVisible

import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel

import kotlinx.coroutines.CoroutineScope

class ProButtonObserver(private val model: CalendarViewModel, private val fragment: CalendarViewFragment){
    suspend operator fun CoroutineScope.invoke(){
        // The button is read once, before collection starts.
        val getProFab = fragment.binding.getProFab
        model.showGetProButton.collect {
            getProFab.isVisible = it
        }
    }
}
