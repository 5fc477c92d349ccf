/*
 * Gives a function that returns this same fragment whenever it is called.
 */
package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.fragment.app.Fragment

internal val Fragment.fragmentOwnerProducer: () -> Fragment
    get() = fun(): Fragment = this
