/*
 * Renders one tappable row of a payment history list. The row shows a source icon from
 * getSourceType, the amount with its currency symbol, an optional status tag icon, the service
 * name and the transaction time. The tag drawable is chosen from paymentStatus and from whether
 * paymentSource is cash, before any layout happens. All display values arrive as ready-made
 * strings, and the row does no formatting of amounts or times. A tap calls onClickEvent and shows
 * a grey ripple.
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androidcommons.R as CommonsR
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.ui.theme.Grey600
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey600
import com.nordevio.paymentplugin.compose.ui.theme.PrimaryGrey800

@Composable
fun PaymentHistoryByDateRowItem(
    modifier: Modifier = Modifier,
    paymentSource: String,
    serviceAmount: String,
    serviceName: String,
    transactionTime: String,
    isRefundableTag: Boolean,
    paymentStatus: String,
    currencySymbol :String,
    onClickEvent : () -> Unit,
) {

    // Status checks are exact and case-sensitive, so any status other than "PENDING" or "FAILED",
    // including an empty one, gets a refund icon. For example, "FAILED" with source "CASH" gives
    // ic_failed_cash, and "completed" with "stripe" gives ic_refund_card.
    val refundableTag = if(paymentStatus == "PENDING") {
        if (paymentSource.equals("Cash", ignoreCase = true)) {
            R.drawable.ic_pending
        } else {
            R.drawable.ic_pending
        }
    } else if(paymentStatus == "FAILED") {
        // The cash test here ignores case, so "Cash", "cash" and "CASH" all pick the cash variant.
        if (paymentSource.equals("Cash", ignoreCase = true)) {
            R.drawable.ic_failed_cash
        } else {
            R.drawable.ic_failed
        }
    } else {
        if (paymentSource.equals("Cash", ignoreCase = true)) {
            R.drawable.ic_refund_cash
        } else {
            R.drawable.ic_refund_card
        }
    }

    // getSourceType matches exact lowercase keys, so a source of "Cash" gets its fallback icon
    // here even though the tag logic above treats it as cash.
    val imageId = getSourceType(paymentSource)
    // The clip comes before clickable in the final chain, so the ripple is bounded by the 20dp
    // rounded corners.
    val mMainModifier = Modifier
        .padding(start = 18.dp, top = 14.dp, end = 18.dp)
        .fillMaxWidth()
        .wrapContentHeight()
        .clip(RoundedCornerShape(20.dp))


    // remember keeps one interaction source across recompositions, so a press in progress keeps
    // its ripple instead of being reset.
    val interactionSource = remember { MutableInteractionSource() }
    val ripple = ripple(color = Grey600)

    val clickEffectModifier = Modifier
        .clickable(
            interactionSource = interactionSource,
            indication = ripple,
            onClick = { onClickEvent() }
        )

    val font = FontFamily(Font(CommonsR.font.inter_regular))
    val interRegular = FontFamily(Font(CommonsR.font.inter_regular))

    // The caller's modifier comes first, then padding and clip, then clickable. Because the
    // padding sits outside the clickable node, the 18dp side margins and 14dp top margin do not
    // respond to taps.
    Row(
        modifier = modifier

            .then(mMainModifier)
            .then(clickEffectModifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = imageId),
            contentDescription = "Payment Icon",
            modifier = Modifier

                .padding(end = 14.dp)
                .size(18.dp)
        )
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1F) gives the amount and name column all remaining width, which pushes
                // the transaction time to the row's end edge.
                Column(modifier = Modifier.weight(1F),verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            "$currencySymbol $serviceAmount", color = PrimaryGrey800,
                            fontSize = 16.sp, fontWeight = FontWeight.SemiBold,
                            fontFamily = font, textAlign = TextAlign.Left
                        )

                        // The tag icon is drawn only when isRefundableTag is true, although
                        // refundableTag is computed for every row.
                        if (isRefundableTag) {
                            Image(
                                painter = painterResource(id = refundableTag),
                                contentDescription = "Refundable Tag Icon",
                                modifier = Modifier.padding(start = 2.dp)
                            )
                        }
                    }
                    Text(
                        serviceName,
                        color = PrimaryGrey600, fontSize = 12.sp,

                        fontWeight = FontWeight.Normal, fontFamily = interRegular, textAlign = TextAlign.Left
                    )
                }
                Text(
                    transactionTime,
                    modifier = Modifier.padding(end = 6.dp),
                    color = PrimaryGrey600,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = FontFamily(Font(CommonsR.font.inter_regular)),
                    textAlign = TextAlign.End
                )

            }
        }

    }
}





/**
 * Maps a payment source key to a drawable id, and any unmatched key, including an empty string,
 * falls back to the Stripe icon. For example, "square" gives ic_payment_square, while "Square"
 * gives ic_payment_stripe.
 */
fun getSourceType(sourceType: String) : Int {
    return when(sourceType) {
        "lawpay" -> R.drawable.ic_payment_lawpay
        "square" -> R.drawable.ic_payment_square
        "paypal_checkout" -> R.drawable.ic_payment_paypal
        "cash" -> R.drawable.ic_cash_single_man_actions_money
        else -> R.drawable.ic_payment_stripe
    }
}
