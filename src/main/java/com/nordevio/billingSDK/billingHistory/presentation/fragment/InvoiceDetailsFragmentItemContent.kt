/*
 * Draws one invoice list row inside a lazy item scope. It shows the Payment at index as an
 * InvoiceItem with date, description and dollar amount, and asks the view model for more when the
 * last row is drawn.
 */
package com.nordevio.billingSDK.billingHistory.presentation.fragment

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.ComposeView

import com.nordevio.billingSDK.billingHistory.data.jdo.response.Payment
import com.nordevio.billingSDK.billingHistory.presentation.compose.components.InvoiceItem
import com.nordevio.billingSDK.utils.BillingSDKLog
import com.nordevio.billingSDK.utils.Helper

class InvoiceDetailsFragmentItemContent(
  private val items:List<Any?>,
  private val fragment: InvoiceDetailsFragment,
  private val composeView: ComposeView,
  private val transactionHistoryList:SnapshotStateList<Payment>,
){

  @Composable
  operator fun LazyItemScope.invoke(index: Int) {
    // The unchecked cast fails at runtime if the entry is null or not a Payment.
    val item = items[index] as Payment
    InvoiceItem(
      date = Helper.convertLongToDate(item.dateOfPurchase ?: 0L),
      description = item.description ?: "",
      amount = "$" + Helper.formatCostString(item.amount),
      onClick = remember(fragment,item,composeView){
        InvoiceDetailsFragmentItemClick(fragment,item,composeView)
      }
    )
    // Checked against transactionHistoryList, not items, so both must hold the same rows. It runs
    // on each composition of the last row, so onUpdate can fire repeatedly.
    if (index==transactionHistoryList.lastIndex){
      fragment.invoiceDetailsViewModel.onUpdate()
      BillingSDKLog.errorLog("EndOfTheList","CursorStringCalled $index")
    }

  }

}
