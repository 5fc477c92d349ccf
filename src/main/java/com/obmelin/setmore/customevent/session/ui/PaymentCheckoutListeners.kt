package com.obmelin.setmore.customevent.session.ui

import android.content.DialogInterface
import android.view.View

// The click steps of the checkout screen (PaymentCheckoutActivity); [which] tells the control.

/** 0: the next arrow and 1: the chooser's back row hide the payment chooser; 2: a cost row's delete. */
class HidePaymentOrDeleteRowListener(private val activity: PaymentCheckoutActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (which == 2) activity.removeCartItem(v) else activity.hidePaymentPanel()
    }
}

/** 0: pay in cash from the chooser; 1: the first cost row's delete. */
class PayCashOrDeleteRowListener(private val activity: PaymentCheckoutActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (which == 1) activity.removeCartItemOnClick(v) else activity.closePaymentPanel()
    }
}

/** 0: the discount link opens the discount editor; 1: pay online from the chooser. */
class DiscountOrPayOnlineListener(private val activity: PaymentCheckoutActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (which == 1) activity.onNextClick() else activity.onDiscountClick()
    }
}

/** 0: the discount panel opens the discount editor; 1: the close arrow leaves the checkout. */
class DiscountOrCloseListener(private val activity: PaymentCheckoutActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (which == 1) activity.ivClose() else activity.openDiscountEditor()
    }
}

/** 0: add a cost row; 1: the next button charges or opens the payment chooser. */
class AddRowOrNextListener(private val activity: PaymentCheckoutActivity, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (which == 1) activity.togglePaymentPanel() else activity.addCostItemRow()
    }
}

/** The OK of "transaction in progress": opens Square's app to finish that transaction. */
class TransactionInProgressListener(private val activity: PaymentCheckoutActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.startPosLogin()
    }
}
