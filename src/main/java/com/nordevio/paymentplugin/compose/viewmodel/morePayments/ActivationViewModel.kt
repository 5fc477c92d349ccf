/*
 * Runs payment gateway activation and deactivation through the charge repository and exposes the
 * outcome as Compose state for the UI. Each gateway call runs in a coroutine on viewModelScope.
 * When it finishes, the result is mirrored into the global PaymentPreference flags and the
 * CommonsDatastore, and the loader is reset. Those same PaymentPreference flags are what
 * getDialogTitleAndSubTitle reads to pick the conflict message for a new gateway, so the
 * deactivation methods change what it returns later.
 */
package com.nordevio.paymentplugin.compose.viewmodel.morePayments

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.enum_.PaymentMode
import com.nordevio.paymentplugin.repository.PaymentChargeRepository
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.StringRepository
import kotlinx.coroutines.launch

class ActivationViewModel(
    val paymentChargeRepository: PaymentChargeRepository?,
    val commonsDatastore: CommonsDatastore?,
    val stringRepository: StringRepository
) : ViewModel() {

    private val _isSuccess: MutableState<Boolean> = mutableStateOf(false)
    val isSuccess: State<Boolean> = _isSuccess

    private val _isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isLoading: State<Boolean> = _isLoading

    /**
     * If the string lookup returns null, the loader text falls back to an empty string.
     */
    private val _loaderText: MutableState<String> = mutableStateOf(stringRepository.getString(R.string.payment_common_loading) ?: "")
    val loaderText: State<String> = _loaderText

    private val _connectStripe: MutableState<Boolean> = mutableStateOf(false)
    val connectStripe: State<Boolean> = _connectStripe

  fun activateCashGateway() {
        viewModelScope.launch {
            paymentChargeRepository?.let {
                // When the repository is null, _isSuccess keeps its previous value, and the next
                // two lines still persist that value.
                _isSuccess.value =it.cashActivation()
            }
            PaymentPreference.isCashActivated = _isSuccess.value
            commonsDatastore?.updateCash(_isSuccess.value)
            updateLoader(false, stringRepository.getString(R.string.payment_common_loading) ?: "")
        }
    }

    /**
     * Returns a pair of string resource ids (title, subtitle) for the first gateway already active
     * that conflicts with the requested source. The checks run in the order written, so for SQUARE
     * with LawPay and Stripe both active, the LawPay pair wins. A result of 0 to 0 means no
     * conflict was found or the source is neither SQUARE nor STRIPE.
     */
    fun getDialogTitleAndSubTitle(source: String): Pair<Int, Int> {
        return when (source) {
            PaymentMode.SQUARE.value -> {
                when {
                    PaymentPreference.isLawPayActivated -> {
                        R.string.payment_lawpay_already_enabled to R.string.payment_disable_lawpay_to_integrate_square
                    }

                    PaymentPreference.isPayPalActivated -> {
                        R.string.payment_paypal_already_enabled to R.string.payment_disable_paypal_to_integrate_square
                    }

                    PaymentPreference.isStripeActivated -> {
                        R.string.payment_stripe_already_activated to R.string.payment_disable_stripe_to_integrate_square
                    }

                    else -> {
                        0 to 0
                    }
                }
            }

            PaymentMode.STRIPE.value -> {
                when {
                    PaymentPreference.isLawPayActivated -> {
                        R.string.payment_lawpay_already_enabled to R.string.payment_disable_lawpay_to_integrate_stripe
                    }

                    PaymentPreference.isPayPalActivated -> {
                        R.string.payment_paypal_already_enabled to R.string.payment_disable_paypal_to_integrate_stripe
                    }

                    PaymentPreference.isSquareActivated -> {
                        R.string.payment_square_already_enabled to R.string.payment_disable_square_to_integrate_stripe
                    }

                    else -> {
                        0 to 0
                    }
                }
            }

            else -> 0 to 0
        }
    }

   fun deActivateCashGateway() {
        viewModelScope.launch {
            paymentChargeRepository?.let {
                // The stored flag is the negation of the repository result, so a call that returns
                // true records the cash gateway as inactive.
                val isDeactivated = !it.cashDeactivation()
                PaymentPreference.isCashActivated = isDeactivated
                commonsDatastore?.updateCash(isDeactivated)
                updateLoader(false, stringRepository.getString(R.string.payment_common_loading) ?: "")
                // Success is cleared after every deactivation, whatever the repository returned.
                _isSuccess.value = false
            }
        }
    }
  /**
   * Follows the same pattern as deActivateCashGateway, but updates the Square flag in both
   * PaymentPreference and the datastore.
   */
  fun deActivateSquareGateway() {
        viewModelScope.launch {
            paymentChargeRepository?.let {
                val isDeactivated = !it.squareDeactivation()
                PaymentPreference.isSquareActivated = isDeactivated
                commonsDatastore?.updateSquare(isDeactivated)
                updateLoader(false, stringRepository.getString(R.string.payment_common_loading) ?: "")
                _isSuccess.value = false
            }
        }
    }

    fun deActivateStripeGateway() {
        viewModelScope.launch {
            paymentChargeRepository?.let {
                val isActivated = !it.stripeDeactivation()
                PaymentPreference.isStripeActivated = isActivated
                commonsDatastore?.updateStripe(isActivated)
                updateLoader(false, stringRepository.getString(R.string.payment_common_loading) ?: "")
                // Unlike the other deactivations, this one also clears the Stripe connection
                // state.
                _connectStripe.value = false
                _isSuccess.value = false
            }
        }
    }

    /**
     * Sets both states synchronously. The datastore write only happens when isSuccess is true,
     * runs later in its own coroutine, and PaymentPreference.isStripeActivated is not touched
     * here.
     */
    fun connectToStripe(flag: Boolean , isSuccess: Boolean = false) {
        if (isSuccess){
            viewModelScope.launch {
                commonsDatastore?.updateStripe(true)
            }
        }
       _connectStripe.value = flag
        _isSuccess.value = isSuccess
    }

   fun updateLoader(status: Boolean, loaderText: String) {
        // The text is set before the flag, so a UI that reacts to isLoading already sees the new
        // text.
        _loaderText.value = loaderText
        _isLoading.value = status
    }

    /**
     * Whatever fetchPaymentProviders produces is not stored in any of this ViewModel's state.
     */
    fun getStripeCustomerInfo() {
        viewModelScope.launch {
            paymentChargeRepository?.let {
                it.fetchPaymentProviders()
            }
        }
    }
}
