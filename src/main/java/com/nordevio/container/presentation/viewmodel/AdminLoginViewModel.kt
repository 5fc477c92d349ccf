/*
 * Drives an admin login screen that lets a user sign in to another account by account id or user
 * id. `onEvent` turns UI events into new `AdminLoginState` copies. A launch event starts a
 * coroutine that switches the account and then hides the loader, setting either an error flag or
 * `takeToUserAccount`. `clearSession` tears the current session down step by step in one
 * coroutine, and `navigateToSelectedAccount` restarts contact and sync work after a switch.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.di.IoDispatcher
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.container.ContainerApp
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.domain.usercase.SwitchAccountWithAccountIdUseCase
import com.nordevio.container.domain.usercase.SwitchAccountWithUserIdUseCase
import com.nordevio.container.presentation.ui.events.AdminLoginEvents
import com.nordevio.container.presentation.ui.state.AdminLoginState
import com.nordevio.scheduling.OfflineSyncManager
import com.nordevio.scheduling.SyncManager
import com.nordevio.web_socket.api.SocketClientManager
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class AdminLoginViewModel @Inject constructor(
    private val sessionManager: SessionManager,
    private val contactSdk: ContactSdk,
    private val offlineSyncManager: OfflineSyncManager,
    private val syncManager: SyncManager,
    private val switchAccountWithUserIdUseCase: SwitchAccountWithUserIdUseCase,
    private val switchAccountWithAccountIdUseCase: SwitchAccountWithAccountIdUseCase,
    private val socketManager: SocketClientManager,
    @param:IoDispatcher private val ioDispatcher: CoroutineDispatcher
) : ViewModel() {

    private val TAG = javaClass.simpleName

    /**
     * Compose observes this state, and only this class can assign it. Every write replaces the
     * whole object with a `copy`, so fields an update does not name keep their old values.
     */
    var state by mutableStateOf(AdminLoginState())
        private set

    /**
     * If [shouldLoginWithAccountId] true login will happen using account id
     * otherwise login will happen using user id
     */
    private fun switchAccount(idFromInput: String?, shouldLoginWithAccountId: Boolean) {
        // The switch runs in `viewModelScope`, so it is cancelled if the view model is cleared
        // before the use case returns.
        viewModelScope.launch {
            Log.d(TAG, "Called selectAccount(), input: $idFromInput, shouldLoginWithAccountId: $shouldLoginWithAccountId")
            SentryHelper.addBreadcrumbWithCategory(
                "Called selectAccount(), input: $idFromInput, shouldLoginWithAccountId: $shouldLoginWithAccountId",
                category = "admin_auth"
            )
            // The login type comes from `onEvent`, which reads `state.shouldLoginWithAccountId`
            // when launch is clicked.
            if (shouldLoginWithAccountId) {
                switchAccountWithAccount(idFromInput)
            } else {
                switchAccountWithUser(idFromInput)
            }
        }
    }

    private suspend fun switchAccountWithUser(userId: String?) {
        // A null `userId` is passed on as an empty string, and the other two arguments are fixed.
        val result = switchAccountWithUserIdUseCase(userId.orEmpty(), "SEN42", true)

        // On failure, the error is reported only if it is an `Exception`; any other `Throwable` is
        // reported as null. On success, `showErrorState` keeps the false value that
        // `LaunchClicked` set.
        result.fold(
            onFailure = {
                Log.e(TAG, "Persisting account data failed", it)
                SentryHelper.captureMessageForContainer(
                    "Auth - Admin login issue",
                    "admin_auth",
                    it as? Exception
                )
                state = state.copy(showErrorState = true, showLoaderState = false)
            },
            onSuccess = {
                state = state.copy(showLoaderState = false, takeToUserAccount = true)
            }
        )
    }

    private suspend fun switchAccountWithAccount(accountId: String?) {
        // Same outcome handling as the user-id path, but this use case takes only the id and a
        // flag.
        val result = switchAccountWithAccountIdUseCase(accountId.orEmpty(), true)
        result.fold(
            onFailure = {
                Log.e(TAG, "Persisting account data failed", it)
                SentryHelper.captureMessageForContainer(
                    "Auth - Admin login issue",
                    "admin_auth",
                    it as? Exception
                )
                state = state.copy(showErrorState = true, showLoaderState = false)
            },
            onSuccess = {
                state = state.copy(showLoaderState = false, takeToUserAccount = true)
            }
        )
    }

    fun clearSession() {
        // The steps run in order inside one coroutine. `clearContactSession` suspends until its IO
        // work finishes, so preferences are cleared, the socket is disconnected and offline sync
        // is stopped only after the contact SDK call returns.
        viewModelScope.launch {
            ContainerApp.userLoggedOut()
            sessionManager.userLoggedOut()
            sessionManager.logoutUser()
            clearContactSession(contactSdk)
            AndroidCommonPreference.preferences.edit { clear() }
            socketManager.disconnect()
            offlineSyncManager.stopOfflineSync()
        }
    }

    private suspend fun clearContactSession(contactSdk: ContactSdk) {
        // Runs `onSwitchAccount` on the IO dispatcher and waits for it. If it throws, `await`
        // rethrows the error and the remaining `clearSession` steps are skipped.
        viewModelScope.async(ioDispatcher) {
            contactSdk.onSwitchAccount()
        }.await()
    }


    fun navigateToSelectedAccount() {
        viewModelScope.launch {
            // Unlike `clearContactSession`, this calls `onSwitchAccount` on the scope's own
            // dispatcher. Sync starts only after that call returns.
            contactSdk.onSwitchAccount()
            syncManager.startSync(isFromSignup = false)
        }
    }

    fun onEvent(event: AdminLoginEvents) {
        when (event) {
            // Clears the query and hides any error, but leaves the loader and login type
            // unchanged.
            AdminLoginEvents.ClearClicked -> state = state.copy(searchText = "", showErrorState = false)
            AdminLoginEvents.LaunchClicked -> {
                // The error is hidden and the loader shown before the switch starts. The search
                // text and login type are passed as they are at this moment, so later edits do not
                // affect a switch already in progress.
                state = state.copy(showErrorState = false, showLoaderState = true)
                switchAccount(state.searchText, state.shouldLoginWithAccountId)
            }

            is AdminLoginEvents.ErrorStateChanged -> state =
                state.copy(showErrorState = event.shouldShowError)

            is AdminLoginEvents.SearchTextChanged -> state = state.copy(searchText = event.query)
            is AdminLoginEvents.LoaderStateChanged -> state =
                state.copy(showLoaderState = event.shouldShowLoader)

            is AdminLoginEvents.ToastVisibilityChanged -> state = state.copy(toastPair = event.toastPair)
            is AdminLoginEvents.LoginTypeChanged -> state = state.copy(loginType = event.loginType)
        }
    }
}
