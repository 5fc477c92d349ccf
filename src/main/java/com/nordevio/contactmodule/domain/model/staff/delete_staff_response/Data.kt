/*
 * Holds the Contact carried in the payload of a staff deletion response.
 */
package com.nordevio.contactmodule.domain.model.staff.delete_staff_response

import com.nordevio.contactmodule.domain.model.contact.Contact

data class Data(
    val contact: Contact
)
