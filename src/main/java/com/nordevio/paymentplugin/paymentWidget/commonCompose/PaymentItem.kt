/*
 * Renders one payment-history row in Compose: a contact avatar, the contact's display name, a line
 * with the amount and a pluralized item count, a status icon, and a trailing arrow. The status
 * icon depends on the payment status and on whether the transaction source is cash. The whole row
 * shows a themed ripple when pressed, but the click callback runs only for statuses other than
 * PENDING and FAILED. A preview composable renders the row with a sample completed payment.
 */
package com.nordevio.paymentplugin.paymentWidget.commonCompose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ripple
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.commonJdo.Transaction
import com.nordevio.paymentplugin.paymentWidget.paymentsOverview.domain.jdo.PaymentHistoryJdo
import com.nordevio.paymentplugin.utils.Helper

@Composable
fun PaymentItem(
    itemCount: Int,
    contact: Contact?,
    transaction: PaymentHistoryJdo,
    onClick: () -> Unit,
    currency:String
) {
    // The comparison ignores case, so "cash", "Cash" and "CASH" all count as cash payments.
    val isCash = transaction.transaction.sourceType.equals("Cash",true)
    // Status strings are matched exactly and case-sensitively. PENDING uses one icon whatever the
    // source is. Any status other than the three listed, including a lowercase "completed", falls
    // to the refund icons.
    val paymentIcon = when (transaction.paymentStatus) {
            "PENDING" -> {
                R.drawable.ic_pending
            }

            "FAILED" -> if(isCash)R.drawable.ic_failed_cash else R.drawable.ic_failed
            "COMPLETED" -> if(isCash) R.drawable.ic_cash_paid else R.drawable.ic_paid_revamp
            else -> if(isCash) R.drawable.ic_refund_cash else R.drawable.ic_refund_card
        }


    // Modifier order matters here: the 16dp outer padding comes before the clip and the clickable.
    // So the ripple is clipped to the rounded shape inside that inset, and it also covers the
    // inner 8dp/10dp padding applied afterwards.
    Row(
        Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 16.dp)
            .clip(
                RoundedCornerShape(12.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = Theme.color.pressState.primary),

                // Pending and failed payments do not open details
                onClick = remember(transaction, onClick){
                    {
                    // The check is case-sensitive, so a status such as "COMPLETED" or any refund
                    // status calls onClick. The lambda is remembered with transaction and onClick
                    // as keys, so it is rebuilt when either of them changes.
                    if (transaction.paymentStatus != "PENDING" && transaction.paymentStatus != "FAILED")
                        onClick.invoke()
                }}
            )
            .padding(
                horizontal = 8.dp,
                vertical = 10.dp,
            )
        ,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {


        ProfileIcon(
            contact = contact,
            showNoPreference = false,
        )

        // weight(1f) gives this column all the width left in the row, which keeps the status and
        // arrow icons at the right edge.
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight()
                .background(Color.Transparent)
                .padding(start = 16.dp)
                .weight(1f)
        ) {


            Text(
                text = contact?.let {
                    // A null contact gives an empty name. Otherwise the text is the first value of
                    // the pair that getContactDisplayName returns.
                    DisplayNameHelper.getContactDisplayName(contact).first
                }.orEmpty(),
                style = Theme.typography.text.t15.regular.copy(
                    color = Theme.color.text.primary
                ),
                overflow = TextOverflow.Ellipsis, maxLines = 1
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                // The currency is put straight before the formatted amount with no space. The
                // Double is turned into a string before formatting, so an amount of 10.00 reaches
                // formatCostString as "10.0".
                Text(
                    text = currency + Helper().formatCostString(transaction.amount.toString()),
                    style = Theme.typography.text.t12.regular.copy(
                        color = Theme.color.text.secondary,
                    ),
                    overflow = TextOverflow.Ellipsis, maxLines = 1
                )
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_dot),
                    contentDescription = "Dot",
                    modifier = Modifier
                        .padding(start = 5.dp, end = 5.dp)
                        .align(
                            Alignment.CenterVertically
                        )
                )
                // itemCount both picks the plural form and is passed as the format argument, so
                // the number appears in the text.
                Text(
                    text = pluralStringResource(
                        id = R.plurals.transactions_items,
                        count = itemCount,
                        itemCount
                    ),
                    style = Theme.typography.text.t12.regular.copy(
                        color = Theme.color.text.secondary,
                    ),
                    overflow = TextOverflow.Ellipsis, maxLines = 1
                )
            }
        }

        //PAYMENT STATUS
        Image(
            imageVector = ImageVector.vectorResource(id = paymentIcon),
            contentDescription = "paymentStatus",
            alignment = Alignment.CenterEnd
        )

        //RIGHT ARROW
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_checkout_detail_arrow),
            contentDescription = "rightArrowIcon",
            alignment = Alignment.CenterEnd
        )
    }
}

/**
 * Preview with sample data only; it is not used at runtime.
 */
@Composable
@Preview
fun ShowItem() {
    val contact = Contact("12", "jordan")
    val transaction = Transaction()
    val jdo = PaymentHistoryJdo(
        paymentStatus = "COMPLETED",
        amount = 10.00,
        isHeader = false,
        transactionDate = "",
        transaction = transaction,
        contact = contact
    )
    // An itemCount of 1 selects the singular plural form, and the COMPLETED status makes this
    // sample row clickable.
    PaymentItem(
        1,
        contact,
        jdo,
        {},
        currency = "$"
    )
}
