/*
 * Enumerates the two reference kinds, EVENT and MORE_THEN_TIMES.
 */
package com.nordevio.contactmodule.presentation.ui.segments

enum class ReferencesType {
    EVENT,MORE_THEN_TIMES
}
