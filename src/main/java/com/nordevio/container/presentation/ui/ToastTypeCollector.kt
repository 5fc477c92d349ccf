/*
 * Receives ToastType values from a flow. For each one it resolves the string resource through the
 * activity and shows the text as a toast.
 */
package com.nordevio.container.presentation.ui

import com.nordevio.androidcommons.extension.showToast
import com.nordevio.container.presentation.ui.enums.ToastType
import kotlinx.coroutines.flow.FlowCollector

internal class ToastTypeCollector(private val activity: MainActivity) : FlowCollector<ToastType>{
    override suspend fun emit(value: ToastType) {
        // emit runs in the collecting coroutine, so the toast appears on whichever dispatcher
        // called collect.
        val msg = activity.getString(value.stringResInt)
        activity.showToast(msg)
    }

}
