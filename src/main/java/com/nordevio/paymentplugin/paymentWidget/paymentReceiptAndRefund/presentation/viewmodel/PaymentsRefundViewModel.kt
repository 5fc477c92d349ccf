/*
 * Backs the refund screen with Compose state. loadTransactionData fills the screen from a payment
 * record, and it must run before paymentRefund, because the mode, transaction id, dates and
 * currency it stores are what the refund request and its result record are built from. onEvent
 * takes the user's input and recomputes the remaining total. paymentRefund picks a gateway by
 * payment mode, calls the repository in viewModelScope, and on success stores a "Refunded"
 * PaymentHistoryJdo in transaction and sets refunded; on failure it shows a toast with an error
 * message.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.viewmodel

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonData.PaymentDataBucket
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.AmountMoney
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.request.RefundInputJDO
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.data.jdo.response.RefundResponse
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.repository.PaymentsRefundRepository
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.usecase.PaymentsRefundEvents
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.presentation.views.PaymentsRefundFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.utils.CurrencyUtils
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.StringRepository
import com.nordevio.paymentplugin.viewState.InputFieldState

import java.math.BigDecimal
import java.time.Instant
import java.util.Locale

import kotlinx.coroutines.launch

/**
 * args supplies the currency code and the isFromAppointment flag that loadTransactionData uses to
 * format the paid amount.
 */
