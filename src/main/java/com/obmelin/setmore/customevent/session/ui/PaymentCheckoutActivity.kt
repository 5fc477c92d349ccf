/*
 * Runs the checkout screen for one appointment or class booking. onCreate loads the appointment,
 * customer and service or class through the presenter and keeps the base price as text in
 * totalAmountText. The user can add extra cost rows, which are mirrored into cartItems by the
 * shared focus and text callbacks, and can set a discount through a separate editor screen.
 * recalculateTotals turns the base price, the cart and the discount into totalAmount and redraws
 * the header. Payment goes one of three ways: a cash charge task, a Square Point of Sale round
 * trip handled in onActivityResult, or a hand-off to the Stripe screen. The PaymentView overrides
 * serialize this shared state to JSON and react to payment results.
 */
package com.obmelin.setmore.customevent.session.ui


import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.obmelin.setmore.R
import com.obmelin.setmore.payment.ui.ReceiptActivity
import com.obmelin.setmore.payment.ui.StripePayment
import com.obmelin.setmore.ui.AddChargeReductionActivity
import com.obmelin.setmore.ui.SCAErrorMessageActivity
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.CartItemJDO
import com.braledor.library.jdo.ClassJDO
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.ServiceJDO
import com.squareup.sdk.pos.ChargeRequest
import com.squareup.sdk.pos.CurrencyCode
import com.squareup.sdk.pos.PosClient
import com.squareup.sdk.pos.PosSdk

import dialogs.DialogHelper

import listeners.DismissDialogListener

import views.PaymentView

import presenters.PaymentPresenter

import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.EnumSet
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_payment_checkout.*

import utils.JobIds

import common.AppHelper
import format.NameFormatter
import config.RemoteConfigHolder

import analytics.AnalyticsTracker

import base.BaseActivity

import listeners.CloseScreenClickListener
import listeners.ActivityClickListener

/**
 * Acts as the TextWatcher and focus listener for every cost and name field it creates. One
 * afterTextChanged therefore serves all rows, and the row is told apart through the tag of
 * focusedView rather than through the Editable it receives.
 */
