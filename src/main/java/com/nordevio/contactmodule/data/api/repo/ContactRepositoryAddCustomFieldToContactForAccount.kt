/*
 * Replaces a cached account's custom fields with the given list, saves it through contactDao and
 * then calls the listener; failures are reported to Sentry and logged, not thrown.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog

suspend fun ContactRepository.addCustomFieldToContactForAccount(
    linkedCustomFieldList: List<LinkedCustomField>?,
    accountId: String,
    listener: () -> Unit,
) {
    try {
        // A null or empty list returns early, leaving stored fields untouched and the listener
        // uncalled.
        if (linkedCustomFieldList.isNullOrEmpty()) return
        // An unknown account id also returns silently.
        val contact = contactDao.getAccountById(accountId) ?: return
        contact.customField = linkedCustomFieldList
        contactDao.addAccount(arrayListOf(contact))
        listener.invoke()

    } catch (e: Exception) {
        SentryHelper.captureMessageAsPerContactModule(
            "Contact Repo - add custom field to contact for account API failed",
            e
        )
        errorLog(TAG, "addCustomFieldToContact: ${e.message}")
    }
}
