/*
 * Holds a search query and filters serviceList by title against it, exposing the query and the
 * matches as read-only Compose state. serviceList must be filled before querying, because changing
 * it later does not re-run the filter.
 */
package com.nordevio.contactmodule.presentation.ui.segments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType

import java.util.ArrayList

class SearchServiceViewModel: ViewModel() {

    private val _searchQuery = mutableStateOf("")
    val searchQuery: State<String> = _searchQuery

    private val _searchList = mutableStateOf<List<ScheduleType>>(emptyList())
    val searchList:State<List<ScheduleType>> = _searchList

    val serviceList: MutableState<List<ScheduleType>> = mutableStateOf<List<ScheduleType>>(emptyList())

    fun onQueryChanged(query: String) {
        _searchQuery.value = query
        getFilteredList( query)
    }

    /**
     * Only sets the query; searchList keeps its previous matches until onQueryChanged runs again.
     */
    fun onClearQuery(query: String) {
        _searchQuery.value = query
    }

    private fun getFilteredList(queryParam:String){
        val filteredList = ArrayList<ScheduleType>()
        filteredList.addAll(serviceList.value)
        // Matching is a case-insensitive substring test, so query "yo" matches title "Yoga class".
        // Items with a null title never match, and an empty query matches every titled item.
        _searchList.value = filteredList.filter { it.title?.lowercase()?.contains(queryParam.lowercase()) == true }
    }
}
