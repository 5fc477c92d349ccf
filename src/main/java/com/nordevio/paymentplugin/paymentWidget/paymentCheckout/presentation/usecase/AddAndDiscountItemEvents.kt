package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase

/**
 * Events sent from the add-item and discount fields. The class is sealed, so a when over these
 * events can cover every case without an else branch, and adding an event makes each such
 * exhaustive when fail to compile until it is handled. Amount, cost, percentage and total values
 * arrive as the raw field text, which can be empty or non-numeric, so the receiver must parse and
 * validate them.
 */
sealed class AddAndDiscountItemEvents {

    /**
     * Updates the Label Name of the additional item being dynamically set
     * [itemName] represents the name
     * **/
    data class LabelNameChanged(val itemName:String):AddAndDiscountItemEvents()

    /**
     * Updates the state of the Label Name field focused or not
     * [isFocused] represents the focused state
     * **/
    data class LabelNameFocusedChanged(val isFocused:Boolean):AddAndDiscountItemEvents()

    /**
     * Updates the Label Amount of the additional item being dynamically set
     * [itemCost] represents the cost of the item
     * **/
    data class LabelAmountChanged(val itemCost: String):AddAndDiscountItemEvents()

    /**
     * Updates the state of the Label Amount field focused or not
     * [isFocused] represents the focused state
     * **/
    data class LabelAmountFocusedChanged(val isFocused: Boolean):AddAndDiscountItemEvents()

    /**
     * Updates the Label Cost of the additional item being dynamically set
     * [itemCost] represents the cost of the item
     * **/
    data class LabelCostChanged(val itemCost: String):AddAndDiscountItemEvents()

    /**
     * Updates the state of the Label Cost field focused or not
     * [isFocused] represents the focused state
     * **/
    data class LabelCostFocusedChanged(val isFocused: Boolean):AddAndDiscountItemEvents()

    /**
     * Updates the Label Percentage of the additional item being dynamically set
     * [itemCost] represents the percentage value of the item
     * **/
    data class LabelPercentageChanged(val itemCost: String):AddAndDiscountItemEvents()

    /**
     * Updates the state of the Label Percentage field focused or not
     * [isFocused] represents the focused state
     * **/
    data class LabelPercentageFocusedChanged(val isFocused: Boolean):AddAndDiscountItemEvents()

    /**
     * Updates the state of the totalAmount
     * [value] represents the update on Total amount Update
     * **/
    data class OnTotalAmountUpdated(val value: String):AddAndDiscountItemEvents()

    /**
     * Updates the state of the Edit Changed Event
     * [value] represents the value of Edit
     * **/
    data class OnEditChanged(val value: Boolean): AddAndDiscountItemEvents()
}
