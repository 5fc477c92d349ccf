/*
 * Reads the lazy owner's ViewModelStore, creating the owner first if it does not exist yet.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

internal val Lazy<ViewModelStoreOwner>.viewModelStoreProducer: ViewModelStore
    get() = value.viewModelStore
