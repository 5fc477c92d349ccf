/*
 * Company reply made of a success flag, the company as a Contact, and its Account.
 */
package com.nordevio.contactmodule.domain.model.contact_helpper

import com.nordevio.contactmodule.domain.model.contact.Contact

data class CompanyResponse(
    val success: Boolean,
    val company: Contact,
    val account: Account

)
