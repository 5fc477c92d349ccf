/*
 * Holds a Compose-observable list of time-off exceptions for one staff member, sorted by start
 * time with the newest first. fetchTimeOffExceptions collects the repository's flow in
 * viewModelScope. Each emission replaces the whole list and sets isListFetched, and failures go to
 * the exception handler.
 */
package com.nordevio.workinghours_module.viewmodel

import android.util.Log

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.workinghours_module.data.api.repo.ITimeOffExceptionsRepository
import com.nordevio.workinghours_module.data.jdo.exceptions.response.ExceptionResponse

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import org.threeten.bp.ZoneId

class TimeOffViewModel(
    private val timeOffExceptionRepository: ITimeOffExceptionsRepository
) : ViewModel() {

    private val TAG = "TimeOffViewModel"
    private val _timeOffExceptions: MutableState<List<ExceptionResponse>> = mutableStateOf(emptyList())
    val timeOffExceptions: State<List<ExceptionResponse>> get() = _timeOffExceptions


    /**
     * Stays false until the first emission arrives, so a failure before any emission leaves it
     * false.
     */
    var isListFetched = mutableStateOf(false)

    fun fetchTimeOffExceptions(userId: String, zoneId: ZoneId) {
        // Each call launches a new collector and does not cancel collectors started by earlier
        // calls.
        viewModelScope.launch(coroutineExceptionHandler) {
            timeOffExceptionRepository.getTimeOffByStaffKey(
                userId, atZone = zoneId
            ).collect {list->
                Log.d(TAG, "fetchTimeOffExceptions: ${list.size}")
                // Sorted descending by start time, so starts of 100, 300 and 200 come out in the
                // order 300, 200, 100.
                _timeOffExceptions.value = list.sortedByDescending { it.startTimeInMilli }
                isListFetched.value = true
            }
        }
    }

    /**
     * Although it is declared below the function, it is set during construction, before any fetch
     * can be called.
     */
    private val coroutineExceptionHandler =
        TimeOffViewModelExceptionHandler(CoroutineExceptionHandler.Key)

}
