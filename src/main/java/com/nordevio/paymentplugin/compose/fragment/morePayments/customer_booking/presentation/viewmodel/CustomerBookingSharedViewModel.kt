/*
 * Holds the state of a customer booking payment settings screen and turns screen events into
 * changes to it. fetchCustomerBookingDetails loads the stored settings through the repository and
 * fills both the fee slot map (keys "Addition_One", "Addition_Two", "Deduction_One") and the
 * request copy. onEvent then edits the form fields and the slots. updateCustomerBookingDetails
 * rebuilds the request's charges from the slots and sends it. The name, value and tab fields form
 * one edit form shared by adding and editing: OnUpdateFieldEvent loads a slot into it and sets the
 * update flag, so the next AddChargeEvent writes back into that slot instead of picking one.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.Additional
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.AdditionalCharges
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.CustomerBookingRequest
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.request.Deduction
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.data.jdo.response.CustomerBookingResponse
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingOperationType
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.enums.CustomerBookingValueType
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.domain.repository.CustomerBookingRepository
import com.nordevio.paymentplugin.compose.fragment.morePayments.customer_booking.presentation.usecase.CustomerBookingEvents
import com.nordevio.paymentplugin.utils.PaymentLog
import com.nordevio.paymentplugin.utils.PaymentPreference
import com.nordevio.paymentplugin.utils.StringRepository
import java.math.RoundingMode
import kotlinx.coroutines.launch

/**
 * The companion object below keeps one shared instance of this class.
 */
