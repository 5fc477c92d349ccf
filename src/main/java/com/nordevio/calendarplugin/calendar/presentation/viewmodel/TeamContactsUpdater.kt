/*
 * Loads the team contacts from the database on the IO dispatcher, adding the selected provider's
 * key.
 */
package com.nordevio.calendarplugin.calendar.presentation.viewmodel

import com.nordevio.schedulingengine.utils.SEPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TeamContactsUpdater(private val model: CalendarViewModel) {
    suspend operator fun invoke(teamContactKeys: List<String>) {
        val selectedKey = SEPreferences.getSelectedProviderKey()
        // The selected key is appended only when it is not already a team key, so it is never
        // passed twice; a null key adds nothing.
        val allUserKeys = if (selectedKey != null && teamContactKeys.contains(selectedKey).not())
            listOf(selectedKey)
        else emptyList<String>()
        withContext(Dispatchers.IO) {
            model.getContactsFromDb(teamContactKeys + allUserKeys)
        }
    }
}
