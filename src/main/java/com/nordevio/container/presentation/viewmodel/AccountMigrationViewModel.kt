/*
 * Runs the account-migration screen. On creation it registers the user with the external support
 * client, tagged as being in migration, and then starts migration using the credentials and login
 * type stored in preferences. UI state is exposed as a read-only StateFlow: the mapper sets the
 * INITIATED and COMPLETED states, and a failure sets a toast and hides the loader. On failure the
 * support user is unregistered and launchLoginFragment emits. The chat, call and email actions
 * delegate to SupportManager and log an analytics event.
 */
package com.nordevio.container.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.LoginType
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.container.R
import com.nordevio.container.domain.model.MigrationStatus
import com.nordevio.container.domain.usercase.FetchMigrationStatusUseCase
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.mapper.AccountMigrationStateMapper
import com.nordevio.container.presentation.ui.state.AccountMigrationState
import com.nordevio.scheduling.support.ExternalSupportClient
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AccountMigrationViewModel @Inject constructor(
    private val mapper: AccountMigrationStateMapper,
    private val fetchMigrationStatus: FetchMigrationStatusUseCase,
    private val supportManager: SupportManager,
    private val supportClient: ExternalSupportClient
) : ViewModel() {
    private val accountMigrationState = MutableStateFlow(AccountMigrationState())
    internal val state: StateFlow<AccountMigrationState> = accountMigrationState.asStateFlow()
    /**
     * A default MutableSharedFlow has no replay, so an emission made while no collector is active
     * is lost.
     */
    val launchLoginFragment = MutableSharedFlow<Boolean>()

    init {
        viewModelScope.launch {
            // registerUser runs in the same coroutine, so migration starts only after it returns.
            supportClient.registerUser("5.42.5801.20260313", mapOf(MIGRATION_PARAM_KEY to MIGRATION_PARAM_VALUE))
            initiateMigration()
        }
    }

    private fun initiateMigration() {
        accountMigrationState.update { mapper.updateState(it, MigrationStatus.INITIATED) }
        viewModelScope.launch {
            // Missing email or password becomes an empty string, and a stored login type that
            // matches no enum name falls back to PASSWORD.
            val result = fetchMigrationStatus(
                SessionAppPreferences.userEmail ?: "",
                SessionAppPreferences.userPassword ?: "",
                LoginType.entries.find { it.name == SessionAppPreferences.loginType } ?: LoginType.PASSWORD
            )
            if (result.isSuccess) {
                accountMigrationState.update { mapper.updateState(it, MigrationStatus.COMPLETED) }
                sendAnalyticsToFirebase("account_migration_completed")
            } else {
                // The loader is cleared only on failure; on success the mapper decides the loader
                // state.
                accountMigrationState.update {
                    it.copy(showLoader = false, toastMessageState = R.string.container_migration_unable_migrate)
                }
                moveToLoginOnError()
            }
        }
    }

    /**
     * Unregisters from support before emitting, so the login screen is requested only after
     * support registration is undone.
     */
    private suspend fun moveToLoginOnError() {
        accountMigrationState.update { it.copy(toastMessageState = R.string.container_migration_unable_migrate) }
        supportClient.unregisterUser()
        launchLoginFragment.emit(true)
    }

    fun openChat() {
        supportManager.startChat()
        sendAnalyticsToFirebase("account_migration_chat_support")
    }

    fun openDialScreen() {
        supportManager.startCall()
        sendAnalyticsToFirebase("account_migration_call_support")
    }

    fun sendEmail() {
        supportManager.sendEmail()
        sendAnalyticsToFirebase("account_migration_email_support")
    }

    /**
     * Every event uses the ACCOUNT_MIGRATE category, and the message tells the actions apart.
     */
    private fun sendAnalyticsToFirebase(msg: String) {
        FirebaseAnalytics.logAnalyticsEvent("ACCOUNT_MIGRATE", msg)
    }
}

/**
 * This key and the value below are the metadata sent with registerUser to mark a user as
 * migrating.
 */
private const val MIGRATION_PARAM_KEY = "accountOnMigration"

private const val MIGRATION_PARAM_VALUE = "Yes"
