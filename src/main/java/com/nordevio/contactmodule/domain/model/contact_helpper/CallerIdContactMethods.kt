package com.nordevio.contactmodule.domain.model.contact_helpper

import com.nordevio.contactmodule.domain.model.contact.Contact

private const val CALLER_ID_SUB_TYPE = "callerId"

/** The contact without the linked methods that only hold a caller id. */
fun Contact.filterCallerIdLinkedContactMethods(): Contact =
    copy(linkedContactMethods = linkedContactMethods?.filterNot {
        it.subType.equals(CALLER_ID_SUB_TYPE, ignoreCase = true)
    })
