/*
 * Keeps one process-wide view model whose LiveData holds a pair of strings naming a navigation
 * target. Callers post a pair through onNavigateTo, and observers of navigateTo receive it.
 */
package com.nordevio.androidcommons.sharedViewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CommonSharedViewModel : ViewModel() {
    /**
     * Starts as a pair of empty strings, so a new observer gets that pair before any real target
     * is posted.
     */
    private val _navigateTo = MutableLiveData(Pair("", ""))
    val navigateTo: LiveData<Pair<String, String>> get() = _navigateTo

    fun onNavigateTo(destination: Pair<String, String>) {
        // postValue delivers the value on the main thread, so this can be called from any thread;
        // if several posts arrive before delivery, only the last one is dispatched.
        _navigateTo.postValue(destination)
    }

    companion object {
        private lateinit var instance: CommonSharedViewModel

        fun getInstance(): CommonSharedViewModel {
            // Creates the instance on the first call and returns the same object on later calls,
            // without using a ViewModelProvider.
            instance = if (Companion::instance.isInitialized) instance else CommonSharedViewModel()
            return instance
        }
    }
}
