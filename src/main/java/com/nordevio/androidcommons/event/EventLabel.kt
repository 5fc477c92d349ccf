/*
 * Represents an event label as one of several predefined labels or a free-text Custom label, each
 * with an English textValue. fromString turns text back into a label. The two asString variants
 * localise a label through string resources, one from a Context and one inside composition. Custom
 * labels show their own text untranslated.
 */
package com.nordevio.androidcommons.event

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.nordevio.androidcommons.R

sealed class EventLabel(val textValue: String) {
    /**
     * Resolves with the given Context, so it works outside composition; Custom returns its raw
     * text.
     */
    fun asString(context: Context): String =
        when (this) {
            is NoLabel -> context.getString(R.string.android_commons_event_label_no_label)
            is Pending -> context.getString(R.string.android_commons_event_label_pending)
            is Confirmed -> context.getString(R.string.android_commons_event_label_confirmed)
            is Done -> context.getString(R.string.android_commons_event_label_done)
            is NoShow -> context.getString(R.string.android_commons_event_label_no_show)
            is Paid -> context.getString(R.string.android_commons_event_label_paid)
            is RunningLate -> context.getString(R.string.android_commons_event_label_running_late)
            is Custom -> textValue
        }

    /**
     * Composable counterpart that reads resources from the current composition, so it can only be
     * called from composable code.
     */
    @Composable
    fun asString(): String {
        return when (this) {
            is NoLabel -> stringResource(R.string.android_commons_event_label_no_label)
            is Pending -> stringResource(R.string.android_commons_event_label_pending)
            is Confirmed -> stringResource(R.string.android_commons_event_label_confirmed)
            is Done -> stringResource(R.string.android_commons_event_label_done)
            is NoShow -> stringResource(R.string.android_commons_event_label_no_show)
            is Paid -> stringResource(R.string.android_commons_event_label_paid)
            is RunningLate -> stringResource(R.string.android_commons_event_label_running_late)
            is Custom -> textValue
        }
    }

    object NoLabel : EventLabel("No label")
    object Pending : EventLabel("Pending")
    object Confirmed : EventLabel("Confirmed")
    object Done : EventLabel("Done")
    object NoShow : EventLabel("No-Show")
    object Paid : EventLabel("Paid")
    object RunningLate : EventLabel("Running Late")
    /**
     * Equality and hash use textValue alone, case-sensitively, so two Custom instances with the
     * same text are equal and collapse in sets or map keys.
     */
    class Custom(textValue: String) : EventLabel(textValue) {
        override fun equals(other: Any?): Boolean {
            return (other as? Custom)?.textValue == textValue
        }

        override fun hashCode(): Int {
            return textValue.hashCode()
        }
    }

    companion object {
        fun fromString(label: String?): EventLabel? {
            // Null, empty or whitespace-only input yields null rather than a Custom label.
            if (label == null || label.isBlank()) return null
            val lowerCaseLabels = label.lowercase()
            // Matches textValue case-insensitively, so "no-show" gives NoShow; unmatched text such
            // as "Follow up" becomes Custom with its casing kept.
            return listOf(NoLabel, Pending, Confirmed, Done, NoShow, Paid, RunningLate)
                .find { it.textValue.lowercase() == lowerCaseLabels } ?: Custom(label)
        }
    }
}
