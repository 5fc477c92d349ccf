/*
 * Holds one Compose-observable string in a ViewModel so screens sharing it can set it with
 * updateData and clear it to empty with resetStateData.
 */
package com.nordevio.contactmodule.presentation.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class StateSharedViewModel: ViewModel() {
    val stateToShare: MutableState<String> = mutableStateOf("")

    fun updateData(data: String) {
        stateToShare.value = data
    }

    fun resetStateData() {
        stateToShare.value = ""
    }
}
