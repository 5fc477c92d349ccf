package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Class to keep track of the loader
 * it does have observer that will receive changes
 *
 * When loader visibility is changed, creator (visibility changer) has to call onLoaderVisibilityChanged
 * to update it for all observers
 */

class SharedLoaderViewModel : ViewModel() {
    /**
     * Loader state is visibility paired with a text; it starts hidden with empty text.
     */
    private val _composeLoaderVisibility = MutableLiveData(Pair(false, ""))
    private val _fabButtonVisibility = MutableLiveData(false)

    val composeLoaderVisibility: LiveData<Pair<Boolean, String>> get() = this._composeLoaderVisibility
    val fabButtonVisibility: LiveData<Boolean> get() = this._fabButtonVisibility

    /**
     * This function can be used to change the visibility of fab button
     */
    fun changeFabButtonVisibility(visibility: Boolean) {
        // postValue lets callers on any thread change it; observers get it on the main thread, and
        // posts made before that dispatch collapse into the last one.
        _fabButtonVisibility.postValue(visibility)
    }

    /**
     * Notify every observer that loader visibility state is changed
     */
    fun onLoaderVisibilityChanged(isVisible: Pair<Boolean, String> = Pair(true, "")) {
        _composeLoaderVisibility.postValue(isVisible)
    }

    companion object {
        private lateinit var instance: SharedLoaderViewModel

        /**
         * Simple getter for SharedLoaderViewModel
         */
        fun getInstance(): SharedLoaderViewModel {
            // Created on the first call and reused afterwards, so every caller reads and posts to
            // one shared state.
            instance = if (::instance.isInitialized) instance else SharedLoaderViewModel()
            return instance
        }
    }
}
