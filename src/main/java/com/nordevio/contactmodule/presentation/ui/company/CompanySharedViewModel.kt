package com.nordevio.contactmodule.presentation.ui.company

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper

/**
 * CompanySharedViewModel is a shared ViewModel that holds and manages
 * company-related data across multiple UI components.
 *
 * This ViewModel maintains and updates the currently shared company data,
 * enabling communication and data exchange between different layers of the UI.
 */
class CompanySharedViewModel : ViewModel() {
    /**
     * Holds the currently shared [CompanyWrapper] object.
     * Provides an observable state that can be accessed and updated by other components.
     */
    val companyToShare = mutableStateOf(CompanyWrapper())

    /**
     * Updates the company data to be shared.
     * @param data The new [CompanyWrapper] object containing company information.
     */
    fun updateData(data: CompanyWrapper) {
        // This replaces the whole wrapper instead of mutating it in place, so Compose readers of
        // companyToShare see a new state value and recompose.
        companyToShare.value = data
    }

    override fun onCleared() {
        super.onCleared()
    }
}
