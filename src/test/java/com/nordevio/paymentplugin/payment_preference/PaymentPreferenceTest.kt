/*
 * Runs PaymentPreferenceSharedViewModel over a real repository whose API is a local recorder that
 * keeps the last saved preferences. Creating the view model fetches the stored preferences for the
 * session's account. The form methods then build one charge or reduction,
 * onCreateChargeOrReduction adds it, and savePaymentPreferenceDetails sends the whole set back.
 * The second test checks only the form's validation state.
 */
package com.nordevio.paymentplugin.payment_preference

import android.app.Application
import android.os.Looper
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.android.session.IAuthHelper
import com.nordevio.paymentplugin.payment_preference.data.api.PaymentPreferenceApiService
import com.nordevio.paymentplugin.payment_preference.data.dto.ChargeOrReductionDto
import com.nordevio.paymentplugin.payment_preference.data.dto.PaymentPreferenceDto
import com.nordevio.paymentplugin.payment_preference.data.repository.PaymentPreferenceRepositoryImpl
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.PaymentPreferenceSharedViewModel
import java.lang.reflect.Proxy
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Booking-page payment settings: charges and reductions are kept per account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentPreferenceTest {

    /** The payment-policy endpoint: keeps what was last put, per customer key. */
    private class PolicyApi(var stored: PaymentPreferenceDto) : PaymentPreferenceApiService {
        /**
         * The customer key of every get and update, in call order.
         */
        val keys = mutableListOf<String>()
        override suspend fun getPaymentPreferenceDetails(customerKey: String): PaymentPreferenceDto {
            keys += customerKey
            return stored
        }
        /**
         * Stores the request so that a later read sees it, and echoes it back.
         */
        override suspend fun updatePaymentPreferenceDetails(customerKey: String, request: PaymentPreferenceDto): PaymentPreferenceDto {
            keys += customerKey
            stored = request
            return request
        }
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * An existing charge of type "AMOUNT" with value 2.5.
     */
    private val tax = ChargeOrReductionDto("c1", "AMOUNT", "Parking", BigDecimal("2.5"))

    /**
     * The account id set here is the customer key the API is expected to see.
     */
    @Before
    fun signIn() {
        SessionAppPreferences.init(app)
        SessionAppPreferences.accountId = "acc-1"
    }

    private fun viewModel(api: PaymentPreferenceApiService): PaymentPreferenceSharedViewModel {
        // Every IAuthHelper method answers null; the session manager is needed only to build the
        // view model.
        val auth = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAuthHelper::class.java)) { _, _, _ -> null } as IAuthHelper
        // Idling runs the fetch the view model starts on creation, so its state is filled when the
        // test reads it.
        return PaymentPreferenceSharedViewModel(CommonsDatastore(app), SessionManager(auth), PaymentPreferenceRepositoryImpl(api))
            .also { shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun addedChargeIsSavedForTheAccountAndTheScreenCloses() {
        val api = PolicyApi(PaymentPreferenceDto(true, true, false, null, listOf(tax), emptyList()))
        val viewModel = viewModel(api)
        // The fetched addition shows up as a charge.
        assertEquals(listOf("Parking"), viewModel.paymentPreferenceUiState.value.charges.map { it.name })

        // The form is switched to reductions before it is filled, so the new item lands in
        // reductions.
        viewModel.onToggleChargeOrReduction(ChargeOrReductionSegment.REDUCTION)
        viewModel.onChargeOrReductionItemNameChanged("Loyalty")
        viewModel.onChargeOrReductionUnitChanged(ChargeOrReductionUnit.PERCENTAGE)
        viewModel.onChargeOrReductionItemValueChanged("10")
        viewModel.onCreateChargeOrReduction()
        viewModel.savePaymentPreferenceDetails()
        shadowOf(Looper.getMainLooper()).idle()

        // One key comes from the initial fetch and one from the save.
        assertEquals(listOf("acc-1", "acc-1"), api.keys)
        // The existing charge is sent back unchanged alongside the new reduction.
        assertEquals(listOf("Parking"), api.stored.additions?.map { it.name })
        val reduction = api.stored.reductions!!.single()
        assertEquals("Loyalty", reduction.name)
        assertEquals("PERCENTAGE", reduction.type)
        // compareTo ignores scale, so 10 and 10.00 compare equal.
        assertEquals(0, BigDecimal("10").compareTo(reduction.value))
        // A successful save asks the screen to close.
        assertTrue(viewModel.paymentPreferenceUiState.value.closeCurrentScreen)
    }

    @Test
    fun percentageOverAHundredIsFlaggedAndAnOverlongNameCountsTheExcess() {
        val viewModel = viewModel(PolicyApi(PaymentPreferenceDto(true, true, false, null, emptyList(), emptyList())))

        viewModel.onChargeOrReductionUnitChanged(ChargeOrReductionUnit.PERCENTAGE)
        // 120 percent is above 100.
        viewModel.onChargeOrReductionItemValueChanged("120")
        viewModel.onChargeOrReductionItemNameChanged("x".repeat(33))

        val form = viewModel.chargeOrReductionUiState.value
        assertTrue(form.valueInputError)
        assertTrue(form.isNameFieldErrorVisible)
        // A 33-character name reports -3, the excess as a negative count.
        assertEquals(-3, form.exceededCharacterCount)
    }
}
