/*
 * Keeps one SharedUIState in a MutableStateFlow and exposes it read-only as uiState, so changes go
 * only through the methods below; each copies the current state and sets just its own flags.
 */
package com.nordevio.androiddesignsystem.commonViewModel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SharedUIViewModel : ViewModel() {
    private val _uiState = MutableStateFlow(SharedUIState())
    val uiState: StateFlow<SharedUIState> = _uiState.asStateFlow()

    fun changeFabButtonVisibility(visible: Boolean) {
        // update reapplies the copy if another call changed the value meanwhile, so no flag is
        // lost.
        _uiState.update {
            it.copy(isFabVisible = visible)
        }
    }

    fun hideLoader() {
        _uiState.update {
            it.copy(isLoaderVisible = false, loaderHasBackground = false)
        }
    }

    fun showTransparentLoader() {
        _uiState.update {
            it.copy(isLoaderVisible = true, loaderHasBackground = false)
        }
    }

    fun showLoaderWithBackground() {
        _uiState.update {
            it.copy(isLoaderVisible = true, loaderHasBackground = true)
        }
    }
}
