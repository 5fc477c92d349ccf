/*
 * Renders one entry of the payment history as a tappable row, with data drawn only from a
 * PaymentsHistoryUiModel.Payment. The source icon sits at the left, and the amount sits beside it
 * with an optional status icon. The service name goes below the amount, and the time is on the
 * right. Tapping anywhere inside the rounded row calls onClickEvent with a themed ripple. The only
 * state kept is the remembered interaction source.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.paymentplugin.compose.fragment.morePayments.payment_history.presentation.PaymentsHistoryUiModel

@Composable
fun PaymentHistoryByDateRowItem(
    modifier: Modifier = Modifier,
    payment: PaymentsHistoryUiModel.Payment, onClickEvent: () -> Unit
) {
    // remember keeps the same MutableInteractionSource across recompositions, so the ripple's
    // press state survives redraws during a gesture.
    val interactionSource = remember { MutableInteractionSource() }

    // Modifier order matters here. Padding comes before clip and clickable, so the 20dp side inset
    // lies outside the touch area and the ripple. Clip comes before clickable, so the ripple is
    // bounded by the 20dp rounded corners. The caller's modifier is applied first and wraps all of
    // these.
    Row(
        modifier = modifier
            .padding(horizontal = 20.dp)
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(20.dp))
            .clickable(interactionSource, ripple(color = Theme.color.pressState.primary), onClick = { onClickEvent() }),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // painterResource loads sourceIcon as a resource id and draws it at a fixed 18dp with a
        // 14dp gap before the text.
        Image(
            painter = painterResource(payment.sourceIcon),
            contentDescription = "Payment Icon",
            modifier = Modifier
                .padding(end = 14.dp)
                .size(18.dp)
        )
        Column {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Row measures unweighted children first and then gives this weighted column all
                // the remaining width. The time text therefore keeps its natural width at the
                // right edge, and long amount or service text is squeezed instead of pushing the
                // time out.
                Column(Modifier.weight(1f)) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = payment.amountWithCurrency, style = Theme.typography.text.t16.strong.copy(
                                color = Theme.color.text.primary,
                                textAlign = TextAlign.Left
                            )
                        )
                        // The status icon appears only for refunded payments. It is loaded with
                        // vectorResource, so statusIcon must refer to a vector drawable, unlike
                        // sourceIcon.
                        if (payment.isRefunded) {
                            Image(
                                imageVector = ImageVector.vectorResource(payment.statusIcon),
                                contentDescription = "Refundable Tag Icon",
                                modifier = Modifier.padding(start = 2.dp)
                            )
                        }
                    }
                    Text(
                        text = payment.serviceName,
                        style = Theme.typography.text.t12.regular.copy(
                            color = Theme.color.text.secondary,
                            textAlign = TextAlign.Left
                        ),
                    )
                }
                // This text has no weight, so it is measured at its natural size before the
                // weighted column takes what is left.
                Text(
                    text = payment.time,
                    modifier = Modifier.padding(end = 6.dp),
                    style = Theme.typography.text.t12.regular.copy(
                        color = Theme.color.text.secondary,
                        textAlign = TextAlign.End
                    ),
                )
            }
        }
    }
}
