/*
 * Holds one industry string in Compose state so screens sharing this ViewModel can pass it;
 * resetting restores the empty string.
 */
package com.nordevio.contactmodule.presentation.ui.industry

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class IndustrySharedViewModel: ViewModel() {
    val industryToShare = mutableStateOf("")

    fun updateData(data: String) {
        industryToShare.value = data
    }
    fun resetIndustryData() {
        industryToShare.value = ""
    }

}
