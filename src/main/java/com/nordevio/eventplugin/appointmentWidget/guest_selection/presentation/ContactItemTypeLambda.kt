/*
 * Reports null as the content type for every index, yet still reads items[index], so an index
 * outside the list throws.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

private class ContactItemTypeLambda(
    private val items: List<EssentialContactInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
