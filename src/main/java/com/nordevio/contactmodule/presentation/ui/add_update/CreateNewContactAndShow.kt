/*
 * Creates a contact from the current form through the repository and logs the result. Then, on the
 * main dispatcher, it shows the create status and clears loading.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NewContactViewModel.createNewContactAndShow() {
    val createNewContact = repo.createContact(getNewContact())
    Log.d(TAG, "createNewContact: $createNewContact")
    withContext(Dispatchers.Main) {
        showCreateContactStatus(createNewContact)
        _loadingState.value = false
    }
}
