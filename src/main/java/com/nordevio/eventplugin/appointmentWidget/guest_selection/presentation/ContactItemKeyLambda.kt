/*
 * Turns a key function over index and contact into one over index alone by looking up the contact
 * in items; an index outside items throws.
 */
package com.nordevio.eventplugin.appointmentWidget.guest_selection.presentation

import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo

private class ContactItemKeyLambda(
    private val key: (Int, EssentialContactInfo) -> Any,
    private val items: List<EssentialContactInfo>
) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key.invoke(i, items[i])
    }
}
