/*
 * Holds the chosen event label and the done-button flag as Compose state, exposing read-only State
 * views while all writes go through updateData and changedVisibility. The label starts as NoLabel
 * and the flag as false.
 */
package com.nordevio.eventplugin.appointmentWidget.label_selection.presentation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.nordevio.androidcommons.event.EventLabel

class AppointmentLabelSharedViewModel : ViewModel() {
    private val _dataToShare: MutableState<EventLabel> = mutableStateOf<EventLabel>(EventLabel.NoLabel)
    val dataToShare: State<EventLabel> = _dataToShare
    private val _doneButtonVisibility: MutableState<Boolean> = mutableStateOf(false)
    val doneButtonVisibility: State<Boolean> = _doneButtonVisibility

    fun changedVisibility(state: Boolean) {
        _doneButtonVisibility.value = state
    }

    fun updateData(label: EventLabel) {
        _dataToShare.value = label
    }

    override fun onCleared() {
        super.onCleared()
    }
}
