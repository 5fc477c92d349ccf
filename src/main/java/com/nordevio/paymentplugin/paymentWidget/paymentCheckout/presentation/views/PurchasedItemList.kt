/*
 * Shows the checkout's purchased items in one full-width lazy list, followed by a single trailing
 * block with the add-more action and the discount total. Discount entries are filtered out of the
 * rows. Each row hands its own line item to onItemClicked, while the add-more and discount
 * callbacks are passed through unchanged.
 */
package com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.nordevio.paymentplugin.paymentWidget.toFormattedString
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout.AddMoreLayout
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout.DiscountLayout
import com.nordevio.paymentplugin.paymentWidget.commonCompose.paymentCheckout.PurchaseItemLayout
import com.nordevio.paymentplugin.paymentWidget.commonJdo.LineItemJdo
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.viewmodel.PaymentsCheckoutState

@Composable
internal fun PurchasedItemList(
    state: PaymentsCheckoutState,
    onItemClicked: (LineItemJdo) -> Unit,
    onDiscountClicked: () -> Unit,
    onAddMoreClicked: () -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        // Discount lines are not listed as purchased items
        items(state.lineItems.filterNot { it.isDiscount }) { lineItem ->
            PurchaseItemLayout(
                jdo = lineItem,
                currencySymbol = state.currencySymbol,
                onItemClicked = { onItemClicked.invoke(lineItem) },
            )
        }

        // The trailing block is one list item, so it scrolls as a unit after the last row; if
        // every line item is a discount, it is the only content.
        item {
            Spacer(modifier = Modifier.height(15.dp))
            AddMoreLayout(onAddMoreClicked)

            Spacer(modifier = Modifier.height(15.dp))
            // The amount comes from state.discount rather than the filtered-out discount lines,
            // and this layout is always composed, even when no discount line exists.
            DiscountLayout(
                amount = state.discount.toFormattedString(),
                onDiscountClicked = onDiscountClicked,
                currency = state.currencySymbol,
            )

            Spacer(modifier = Modifier.height(80.dp))
        }
    }

}
