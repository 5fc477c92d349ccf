/*
 * Wraps an owner-producing function in a new function that simply calls it.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.lifecycle.ViewModelStoreOwner

internal val (() -> ViewModelStoreOwner).viewModelStoreOwner: () -> ViewModelStoreOwner
    get() = fun() = this()
