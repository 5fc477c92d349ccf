/*
 * Holds a company's id and name. Either one stays null when it is absent.
 */
package com.nordevio.contactmodule.domain.model.contact

data class Company(
    val id: String?=null,
    val companyName: String?=null
)