class PaymentsRefundViewModel(
    private val refundRepository: PaymentsRefundRepository,
    val stringRepository: StringRepository,
    val helper: Helper,
    val args: PaymentsRefundFragmentArgs

) : ViewModel() {

    /**
     * Starts as the payer-name string resource, or "" if the lookup gives null;
     * loadTransactionData overwrites it.
     */
    private val _customerName = mutableStateOf(
        stringRepository.getString(R.string.payment_payer_name) ?: ""
    )
    val customerName: State<String> = _customerName

    private val _date = mutableStateOf("")
    val date: State<String> = _date

    /**
     * Defaults to CASH until loadTransactionData maps the record's source type.
     */
    private val _mode = mutableStateOf(PaymentMode.CASH)
    val mode: State<PaymentMode> = _mode

    /**
     * Epoch milliseconds of the original payment, or 0 when the date is missing or cannot be
     * parsed; it becomes the paymentDate of the refund record.
     */
    private val _transactionDateTime = mutableLongStateOf(0L)

    private val _refunded = mutableStateOf(false)
    val refunded: State<Boolean> = _refunded

    private val _dialogState = mutableStateOf(false)
    val dialogState: State<Boolean> = _dialogState

    /**
     * Set once from the paid-status string resource; nothing in this class changes it later.
     */
    private val _paymentStatus = mutableStateOf(
        stringRepository.getString(R.string.payment_common_status_paid) ?: ""
    )
    val paymentStatus: State<String> = _paymentStatus

    private val _transactionId = mutableStateOf("")
    val transactionId: State<String> = _transactionId

    /**
     * Holds currency-formatted text, which calculateTotalAmount parses back as a double; text that
     * does not parse counts as 0.
     */
    private val _totalAmountPaid = mutableStateOf("0.0")
    val totalAmountPaid: State<String> = _totalAmountPaid

    private val _totalAmount = mutableStateOf("0.0")
    val totalAmount: State<String> = _totalAmount

    private val _refundAmount = mutableStateOf(InputFieldState("0", false))
    val refundAmount: State<InputFieldState> = _refundAmount

    /**
     * Null until a refund succeeds; it then holds the refund record built in paymentRefund.
     */
    private val _transaction = mutableStateOf<PaymentHistoryJdo?>(null)
    val transaction: State<PaymentHistoryJdo?> = _transaction

    private val _isProgressBar = mutableStateOf(false)
    val isProgressBar: State<Boolean> = _isProgressBar

    private val _isShowToast =
        mutableStateOf(false)
    val isShowToast: State<Boolean> = _isShowToast

    private val _errorMessage = mutableStateOf("")
    val errorMessage: State<String> = _errorMessage

    /**
     * Defaults to "$" and is replaced by the loaded record's currency, which is copied into the
     * refund record.
     */
    var currencySymbol: String = "$"

    fun loadTransactionData(transaction: PaymentHistoryJdo) {
        PaymentLog.errorLog("RefundData", transaction.toString())
        // A record with no contact gives "", not the placeholder name set at construction.
        _customerName.value = (transaction.contact?.let {
            DisplayNameHelper.getContactDisplayName(it)
        }?.first?: "")
        // The first match wins and the checks ignore case, so "SquareCard" maps to SQUARE. A
        // source type that contains both "Cash" and "Square" gets CASH, and a null or unmatched
        // source type falls through to STRIPE_CARD.
        _mode.value = when {
            transaction.transaction.sourceType?.contains("Cash", true) == true  -> PaymentMode.CASH
            transaction.transaction.sourceType?.contains(
                "Square",
                true
            ) == true -> PaymentMode.SQUARE

            transaction.transaction.sourceType?.contains("LawPay", true) == true -> PaymentMode.LAWPAY
            transaction.transaction.sourceType?.contains("Paypal", true) == true -> PaymentMode.PayPal
            transaction.transaction.sourceType?.contains("paypal_checkout", true) == true -> PaymentMode.PayPal
            else -> PaymentMode.STRIPE_CARD
        }
        _transactionId.value = transaction.transaction.transactionId?:""
        // An amount that is missing or not numeric is formatted as zero.
        _totalAmountPaid.value = (transaction.transaction.amount?.toBigDecimalOrNull()
            ?: BigDecimal.ZERO).let {
            // Currency-fraction adjustment is turned off when the screen was opened from an
            // appointment.
            with(CurrencyUtils) {
                it.toCurrencyFormattedString(
                    currencyCode = args.currencyCode,
                    adjustForCurrencyFraction = !args.isFromAppointment
                )
            }
        }
        _date.value = Helper.parseDate(transaction.transaction.paymentDate, "d MMM yyyy")
        _transactionDateTime.longValue =
            getTransactionDateTime(
                transaction.transaction
            )
        this@PaymentsRefundViewModel.currencySymbol = transaction.currency

    }

    /**
     * Accepts either epoch-millisecond text, such as "1700000000000", which is returned as is, or
     * an ISO-8601 instant string. A null date or text in any other format gives 0.
     */
    private fun getTransactionDateTime(transaction: Transaction): Long {
        val dateTimeStr = transaction.paymentDate ?: return 0L

        // Try to parse as epoch millis first
        val epochMillis = dateTimeStr.toLongOrNull()
        if (epochMillis != null) {
            return epochMillis
        }

        // Try to parse as ISO date string
        runCatching {
            val instant = Instant.parse(dateTimeStr)
            instant.toEpochMilli()
        }.onSuccess { return it }

        return 0L
    }

    /**
     * Only the value-change event recomputes the remaining total; the other events just copy their
     * flag into state.
     */
    fun onEvent(event: PaymentsRefundEvents) {
        when (event) {
            is PaymentsRefundEvents.OnRefundFocusChanged -> {
                // The hint shows only while the field is unfocused and its text is blank; focusing
                // always hides it.
                _refundAmount.value = _refundAmount.value.copy(
                    isHintVisible = !event.isFocused && _refundAmount.value.text.isBlank()
                )
            }

            is PaymentsRefundEvents.OnRefundValueChanged -> {
                _refundAmount.value = _refundAmount.value.copy(
                    text = event.value,
                    isHintVisible = false
                )
                calculateTotalAmount()
            }

            is PaymentsRefundEvents.OnSuccessfulTransaction -> {
                _refunded.value = event.isChanged
            }

            is PaymentsRefundEvents.OnDialogStateChanged -> {
                _dialogState.value = event.visibility
            }
            is PaymentsRefundEvents.OnShowToastStateChange -> {
                _isShowToast.value = event.isChanged
            }
        }
    }

    /**
     * Remaining total = paid minus refund, formatted to two decimals with English digits. With
     * paid "100.00" and refund "25.5", the result is "74.50". An empty refund counts as "0", so
     * the total equals the paid amount. A refund larger than the paid amount gives a negative
     * value, for example "-50.00".
     */
    private fun calculateTotalAmount() {
        val amountString = _refundAmount.value.text.ifEmpty { "0" }
        val amount =
            if (_totalAmountPaid.value.isNotEmpty() && amountString.isNotEmpty()) {
                (_totalAmountPaid.value.toDoubleOrNull() ?: 0.0) - (amountString.toDoubleOrNull() ?: 0.0)
            } else 0.00
        _totalAmount.value = String.format(Locale.ENGLISH, "%.2f", amount)
    }

    /**
     * The progress bar turns on at once. Every path inside the coroutine ends with it turned off
     * at the end of the launch block.
     */
    fun paymentRefund(paymentDataBucket: PaymentDataBucket) {
        _isProgressBar.value = true
        // The gateway takes the amount in minor units: "25.5" becomes 2550. Digits beyond the
        // minor unit are dropped, and text that does not parse counts as zero. The currency code
        // falls back to "USD" when none is stored.
        val amountMoney = AmountMoney(
            amount = (_refundAmount.value.text.toBigDecimalOrNull() ?: BigDecimal.ZERO).movePointRight(2).toLong(),
            currency = ContactAppPreferences.currencyCode ?: "USD"
        )
        // The request carries the stored uniqueId together with the minor-unit amount.
        val refundInput =
            RefundInputJDO(
                uniqueId = PaymentPreference.uniqueId,
                amount_money = amountMoney
            )
        viewModelScope.launch {
            // Each mode sends its own gateway name and brand id, but only when that gateway is
            // activated in preferences. A gateway that is not activated, and any other mode such
            // as TAP_TO_PAY, yields null, which the code below treats as a failure.
            val refundResult = when {
                mode.value == PaymentMode.CASH -> {
                    if (PaymentPreference.isCashActivated) {
                        val response = getRefundResult(
                            refundInput,
                            "cash",
                            PaymentPreference.cashBrandId
                        )
                        response
                    } else {
                        _isProgressBar.value = false
                        null
                    }
                }

                mode.value == PaymentMode.SQUARE -> {
                    if (PaymentPreference.isSquareActivated) {
                        val response =
                            getRefundResult(
                                refundInput,
                                "square",
                                PaymentPreference.squareBrandId
                            )
                        response
                    } else {
                        _isProgressBar.value = false
                        null
                    }
                }

                mode.value == PaymentMode.STRIPE_CARD -> {
                    if (PaymentPreference.isStripeActivated) {
                        val response =
                            getRefundResult(
                                refundInput,
                                "stripeV2",
                                PaymentPreference.stripeBrandId
                            )
                        response
                    } else {
                        _isProgressBar.value = false
                        null
                    }
                }

                mode.value == PaymentMode.LAWPAY -> {
                    if (PaymentPreference.isLawPayActivated) {
                        val response =
                            getRefundResult(refundInput, "law-pay", PaymentPreference.lawPayBrandId)
                        response
                    } else {
                        _isProgressBar.value = false
                        null
                    }
                }

                mode.value == PaymentMode.PayPal -> {
                    if (PaymentPreference.isPayPalActivated) {
                        val response =
                            getRefundResult(refundInput, "paypal", PaymentPreference.payPalBrandId)
                        response
                    } else {
                        _isProgressBar.value = false
                        null
                    }
                }

                else -> {
                    _isProgressBar.value = false
                    null
                }
            }
            PaymentLog.errorLog("Refund Response", refundResult.toString())
            // A null result means no request was made or the repository returned nothing; the user
            // sees a generic toast message.
            if (refundResult == null) {
                _isShowToast.value = true
                _errorMessage.value = "Something went wrong"
            }
            if (refundResult != null) {
                if (refundResult.status) {
                    _isShowToast.value = false
                    _isProgressBar.value = false

                    // This is the display label for the mode, such as "Stripe" for STRIPE_CARD. It
                    // is not the gateway name sent in the request.
                    val sourceType = getSourceType()
                    // The amount holds the refund amount in minor units as a string, so "25.5" gives
                    // "2550.0".
                    val newTransaction = Transaction(
                        amount = (_refundAmount.value.text.toDouble() * 100).toString(),
                        listOfItem = refundResult.paymentInfo?.listOfItem,
                        paymentDate = _transactionDateTime.longValue.toString(),
                        transactionId = transactionId.value,
                        sourceType = sourceType,
                        refundHistory = refundResult.refundId
                    )

                    // Like the transaction amount, this value is in minor units, so "25.5" gives
                    // 2550.0; an empty field gives 0.0. The refund date comes from refundInfo when
                    // the source type matches the value of the CASH, STRIPE_CARD or PayPal mode,
                    // and from refundResponse otherwise.
                    _transaction.value = PaymentHistoryJdo(
                        paymentStatus = "Refunded",
                        amount = if (_refundAmount.value.text.isNotEmpty()) {
                            _refundAmount.value.text.toDouble() * 100
                        } else {
                            0.0
                        },
                        isHeader = false,
                        transactionDate = _date.value,
                        transaction = newTransaction,
                        totalAmount = _totalAmountPaid.value.toDouble(),
                        originalTransaction = refundResult.paymentInfo,
                        refundDate = if (sourceType.equals(PaymentMode.CASH.value, true) || sourceType.equals(PaymentMode.STRIPE_CARD.value,true) || sourceType.equals(PaymentMode.PayPal.value,true))refundResult.refundInfo?.paymentDate else refundResult.refundResponse?.paymentDate,
                        contact = paymentDataBucket.paymentHistoryJdo?.contact,
                        currency = currencySymbol
                    )
                    // Setting refunded tells the screen that transaction now holds the new record.
                    _refunded.value = true
                } else {
                    _isProgressBar.value = false
                    _isShowToast.value = true
                    // The message falls back in order: the response message, then errorMessage,
                    // then the generic text.
                    _errorMessage.value =
                        refundResult.message ?: refundResult.errorMessage ?: "Something went wrong"

                }
            }
            _isProgressBar.value = false
        }
    }

    /**
     * The when has no else branch, so it must cover every PaymentMode; adding a mode means adding
     * a label here.
     */
    private fun getSourceType(): String {
        return when (mode.value) {
            PaymentMode.CASH -> "Cash"
            PaymentMode.SQUARE -> "Square"
            PaymentMode.STRIPE_CARD -> "Stripe"
            PaymentMode.LAWPAY -> "LawPay"
            PaymentMode.PayPal -> "PayPal"
            PaymentMode.TAP_TO_PAY -> "Tap to Pay"
        }
    }

    /**
     * Forwards the gateway, the request, the loaded transaction id, the mode's value and the brand
     * id to the repository, and returns its nullable response unchanged.
     */
    private suspend fun getRefundResult(
        refundInput: RefundInputJDO,
        gateway: String, paymentBrandId: String?
    ): RefundResponse? {
        return refundRepository.refundPayment(
            gateway, refundInput,
            transactionId.value, mode.value.value, paymentBrandId
        )
    }


    /**
     * Sends the given event name under the "Payments Refund" component.
     */
    fun triggerAnalyticsEvent(event: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = "Payments Refund",
                event = event
            )
        )
    }
}
