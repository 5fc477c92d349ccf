/*
 * Orders contact methods by descending primary value by comparing the arguments in swapped order,
 * so any nulls come last.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod

internal class PrimaryDescendingComparator : java.util.Comparator<LinkedContactMethod> {
    override fun compare(o1: LinkedContactMethod, o2: LinkedContactMethod): Int {
        return compareValues(o2.primary, o1.primary)
    }
}
