/*
 * Immutable snapshot of the loader and floating action button flags, all false by default.
 */
package com.nordevio.androiddesignsystem.commonViewModel

data class SharedUIState(
    val isLoaderVisible: Boolean = false,
    val loaderHasBackground: Boolean = false,
    val isFabVisible: Boolean = false
)
