package com.nordevio.contactmodule.domain.model.contact

private const val PERSON = "person"

/** A contact that comes back without a category is a person. */
fun Contact.addCategoryToContact(): Contact =
    if (category.isNullOrBlank()) copy(category = PERSON) else this

fun CreateContactResponse.addCategoryToContact(): CreateContactResponse =
    copy(contact = contact.map { it.addCategoryToContact() })

fun ContactByIdResponse.addCategoryToContact(): ContactByIdResponse =
    copy(contacts = contacts?.map { it.addCategoryToContact() })