class PaymentCheckoutActivity : BaseActivity(), PaymentView,
    TextWatcher,
    View.OnFocusChangeListener {
    /**
     * The amount to charge after the discount. recalculateTotals rebuilds it, and the cash, Square
     * and Stripe paths each refuse to charge when it is below 1.
     */
    private var totalAmount = 0.0
    /**
     * The discount in currency units, derived from discountValue. For example, 10 percent of a
     * subtotal of 80 gives 8.
     */
    private var discountAmount = 0.0
    /**
     * The discount as a percentage, derived either way. A flat 8 on a subtotal of 80 gives 10.
     */
    private var discountPercent = 0.0
    private var isPercentageDiscount = false
    /**
     * The raw value the user entered in the discount editor. It is read as a percentage or as an
     * amount depending on isPercentageDiscount.
     */
    private var discountValue = 0.0
    /**
     * The base price plus all cart item amounts, before the discount.
     */
    private var subtotal = 0.0

    /**
     * Set only in onFocusChange. afterTextChanged reads it, so if text changes before any field
     * has had focus, the access throws and that handler's catch swallows it.
     */
    private lateinit var focusedView: View
    /**
     * Used as the slide distance when the payment chooser panel is animated in or out.
     */
    private var screenHeight = 0
    private lateinit var presenter: PaymentPresenter
    private lateinit var preferences: SharedPreferences
    private lateinit var posClient: PosClient

    private lateinit var inflater: LayoutInflater

    private lateinit var inputManager: InputMethodManager

    /**
     * The panel for choosing between cash and the online method. It is shown only when a cash
     * register and a payment method are both active.
     */
    lateinit var choosePaymentView: LinearLayout
    private var cashRegisterActive = false
    /**
     * True while the app bar is fully collapsed. The header title then shows the running total
     * instead of a label.
     */
    private var isHeaderCollapsed = false
    private var isClassPayment = false
    private var fromCreateAppt = false
    private val headerCollapseEnabled = true
    /**
     * Request code for the Square Point of Sale charge intent. Its result is handled first in
     * onActivityResult.
     */
    private val squareRequestCode = 1
    /**
     * Passed to presenter.savePayment as the payment type for class payments. Other payments pass
     * 0.
     */
    private val classTypeId = 1
    /**
     * Results with this code are accepted but nothing is done with them.
     */
    private val cancelRequestCode = 9
    private val discountRequestCode = 11

    /**
     * Read from preferences in onCreate and again in onResume. The code branches on "square",
     * "stripe" and the empty string, which means no online method.
     */
    private var paymentMethod = ""
    private var currencySymbol = ""
    private var currency = ""
    /**
     * Both values come from the Square result. paymentType is "card" when Square returned a server
     * transaction id, and "cash" otherwise.
     */
    private var transactionId = ""
    private var paymentType = ""
    /**
     * Timestamps that bracket the Square round trip. beginTime is taken just before the charge
     * intent starts, and endTime when buildTransactionJson runs.
     */
    private var beginTime = ""
    private var endTime = ""
    private var appointmentKey = ""
    private var totalAmountText = ""
    /**
     * Loaded only in onResume, and only when the method is "square". Both stay empty for other
     * methods.
     */
    private var locationId = ""
    private var merchantId: String? = ""

    /**
     * The discount subtracted from the subtotal. It is nullable, but recalculateTotals unwraps it
     * with !!, and every assignment shown here sets a number.
     */
    private var discountTotal: Double? = 0.0

    /**
     * Extra cost rows keyed by row index N. That index also appears in the row's view tags "costN"
     * and "nameN". Being a HashMap, it does not keep the order in which rows were added.
     */
    private val cartItems = HashMap<Int, CartItemJDO>()
    /**
     * The JSON line item list. buildLineItems clears and refills it on every call.
     */
    private val lineItems = ArrayList<HashMap<*, *>>()

    private var appointment = CustomEventJDO()

    private var customer = ContactJDO()
    private var service = ServiceJDO()
    private var classItem = ClassJDO()
    /**
     * Supplies display text by key. Most dialog and label strings here are remote config keys, not
     * literal text.
     */
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig

    /**
     * The pattern ends in a literal 'Z', so the printed time only means UTC once the time zone is
     * set. startSquarePayment sets it before beginTime is taken.
     */
    private val dateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

    /**
     * Opens the discount editor prefilled with the current type and value. The reply comes back in
     * onActivityResult under discountRequestCode. It matches onDiscountClick except that it logs
     * no analytics event.
     */
    fun openDiscountEditor() {
        val addDiscount = Intent(this@PaymentCheckoutActivity, AddChargeReductionActivity::class.java)
        addDiscount.putExtra("isOnlyDiscount", true)
        addDiscount.putExtra("isSelectedPercentage", isPercentageDiscount)
        addDiscount.putExtra("discountValue", discountValue)
        startActivityForResult(addDiscount, discountRequestCode)
        overridePendingTransition(R.anim.slide_right_in, R.anim.no_animation)
    }

    /**
     * Closes the screen through DialogHelper. When the screen was opened from appointment
     * creation, it sets a result first.
     */
    fun handleBackPressed() {
        if (fromCreateAppt) {
            // RESULT_OK tells the creating screen that checkout was left normally.
            setResult(Activity.RESULT_OK, Intent())
        }
        DialogHelper().closeActivity(this)
    }

    /**
     * Appends an editable cost row, keeping one index N across the row tag, the "costN" and
     * "nameN" field tags, the delete control tag and the cartItems key. Each new row has an empty
     * name and a cost of 0.
     */
    fun addCostItemRow() {
        if (items.childCount != 0) {
            // The last row's Int tag decides the next index, so indices are not reused after
            // deletions. With rows 0 and 2 left after row 1 was removed, the new row gets 3.
            val rowView = items.getChildAt(items.childCount - 1)
            val lastIndex = rowView.tag as Int
            val newIndex = lastIndex + 1
            val lastItemName = rowView
                .findViewWithTag<View>("name" + lastIndex) as TextView
            val lastCostView = rowView
                .findViewWithTag<View>("cost" + lastIndex) as TextView
            val costTag = lastCostView.text.toString()
            // a new row is only added once the last row has both a cost and a name
            if (!costTag.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                val rowNameTag = lastItemName.text.toString()

                if (!rowNameTag.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                    // Inflated without a parent. The width and height come from the LayoutParams
                    // given to addView, where -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
                    val rowLabel = inflater.inflate(R.layout.cost_item, null)
                    val currencyView = rowLabel.findViewById<View>(R.id.currency) as TextView
                    currencyView.text = NameFormatter.format(currencySymbol)
                    val costTextView = rowLabel.findViewWithTag<View>("servicecost") as TextView
                    costTextView.tag = "cost" + newIndex
                    val itemName = rowLabel.findViewWithTag<View>("servicename") as TextView
                    itemName.tag = "name" + newIndex
                    rowLabel.tag = newIndex
                    val deleteRow = rowLabel.findViewWithTag<View>("close") as LinearLayout
                    deleteRow.tag = newIndex

                    // The placeholder entry must exist before any typing, because afterTextChanged
                    // looks the row up with !!.
                    cartItems[newIndex] = CartItemJDO("", 0.0, "0")
                    costTextView.filters = arrayOf<InputFilter>(AmountInputFilter.INSTANCE)
                    deleteRow.setOnClickListener(HidePaymentOrDeleteRowListener(this, 2))

                    // This activity is both the focus listener and the text watcher, so edits in
                    // this row reach afterTextChanged and onFocusChange.
                    costTextView.onFocusChangeListener = this
                    itemName.onFocusChangeListener = this
                    costTextView.addTextChangedListener(this)
                    itemName.onFocusChangeListener = this
                    itemName.addTextChangedListener(this)
                    itemName.imeOptions = EditorInfo.IME_ACTION_NEXT
                    itemName.requestFocus()
                    items
                        .addView(rowLabel, items.childCount,
                            LinearLayout.LayoutParams(-1, -2))
                    // This toggles the keyboard rather than forcing it open, so the result depends
                    // on whether the keyboard is already showing.
                    inputManager.toggleSoftInput(0, 0)
                }
            }
        } else {
            // First row. childCount is 0 here, so the row, its fields and cartItems all use index
            // 0. Unlike later rows, this branch also sets the name hint and the delete label from
            // remote config.
            val rowLabel = inflater.inflate(R.layout.cost_item, null)
            val costTextView = rowLabel.findViewWithTag<View>("servicecost") as TextView
            val currencyView = rowLabel.findViewById<View>(R.id.currency) as TextView
            val rowDeleteBtn = rowLabel.findViewById<View>(R.id.swipe_delete) as TextView
            currencyView.text = NameFormatter.format(currencySymbol)
            costTextView.tag = "cost" + items.childCount
            costTextView.onFocusChangeListener = this
            costTextView.addTextChangedListener(this)
            val itemName = rowLabel.findViewWithTag<View>("servicename") as TextView
            itemName.tag = "name" + items.childCount
            itemName.onFocusChangeListener = this
            itemName.addTextChangedListener(this)
            val deleteRow = rowLabel.findViewWithTag<View>("close") as LinearLayout
            deleteRow.tag = items.childCount
            rowLabel.tag = items.childCount
            itemName.hint = remoteConfig.getString("item_name")
            rowDeleteBtn.text = remoteConfig.getString("delete")
            costTextView.filters = arrayOf<InputFilter>(AmountInputFilter.INSTANCE)
            deleteRow.setOnClickListener(PayCashOrDeleteRowListener(this, 1))
            cartItems[items.childCount] = CartItemJDO("", 0.0, "0")
            items
                .addView(rowLabel, items.childCount,
                    LinearLayout.LayoutParams(-1, -2))
            itemName.imeOptions = EditorInfo.IME_ACTION_NEXT
            itemName.requestFocus()
            inputManager.toggleSoftInput(0, 0)
        }

        // Logged on every call, including calls where the last row was incomplete and no row was
        // added.
        AnalyticsTracker().logEvent(
            this,
            "",
            "CheckoutActivity",
            "AddTransactionItem"
        )

    }

    /**
     * Opens the Square Point of Sale app through the SDK client.
     */
    fun startPosLogin() {
        posClient.launchPointOfSale()
    }

    /**
     * The delete control carries the same Int tag as its row. findViewWithTag checks each row
     * before that row's children, so the whole row is found and removed. Its cart entry goes with
     * it, and the totals are recomputed.
     */
    fun removeCartItem(it: View) {
        val myView = items.findViewWithTag<View>(it.tag)
        cartItems.remove(it.tag.toString().toInt())
        items.removeView(myView)
        recalculateTotals()
        inputManager.toggleSoftInput(0, 0)
    }

    /**
     * Picks the checkout route. When both the cash register and an online method are active, the
     * chooser slides up. With only the cash register, it charges cash at once. Otherwise it goes
     * straight to the online payment.
     */
    fun togglePaymentPanel() {
        if (cashRegisterActive && paymentMethod != "") {
            val transitionAnimation = DialogHelper()
            transitionAnimation.slideUp(choosePaymentView, screenHeight, 250)
            choosePaymentView.visibility = View.VISIBLE
        } else if (cashRegisterActive) {
            submitCashPayment()
        } else {
            startPayment()
        }
    }

    /**
     * Clicks the next control through its own listener before submitting the cash charge.
     */
    fun closePaymentPanel() {
        iv_chheckout_next.performClick()
        submitCashPayment()
    }

    /**
     * Slides the chooser down over 250 ms, then removes it from the layout.
     */
    fun hidePaymentPanel() {
        val dialogHelper = DialogHelper()
        dialogHelper.slideDown(
            choosePaymentView,
            screenHeight,
            250
        )
        choosePaymentView.visibility = View.GONE
    }

    fun onNextClick() {
        startPayment()
    }

    /**
     * The bar counts as fully collapsed when the absolute offset equals totalScrollRange. With a
     * range of 300, an offset of -300 collapses it and the title shows the amount. Any smaller
     * offset restores the label for the current mode.
     */
    fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
            isHeaderCollapsed = headerCollapseEnabled
            tvHeaderTitle.text = tvHeaderAmount.text.toString()
        } else {
            isHeaderCollapsed = false
            if (paymentMethod == "" && cashRegisterActive) {
                tvHeaderTitle.text = "Cash Payment"
                tvNextCheckout.text = "Charge"
            } else {
                tvHeaderTitle.text = remoteConfig.getString("payment")
            }
        }
    }

    /**
     * Same closing rule as handleBackPressed.
     */
    fun ivClose() {
        if (fromCreateAppt) {
            setResult(Activity.RESULT_OK, Intent())
        }
        DialogHelper().closeActivity(this)
    }

    /**
     * Clears every discount field and hides the discount row, then recomputes the total without
     * it.
     */
    fun onRemoveDiscountClick() {
        resetDiscount()
        recalculateTotals()
    }

    fun onDiscountClick() {
        val addDiscount =
            Intent(this@PaymentCheckoutActivity, AddChargeReductionActivity::class.java)
        addDiscount.putExtra("isOnlyDiscount", true)
        addDiscount.putExtra("isSelectedPercentage", isPercentageDiscount)
        addDiscount.putExtra("discountValue", discountValue)
        startActivityForResult(addDiscount, discountRequestCode)
        overridePendingTransition(R.anim.slide_right_in, R.anim.no_animation)

        AnalyticsTracker().logEvent(
            this,
            "",
            "CheckoutActivity", "AddTransactionDiscount"
        )
    }

    /**
     * Same removal as removeCartItem.
     */
    fun removeCartItemOnClick(it: View) {
        val myView = items.findViewWithTag<View>(it.tag)
        cartItems.remove(it.tag.toString().toInt())
        items.removeView(myView)
        recalculateTotals()
        inputManager.toggleSoftInput(0, 0)
    }

    /**
     * Both arguments are remote config keys, and message comes before title. Any failure while
     * building or showing the dialog is swallowed, so no dialog appears.
     */
    private fun showInfoDialog(message: String, title: String) {
        try {
            val dialog = Dialog(this, R.style.AppCompatAlertDialogStyle)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_msg)
            dialog.setCanceledOnTouchOutside(true)
            dialog.window!!.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
            )
            dialog.setCancelable(true)
            dialog.window!!.setGravity(Gravity.CENTER)
            val txtTitle = dialog.findViewById<View>(R.id.dialog_title) as TextView
            val txtMessage = dialog.findViewById<View>(R.id.info_message) as TextView
            val btnDismiss = dialog.findViewById<View>(R.id.iv_chheckout_close) as TextView
            txtTitle.text = remoteConfig.getString(title)
            txtMessage.text = remoteConfig.getString(message)
            btnDismiss.setOnClickListener(DismissDialogListener(dialog, 2))
            dialog.show()
        } catch (ignored: Exception) {
        }

    }

    /**
     * The threshold is in whole currency units. A total of 0.50 is refused with a status message,
     * and the charge task is never started.
     */
    private fun submitCashPayment() {
        if (totalAmount >= 1) {
            presenter.ChargeTask().execute()
        } else {
            showStatusMessage("amount_should_greater_one", "failure", "")
        }
    }

    /**
     * Needs a network connection, and every cart row must have a non-blank name. If any name is
     * blank, nothing happens and no message is shown. The base service is not in cartItems, so it
     * is not checked.
     */
    private fun startPayment() {
        if (isNetworkAvailable()) {
            var sucess = true
            for ((_, value) in cartItems) {
                val itemName = value.itemName
                if (itemName.trim { it <= ' ' } == "") {
                    sucess = false
                    break
                }
            }
            if (sucess) {
                if (paymentMethod == "square") {
                    // The location id comes from onResume and is empty unless the method is
                    // "square".
                    presenter.SquareChargeTask(locationId).execute()
                } else if (paymentMethod == "stripe") {
                    // When strong customer authentication is flagged, the info screen is shown
                    // instead of charging, and this screen stays open.
                    if (preferences.getBoolean("sca_stripe_enabled", false)) {
                        startActivity(Intent(this, SCAErrorMessageActivity::class.java))
                        overridePendingTransition(R.anim.slide_right_in, R.anim.no_animation)
                    } else if (totalAmount >= 1) {
                        // Sends the cart as JSON with raw item names, unlike buildLineItems, which
                        // formats them. The base service and the discount are not in this list;
                        // they travel as separate extras.
                        val mapper = ObjectMapper()
                        val intent =
                            Intent(this@PaymentCheckoutActivity, StripePayment::class.java)
                        intent.putExtra("appointmentkey", appointment.id)
                        intent.putExtra(
                            "customerName",
                            "" + customer.firstName + " " + customer.lastName
                        )
                        intent.putExtra("total", totalAmount.toString())
                        intent.putExtra("discount", discountTotal.toString())
                        intent.putExtra("serviceName", service.serviceName)
                        // The base price, not the discounted total, which is sent as "total".
                        intent.putExtra("serviceCost", totalAmountText.toDouble())
                        intent.putExtra("paymentType", isClassPayment)
                        intent.putExtra("customerKey", customer.key)

                        val list: ArrayList<HashMap<String, Any>> = ArrayList()
                        for ((_, value) in cartItems) {
                            val map = HashMap<String, Any>()
                            val encodeItem = value.itemName
                            map["itemName"] = encodeItem
                            map["isService"] = value.isService.toInt()
                            map["amount"] = "${value.amount}"
                            map["itemType"] = "lineItem"
                            list.add(map)
                        }
                        val writer = StringWriter()
                        mapper.writeValue(writer, list)
                        intent.putExtra("cartItems", writer.toString())
                        // This screen finishes right after, so the forward flag makes the Stripe
                        // screen's result go to whoever started this activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        startActivity(intent)
                        overridePendingTransition(R.anim.slide_right_in, R.anim.no_animation)
                        finish()
                    } else {
                        showStatusMessage("amount_should_greater_one", "failure", "")
                    }
                }
            }

        } else {
            showStatusMessage("no_network", "failure", "")
        }
    }

    /**
     * Setting the tag to false turns off recomputing the discount in recalculateTotals. Because
     * discountTotal is zeroed, the subtraction there then removes nothing.
     */
    private fun resetDiscount() {
        isPercentageDiscount = false
        discountValue = 0.0
        discountPercent = 0.0
        discountAmount = 0.0
        discountTotal = 0.0
        tvDiscountAmount.text = ""
        rlytDiscountAmount.visibility = View.GONE
        rlytDiscountAmount.tag = false
    }

    /**
     * Rebuilds lineItems: one entry per cart row, then the base service or class priced at
     * totalAmountText, then a discount entry only when it is non-zero. All amounts are strings,
     * and the discount is stored as a positive number marked by itemType. Any exception leaves the
     * list partly filled.
     */
    private fun buildLineItems() {
        lineItems.clear()
        try {
            var map: HashMap<String, Any>
            for ((_, value) in cartItems) {
                map = HashMap()
                val encodeItem = NameFormatter.format(value.itemName)
                map["itemName"] = encodeItem
                map["isService"] = value.isService.toInt()
                map["amount"] = "${value.amount}"
                map["itemType"] = "lineItem"
                lineItems.add(map)
            }
            "mAddtionalItems ------- $lineItems"

            map = HashMap()
            // Class payments take the class title. Other payments take the service name.
            val encodeItem = NameFormatter.format(if (isClassPayment) classItem.title else service.serviceName)
            map["itemName"] = encodeItem
            map["isService"] = 1
            map["amount"] = totalAmountText
            map["itemType"] = "lineItem"
            lineItems.add(map)

            if (discountTotal != null && discountTotal != 0.0) {
                val discount = HashMap<String, Any>()
                discount["itemName"] = "Discount"
                discount["isService"] = 0
                discount["amount"] = discountTotal.toString()
                discount["itemType"] = "discount"
                lineItems.add(discount)
            }
            "mAddtionalItems ------- $lineItems"
        } catch (ignored: Exception) {
        }


    }


    /**
     * Title and message are remote config keys. A null listener leaves the OK button to simply
     * dismiss the dialog.
     */
    private fun showAlertDialog(
        title: String,
        message: String,
        listener: DialogInterface.OnClickListener?
    ) {
        AlertDialog.Builder(this)
            .setTitle(remoteConfig.getString(title))
            .setMessage(remoteConfig.getString(message))
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }

    /**
     * Example: base "50.0" with items of 10 and 20 gives a subtotal of 80. A 10 percent discount
     * then gives 8 off and a total of 72. A flat 8 gives a percentage of 8*100/80 = 10 and the
     * same total. When the discount tag is false, the previous discountTotal is subtracted
     * unchanged, which is 0 after resetDiscount.
     */
    private fun recalculateTotals() {
        totalAmount = totalAmountText.toDouble()
        for ((key, value) in cartItems) {
            totalAmount += value.amount
            println("$key = $value")
        }
        subtotal = totalAmount
        // The tag must already be a Boolean. onCreate sets it to false before any path can reach
        // this line.
        if (rlytDiscountAmount.tag as Boolean) {
            if (isPercentageDiscount) {
                isPercentageDiscount = true
                discountAmount = subtotal * discountValue / 100
                discountPercent = discountValue
            } else {
                isPercentageDiscount = false
                discountPercent = discountValue * 100 / subtotal
                discountAmount = discountValue
            }
            discountTotal = discountAmount
        }

        totalAmount -= discountTotal!!
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale is, so
        // the header reads like "$72.00".
        tvHeaderAmount.text = "${NameFormatter.format(currencySymbol)}${String.format(Locale.ENGLISH,"%.2f",totalAmount)}"
        if (isHeaderCollapsed) {
            tvHeaderTitle.text = "${NameFormatter.format(currencySymbol)}${String.format(Locale.ENGLISH,"%.2f",totalAmount)}"
        } else if (paymentMethod == "" && cashRegisterActive) {
            tvHeaderTitle.text = "Cash Payment"
            tvNextCheckout.text = "Charge"
        } else {
            tvHeaderTitle.text = remoteConfig.getString("payment")
        }
        // Rebuilt on every call, even without a discount. It shows a minus sign, the amount, and
        // the percentage in parentheses.
        tvDiscountAmount.text =
            StringBuilder().append('-')
                .append(AppHelper().formatAmount(this.discountAmount.toFloat()))
                .append(" (")
                .append(AppHelper().formatPercentage(this.discountPercent.toFloat()))
                .append("%)")
                .toString()
    }

    /**
     * Called with the charge response. It saves the payment as a class or regular payment, updates
     * and refreshes the appointment, then opens the receipt with the saved key. The receipt's
     * result is forwarded and this screen finishes.
     */
    override fun onPaymentResponse(response: String) {
        val paymentType = if (isClassPayment) classTypeId else 0
        val responseKey = presenter.savePayment(response, paymentType)
        presenter.updatePaymentStatus(
            appointmentKey
        )
        presenter.refreshAppointment(
            appointmentKey
        )
        AppHelper().onPaymentComplete(this)
        val receiptIntent = Intent(this@PaymentCheckoutActivity, ReceiptActivity::class.java)
        receiptIntent.putExtra("paymentKey", responseKey)
        receiptIntent.putExtra("classPayment", isClassPayment)
        receiptIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(receiptIntent)
        overridePendingTransition(R.anim.slide_right_in, R.anim.no_animation)
        finish()
    }

    /**
     * JSON body for the cash charge. amount is the discounted total as a number, discount is a
     * string, and lineItemsInfo holds the rows built just before. Any failure returns an empty
     * string instead of throwing.
     */
    override fun buildCashPaymentJson(): String {
        return try {
            val writer = StringWriter()
            buildLineItems()

            val dataMap = HashMap<String, Any>()
            dataMap["appointmentKey"] = appointment.id
            dataMap["amount"] = totalAmount
            dataMap["discount"] = discountTotal.toString()
            dataMap["currency"] = currency
            dataMap["customerName"] = customer.firstName + " " + customer.lastName
            dataMap["customerKey"] = customer.key
            dataMap["paymentGateway"] = "cash"

            if (isClassPayment) dataMap["isClass"] = true
            dataMap["lineItemsInfo"] = lineItems

            val mapper = ObjectMapper()
            mapper.writeValue(writer, dataMap)
            writer.toString()
        } catch (ignored: Exception) {
            ""
        }

    }

    /**
     * Uses focusedView, not the Editable, to find which field changed. For "costN" it parses N and
     * stores the amount, treating empty text as 0 so that a cleared field removes that cost, then
     * recomputes. "nameN" only updates the name, and "discount" tags just recompute. A parse
     * failure, such as a lone ".", is swallowed and the previous amount stays.
     */
    override fun afterTextChanged(editable: Editable?) {
        try {
            if (focusedView.tag.toString().contains("cost")) {
                var costTag = focusedView.tag.toString()
                costTag = costTag.replace("cost", "")
                var costValue = (focusedView as TextView).text.toString()
                costValue = if (costValue.replace("cost", "") == "") "0" else {
                    costValue
                }
                // The entry always exists for rows built by addCostItemRow, because each row
                // registers its index at creation.
                val jdo: CartItemJDO = cartItems[costTag.toInt()]!!
                jdo.setAmount(costValue.toDouble())
                cartItems[Integer.valueOf(costTag)] = jdo
                recalculateTotals()
            } else if (focusedView.tag.toString().contains("name")) {
                var costTag = focusedView.tag.toString()
                costTag = costTag.replace("name", "")
                var nameValue = (focusedView as TextView).text.toString()
                nameValue = nameValue.replace("name", "")
                val jdo: CartItemJDO = cartItems[costTag.toInt()]!!
                jdo.setItemName(nameValue)
                cartItems[costTag.toInt()] = jdo
            } else if (focusedView.tag.toString().contains("discount")) {
                recalculateTotals()
            }
            "   total cost      $cartItems"
        } catch (ignored: Exception) {
        }

    }

    /**
     * JSON for the completed Square transaction. It fills lineItems first and stamps endTime now.
     * The currency is the raw preference, not the EUR or GBP code sent to Square. The amount is
     * the appointment cost rather than totalAmount. A non-class payment takes the first customer
     * of the appointment, if there is one.
     */
    override fun buildTransactionJson(): String {
        val mapper = ObjectMapper()
        buildLineItems()
        val writer = StringWriter()
        val map = HashMap<String, Any?>()
        map["transactionID"] = transactionId
        map["locationID"] = locationId
        map["apptID"] = appointmentKey
        map["merchantID"] = merchantId!!
        map["payeeName"] =
            "${customer.firstName.toString()} ${customer.lastName}".trim()
        map["lineItemInfo"] = lineItems
        map["paymentType"] = paymentType
        // Uses the same formatter that startSquarePayment set to UTC.
        endTime = dateFormat.format(Date())
        map["begin_time"] = beginTime
        map["end_time"] = endTime
        map["currency"] = (preferences.getString("currency", "USD").toString())

        if (isClassPayment) {
            map["customerKey"] = customer.key
            map["isClass"] = true
        } else {
            val customerKeys = appointment.customer
            if (customerKeys != null) {
                val customerKey = customerKeys[0]
                map["customerKey"] = customerKey
            }
        }
        appointment.cost?.let { map["amount"] = appointment.cost!!.toFloat() }

        mapper.writeValue(writer, map)
        return writer.toString()
    }

    /**
     * Handles three request codes: the Square charge result, a cancel code that needs no action,
     * and the discount editor reply. Every path that does not return early ends by toggling the
     * keyboard.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == squareRequestCode) {
            // Null data means Point of Sale returned no result, so only an error dialog is shown.
            if (data == null) {
                showAlertDialog(
                    "error",
                    "square_pos_uninstalled_crashed",
                    null as DialogInterface.OnClickListener?
                )
                return
            }
            if (resultCode == Activity.RESULT_OK) {
                // square payment success
                val success = posClient.parseChargeSuccess(data)
                transactionId = success.serverTransactionId.toString()
                // When the SDK gives no server transaction id, its toString is "null". The client
                // id is used instead, and the payment is recorded as cash.
                if (transactionId == "null") {
                    transactionId = success.clientTransactionId
                    paymentType = "cash"
                } else {
                    paymentType = "card"
                }
                "servertransactionid : ${success.serverTransactionId}"
                "client id : ${success.clientTransactionId}"
                "transaction id :: $transactionId"
                presenter.SquareResultTask().execute()

                presenter.onSquareTransactionComplete()
            } else {
                val error = posClient.parseChargeError(data)
                "Payment error msg -- ${error.code}"
                // These are enum constants, so identity comparison behaves like ==.
                if (error.code === ChargeRequest.ErrorCode.TRANSACTION_ALREADY_IN_PROGRESS) {
                    showAlertDialog(
                        "transaction_in_progress",
                        "complete_current_transaction_in_pos",
                        TransactionInProgressListener(this)
                    )
                } else {
                    if (error.code === ChargeRequest.ErrorCode.USER_NOT_LOGGED_IN) {
                        showInfoDialog("pos_login_required_desc", "pos_login_required")
                    } else if (error.code === ChargeRequest.ErrorCode.TRANSACTION_CANCELED) {
                        showInfoDialog("trans_cancelled_desc", "transaction_cancelled")
                    } else if (error.code === ChargeRequest.ErrorCode.ILLEGAL_LOCATION_ID) {
                        showInfoDialog("location_mismatch_desc", "location_mismatch")
                    } else if (error.code === ChargeRequest.ErrorCode.INVALID_REQUEST) {
                        "erro :: ${error.debugDescription}"
                        showInfoDialog("currency_mismatch_desc", "currency_mismatch_text")
                    } else {
                        showInfoDialog("payment_failed", "error")
                    }
                    // The event name carries the error code, so each failure kind is logged as its
                    // own event.
                    AnalyticsTracker().logEvent(
                        this,
                        "",
                        "CheckoutActivity",
                        "square_payment_failed_error_${error.code}"
                    )

                    "Error msg -- ${error.code}"
                }
            }
        } else if (requestCode == cancelRequestCode) {
        } else if (requestCode == discountRequestCode && resultCode == Activity.RESULT_OK) {
            // data is unwrapped with !!, which relies on the editor always returning an Intent
            // with RESULT_OK. A removeDiscount reply clears the discount entirely.
            if (data!!.hasExtra("removeDiscount") && data.getBooleanExtra(
                    "removeDiscount",
                    false
                )
            ) {
                resetDiscount()
                recalculateTotals()
            } else if (data.hasExtra("value") && data.hasExtra("isPercentage")) {
                // An empty value counts as 0, and a zero discount goes through resetDiscount
                // instead of showing the row.
                if (data.getStringExtra("value") != "") {
                    discountValue = data.getStringExtra("value")!!.toDouble()
                } else {
                    discountValue = 0.0
                }
                isPercentageDiscount = data.getBooleanExtra("isPercentage", false)
                if (discountValue != 0.0 && !discountValue.equals("")) {
                    // A tag of true turns on the discount calculation in recalculateTotals.
                    rlytDiscountAmount.visibility = View.VISIBLE
                    rlytDiscountAmount.tag = true
                } else {
                    resetDiscount()
                }

                recalculateTotals()
            }
        }

        inputManager.toggleSoftInput(0, 0)
    }

    /**
     * With the chooser open, back acts on the next control. Otherwise it acts on the close
     * control. Either way, super then runs the default back handling.
     */
    override fun onBackPressed() {
        if (choosePaymentView.visibility == View.VISIBLE) {
            iv_chheckout_next.performClick()
        } else iv_chheckout_close.performClick()

        super.onBackPressed()
    }

    /**
     * finish() below does not stop this method, so the layout and the data still load after the
     * strong authentication screen is launched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preferences = getSharedPreferences(
            "com.obmelin.setmore",
            Context.MODE_PRIVATE
        )
        paymentMethod = preferences.getString("enabled_payment_method", "").toString()
        cashRegisterActive = preferences.getBoolean("cash_register_active", false)

        if (paymentMethod == "stripe") {
            // The strong authentication screen is shown here only when no cash register can take
            // the payment instead.
            if (preferences.getBoolean("sca_stripe_enabled", false) && !cashRegisterActive) {
                startActivity(Intent(this, SCAErrorMessageActivity::class.java))
                overridePendingTransition(R.anim.slide_right_in, R.anim.no_animation)
                finish()
            }
        }

        setContentView(R.layout.activity_payment_checkout)
        inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        presenter = PaymentPresenter(this, this)
        inputManager =
            this@PaymentCheckoutActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        currencySymbol = preferences.getString("currencySymbol", "$").toString()
        currency = preferences.getString("currency", "USD")!!
        posClient =
            PosSdk.createClient(this@PaymentCheckoutActivity, JobIds.squareApplicationId)
        screenHeight = this.resources.displayMetrics.heightPixels
        choosePaymentView = findViewById(R.id.choose_payment_layout)

        // Class booking: the first service key of the appointment names the class, through a
        // variable reused from the customer lookup. The stored key is replaced with the
        // appointment's own id.
        if (intent.hasExtra("classPayment")) {
            isClassPayment = intent.getBooleanExtra("classPayment", false)
            appointmentKey = intent.getStringExtra("key")!!
            appointment = presenter.getAppointment(appointmentKey)
            appointmentKey =
                appointment.id
            var customerKey: String = intent.getStringExtra("customerKey")!!
            customer = presenter.getCustomer(customerKey)

            val serviceKeys = appointment.service
            customerKey = serviceKeys!![0]
            classItem = presenter.getClassDetails(customerKey)

            // An appointment cost of exactly 0 falls back to the class cost. A null cost becomes
            // "0.0".
            totalAmountText = if (appointment.cost != null && appointment.cost == 0f) {
                classItem.cost.toString()
            } else {
                (appointment.cost ?: 0f).toString()
            }
        } else if (intent.hasExtra("key")) {
            appointmentKey = intent.getStringExtra("key")!!
            // Any lookup failure is swallowed, leaving the empty default appointment, service or
            // customer.
            try {
                appointment = presenter.getAppointment(appointmentKey)
                val serviceKeys = appointment.service
                val serviceKey = serviceKeys!![0]
                service = presenter.getService(serviceKey)
                val customerKeys: List<String> = appointment.customer!!
                val customerKey = customerKeys[0]
                customer = presenter.getCustomer(customerKey)
            } catch (ignored: Exception) {

            }

            // Same price rule, using the service cost. A cost of 0f with a service cost of 45.0
            // gives "45.0".
            totalAmountText = if (appointment.cost != null && appointment.cost == 0f) {
                service.cost.toString()
            } else {
                (appointment.cost ?: 0f).toString()
            }
        }
        fromCreateAppt =  intent.getBooleanExtra("fromCreateAppt", false)

        totalAmount = (appointment.cost ?: 0f).toDouble()
        subtotal = totalAmount
        tvCheckoutServiceName.text = NameFormatter.format(if (isClassPayment) classItem.title else service.serviceName)
        // Throws if totalAmountText is not numeric, which is why both load paths always fill it.
        tvAmount.text = String.format(Locale.ENGLISH, "%.2f", totalAmountText.toDouble())
        tvTotal.text = NameFormatter.format(currencySymbol)
        findViewById<TextView>(R.id.currency).text = NameFormatter.format(currencySymbol)
        tvHeaderAmount.text =
            "${NameFormatter.format(currencySymbol)}${String.format(Locale.ENGLISH, "%.2f", totalAmountText.toDouble())}"
        tvTax.text = StringBuilder().append(remoteConfig.getString("tax")).append("  -  ").append(NameFormatter.format(currencySymbol)).append('0').toString()
        tvAddItems.text = remoteConfig.getString("add_item")
        tvDiscount.text = remoteConfig.getString("discount")
        tvDiscountRemove.text = remoteConfig.getString("discount")
        tvChecoutRemove.text = remoteConfig.getString("delete")
        // Must be set before anything calls recalculateTotals, which casts this tag to Boolean.
        rlytDiscountAmount.tag = false
        tvHeaderTitle.text = remoteConfig.getString("payment")
        tvNextCheckout.text = remoteConfig.getString("next")
        "Currency --- $currencySymbol"
        // Cash-only mode relabels the header and the next button. Square and Stripe show their own
        // logo and label instead.
        if (paymentMethod == "") {
            if (cashRegisterActive) {
                tvHeaderTitle.text = "Cash Payment"
                tvNextCheckout.text = "Charge"
            }
        } else if (paymentMethod == "square") {
            iv_checkout_payment_method.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_square_logo
                )
            )
            tv_checkout_payment_method_name.text =
                resources.getString(R.string.payWithSquare)
        } else if (paymentMethod == "stripe") {
            iv_checkout_payment_method.setImageDrawable(
                ContextCompat.getDrawable(
                    this,
                    R.drawable.ic_stripe_logo
                )
            )
            tv_checkout_payment_method_name.text =
                resources.getString(R.string.payWithStripe)
        }

        tvDiscount.setOnClickListener(DiscountOrPayOnlineListener(this, 0))
        llytPanel.setOnClickListener(DiscountOrCloseListener(this, 0))
        swipelayout.surfaceView.setOnClickListener(ActivityClickListener(this, 6))

        // Keeps the header title in step with the collapse state on every scroll.
        fabAppbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            onAppBarOffsetChanged(appBarLayout, verticalOffset)
        })

        iv_chheckout_close.setOnClickListener(CloseScreenClickListener(this, 3))
        rlytChooseCash.setOnClickListener(PayCashOrDeleteRowListener(this, 0))
        rlytChooseOnline.setOnClickListener(DiscountOrPayOnlineListener(this, 1))
        rlytBackPayment.setOnClickListener(HidePaymentOrDeleteRowListener(this, 1))
        tvNextCheckout.setOnClickListener(AddRowOrNextListener(this, 1))
        // This replaces the listener set on the same view a few lines above, so only this one is
        // active.
        iv_chheckout_close.setOnClickListener(DiscountOrCloseListener(this, 1))
        iv_chheckout_next.setOnClickListener(HidePaymentOrDeleteRowListener(this, 0))
        tvAddItems.setOnClickListener(AddRowOrNextListener(this, 0))
    }

    /**
     * On focus, it scrolls by the field's top offset within its parent and remembers the field for
     * afterTextChanged. When a cost or discount field loses focus, a whole number gains ".00", so
     * "12" becomes "12.00".
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) {
            nestedScrollView.scrollBy(0, v!!.top)
            v.requestFocus()
            focusedView = v
        } else {
            if (v!!.tag.toString().contains("discount") || v.tag.toString().contains("cost")) {

                var value = (v as TextView).text.toString()

                if (value != "" && !value.contains(".")) {
                    value = "$value.00"
                    v.text = value
                }
            }
        }
    }

    /**
     * Reloaded on every resume so that settings changed in another screen take effect. The Square
     * location and merchant ids are loaded only for Square.
     */
    override fun onResume() {
        super.onResume()

        paymentMethod = preferences.getString("enabled_payment_method", "").toString()
        "paymentMethod : $paymentMethod"
        if (paymentMethod == "square") {
            locationId = preferences.getString("default_location_id", "").toString()
            merchantId = preferences.getString("square_merchant_id", "")
        }
    }

    override fun startSquarePayment() {
        if (totalAmount >= 1) {
            val currency1 = preferences.getString("currency", "USD").toString()
            // amounts go to Square in the smallest currency unit; Yen has no decimals
            val price: Int = if (currency1.equals("Yen", ignoreCase = true)) {
                Math.round(totalAmount).toInt()
            } else {
                Integer.parseInt(String.format(Locale.ENGLISH, "%.2f", totalAmount).replace(".", ""))
            }
            val payment_total = price

            // Stored names that are not currency codes are mapped to ISO codes.
            // CurrencyCode.valueOf throws for any name with no matching constant.
            var payment_currency = currency1
            if (payment_currency == "EURO") {
                payment_currency = "EUR"
            }
            if (payment_currency == "POUND") {
                payment_currency = "GBP"
            }

            // Point of Sale may take only card or cash tenders.
            val supportedTypes = EnumSet.of(ChargeRequest.TenderType.CARD, ChargeRequest.TenderType.CASH)


            "payment :: $totalAmount"
            "payment :: $payment_currency"
            "payment :: $locationId"
            "payment :: $appointmentKey"

            val description: String
            description =
                if (appointment.bookingId != null && appointment.bookingId != "") {
                    appointment.bookingId
                        .toString()
                } else {
                    appointmentKey
                }

            val builder = ChargeRequest.Builder(
                payment_total,
                CurrencyCode.valueOf(payment_currency)
            )
            builder.restrictTendersTo(supportedTypes)
            builder.note("Bookwise - Booking $description")
            // Ties the charge to the configured location. A mismatch comes back as the
            // ILLEGAL_LOCATION_ID case in onActivityResult.
            builder.enforceBusinessLocation(locationId)
            val unit = TimeUnit.MILLISECONDS
            // Square's shortest wait before its app returns here by itself
            builder.autoReturn(3200, unit)
            val request = builder.build()

            // The format prints a literal Z, so the zone is set to UTC before any timestamp is
            // taken.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            beginTime = dateFormat.format(Date())


            try {
                val intent = posClient.createChargeIntent(request)
                startActivityForResult(intent, squareRequestCode)
            } catch (e: ActivityNotFoundException) {
                showInfoDialog(
                    "install_square_payment",
                    "pos_not_installed"
                )
            }
        } else {
            showStatusMessage("amount_should_greater_one", "failure", "")
        }
    }

    /**
     * Only delegates to the base class.
     */
    override fun onPostCreateView() {
        super.onPostCreateView()
    }

    /**
     * Required by TextWatcher. All handling happens in afterTextChanged.
     */
    override fun beforeTextChanged(
        charSequence: CharSequence?, start: Int, count: Int,
        after: Int,
    ) {
    }

    /**
     * The argument is a remote config key, translated before the base class shows it.
     */
    override fun setHeaderText(pContent: String) {
        super.setHeaderText(remoteConfig.getString(pContent))
    }

    /**
     * Required by TextWatcher, and left empty.
     */
    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * message is a remote config key. statusType and desc pass through unchanged.
     */
    override fun showStatusMessage(message: String, statusType: String?, desc: String?) {
        super.showStatusMessage(remoteConfig.getString(message), statusType, desc)
    }
}
