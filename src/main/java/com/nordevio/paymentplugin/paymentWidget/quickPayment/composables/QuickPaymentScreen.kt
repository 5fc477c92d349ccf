/*
 * Builds the quick-payment amount screen as a stateless Scaffold, with the header on top, amount
 * entry in the body and a continue button at the bottom. The caller owns the typed amount. It gets
 * edits through onInputChange, closing through onCloseClick and confirmation through
 * onButtonClick. The screen only works out from the current text whether the button is enabled.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.composables

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentInputValidator

@Composable
fun QuickPaymentScreen(
    inputAmount: String,
    currencySymbol: String,
    onInputChange: (String) -> Unit,
    onButtonClick: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier
) {

    // Keyed on inputAmount, so the check reruns only when the text changes.
    val isButtonEnabled = remember(inputAmount) {
        // A trailing dot always disables the button. For example, "12." stays disabled whatever
        // isNonZeroAmount returns, while "12.5" is enabled only if isNonZeroAmount returns true.
        !inputAmount.endsWith('.') && PaymentInputValidator.isNonZeroAmount(inputAmount)
    }

    // The body is padded with the Scaffold's inner padding (it), which keeps the amount layout
    // clear of both bars.
    Scaffold(
        modifier = modifier,
        topBar = {
            QuickPaymentHeader(onCloseClick)
        },
        bottomBar = {
            CommonTextButton(
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 20.dp)
                    .fillMaxWidth(),
                buttonText = stringResource(R.string.payment_continue_to_payment),
                enabled = isButtonEnabled,
                contentPadding = PaddingValues(6.dp),
                textStyle = Theme.typography.text.t14.strong,
                onClick = onButtonClick
            )
        },
        content = {
            EnterAmountLayout(
                inputAmount = inputAmount,
                currencySymbol = currencySymbol,
                onValueChange = onInputChange,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(it)
            )
        })
}

@Preview
@Composable
private fun PaymentAmountScreenPreview() {
    // All callbacks are no-ops, so no state feeds inputAmount back and the preview shows a static
    // layout.
    QuickPaymentScreen(
        inputAmount = "",
        currencySymbol = "$",
        onInputChange = {},
        onButtonClick = {},
        onCloseClick = {},
        modifier = Modifier,
    )
}
