/*
 * Keeps session data on the device in two DataStores tied to the given Context: one holds
 * Preferences and the other holds a typed UserJourneyStatus written through UserJourneySerializer.
 * Clearing the session wipes the preferences and resets the journey status to LogOut. If getting
 * the status stream throws, the error is reported and a fixed LogOut stream is returned.
 */
package com.nordevio.android.session.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.nordevio.android.session.LogOut
import com.nordevio.android.session.UserJourneySerializer
import com.nordevio.android.session.UserJourneyStatus
import com.nordevio.android.session.captureMessageForSession
import com.nordevio.android.session.domain.SessionAppLocalData
import com.nordevio.androidcommons.helper.SentryHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

internal class SessionAppLocalDataImpl(private val context: Context) :
    SessionAppLocalData {

    private val name = "com.nordevio.session"

    /**
     * These are property delegates declared as extensions on Context, so each store is reached
     * through context.dataStore or context.userJourneyDataStore and is backed by the named file.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name)
    private val Context.userJourneyDataStore: DataStore<UserJourneyStatus> by dataStore(
        "userJourneyDataStore.json",
        UserJourneySerializer
    )

    override suspend fun clearSessionInfo() {
        context.dataStore.edit {
            it.clear()
        }
        // The status reset comes after the preferences are cleared, and it leaves the journey in
        // LogOut, the one state from which the manager accepts a new LoggedInAndNotSynced.
        context.userJourneyDataStore.updateData {
            LogOut
        }
    }

    override suspend fun setUserJourneyStatus(status: UserJourneyStatus) {

        // The value is written as given with no transition checks; UserJourneyManagerImpl does the
        // checking before it calls this.
        context.userJourneyDataStore.updateData {
            status
        }

    }

    override val userJourneyStatus: Flow<UserJourneyStatus>
        get() = try {
            context.userJourneyDataStore.data
        } catch (e: Exception) {
            SentryHelper.captureMessageForSession("User Journey - Read issue", "USER_JOURNEY")
            flowOf(LogOut)
        }

}