class CustomerBookingSharedViewModel(
    private val customerBookingRepository: CustomerBookingRepository,
    private val stringRepository: StringRepository
) : ViewModel() {

    /**
     * Both labels are exposed as writable state and start with fixed English text; nothing in this
     * class changes them.
     */
    val nameFieldLabel: MutableState<String> = mutableStateOf("Fee Name")

    val valueFieldLabel: MutableState<String> = mutableStateOf("Value")

    private val _customerBookingResponse: MutableState<CustomerBookingResponse> =
        mutableStateOf(CustomerBookingResponse())
    val customerBookingResponse: State<CustomerBookingResponse> = _customerBookingResponse

    /**
     * Each change replaces the whole request through copy(). Fetch, the toggle and the optional
     * events build it up, and update sends it as it stands after swapping in the charges rebuilt
     * from the slots.
     */
    private val _customerBookingRequest = mutableStateOf(CustomerBookingRequest())
    val customerBookingRequest: State<CustomerBookingRequest> = _customerBookingRequest

    /**
     * Holds one of two display strings; OnOptionalChanged derives the request's boolean from it by
     * exact text match.
     */
    private val _optional = mutableStateOf("")
    val optional: State<String> = _optional

    private val _nameFieldValue = mutableStateOf("")
    val nameFieldValue: State<String> = _nameFieldValue

    private val _valueFieldValue = mutableStateOf("")
    val valueFieldValue: State<String> = _valueFieldValue

    private val _nameFieldFocus = mutableStateOf(false)
    val nameFieldFocus: State<Boolean> = _nameFieldFocus

    private val _acceptPaymentsToggle = mutableStateOf(false)
    val acceptPaymentsToggle: State<Boolean> = _acceptPaymentsToggle

    private val _isProgressBar = mutableStateOf(false)
    val isProgressBar: State<Boolean> = _isProgressBar

    private val _showDialog = mutableStateOf(false)
    val showDialog: State<Boolean> = _showDialog

    private val _valueFieldFocus = mutableStateOf(false)
    val valueFieldFocus: State<Boolean> = _valueFieldFocus

    /**
     * Set only here; nothing in this class changes the symbol.
     */
    private val _currencySymbol = mutableStateOf("$")
    val currencySymbol: State<String> = _currencySymbol

    /**
     * Holds a CustomerBookingValueType name as text. Every charge created by AddChargeEvent or
     * ReduceChargeEvent copies it into its type.
     */
    private val _tabLayoutState = mutableStateOf("percentage")
    val tabLayoutState: State<String> = _tabLayoutState

    private val _operationType = mutableStateOf(CustomerBookingOperationType.addition)
    val operationType: State<CustomerBookingOperationType> = _operationType

    /**
     * The HashMap is changed in place by put calls; the state never receives a new map object in
     * this class.
     */
    private val _extraFeesItemList = mutableStateOf(hashMapOf<String, Additional>())
    val extraFeesItemList = _extraFeesItemList

    /**
     * Counts of shown addition and deduction slots. Events raise and lower them, and fetch sets
     * them from the loaded lists.
     */
    private val _additionFieldCount = mutableStateOf(0)
    val additionFieldCount = _additionFieldCount

    private val _deductionFieldCount: MutableState<Int> = mutableStateOf(0)
    val deductionFieldCount = _deductionFieldCount

    /**
     * True while the form is editing the existing slot named by _currentKey rather than creating a
     * new charge.
     */
    private val _updateFieldState: MutableState<Boolean> = mutableStateOf(false)
    val updateFieldState = _updateFieldState

    private val _nextButtonState = mutableStateOf(false)
    val nextButtonState = _nextButtonState

    /**
     * Set by OnUpdateFieldEvent and read only by the update branch of AddChargeEvent.
     */
    private val _currentKey: MutableState<String> = mutableStateOf("")

    /**
     * Single entry point for screen events. Every branch changes state at once and none calls the
     * repository.
     */
    fun onEvent(event: CustomerBookingEvents) {
        when (event) {
            is CustomerBookingEvents.OnTabLayoutStateChange -> {
                // The check below compares the enum itself, while the state stores its name as
                // text.
                _tabLayoutState.value = event.chargeTabTypes.name
                // An existing value is kept only if it is still a valid percentage
                if (event.chargeTabTypes == CustomerBookingValueType.percentage &&
                    _valueFieldValue.value.isNotEmpty() && _valueFieldValue.value.toDoubleOrNull()?.let { it <= 99.99 } == true
                ) {
                    _valueFieldValue.value = _valueFieldValue.value
                } else {
                    // Moving to any tab other than percentage always lands here, and so does a
                    // non-numeric value. For example, "40" entered under one tab becomes blank
                    // after switching to a non-percentage tab, and "150" is cleared when switching
                    // to percentage.
                    _valueFieldValue.value = ""
                }
            }

            is CustomerBookingEvents.OnNameChanged -> {
                _nameFieldValue.value = event.nameFieldData
            }

            is CustomerBookingEvents.OnValueChanged -> {
                // Input longer than 9 characters, dot included, is ignored and the previous value
                // stays. For example, "1234567890" is rejected while "123456.78" is accepted.
                if (event.valueFieldData.length <= 9) {
                    _valueFieldValue.value = event.valueFieldData
                }
            }

            is CustomerBookingEvents.OnNameLabelFocusedChanged -> {
                _nameFieldFocus.value = event.nameLabelFocusChange
            }

            is CustomerBookingEvents.OnValueFocusedChanged -> {
                _valueFieldFocus.value = event.valueLabelFocusChange
            }

            is CustomerBookingEvents.OnToggleClicked -> {
                // The toggle state and the request field are set together so the screen and the
                // sent request agree.
                _acceptPaymentsToggle.value = event.toggleClicked

                _customerBookingRequest.value =
                    customerBookingRequest.value.copy(paymentAccepted = event.toggleClicked)

            }

            is CustomerBookingEvents.OnOptionalChanged -> {
                _optional.value = event.optional

                PaymentLog.errorLog("CBUpdateRequest", event.optional)

                // The flag is true only for the exact text "Payment is optional". Any other text,
                // including "Collect full payment", gives false.
                _customerBookingRequest.value =
                    customerBookingRequest.value.copy(optional = event.optional == "Payment is optional")

                // Any change of the optional choice enables the next button.
                _nextButtonState.value = true

                PaymentLog.errorLog(
                    "CBUpdateRequest",
                    ((event.optional == "Payment is optional").toString())
                )
                PaymentLog.errorLog("CBUpdateRequest", customerBookingRequest.value.toString())
            }

            is CustomerBookingEvents.OnDialogClicked -> {
                _showDialog.value = event.state
            }

            is CustomerBookingEvents.OnOperationTypeChange -> {
                _operationType.value = event.operationType
            }

            is CustomerBookingEvents.AddChargeEvent -> {

                // The clock value becomes the first constructor argument of the new charge.
                val keyId = System.currentTimeMillis()

                val feeName = _nameFieldValue.value

                val merchantId = PaymentPreference.accountId

                val type = _tabLayoutState.value

                // Rounds half up to two decimals, so "12.345" becomes 12.35. Empty or non-numeric
                // text becomes 0.0.
                val value =
                    valueFieldValue.value.toBigDecimalOrNull()
                        ?.setScale(2, RoundingMode.HALF_UP)?.toDouble()
                        ?: 0.0

                // A new charge starts with an empty second field. The copy(id = ...) calls below
                // carry over the id of the entry already in the chosen slot, so the slot keeps its
                // id when it is reused.
                var items = Additional(
                    keyId,
                    "",
                    feeName,
                    "addition",
                    merchantId,
                    "Active",
                    type,
                    value
                )

                // A new addition goes to "Addition_One" while that slot is absent or not active
                // (the summary shows only active entries), otherwise to "Addition_Two",
                // replacing whatever is stored there.
                if (!_updateFieldState.value) {
                    if (!_extraFeesItemList.value["Addition_One"]?.status.equals("Active", ignoreCase = true)) {
                        val additionItemOne = _extraFeesItemList.value["Addition_One"]
                        // An inactive entry left in Addition_One by a delete is overwritten here,
                        // but its id is kept.
                        items = if (additionItemOne != null) items.copy(id = additionItemOne.id) else items
                        _extraFeesItemList.value["Addition_One"] = items
                    } else {
                        val additionItemTwo = _extraFeesItemList.value["Addition_Two"]
                        items = if (additionItemTwo != null) items.copy(id = additionItemTwo.id) else items
                        _extraFeesItemList.value["Addition_Two"] = items
                    }
                } else {
                    // Editing lowers the count here and raises it again below, so the count is
                    // unchanged. For example, 2 stays 2.
                    _additionFieldCount.value -= 1
                    val additionItemUpdate = _extraFeesItemList.value[_currentKey.value]
                    items = if (additionItemUpdate != null) items.copy(id = additionItemUpdate.id) else items
                    _extraFeesItemList.value[_currentKey.value] = items
                }
                // Clearing the flag makes the next AddChargeEvent create a new charge again.
                _updateFieldState.value = false
                _additionFieldCount.value += 1
            }

            is CustomerBookingEvents.ReduceChargeEvent -> {

                val keyId = System.currentTimeMillis()

                val feeName = _nameFieldValue.value

                val merchantId = PaymentPreference.accountId

                val type = _tabLayoutState.value

                // Unlike the addition path, the value is not rounded, so "12.345" stays 12.345.
                // Non-numeric text gives 0.0.
                val value = _valueFieldValue.value.toDoubleOrNull() ?: 0.0

                var items = Additional(
                    keyId,
                    "",
                    feeName,
                    "deduction",
                    merchantId,
                    "Active",
                    type,
                    value
                )

                // There is only one deduction slot. Every ReduceChargeEvent overwrites it whether
                // or not the update flag is set, and the count is set to 1 rather than
                // incremented.
                val deductionItemOne = _extraFeesItemList.value["Deduction_One"]

                items = if (deductionItemOne != null) items.copy(id = deductionItemOne.id) else items

                _extraFeesItemList.value["Deduction_One"] = items

                _updateFieldState.value = false
                _deductionFieldCount.value = 1
            }

            is CustomerBookingEvents.OnUpdateFieldEvent -> {

                // An unknown key changes nothing and leaves the update flag as it was.
                val items = _extraFeesItemList.value[event.key]

                if (items != null) {
                    _nameFieldValue.value = items.itemName ?: ""
                    // Uses the Double's text form, so a stored 5 shows as "5.0".
                    _valueFieldValue.value = items.value.toString()
                    _tabLayoutState.value = items.type ?: ""
                    _updateFieldState.value = true
                    _currentKey.value = event.key
                }
            }

            is CustomerBookingEvents.OnDisableUpdateStatus -> {
                _updateFieldState.value = false
            }

            is CustomerBookingEvents.OnUpdateSaveButtonState -> {
                _nextButtonState.value = event.state
            }

            is CustomerBookingEvents.OnDeleteFieldEvent -> {

                // Deleting only marks the entry "InActive" and leaves it in the map.
                // updateCustomerBookingDetails still sends it, with that status.
                val items = _extraFeesItemList.value[event.key]

                if (items != null) {
                    _extraFeesItemList.value[event.key] = items.copy(status = "InActive")
                    // Any itemType other than "addition" lowers the deduction count.
                    if (items.itemType.equals("addition", ignoreCase = true)) {
                        _additionFieldCount.value -= 1
                    } else {
                        _deductionFieldCount.value -= 1
                    }
                }
            }
        }
    }

    /**
     * Shows progress and loads the stored settings on viewModelScope. A null response leaves all
     * state as it was, and progress is cleared either way.
     */
    fun fetchCustomerBookingDetails() {
        _isProgressBar.value = true

        viewModelScope.launch {
            customerBookingRepository.fetchCustomerBookingDetails().let { response ->
                if (response != null) {

                    _customerBookingResponse.value = response

                    _acceptPaymentsToggle.value = response.data?.paymentAccepted ?: false

                    val additionalDetailsList = response.data?.additionalCharges?.additional ?: emptyList()

                    val deductionDetailsList = response.data?.additionalCharges?.deduction ?: emptyList()

                    if (additionalDetailsList.isNotEmpty()) {
                        // Only the first two additions get slots. For example, with three stored
                        // additions, [0] and [1] fill Addition_One and Addition_Two and the count
                        // becomes 2.
                        if (additionalDetailsList.size > 1) {
                            _extraFeesItemList.value["Addition_One"] =
                                additionalDetailsList[0]

                            _extraFeesItemList.value["Addition_Two"] =
                                additionalDetailsList[1]

                            _additionFieldCount.value = 2
                        } else {
                            _extraFeesItemList.value["Addition_One"] =
                                additionalDetailsList[0]

                            _additionFieldCount.value = 1
                        }
                    }
                    if (deductionDetailsList.isNotEmpty()) {
                        // The stored deduction is converted into an Additional so that it fits the
                        // shared slot map. Its value becomes a Double, or 0.0 when null.
                        val items = Additional(
                            System.currentTimeMillis(),
                            deductionDetailsList[0].id,
                            deductionDetailsList[0].itemName,
                            "deduction",
                            deductionDetailsList[0].merchantId,
                            deductionDetailsList[0].status,
                            deductionDetailsList[0].type,
                            deductionDetailsList[0].value?.toDouble() ?: 0.0
                        )

                        _deductionFieldCount.value = 1
                        _extraFeesItemList.value["Deduction_One"] = items
                    }

                    // The request receives the full lists from the response, including any
                    // additions beyond the two slots, until an update rebuilds the charges from
                    // the slots.
                    val additionalChargesList = AdditionalCharges(
                        additionalDetailsList,
                        deductionDetailsList
                    )

                    _customerBookingRequest.value = customerBookingRequest.value.copy(
                        additionalCharges = additionalChargesList,
                        allowedCalendars = response.data?.allowedCalendars,
                        currency = response.data?.currency,
                        deleted = response.data?.deleted ?: false,
                        gateWay = response.data?.gateWay,
                        id = response.data?.id,
                        optional = response.data?.optional ?: false,
                        paymentAccepted = response.data?.paymentAccepted ?: false
                    )

                    // These exact strings are what OnOptionalChanged and the selector compare
                    // against.
                    _optional.value = if (response.data?.optional == true) {
                        "Payment is optional"
                    } else {
                        "Collect full payment"
                    }
                }
                _isProgressBar.value = false
            }
        }
    }

    /**
     * Rebuilds the request's charges from the slots in the order Addition_One, Addition_Two,
     * Deduction_One, skipping absent slots. Entries marked "InActive" are included.
     */
    fun updateCustomerBookingDetails() {
        _isProgressBar.value = true

        viewModelScope.launch {
            val additionItemList = arrayListOf<Additional>()
            val deductionItemList = arrayListOf<Deduction>()

            val additionItemOne: Additional? = _extraFeesItemList.value["Addition_One"]
            if (additionItemOne != null) {
                additionItemList.add(additionItemOne)
            }

            val additionItemTwo: Additional? = _extraFeesItemList.value["Addition_Two"]
            if (additionItemTwo != null) {
                additionItemList.add(additionItemTwo)
            }

            val deductionItemOneData: Additional? = _extraFeesItemList.value["Deduction_One"]
            if (deductionItemOneData != null) {
                // The slot's Double value is turned back into text for Deduction, so 5.0 is sent
                // as "5.0".
                val items = Deduction(
                    itemName = deductionItemOneData.itemName,
                    itemType = deductionItemOneData.itemType,
                    merchantId = deductionItemOneData.merchantId,
                    status = deductionItemOneData.status,
                    type = deductionItemOneData.type,
                    value = deductionItemOneData.value.toString(),
                    id = deductionItemOneData.id
                )
                deductionItemList.add(items)
            }

            _customerBookingRequest.value = customerBookingRequest.value.copy(
                additionalCharges = AdditionalCharges(additionItemList, deductionItemList)
            )

            // The call's result is not read. Progress is cleared and the dialog is shown once it
            // returns, whatever the outcome.
            customerBookingRepository.updateCustomerBookingDetails(_customerBookingRequest.value)

            _isProgressBar.value = false
            _showDialog.value = true
        }
    }

    /**
     * Resets only the edit form and the update flag. Slots, counts, focus and _currentKey keep
     * their values.
     */
    fun clearFieldsData() {
        _valueFieldValue.value = ""
        _nameFieldValue.value = ""
        _tabLayoutState.value = "percentage"
        _updateFieldState.value = false
    }


    /**
     * Keeps one instance in a companion property. After the first call, getInstance returns the
     * stored instance and ignores the arguments passed to later calls.
     */
    companion object {
        private var instance: CustomerBookingSharedViewModel? = null

        fun getInstance(
            customerBookingRepository: CustomerBookingRepository,
            stringRepository: StringRepository
        ): CustomerBookingSharedViewModel {
            instance = instance ?: CustomerBookingSharedViewModel(
                customerBookingRepository,
                stringRepository
            )
            return instance!!
        }

        /**
         * Drops the stored instance so that the next getInstance call builds a new one with fresh
         * state.
         */
        fun destructInstance() {
            instance = null
        }
    }
}
