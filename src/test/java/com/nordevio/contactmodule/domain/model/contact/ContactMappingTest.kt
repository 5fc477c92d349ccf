/*
 * Checks, without Android, how server contact data maps into the stored Contact: the toContact
 * conversion of ContactHipaa, the reading of linkedCustomFields through
 * LinkedCustomFieldsDeserializer registered on Gson, and the round trip of the event column
 * through EventTypeConverter.
 */
package com.nordevio.contactmodule.domain.model.contact

import com.google.gson.GsonBuilder
import com.nordevio.contactmodule.domain.typeconverter.EventTypeConverter
import com.nordevio.contactmodule.presentation.ui.segments.LinkedCustomFieldsDeserializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** How a contact from the server becomes the stored Contact. */
class ContactMappingTest {

    @Test
    fun hipaaContactBecomesContact() {
        val hipaa = ContactHipaa(
            id = "c1", firstName = "Ann", isStaff = true, blocked = null,
            linkedContacts = listOf(LinkedContact("a"), LinkedContact("b"))
        )
        val contact = hipaa.toContact()
        assertEquals("c1", contact.id)
        assertEquals("Ann", contact.firstName)
        assertEquals(true, contact.isStaff)
        // A null blocked comes out as false, not null.
        assertEquals(false, contact.blocked)
        // The LinkedContact objects flatten to their plain strings, in order.
        assertEquals(listOf("a", "b"), contact.linkedContacts)
        // With no linked contacts given, the list stays null rather than empty.
        assertNull(ContactHipaa(id = "c2", isStaff = false).toContact().linkedContacts)
    }

    @Test
    fun linkedCustomFieldsReadAsIdsOrObjects() {
        val gson = GsonBuilder()
            .registerTypeAdapter(LinkedCustomFields::class.java, LinkedCustomFieldsDeserializer())
            .create()
        val mixed = gson.fromJson(
            """{"id":"c1","isStaff":false,"linkedCustomFields":["f1",{"id":"f2"},{"name":"x"}]}""",
            ContactHipaa::class.java
        )
        // A plain string and an object with an id both give ids, while the object with only a name
        // is dropped, so three entries yield two ids.
        assertEquals(listOf("f1", "f2"), mixed.linkedCustomFields?.ids)
        val notAList = gson.fromJson("""{"id":"c1","isStaff":false,"linkedCustomFields":"f1"}""", ContactHipaa::class.java)
        // A single string where a list is expected gives an empty id list, not a parse error.
        assertEquals(emptyList<String>(), notAList.linkedCustomFields?.ids)
    }

    @Test
    fun appointmentCountersSurviveTheEventColumn() {
        val converter = EventTypeConverter()
        val stored = """{"APPOINTMENT_CREATED":{"APPOINTMENT_CREATED_count":2,"APPOINTMENT_CREATED_mod_date":20,"APPOINTMENT_CREATED_cre_date":10}}"""
        val event = converter.toEvent(stored)!!
        assertEquals(2, event.appointmentCreated?.count)
        assertEquals(20L, event.appointmentCreated?.modifiedDate)
        assertNull(event.appointmentUpdated)
        // Writing the event back and reading it again gives an equal object.
        assertEquals(event, converter.toEvent(converter.fromEvent(event)))
        // An empty column reads as null.
        assertNull(converter.toEvent(""))
    }
}
