/*
 * Builds ActivationViewModel for the "Cash" gateway with a recording PaymentApi fake, while every
 * other collaborator is either a proxy that throws or one that returns null. It then calls
 * activateCashGateway and checks the request, the stored preference and the view state. The ids
 * that @Before seeds in PaymentPreference are the ones the activation request must carry. idle()
 * is called after construction and after activation so the view model's coroutines can finish and
 * post their results to the main looper before state is read.
 */
package com.nordevio.paymentplugin.activation

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.paymentplugin.api.PaymentApi
import com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation.ActivationFragmentArgs
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.taptopay.TapToPayApi
import com.nordevio.paymentplugin.taptopay.TapToPayRepositoryImpl
import com.nordevio.paymentplugin.utils.PaymentPreference
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

/** Turning on the built-in cash register from the gateway screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CashActivationTest {

    /** The cash gateway's activation endpoint. */
    private class CashGateway(private val status: Boolean) : PaymentApi by unused() {
        /**
         * One entry per call, holding the brand, account and user ids in the order cashActivation
         * receives them.
         */
        val calls = mutableListOf<List<String>>()
        override suspend fun cashActivation(brandId: String, accountId: String, userId: String): Response<HashMap<String, Any>> {
            calls += listOf(brandId, accountId, userId)
            // The response body's "status" decides the outcome: true for the accepted case, false
            // for the refused one.
            return Response.success(hashMapOf("status" to status))
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun signIn() {
        PaymentPreference.initPreferences(app)
        PaymentPreference.accountId = "acc-1"
        PaymentPreference.userId = "staff-1"
        PaymentPreference.cashBrandId = "cash-brand"
        // Reset so each test starts with the cash register off, whatever an earlier test stored.
        PaymentPreference.isCashActivated = false
    }

    private fun activation(api: PaymentApi): ActivationViewModel {
        val remoteConfig = object : IFirebaseRemoteConfigManager {
            override val state = MutableStateFlow(FirebaseRemoteConfigState())
            override fun fetchRemoteConfig() {}
        }
        // A proxy that returns null from every method of IContactRepository.
        val noAccount = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IContactRepository::class.java)) { _, _, _ -> null } as IContactRepository
        return ActivationViewModel(
            PaymentChargeRepository(api, unused()),
            noAccount,
            TapToPayRepositoryImpl(unused<TapToPayApi>()),
            null,
            CountryDtoList(),
            "https://stripe.example/activate",
            remoteConfig,
            ActivationFragmentArgs("Cash")
        ).also { viewModel -> viewModel.viewModelScope.launch { viewModel.state.collect {} } }
    }

    /**
     * Three rounds of a 50 ms sleep followed by draining the main looper, which lets work done off
     * the main thread post its results back and have them run.
     */
    private fun idle() = repeat(3) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun acceptedActivationTurnsTheCashRegisterOn() {
        val api = CashGateway(status = true)
        val viewModel = activation(api)
        idle()
        // The "Cash" argument from ActivationFragmentArgs marks the screen as the cash payment
        // type.
        assertTrue(viewModel.state.value.isCashPaymentType)

        viewModel.activateCashGateway()
        idle()

        // Exactly one activation request is sent, carrying the ids seeded in signIn.
        assertEquals(listOf(listOf("cash-brand", "acc-1", "staff-1")), api.calls)
        assertTrue(PaymentPreference.isCashActivated)
        assertTrue(viewModel.state.value.isActivationComplete)
        assertFalse(viewModel.state.value.isLoading)
    }

    @Test
    fun refusedActivationLeavesTheCashRegisterOff() {
        val viewModel = activation(CashGateway(status = false))
        idle()
        viewModel.activateCashGateway()
        idle()

        assertFalse(PaymentPreference.isCashActivated)
        assertFalse(viewModel.state.value.isActivationComplete)
        // On refusal, loading still ends, but neither the preference nor the completion flag is
        // set.
        assertFalse(viewModel.state.value.isLoading)
    }

    private companion object {
        /**
         * Creates a proxy of T whose every method throws UnsupportedOperationException with the
         * method's name. Reified T supplies the interface class at each call site.
         */
        inline fun <reified T> unused(): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
                throw UnsupportedOperationException(method.name)
            } as T
    }
}
