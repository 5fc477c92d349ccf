/*
 * Keeps a search query and a filtered copy of the industry list as Compose state; each query
 * change recomputes the matches from industriesList, which must be filled before searching.
 */
package com.nordevio.contactmodule.presentation.ui.industry

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class IndustryViewModel : ViewModel() {

    private val _searchQuery = mutableStateOf("")
    val searchQuery: State<String> = _searchQuery

    private val _searchList = mutableStateOf<List<Industry>>(emptyList())
    val searchList: State<List<Industry>> = _searchList

    val industriesList = mutableStateOf<List<Industry>>(emptyList())

    fun onQueryChanged(query: String) {
        _searchQuery.value = query
        getFilteredList(query)
    }

    /**
     * Sets the query without refiltering, so searchList keeps its previous matches.
     */
    fun onClearQuery(query: String) {
        _searchQuery.value = query
    }
    private fun getFilteredList(queryParam: String) {
        val list: MutableList<Industry> = ArrayList()
        list.addAll(industriesList.value)

        // Filter by terms containing entered search query
        _searchList.value = list.filter {
            // Case-insensitive substring match, so "tech" matches "FinTech"; an empty query keeps
            // every industry.
            it.name.lowercase()
                .contains(
                    queryParam.lowercase()
                )
        }
    }
}
