/*
 * Backs a payment preferences screen with two state flows: the account's payment settings, and the
 * single charge or reduction being edited in a separate editor. The settings are fetched for the
 * session's account when the view model is created, and the result is kept as a baseline. Each
 * later edit runs through updatePaymentPreferenceState, which enables saving only when the state
 * differs from that baseline and passes validation. The editor follows the same pattern with its
 * own baseline, which setChargeOrReductionState or resetChargeOrReduction must set first; creating
 * or updating an item copies the editor into the charges or reductions list and then resets the
 * editor. Request failures go out as one-shot messages on errorMessageEvent, and user actions are
 * tracked through addAnalyticEvent.
 */
package com.nordevio.paymentplugin.payment_preference.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentInputValidator
import com.nordevio.paymentplugin.payment_preference.domain.mapper.toDomain
import com.nordevio.paymentplugin.payment_preference.domain.repository.PaymentPreferenceRepository
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionSegment
import com.nordevio.paymentplugin.payment_preference.enums.ChargeOrReductionUnit
import com.nordevio.paymentplugin.payment_preference.presentation.dialogs.PaymentPreferenceDialog
import com.nordevio.paymentplugin.payment_preference.presentation.mapper.toUi
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The session supplies the account id for both requests, and creating an instance starts the
 * settings fetch at once.
 */
