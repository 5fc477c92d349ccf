/*
 * Clears the saved location search history when the session is cleared.
 */
package com.nordevio.location

import androidx.datastore.core.DataStore
import com.nordevio.android.session.SessionListener
import com.nordevio.location.data.datastore.SearchedLocationStore
import javax.inject.Inject

class LocationSessionListener @Inject constructor(
    private val dataStore: DataStore<SearchedLocationStore>
) : SessionListener {

    override suspend fun onSessionCleared() {
        dataStore.updateData {
            // The positional argument replaces searchedLocationList, the store's only field.
            it.copy(emptyList())
        }
    }

}
