/*
 * Callback contract for contact rows. Implementers must handle clicks, while linked-contact lookup
 * is optional and, unless overridden, never calls its listener.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing.adapter

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod

public interface ContactListener {
   public fun onContactClicked(contact: Contact)

   // Optional for implementers; does nothing by default.
   public fun fetchLinkedContact(contactId: String, listener: (List<LinkedContactMethod>) -> Unit) {
   }
}