internal class PaymentPreferenceSharedViewModel @Inject constructor(
    val commonsDatastore: CommonsDatastore,
    private val sessionManager: SessionManager,
    private val repository: PaymentPreferenceRepository
) : ViewModel() {

    /**
     * Names longer than this are still stored, but they are flagged and block saving.
     */
    private val MAX_INPUT_FIELD_LENGTH = 30

    /**
     * A null stored symbol becomes an empty string, and "$" is shown until the datastore emits;
     * Lazily starts collecting on the first subscriber and keeps collecting for the view model's
     * lifetime.
     */
    internal val currencySymbol: StateFlow<String> =
        commonsDatastore.getDatastoreInstance().map { it.currencySymbol.orEmpty() }
            .stateIn(viewModelScope, SharingStarted.Lazily, "$")

    /**
     * Last state loaded or saved through the repository; while it is null, before a fetch
     * succeeds, updatePaymentPreferenceState never enables saving.
     */
    private var paymentPreferenceInitialState: PaymentPreferenceUiState? = null
    private val _paymentPreferenceUiState = MutableStateFlow(PaymentPreferenceUiState())
    internal val paymentPreferenceUiState = _paymentPreferenceUiState.asStateFlow()

    /**
     * With no replay and no buffer, a message emitted while nothing is collecting is dropped
     * rather than delivered later.
     */
    private val _errorMessageEvent = MutableSharedFlow<String>()
    internal val errorMessageEvent = _errorMessageEvent.asSharedFlow()

    /**
     * Editor baseline; null until setChargeOrReductionState or resetChargeOrReduction runs, and
     * until then the editor's save button cannot turn on.
     */
    private var chargeOrReductionInitialState: ChargeOrReductionUiState? = null
    private val _chargeOrReductionUiState = MutableStateFlow(ChargeOrReductionUiState())
    internal val chargeOrReductionUiState = _chargeOrReductionUiState.asStateFlow()

    init {
        fetchPaymentPreferenceDetails()
    }

    /** Network Calls */
    private fun fetchPaymentPreferenceDetails() {
        viewModelScope.launch {
            // Save is disabled while the request is in flight.
            _paymentPreferenceUiState.update {
                it.copy(isSaveButtonEnabled = false, isLoading = true)
            }
            val response =
                repository.fetchPaymentPreferenceDetails(sessionManager.accountId())
            response.onSuccess {
                // The server copy becomes both baseline and displayed state without passing
                // through updatePaymentPreferenceState, so isSaveButtonEnabled is whatever toUi
                // produces.
                paymentPreferenceInitialState =
                    it.toUi().copy(isLoading = false)
                _paymentPreferenceUiState.value = paymentPreferenceInitialState!!
            }
            response.onFailure {
                // The baseline stays null here, so later edits compare against nothing and saving
                // stays disabled.
                _paymentPreferenceUiState.update {
                    it.copy(isSaveButtonEnabled = false, isLoading = false)
                }
                // A failure without a message emits an empty string.
                _errorMessageEvent.emit(it.message ?: "")
            }
        }
    }

    fun savePaymentPreferenceDetails() {

        // Tracked before the request starts, so it fires whether or not the save succeeds.
        addAnalyticEvent("pyt_pytpref_savechanges")

        viewModelScope.launch {
            _paymentPreferenceUiState.update {
                it.copy(isSaveButtonEnabled = false, isLoading = true)
            }
            // Read after the loading update, so the payload carries the user's current edits.
            val response = repository.updatePaymentPreferenceDetails(
                sessionManager.accountId(),
                paymentPreferenceUiState.value.toDomain()
            )
            response.onSuccess {
                // The returned settings become the new baseline with closeCurrentScreen set, and
                // any open dialog is cleared.
                paymentPreferenceInitialState =
                    it.toUi().copy(
                        isLoading = false,
                        activeDialog = null,
                        closeCurrentScreen = true
                    )
                _paymentPreferenceUiState.value = paymentPreferenceInitialState!!
            }
            response.onFailure {
                // Edits are kept, but save stays off until the next edit recomputes it through
                // updatePaymentPreferenceState.
                _paymentPreferenceUiState.update {
                    it.copy(isSaveButtonEnabled = false, isLoading = false, activeDialog = null)
                }
                _errorMessageEvent.emit(it.message ?: "")
            }
        }
    }

    /** UI Actions for Payment Preference */
    private fun updatePaymentPreferenceState(transform: (PaymentPreferenceUiState) -> PaymentPreferenceUiState) {
        // Every settings edit goes through here: the transform is applied, then
        // isSaveButtonEnabled is recomputed from scratch.
        _paymentPreferenceUiState.update { currentState ->
            val newState = transform(currentState)

            // The comparison ignores only the button flag, so toggling a switch on and back off
            // counts as unchanged; activeDialog and isLoading still take part.
            val stateChanged = paymentPreferenceInitialState?.run {
                newState.copy(isSaveButtonEnabled = false) !=
                        copy(isSaveButtonEnabled = false)
            } ?: false

            // With the deposit switch on, depositValue must pass isNonZeroAmount; with it off, any
            // deposit value is accepted.
            val isValid =
                if (newState.requireDepositEnabled) {
                    PaymentInputValidator.isNonZeroAmount(newState.depositValue)
                } else true

            // Saving needs all three: a difference from the baseline, a valid deposit, and no
            // deposit input error.
            newState.copy(
                isSaveButtonEnabled = stateChanged && isValid && !newState.depositInputError
            )
        }
    }

    private fun updateChargeOrReductionState(transform: (ChargeOrReductionUiState) -> ChargeOrReductionUiState) {
        // The transform is applied to currentState up to four times in one update, so it must
        // return the same result on every call.
        _chargeOrReductionUiState.update { currentState ->

            val stateChanged = chargeOrReductionInitialState?.run {
                // Same baseline comparison as the settings flow; it yields false while the
                // baseline is null.
                transform(currentState).copy(isSaveButtonEnabled = false) !=
                        copy(isSaveButtonEnabled = false)
            } ?: false

            // An item needs a non-blank name and a value that isNonZeroAmount accepts.
            val isValid = with(transform(currentState)) {
                name.isNotBlank() && PaymentInputValidator.isNonZeroAmount(value)
            }

            // Either input error blocks saving, even when the item has changed and is otherwise
            // valid.
            transform(currentState).copy(
                isSaveButtonEnabled = stateChanged && isValid && !transform(currentState).valueInputError
                        && !transform(currentState).isNameFieldErrorVisible
            )
        }
    }

    fun onToggleAcceptPayments() {
        // The event name follows the state before the toggle, so a switch that is currently on
        // logs the off event.
        updatePaymentPreferenceState { currentState ->
            addAnalyticEvent(
                if (currentState.acceptPaymentsEnabled) "pyt_pytpref_acceptpytoff" else "pyt_pytpref_acceptpyton"
            )
            // Turning payments off also clears full payment and deposit, while turning them on
            // keeps both flags; in both directions the deposit unit resets to AMOUNT and its value
            // and error are cleared.
            currentState.copy(
                acceptPaymentsEnabled = !currentState.acceptPaymentsEnabled,
                requireFullPaymentEnabled = if (currentState.acceptPaymentsEnabled) false
                else currentState.requireFullPaymentEnabled,
                requireDepositEnabled = if (currentState.acceptPaymentsEnabled) false else
                    currentState.requireDepositEnabled,
                depositType = ChargeOrReductionUnit.AMOUNT,
                depositValue = "",
                depositInputError = false
            )
        }
    }

    fun onToggleFullPayment() {
        updatePaymentPreferenceState { currentState ->
            addAnalyticEvent(
                if (currentState.requireFullPaymentEnabled) "pyt_pytpref_fullpytoff" else "pyt_pytpref_fullpyton"
            )
            // Turning full payment on forces accept payments on and clears the deposit to off,
            // AMOUNT and empty; turning it off leaves every other setting unchanged.
            currentState.copy(
                acceptPaymentsEnabled = if (currentState.requireFullPaymentEnabled) currentState.acceptPaymentsEnabled else true,
                requireFullPaymentEnabled = !currentState.requireFullPaymentEnabled,
                requireDepositEnabled =
                    if (currentState.requireFullPaymentEnabled) currentState.requireDepositEnabled else false,
                depositType =
                    if (currentState.requireFullPaymentEnabled) currentState.depositType else ChargeOrReductionUnit.AMOUNT,
                depositValue =
                    if (currentState.requireFullPaymentEnabled) currentState.depositValue else "",
                depositInputError = false
            )
        }
    }

    fun onToggleRequiredDeposit() {
        updatePaymentPreferenceState { currentState ->
            addAnalyticEvent(
                if (currentState.requireDepositEnabled) "pyt_pytpref_depositoff" else "pyt_pytpref_depositon"
            )
            // Turning the deposit on forces accept payments on and full payment off but keeps the
            // previous unit and value; turning it off resets it to AMOUNT with an empty value and
            // no error.
            currentState.copy(
                acceptPaymentsEnabled = if (currentState.requireDepositEnabled) currentState.acceptPaymentsEnabled
                else true,
                requireFullPaymentEnabled = if (currentState.requireDepositEnabled) currentState.requireFullPaymentEnabled
                else false,
                requireDepositEnabled = !currentState.requireDepositEnabled,
                depositType = if (currentState.requireDepositEnabled) ChargeOrReductionUnit.AMOUNT else currentState.depositType,
                depositValue = if (currentState.requireDepositEnabled) "" else currentState.depositValue,
                depositInputError = if (currentState.requireDepositEnabled) false
                else currentState.depositInputError
            )
        }
    }

    fun onDepositValueChanged(value: String) {
        // Empty input is allowed so the field can be cleared; text that isValidNumber rejects is
        // dropped by keeping the current depositValue.
        val validText =
            if (value.isEmpty()) "" else if (PaymentInputValidator.isValidNumber(value)) value
            else paymentPreferenceUiState.value.depositValue

        updatePaymentPreferenceState {
            // Only percentages are range-checked; an amount never raises the error. The unit is
            // read from the flow's current value rather than from the transform's argument.
            it.copy(
                depositValue = validText,
                depositInputError =
                    if (paymentPreferenceUiState.value.depositType == ChargeOrReductionUnit.PERCENTAGE)
                        PaymentInputValidator.isPercentageInvalid(validText) else false
            )
        }
    }

    fun onDepositUnitChanged(type: ChargeOrReductionUnit) {
        updatePaymentPreferenceState {
            // A unit change always empties the value; switching to AMOUNT clears the error, while
            // switching to PERCENTAGE keeps the previous flag.
            it.copy(
                depositType = type,
                depositValue = "",
                depositInputError = if (type == ChargeOrReductionUnit.AMOUNT) false else
                    it.depositInputError
            )
        }
    }

    fun onToggleChargeOrReduction(type: ChargeOrReductionSegment) {
        updateChargeOrReductionState {
            // Switching between charge and reduction clears the name and its overflow state but
            // keeps the value and unit.
            it.copy(
                type = type,
                name = "",
                exceededCharacterCount = 0,
                isNameFieldErrorVisible = false
            )
        }
    }

    fun onChargeOrReductionItemNameChanged(name: String) {
        updateChargeOrReductionState {
            // With MAX_INPUT_FIELD_LENGTH = 30, a 33-character name gives exceededCharacterCount = -3. A
            // name within the limit gives 0.
            val isNameFieldOverflow = name.length > MAX_INPUT_FIELD_LENGTH

            // An over-long name is still stored; the visible error then blocks saving in
            // updateChargeOrReductionState.
            it.copy(
                name = name,
                exceededCharacterCount = if (isNameFieldOverflow)
                    MAX_INPUT_FIELD_LENGTH - name.length else 0
                ,
                isNameFieldErrorVisible = isNameFieldOverflow
            )
        }
    }

    fun onChargeOrReductionItemValueChanged(value: String) {
        // Same filtering as the deposit field: empty input clears the value, and rejected text
        // leaves the current value unchanged.
        val validText =
            if (value.isEmpty()) "" else if (PaymentInputValidator.isValidNumber(value)) value
            else chargeOrReductionUiState.value.value
        updateChargeOrReductionState {
            it.copy(
                value = validText,
                valueInputError =
                    if (chargeOrReductionUiState.value.unit == ChargeOrReductionUnit.PERCENTAGE)
                        PaymentInputValidator.isPercentageInvalid(validText) else false
            )
        }
    }

    fun onChargeOrReductionUnitChanged(unit: ChargeOrReductionUnit) {
        updateChargeOrReductionState {
            // Same unit rule as the deposit: the value is emptied, and the error is kept only when
            // switching to PERCENTAGE.
            it.copy(
                value = "",
                valueInputError = if (unit == ChargeOrReductionUnit.AMOUNT) false
                else it.valueInputError,
                unit = unit
            )
        }
    }

    fun onCreateChargeOrReduction() {
        // Segment and unit are read once, before the editor is reset below.
        val (segment, unit) = chargeOrReductionUiState.value.run { type to unit }

        addAnalyticEvent(
            when (segment to unit) {
                ChargeOrReductionSegment.CHARGE to ChargeOrReductionUnit.AMOUNT -> "pyt_pytpref_addcharge$"
                ChargeOrReductionSegment.CHARGE to ChargeOrReductionUnit.PERCENTAGE -> "pyt_pytpref_addcharge%"
                // The else branch covers a reduction in percentage.
                ChargeOrReductionSegment.REDUCTION to ChargeOrReductionUnit.AMOUNT -> "pyt_pytpref_addreduc$"
                else -> "pyt_pytpref_addreduc%"
            }
        )

        // The editor state is appended as it is, so the list now differs from the baseline, and
        // save turns on if the deposit is also valid.
        updatePaymentPreferenceState { currentState ->
            when (chargeOrReductionUiState.value.type) {
                ChargeOrReductionSegment.CHARGE ->
                    currentState.copy(charges = currentState.charges + chargeOrReductionUiState.value)

                ChargeOrReductionSegment.REDUCTION ->
                    currentState.copy(reductions = currentState.reductions + chargeOrReductionUiState.value)
            }
        }
        // Resetting gives the next new item a blank editor and a default baseline.
        resetChargeOrReduction()
    }

    /**
     * index must be in range for the list that matches the editor's current type; otherwise
     * MutableList.set throws IndexOutOfBoundsException.
     */
    fun onUpdateChargeOrReduction(index: Int) {

        if (chargeOrReductionUiState.value.type == ChargeOrReductionSegment.CHARGE) {
            addAnalyticEvent("pyt_pytpref_editcharge")
            // A copy of the list is edited, then passed through updatePaymentPreferenceState so
            // the save button is recomputed; the stored item has its own save flag cleared.
            _paymentPreferenceUiState.value.charges.toMutableList().apply {
                this[index] = chargeOrReductionUiState.value.copy(isSaveButtonEnabled = false)
                updatePaymentPreferenceState { currentState ->
                    currentState.copy(charges = this)
                }
            }
        } else {
            // Any type other than CHARGE is treated as a reduction.
            addAnalyticEvent("pyt_pytpref_editreduc")
            _paymentPreferenceUiState.value.reductions.toMutableList().apply {
                this[index] = chargeOrReductionUiState.value.copy(isSaveButtonEnabled = false)
                updatePaymentPreferenceState { currentState ->
                    currentState.copy(reductions = this)
                }
            }
        }
        resetChargeOrReduction()
    }

    /**
     * Loads an existing item into the editor and also makes it the baseline, so the editor's save
     * starts off and turns on only after a change; an out-of-range index throws.
     */
    fun setChargeOrReductionState(index: Int, segment: ChargeOrReductionSegment) {

        val chargeOrReduction = when (segment) {
            ChargeOrReductionSegment.CHARGE -> paymentPreferenceUiState.value.charges[index]

            ChargeOrReductionSegment.REDUCTION -> paymentPreferenceUiState.value.reductions[index]

        }

        _chargeOrReductionUiState.value = chargeOrReduction
        chargeOrReductionInitialState = chargeOrReduction
    }

    /**
     * The editor and its baseline both become a default item, so a new item counts as changed as
     * soon as it differs from the defaults.
     */
    fun resetChargeOrReduction() {
        _chargeOrReductionUiState.value = ChargeOrReductionUiState()
        chargeOrReductionInitialState = ChargeOrReductionUiState()
    }

    /**
     * An out-of-range index is ignored, and the open dialog is closed in the same update.
     */
    fun deleteCharge(index: Int) {
        updatePaymentPreferenceState {
            it.copy(
                charges = it.charges.toMutableList().apply { if (index in indices) removeAt(index) },
                activeDialog = null
            )
        }

    }

    fun deleteReduction(index: Int) {
        updatePaymentPreferenceState {
            it.copy(
                reductions = it.reductions.toMutableList()
                    .apply { if (index in indices) removeAt(index) },
                activeDialog = null
            )
        }
    }

    fun updatePaymentPreferenceDialogState(activeDialog: PaymentPreferenceDialog?) {
        // Writes the flow directly instead of through updatePaymentPreferenceState, so
        // isSaveButtonEnabled keeps its previous value.
        _paymentPreferenceUiState.update { it.copy(activeDialog = activeDialog) }
    }

    fun updateChargeOrReductionDialogState(activeDialog: PaymentPreferenceDialog?) {
        // Also bypasses updateChargeOrReductionState, leaving the editor's save flag untouched.
        _chargeOrReductionUiState.update { it.copy(activeDialog = activeDialog) }
    }

    fun updatePaymentPreferenceCloseState(closeCurrentScreen: Boolean) {
        // Direct write as well: changing this flag does not recompute the save button.
        _paymentPreferenceUiState.update { it.copy(closeCurrentScreen = closeCurrentScreen) }
    }

    fun addAnalyticEvent(event: String) {
        // Every event is tagged with the "Payment Preferences" component before it reaches
        // AnalyticsHelper.
        val analyticsEvent = AnalyticsEvent(
            component = "Payment Preferences",
            event = event
        )
        AnalyticsHelper.trackEvent(analyticsEvent)
    }
}
