/*
 * Walks the owner's account-deletion flow through DeleteAccountRepositoryImpl, built over a
 * Retrofit service that ApiFactory aims at the contact staff base URL with the session
 * AppServerSession.signIn returns. The steps run in order and each Result is checked: deletion
 * fails before a code is validated, a wrong code is refused with its message, the right one allows
 * deletion, and activation brings the status back to active. AppServer.stop runs after the test.
 */
package com.nordevio.contactmodule.data.api.repo

import android.app.Application
import appserver.AppServer
import appserver.AppServerSession
import com.google.gson.Gson
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.service.DeleteAccountService
import com.nordevio.contactmodule.domain.model.account_management.AccountActivationStatus
import com.nordevio.scheduling.Constants
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Account deletion against the app's server stand-in, through the contact module's repository: the owner sees
 * what deleting the account would lose, deletes it with the mailed code (not without it, nor with
 * a wrong one), and can activate it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountDeletionServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @After
    fun stopServer() = AppServer.stop()

    @Test
    fun theOwnerDeletesTheAccountWithTheMailedCodeAndActivatesItAgain() = runBlocking {
        val session = AppServerSession.signIn(app)
        val account = DeleteAccountRepositoryImpl(ApiFactory.retrofit(Constants.contactStaffBaseUrl, session).create(DeleteAccountService::class.java), session, Gson())
        val id = AppServerSession.ACCOUNT

        // Four is the appointment count this server holds for the signed-in account at the start.
        assertEquals(4, account.getAppointmentsCount(id).getOrThrow())
        // Asking to delete before any code is validated must fail.
        assertTrue(account.deleteAccount(id, "Closing the salon").isFailure)

        assertTrue(account.generateOtp(id).isSuccess)
        // The code is read from the last message mailed to the owner, so the one just generated is
        // used.
        val code = AppServer.mail("owner@brightcuts.example").last().get("code").asString
        // The wrong code is chosen to differ from the mailed one, whatever that is, so this check
        // cannot pass by chance.
        assertEquals("The code is wrong or has expired", account.validateOtp(id, if (code == "000000") "111111" else "000000").exceptionOrNull()?.message)
        assertTrue(account.validateOtp(id, code).isSuccess)
        assertTrue(account.deleteAccount(id, "Closing the salon").isSuccess)
        // After deletion the account reports NEEDS_ACTIVATION, which is what activateAccount below
        // moves back to ACTIVE.
        assertEquals(AccountActivationStatus.NEEDS_ACTIVATION, account.getActivationStatus(id).getOrThrow())

        assertTrue(account.activateAccount(id).isSuccess)
        assertEquals(AccountActivationStatus.ACTIVE, account.getActivationStatus(id).getOrThrow())
    }
}
