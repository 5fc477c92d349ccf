/*
 * Replaces a cached contact's custom fields with the given list, saves it via addContacts and then
 * calls the listener; errors go to Sentry and the log.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

suspend fun ContactRepository.addCustomFieldToContactForCompany(
    linkedCustomFieldList: List<LinkedCustomField>?,
    contactId: String,
    listener: () -> Unit,
) {
    try {
        if (linkedCustomFieldList.isNullOrEmpty()) return
        // Unlike an empty list, a missing contact makes !! throw, which the catch below reports,
        // so the listener is skipped.
        var contact = contactDao.getContactById(contactId)!!
        contact.customField = linkedCustomFieldList
        contactDao.addContacts(arrayListOf(contact))
        listener.invoke()

    } catch (e: Exception) {
        SentryHelper.captureMessageAsPerContactModule(
            "Contact Repo - add custom field to contact for company API failed",
            e
        )
        errorLog(TAG, "addCustomFieldToContact: ${e.message}")

    }
}
