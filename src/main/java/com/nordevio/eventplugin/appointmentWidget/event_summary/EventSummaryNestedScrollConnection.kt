package com.nordevio.eventplugin.appointmentWidget.event_summary

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * A custom nested scroll connection that hides the soft keyboard
 * whenever any scroll interaction occurs.
 *
 * This is typically used to dismiss the keyboard when the user
 * scrolls the content.
 *
 * @property context The context used to obtain the InputMethodManager service
 */
internal class EventSummaryNestedScrollConnection(
    private val context: Context,
    val fragment: EventSummaryFragment,
) : NestedScrollConnection {
    /**
     * Called before the scroll is applied.
     *
     * @param available The amount of scroll available by the scroll delta.
     * @return The amount of scroll to be consumed (always NO consumption here).
     */
    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // This runs on every pre-scroll pass, so each drag or fling frame asks to hide the
        // keyboard.
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token is null when the fragment has no activity or window; it is still passed on.
        imm.hideSoftInputFromWindow(
            fragment.activity?.window?.decorView?.windowToken,
            0,
        )
        // Consumes nothing, so the child and parent still receive the full scroll delta.
        return Offset.Zero
    }
}
