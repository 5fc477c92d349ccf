/*
 * Each call to loadedState builds a new account-management view model through its factory, with
 * creation extras that carry the application, and keeps a collector on its uiState while it idles
 * the main looper until loading ends. The test writes the premium flag and display name to
 * CommonsDatastore before each read, so every new view model reads the latest stored plan.
 */
package com.nordevio.contactmodule.presentation.ui.account_management

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.nordevio.androidcommons.datastore.CommonsDatastore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Account management reads the stored plan; a paid plan's name stands in the way of deleting
 * the account (the screen shows the cancel-plan dialog), a free plan lets the delete flow start.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountManagementViewModelTest {

    /**
     * The datastore and the view model share this Robolectric application, so both read and write
     * the same store.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A new view model is built on each call, so the second read in the test sees the updated flag
     * instead of a state that was already loaded.
     */
    private fun loadedState(): AccountManagementState {
        val viewModel = AccountManagementViewModelFactory().create(
            AccountManagementViewModel::class.java,
            MutableCreationExtras().apply { set(ViewModelProvider.AndroidViewModelFactory.APPLICATION_KEY, app) }
        )
        // An unconfined collector keeps uiState subscribed while the loop polls its value, and it
        // is cancelled on both exits so it does not outlive the call.
        val subscriber = CoroutineScope(Dispatchers.Unconfined)
        subscriber.launch { viewModel.uiState.collect {} }
        // Up to 100 rounds of idling the looper and then sleeping 20 ms, about two seconds of
        // waiting before the read counts as failed.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (!viewModel.uiState.value.isLoading) return viewModel.uiState.value.also { subscriber.cancel() }
            Thread.sleep(20)
        }
        subscriber.cancel()
        error("the plan was never read")
    }

    @Test
    fun aPaidPlanBlocksDeletionAndAFreePlanDoesNot() {
        val datastore = CommonsDatastore(app)
        runBlocking {
            // Both writes finish inside runBlocking before any view model exists, so the first
            // read sees a paid plan with its name.
            datastore.updateIsPremium(true)
            datastore.updateDisplayName("Pro")
        }
        assertEquals("Pro", loadedState().planName)

        // Only the flag changes and the stored name stays, so a null plan name shows that a free
        // plan hides the name even when one is stored.
        runBlocking { datastore.updateIsPremium(false) }
        assertNull(loadedState().planName)
    }
}
