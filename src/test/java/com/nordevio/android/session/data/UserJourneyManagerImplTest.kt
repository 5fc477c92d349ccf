package com.nordevio.android.session.data

import com.nordevio.android.session.AuthHelper
import com.nordevio.android.session.LogOut
import com.nordevio.android.session.LoggedInAndNotSynced
import com.nordevio.android.session.LoggedInAndSynced
import com.nordevio.android.session.LoggingOut
import com.nordevio.android.session.SessionExpired
import com.nordevio.android.session.SessionManagerException
import com.nordevio.android.session.UserJourneyStatus
import com.nordevio.android.session.domain.SessionAppLocalData
import com.nordevio.androidcommons.enums.AppMode
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class UserJourneyManagerImplTest {

    private class StoredJourney(start: UserJourneyStatus) : SessionAppLocalData {
        override val userJourneyStatus = MutableStateFlow(start)
        override suspend fun setUserJourneyStatus(status: UserJourneyStatus) {
            userJourneyStatus.value = status
        }
        override suspend fun clearSessionInfo() {
            userJourneyStatus.value = LogOut
        }
    }

    private fun managerAt(status: UserJourneyStatus): Pair<UserJourneyManagerImpl, StoredJourney> {
        val store = StoredJourney(status)
        return UserJourneyManagerImpl(store, AuthHelper(AppMode.STAGING, {})) to store
    }

    @Test
    fun aSessionMovesFromLoginThroughSyncToLogout() = runBlocking {
        val (manager, store) = managerAt(LogOut)
        manager.setUserJourneyStatus(LoggedInAndNotSynced)
        manager.setUserJourneyStatus(LoggedInAndSynced)
        manager.setUserJourneyStatus(LoggingOut)
        assertEquals(LoggingOut, store.userJourneyStatus.value)
    }

    @Test
    fun transitionsOutOfOrderAreRejectedAndKeepTheStoredStatus() = runBlocking {
        for ((from, to) in listOf(
            LogOut to LoggedInAndSynced,
            LogOut to LogOut,
            LoggedInAndSynced to LoggedInAndNotSynced,
            SessionExpired.SessionExpiredPasswordChange to SessionExpired.SessionExpiredUndefined,
        )) {
            val (manager, store) = managerAt(from)
            assertThrows(SessionManagerException::class.java) {
                runBlocking { manager.setUserJourneyStatus(to) }
            }
            assertEquals(from, store.userJourneyStatus.value)
        }
    }

    @Test
    fun anExpiredSessionCanOnlyBeLoggedOut() = runBlocking {
        val (manager, store) = managerAt(LoggedInAndSynced)
        manager.setUserJourneyStatus(SessionExpired.SessionExpiredAccessLevelChange)
        manager.setUserJourneyStatus(LoggingOut)
        assertEquals(LoggingOut, store.userJourneyStatus.value)
    }
}
