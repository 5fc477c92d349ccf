/*
 * Keeps a Compose state list of ScheduleType items filled from the segment repository's flow; the
 * list stays empty until getSegments is called.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SegmentViewModel(
    application: Application
) : AndroidViewModel(application) {
    /**
     * Resolved once per ViewModel through the service locator, using the application context.
     */
    private val repo: ISegmentRepository =
        ContactServiceLocator.provideSegmentsRepository(getApplication<Application>() as Context)
    private val _getAllSegments = mutableStateOf<List<ScheduleType>>(emptyList())
    val getAllSegments: MutableState<List<ScheduleType>> = _getAllSegments
    fun getSegments(){
        viewModelScope.launch {
            // Each emission replaces the whole list; collection runs in viewModelScope, so it
            // stops when the ViewModel is cleared.
            repo.getAllServices().collectLatest { state->
                _getAllSegments.value=state
            }
        }
    }
}
