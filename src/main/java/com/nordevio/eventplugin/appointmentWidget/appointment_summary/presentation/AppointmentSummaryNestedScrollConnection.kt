/*
 * Watches nested scrolling in the appointment summary and hides the soft keyboard as soon as the
 * user scrolls. Only the pre-scroll step does any work; the other callbacks keep the interface
 * defaults. The fragment is used to reach its activity's window token, and the context supplies
 * the input method service.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_summary.presentation

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

class AppointmentSummaryNestedScrollConnection(
    private val context: Context,
    private val fragment: AppointmentSummaryFragment
) : NestedScrollConnection {
    /**
     * Keeps the default, so fling velocity passes through to the scrolling child untouched.
     */
    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        return super.onPostScroll(consumed, available, source)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        return super.onPreFling(available)
    }

    /**
     * Runs before the child scrolls and for every scroll delta, so the hide request repeats
     * throughout a drag.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // Hides the soft keyboard when scrolling starts; consumes none of the scroll
        val inputManager: InputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the hosting activity's decor view, and a flags value of 0 asks for
        // no special hide behaviour.
        inputManager.hideSoftInputFromWindow(fragment.activity?.window?.decorView?.windowToken, 0)
        return Offset.Zero
    }
}
