/*
 * Orders EssentialContactInfo values by name alone, delegating to the supplied String comparator,
 * so null handling and case rules come from that comparator.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

internal class EssentialContactNameComparator(
    private val comparator: Comparator<in String?>
) : Comparator<EssentialContactInfo> {

    override fun compare(o1: EssentialContactInfo, o2: EssentialContactInfo): Int {
        return comparator.compare(o1.name, o2.name)
    }

}
