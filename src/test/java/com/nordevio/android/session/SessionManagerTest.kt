/*
 * Checks that SessionManager reports what AuthHelper persisted at login, refuses ids after logout,
 * and decides multi-location from the linked accounts together with a permission. setUp
 * initialises SessionAppPreferences with the Robolectric application before either object is
 * built. Each test writes through auth and then reads through session, which wraps that same
 * helper. The last test also writes SessionAppPreferences.accountId directly, and SessionManager's
 * answer follows that value.
 */
package com.nordevio.android.session

import android.app.Application
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.iam.data.jdo.AccessPolicy
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.iam.data.jdo.VerificationType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SessionManagerTest {

    private lateinit var auth: AuthHelper
    private lateinit var session: SessionManager

    /**
     * Builds SessionDetails where user "u1" and brand "B1" are fixed, and only the account id,
     * role, linked accounts and permissions vary. The account status string is "NOT_A_STATUS", yet
     * the first test still expects getAccountVerificationStatus to give VERIFIED for it.
     */
    private fun details(accountId: String, role: AccessType, linked: List<String> = emptyList(), permissions: Set<String> = emptySet()) =
        SessionDetails(
            UserSessionDetails("u1", "ann@example.test", "Ann", null, null, null),
            AccountSessionDetails(accountId, true, emptyList(), null, "B1", "Brand", null, "NOT_A_STATUS", null, null),
            AccessPolicy(role = role, permissions = permissions),
            linked,
        )

    @Before
    fun setUp() {
        SessionAppPreferences.init(RuntimeEnvironment.getApplication())
        // The callback is empty and the mode is STAGING. session is built on this same auth, so
        // what auth persists is what session reads back.
        auth = AuthHelper(AppMode.STAGING, {})
        session = SessionManager(auth)
    }

    @Test
    fun theSessionReportsWhatLoginPersisted() {
        auth.persistSessionDetails(details("A1", AccessType.STAFF))
        assertEquals("A1", session.accountId())
        assertEquals("u1", session.userId())
        assertEquals("B1", session.brandId())
        assertEquals("Ann", session.userFullName())
        assertEquals(AccessType.STAFF, session.accessType())
        assertTrue(session.isHipaaAccount())
        // A STAFF role gives no admin rights, while OWNER in the next test gives them.
        assertFalse(session.hasAdminRights())
        assertEquals(VerificationType.VERIFIED, session.getAccountVerificationStatus())
    }

    @Test
    fun afterLogoutTheIdsAreRefused() {
        auth.persistSessionDetails(details("A1", AccessType.OWNER))
        // This assertion shows the session was live before logout, so the later throws come from
        // logoutUser and not from an empty session.
        assertTrue(session.hasAdminRights())
        session.logoutUser()
        // After logout, the id getters throw SessionManagerException instead of returning a value.
        assertThrows(SessionManagerException::class.java) { session.accountId() }
        assertThrows(SessionManagerException::class.java) { session.brandId() }
    }

    @Test
    fun multiLocationNeedsLinkedAccountsAndThePermission() {
        val permission = setOf("identity.multi.account.client")
        // The permission is present but only one linked account is given, so hasMultiLocation is
        // false. Two linked accounts ("A1", "A2") turn it true.
        auth.persistMultiAccountSessionDetails(details("A1", AccessType.ADMIN, listOf("A1"), permission))
        assertFalse(session.hasMultiLocation())
        auth.persistMultiAccountSessionDetails(details("A1", AccessType.ADMIN, listOf("A1", "A2"), permission))
        assertTrue(session.hasMultiLocation())
        // "A1" is both the persisted account id and the first linked id. Setting the current
        // account to "A1" makes it primary, and "A2" does not.
        SessionAppPreferences.accountId = "A1"
        assertTrue(session.isCurrentAccountPrimary())
        SessionAppPreferences.accountId = "A2"
        assertFalse(session.isCurrentAccountPrimary())
    }
}
