/*
 * Feeds events to AddItemViewModel and reads back its discount and field states. A total is set
 * first, then either a percentage or an amount; the other field and the discounted total follow
 * from it.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout

import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.usecase.AddAndDiscountItemEvents
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.AddItemViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The checkout's discount: percentage and amount follow each other against the total. */
class CheckoutDiscountTest {

    @Test
    fun percentageAndAmountKeepEachOtherInStep() {
        val viewModel = AddItemViewModel()
        // The total must be set first; every discount below is taken against 250.
        viewModel.onEvent(AddAndDiscountItemEvents.OnTotalAmountUpdated("250"))

        // 10% of 250 is 25.00, which leaves 225.00.
        viewModel.onEvent(AddAndDiscountItemEvents.LabelPercentageChanged("10"))
        assertEquals("25.00", viewModel.discountAmount.value.text)
        assertEquals("225.00", viewModel.discountTotalAmount.value)

        // An amount of 50 out of 250 is 20.00%, which leaves 200.00.
        viewModel.onEvent(AddAndDiscountItemEvents.LabelAmountChanged("50"))
        assertEquals("20.00", viewModel.discountPercentage.value.text)
        assertEquals("200.00", viewModel.discountTotalAmount.value)

        // Clearing the amount resets the percentage to "0" and restores the full total.
        viewModel.onEvent(AddAndDiscountItemEvents.LabelAmountChanged(""))
        assertEquals("0", viewModel.discountPercentage.value.text)
        assertEquals("250.00", viewModel.discountTotalAmount.value)
    }

    @Test
    fun aLoneDecimalPointLeavesTheFullTotal() {
        val viewModel = AddItemViewModel()
        viewModel.onEvent(AddAndDiscountItemEvents.OnTotalAmountUpdated("250"))

        // A lone "." in either field counts as no discount.
        viewModel.onEvent(AddAndDiscountItemEvents.LabelPercentageChanged("."))
        assertEquals("250.00", viewModel.discountTotalAmount.value)
        viewModel.onEvent(AddAndDiscountItemEvents.LabelAmountChanged("."))
        assertEquals("250.00", viewModel.discountTotalAmount.value)
    }

    @Test
    fun aFieldLeftBlankShowsItsHint() {
        val viewModel = AddItemViewModel()
        // Losing focus on an empty name field turns its hint on.
        viewModel.onEvent(AddAndDiscountItemEvents.LabelNameFocusedChanged(false))
        assertTrue(viewModel.lineItemName.value.isHintVisible)

        // Once the cost holds text, losing focus leaves the hint off.
        viewModel.onEvent(AddAndDiscountItemEvents.LabelCostChanged("12"))
        viewModel.onEvent(AddAndDiscountItemEvents.LabelCostFocusedChanged(false))
        assertFalse(viewModel.lineItemCost.value.isHintVisible)
    }
}
