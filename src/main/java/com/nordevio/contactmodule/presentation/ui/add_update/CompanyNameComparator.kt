/*
 * Orders company wrappers alphabetically by name, ignoring case; wrappers with a null name sort
 * before every named one.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper

internal class CompanyNameComparator : Comparator<CompanyWrapper> {
    override fun compare(o1: CompanyWrapper, o2: CompanyWrapper): Int {
        return compareValues(o1.companyName?.lowercase(), o2.companyName?.lowercase())
    }
}
