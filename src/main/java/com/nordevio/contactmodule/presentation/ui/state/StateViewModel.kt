/*
 * Loads a country's state names once on creation and filters them by a typed query, exposing the
 * query, filtered results and full list as Compose state; Factory supplies the use case and
 * country, since the constructor takes arguments.
 */
package com.nordevio.contactmodule.presentation.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.nordevio.contactmodule.domain.use_case.ReadStateUseCase
import kotlinx.coroutines.launch

class StateViewModel(
    readStateUseCase: ReadStateUseCase,
    argCountry: String?
) : ViewModel() {
    private val  _searchQuery : MutableState<String> = mutableStateOf("")
    val searchQuery: State<String> = _searchQuery

    private val _searchList = mutableStateOf(listOf<String>())
    val searchList : State<List<String>> = _searchList

    private val _stateList = mutableStateOf(listOf<String>())
    val stateList : MutableState<List<String>> = _stateList

    init {
        viewModelScope.launch {
            // Runs asynchronously, so stateList stays empty until the use case returns; searchList
            // is not filled here and stays empty until the first query call.
            _stateList.value =  readStateUseCase.getStateList(argCountry)
        }
    }

    fun onQueryChanged(query: String) {
        _searchQuery.value = query
        getFilteredList(query)
    }

    /**
     * Behaves exactly like onQueryChanged; passing an empty string puts the full list back into
     * searchList.
     */
    fun onClearQuery(query: String) {
        _searchQuery.value = query
        getFilteredList(query)
    }

    /**
     * Reads stateList at call time, so a query made before loading finishes yields an empty
     * result.
     */
    private fun getFilteredList(queryParam: String) {
        if(queryParam.isEmpty()) {
            _searchList.value = stateList.value
        } else{
            // Case-insensitive prefix match, so ne keeps Nevada and New York but drops Maine.
            _searchList.value = stateList.value.filter {
                it.startsWith(queryParam, true)
            }
        }
    }

    class Factory(private val readStateUseCase: ReadStateUseCase, private val argCountry: String?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Accepts StateViewModel or any of its supertypes; any other class reaches the
            // exception.
            if (modelClass.isAssignableFrom(StateViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StateViewModel(readStateUseCase, argCountry) as T
            }
            throw IllegalArgumentException("Unable to construct StateViewModel")
        }
    }
}
