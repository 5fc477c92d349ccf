/*
 * Turns the visitor in a chat support reply into a Contact whose company name is set to support.
 * The visitor's first name is replaced with a fixed team name when the stored brand matches one of
 * three listed values.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences

fun ChatSupportResponse.toSupportContact(): Contact {

    return Contact(
        id = this.data.visitor.id,
        firstName = getSupportContactName(this.data.visitor.firstName),
        companyName = "support",
        login = this.data.visitor.login,
        accountID = this.data.visitor.accountId,
        createdDate = this.data.visitor.createdAt,
        lastUpdatedDate = this.data.visitor.modifiedAt,
        photoID = this.data.visitor.photoId
    )

}

fun getSupportContactName(contactName: String): String{
    // The brand is read from ContactAppPreferences on every call, and any value not listed keeps
    // the given name.
    return when (ContactAppPreferences.brand) {
        "b2f8613c-0d56-40ae-a41d-55aceca62e86" -> {
            "Team Brightline"
        }
        "5a6e67a6-8bfd-45f5-a774-3462cb0c4e4c"-> {
            "Team Brightline"
        }
        "a6f26167-e9af-45b3-b73c-f9a9f04658ec" -> {
            "Team Brightline"
        }
        else->{
            contactName
        }
    }
}
