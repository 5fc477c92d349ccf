/*
 * Converts the attendees listed in external calendar metadata into EssentialContactInfo entries
 * for display. Each attendee map becomes a Contact with a fresh random UUID, the given type and a
 * single email contact method, and the id of the last attendee flagged isOrganizer is kept. After
 * every contact is mapped, that attendee's entry is copied with isOrganizer set, and the remaining
 * attendees keep their original order.
 */
package com.nordevio.eventplugin.appointmentWidget.appointment_overview.presentation

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfo
import com.nordevio.eventplugin.appointmentWidget.guest_selection.data.EssentialContactInfoMapper
import com.google.gson.internal.LinkedTreeMap
import java.util.UUID

suspend fun loadExternalGuestList(metaData:Map<String, Any>,type:String):List<EssentialContactInfo>{
    val allContacts= mutableListOf<Contact>()
    // A missing attendees key, or a value of another type, gives an empty list, so the function
    // then returns an empty result.
    val attendees= (metaData["attendees"] as? ArrayList<LinkedTreeMap<String, Any>>)?: ArrayList()
    var organiserId = ""
    attendees.forEach {
        val address= it["email"] as? String?: ""
        val name = it["displayName"] as? String?:address
        val contact = Contact(
            id = UUID.randomUUID().toString(),
            fullName = name,
            contactType = type,
            linkedContactMethods = mutableListOf(
                LinkedContactMethod(
                    id = "",
                    type = "email",
                    value = address
                )
            )
        )
        val isOrganiser = (it["isOrganizer"] as? Boolean)?: false
        if(isOrganiser){
            organiserId = contact.id
        }
        allContacts.add(contact)
    }
    val essentialAttendees = allContacts.map {
        EssentialContactInfoMapper.mapToEssentialContactInfo(it)
    }
    // If no attendee is flagged, organiserId matches none of the random ids, so hostInfo is null
    // and every attendee ends up in otherGuests.
    val hostInfo = essentialAttendees.firstOrNull { it.id == organiserId }
    val organiserInfo = hostInfo?.copy(isOrganizer = true)
    // The organiser, marked as host, comes first
    val guests = mutableListOf<EssentialContactInfo>()
    organiserInfo?.let { guests.add(it) }
    val otherGuests = allContacts.filter { it.id != organiserId }.map {
        EssentialContactInfoMapper.mapToEssentialContactInfo(it)
    }
    guests.addAll(otherGuests)
    return guests.toList()
}
