/*
 * View model that fetches mapping data from the segment repository inside viewModelScope. It hands
 * the CustomEvents part of the response to a caller-supplied callback on the main thread.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.contactmodule.domain.model.segments.events.response.CustomEvents
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MappingViewModel(application: Application) : AndroidViewModel(application) {

    private val repo: ISegmentRepository = ContactServiceLocator.provideServiceSegmentRepository(application)

    /**
     * The callback gets null if the response or any of data, properties or customEvents is null.
     * Cancelling the returned Job, or clearing the view model, stops the callback if the fetch has
     * not finished.
     */
    fun fetchMappingId(function: (customEvents: CustomEvents?) -> Unit): Job {
        return viewModelScope.launch {
            val response = repo.getMappingId()
            withContext(Dispatchers.Main) {
                function.invoke(response?.data?.properties?.customEvents)
            }

        }
    }
}
