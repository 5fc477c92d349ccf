/*
 * Holds the Compose state for a form that adds a line item and applies a discount, and updates
 * that state from AddAndDiscountItemEvents passed to onEvent. Each field is a private mutable
 * state exposed as read-only State, and every handler replaces the whole InputFieldState through
 * copy. The discount percentage and discount amount are kept in step with each other, both derived
 * from the stored total amount, and the discounted total is recomputed along with them. Discount
 * math reads the total last posted through OnTotalAmountUpdated, which starts at "0".
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.AddAndDiscountItemEvents
import com.nordevio.paymentplugin.utils.Helper
import com.nordevio.paymentplugin.viewState.InputFieldState
import java.util.Locale

class AddItemViewModel : ViewModel() {

    private val _lineItemName = mutableStateOf(InputFieldState())
    val lineItemName: State<InputFieldState> = _lineItemName

    private val _lineItemCost = mutableStateOf(InputFieldState(text = ""))
    val lineItemCost: State<InputFieldState> = _lineItemCost

    private val _discountPercentage = mutableStateOf(InputFieldState(text = ""))
    val discountPercentage: State<InputFieldState> = _discountPercentage

    private val _discountAmount = mutableStateOf(InputFieldState(text = ""))
    val discountAmount: State<InputFieldState> = _discountAmount

    /**
     * Discounted total as text, written only by the percentage and amount handlers.
     */
    private val _discountTotalAmount = mutableStateOf("0")
    val discountTotalAmount: State<String> = _discountTotalAmount

    private val _totalAmount = mutableStateOf("0")
    val totalAmount: State<String> = _totalAmount

    private val _isEdit = mutableStateOf(false)
    val isEdit: State<Boolean> = _isEdit

    /**
     * No event in onEvent changes this colour.
     */
    private val _itemDefaultColor = mutableStateOf("#8596A3")
    val itemDefaultColor: State<String> = _itemDefaultColor


    /**
     * Each event changes only its own field, except the percentage and amount events, which also
     * rewrite the other discount field and the discounted total.
     */
    fun onEvent(events: AddAndDiscountItemEvents) {
        when (events) {
            is AddAndDiscountItemEvents.LabelNameChanged -> {
                _lineItemName.value = lineItemName.value.copy(
                    text = events.itemName
                )
            }

            is AddAndDiscountItemEvents.LabelCostChanged -> {
                _lineItemCost.value = lineItemCost.value.copy(
                    text = events.itemCost
                )
            }

            // A field is flagged once it loses focus while still blank
            is AddAndDiscountItemEvents.LabelCostFocusedChanged -> {
                _lineItemCost.value = lineItemCost.value.copy(
                    isHintVisible = !events.isFocused && lineItemCost.value.text.isBlank()
                )
            }

            is AddAndDiscountItemEvents.LabelNameFocusedChanged -> {
                _lineItemName.value = lineItemName.value.copy(
                    isHintVisible = !events.isFocused && lineItemName.value.text.isBlank()
                )
            }

            is AddAndDiscountItemEvents.OnEditChanged ->{
                // Only OnEditChanged sets this flag, and no handler here reads it.
                _isEdit.value = events.value
            }
            is AddAndDiscountItemEvents.LabelPercentageChanged ->{
                _discountPercentage.value = discountPercentage.value.copy(
                    text = events.itemCost
                )
                // A number in the percentage field gives amount = percentage × total / 100. For
                // example, 15 on a total of "200" gives 30.0 before formatCostString. Text that
                // doesn't parse, such as an empty field, sets the amount to "0".
                if (_discountPercentage.value.text.toDoubleOrNull() != null){
                    _discountAmount.value = discountAmount.value.copy(
                        text = Helper().formatCostString(((_discountPercentage.value.text.toDouble() *
                                _totalAmount.value.toDouble())/100).toString()).orEmpty()
                    )
                }else{
                    _discountAmount.value = discountAmount.value.copy(
                        text = "0"
                    )
                }
                // The discounted total is the total minus the amount, with two decimals and the
                // English locale so the decimal point stays a dot. A formatted amount of 30 on a
                // total of 200 gives "170.00". An empty amount, as when formatCostString gives
                // null, sets it to "0".
                if (_discountAmount.value.text.isNotEmpty()){
                    _discountTotalAmount.value = String.format(Locale.ENGLISH,"%.2f",(_totalAmount.value.toDouble() - _discountAmount.value.text.toDouble()))
                }else{
                    _discountTotalAmount.value = "0"
                }
            }
            is AddAndDiscountItemEvents.LabelAmountChanged ->{
                _discountAmount.value = discountAmount.value.copy(
                    text = events.itemCost
                )
                // This is the inverse of the percentage path: percentage = amount / total × 100.
                // For example, 50 on a total of "200" gives 25.0 before formatting and a
                // discounted total of "150.00".
                if (_discountAmount.value.text.toDoubleOrNull() != null){
                    _discountPercentage.value = discountPercentage.value.copy(
                        text = Helper().formatCostString(((_discountAmount.value.text.toDouble() /
                                _totalAmount.value.toDouble()) * 100).toString()).orEmpty()
                    )
                    _discountTotalAmount.value = String.format(Locale.ENGLISH,"%.2f",(_totalAmount.value.toDouble() - _discountAmount.value.text.toDouble()))
                }else{
                    // Amount text that doesn't parse resets the percentage to "0" and leaves the
                    // whole total, with two decimals, as the discounted total.
                    _discountPercentage.value = discountPercentage.value.copy(
                        text = "0"
                    )
                    _discountTotalAmount.value = String.format(Locale.ENGLISH,"%.2f",_totalAmount.value.toDouble())
                }
            }
            is AddAndDiscountItemEvents.LabelAmountFocusedChanged ->{
                _discountAmount.value = discountAmount.value.copy(
                    isHintVisible = !events.isFocused && discountAmount.value.text.isBlank()
                )
            }

            is AddAndDiscountItemEvents.LabelPercentageFocusedChanged ->{
                _discountPercentage.value = discountPercentage.value.copy(
                    isHintVisible = !events.isFocused && discountPercentage.value.text.isBlank()
                )
            }
            is AddAndDiscountItemEvents.OnTotalAmountUpdated ->{
                _totalAmount.value = events.value
            }
        }
    }
}
