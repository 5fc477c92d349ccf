/*
 * Predicate true only for TextView instances; null and other values give false.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import android.widget.TextView

object TextViewFilter : Function1<Any?, Boolean> {
    override fun invoke(value: Any?): Boolean {
        return value is TextView
    }
}
