/*
 * Screen listing the attendees of one session, identified by the "key" extra, and driven by an
 * AttendeePresenter that calls back through the AttendeeView methods here to fill the list, the
 * count, the header, the appointment and the progress states. Rows, the book button and the add
 * button open detail or selection screens for a result under one shared request code, and a
 * RESULT_OK return reloads attendees through the presenter and triggers a data sync. The
 * appointment given to setAppointment supplies the seat limit that showCustomers compares against,
 * and it is forwarded to the selection screen. Views are looked up through a per-activity cache.
 */
package com.obmelin.setmore.ui

import base.BaseActivity
import attendee.AttendeePresenter
import attendee.AttendeeView
import presenter.AddAttendeePresenterImpl
import listener.AttendeeSelectionCallback
import common.AppHelper
import dialogs.DialogHelper
import adapter.CustomerAdapter
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.obmelin.setmore.R
import com.obmelin.setmore.customer.ui.CustomerDetailActivtiyNew
import com.obmelin.setmore.customevent.session.ui.PaymentCheckoutActivity
import com.obmelin.setmore.customevent.session.ui.PaymentListActivity
import com.obmelin.setmore.customevent.session.ui.SelectAttendeeActivity
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.jdo.CustomerContactJDO

class AddAttendeeActivity : BaseActivity(), AttendeeView {
    lateinit var mKey: String
    lateinit var mContext: Context
    lateinit var mCustomerList: ArrayList<CustomerContactJDO>
    lateinit var mPresenter: AttendeePresenter
    lateinit var mCustomerAdapter: CustomerAdapter
    lateinit var mProgressDialog: Dialog
    lateinit var onItemClickListener: AttendeeSelectionCallback
    /**
     * Request code shared by the attendee selection and customer detail screens; onActivityResult
     * reloads only for this code.
     */
    private val mRequestCode = 1001
    /**
     * Null until the presenter calls setAppointment; while it is null the add button keeps its
     * normal icon and the selection screen receives a null appointmentinfo extra.
     */
    private var mAppointment: CustomEventJDO? = null

    override fun onCreate(pSavedInstanceState: Bundle?) {
        super.onCreate(pSavedInstanceState)
        setContentView(R.layout.activity_add_attendee)
        mContext = this

        // Get Session Key from the intent
        if (intent.hasExtra("key") && intent.getStringExtra("key") != null) {
            // Read only when the extra is present and non-null; the key is then passed to the
            // presenter and forwarded to the payment and customer detail screens.
            mKey = intent.getStringExtra("key")!!
        }

        // Create a presenter
        mPresenter = AddAttendeePresenterImpl(mContext, this, mKey)
        mPresenter.loadAttendees()

        // Initialize data sources
        mCustomerList = ArrayList()

        // Handle when an item in the listview is clicked
        onItemClickListener = AttendeeSelectionCallback { pView, pPosition ->
            onItemClicked(
                pView,
                pPosition
            )
        }

        // Create a new adapter for list of customers
        mCustomerAdapter = CustomerAdapter(mContext, mCustomerList, onItemClickListener)

        // Handle book button click
        (findCachedView(R.id.btnBook) as TextView).setOnClickListener { onSelectClicked() }

        // Handle add button click
        (findCachedView(R.id.btnAdd) as ImageView).setOnClickListener { onAddClicked() }

        // Handle cancel button click
        (findCachedView(R.id.btnCross) as AppCompatImageView).setOnClickListener { onBackPressed() }
    }

    // Handle hardware back press
    override fun onKeyDown(pKeyCode: Int, pEvent: KeyEvent?): Boolean {
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            // RESULT_OK is set before DialogHelper.closeActivity runs, and the key is still passed
            // on to the base class afterwards, so default back handling also applies.
            setResult(RESULT_OK)
            DialogHelper().closeActivity(this)
        }
        return super.onKeyDown(pKeyCode, pEvent)
    }

    // Get ActivityForResult callback
    override fun onActivityResult(pRequestCode: Int, pResultCode: Int, pData: Intent?) {
        super.onActivityResult(pRequestCode, pResultCode, pData)
        // Only a RESULT_OK return under mRequestCode reloads; other codes and cancelled results
        // leave the list as it is.
        if (pResultCode == RESULT_OK) {
            try {
                when (pRequestCode) {
                    mRequestCode -> {
                        // Reload data
                        mPresenter.loadAttendees()
                        // Reloads the attendee list through the presenter, then asks AppHelper to
                        // sync app data; an exception from either is caught and dropped.
                        AppHelper().syncData(mContext)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                // reload failures are ignored
            }
        }
    }

    // presenter and view methods



    // Shows a list of new attendees
    override fun showCustomers(pCustomerList: List<CustomerContactJDO>) {
        // Refills in place the list the adapter holds, then builds a fresh adapter over it and
        // attaches it to the ListView, so each call redraws the whole list.
        mCustomerList.clear()
        mCustomerList.addAll(pCustomerList)
        mCustomerAdapter = CustomerAdapter(mContext, mCustomerList, onItemClickListener)
        val lAttendeeListView = findCachedView(R.id.listAttendee) as ListView
        lAttendeeListView.adapter = mCustomerAdapter

        // Handle empty state
        if (mCustomerList.isNotEmpty()) {
            (findCachedView(R.id.attendeeInfoLayout) as LinearLayout).visibility = View.GONE
            (findCachedView(R.id.layoutAddAttendee) as RelativeLayout).visibility = View.VISIBLE
            (findCachedView(R.id.listAttendee) as ListView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.attendeeInfoLayout) as LinearLayout).visibility = View.VISIBLE
            (findCachedView(R.id.listAttendee) as ListView).visibility = View.GONE
            (findCachedView(R.id.layoutAddAttendee) as RelativeLayout).visibility = View.INVISIBLE
        }

        // handle add button state
        val attendance = mCustomerList.size
        // The capacity icon is chosen only when an appointment is set and the count equals
        // maxSeats exactly: with maxSeats 5, five attendees give true and four give false.
        if (mAppointment != null && attendance == mAppointment?.maxSeats) {
            setAddButtonState(true)
        } else {
            setAddButtonState(false)
        }
    }

    /**
     * Builds the label from the list's current size and the given seat count, so 3 attendees and
     * 10 seats give "Attendees (3/10)"; it reflects whatever the last showCustomers call stored.
     */
    override fun setAttendeeCount(pSeatCount: Int) {
        (findCachedView(R.id.tvAttendeecount) as TextView).text =
            StringBuilder().append("Attendees (").append(mCustomerList.size).append("/")
                .append(pSeatCount).append(")").toString()
    }

    override fun hideProgress() {
        // Dismisses only while the dialog is showing, so a second call does nothing.
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    /**
     * Each call builds and shows a new dialog and replaces mProgressDialog, so hideProgress
     * dismisses only the most recent one.
     */
    override fun showProgress(pMessage: String?) {
        mProgressDialog = DialogHelper().displayProgressDialog(pMessage, mContext)
        mProgressDialog.show()
    }

    override fun setAppointment(pAppointment: CustomEventJDO?) {
        mAppointment = pAppointment
    }

    override fun hideLoadingView() {
        (findCachedView(R.id.progressbarlayout) as LinearLayout).visibility = View.GONE
    }

    override fun showMessage(pMessage: String) {
        (findCachedView(R.id.tvAttendeeInfo) as TextView).text = pMessage
    }

    override fun showLoadingView() {
        (findCachedView(R.id.progressbarlayout) as LinearLayout).visibility = View.VISIBLE
    }

    override fun setCustomerName(pName: String?) {
        val lHeader: TextView = findCachedView(R.id.tvHeader) as TextView
        // Appends the suffix "'s session" to the given name for the header.
        lHeader.text = pName + "'s session"
    }

    override fun onPaymentSelected(pAllowPartialPayment: Boolean, pCustomerKey: String?) {
        // Allowing partial payment opens the checkout screen, otherwise the payment list opens;
        // both get the same session key, customer key and classPayment flag. Neither is started
        // for a result, so returning from them does not reload this list.
        if (pAllowPartialPayment) {
            // show checkout
            val lPaymentCheckoutIntent = Intent(mContext, PaymentCheckoutActivity::class.java)
            lPaymentCheckoutIntent.putExtra("key", mKey)
            lPaymentCheckoutIntent.putExtra("customerKey", pCustomerKey)
            lPaymentCheckoutIntent.putExtra("classPayment", true)
            startActivity(lPaymentCheckoutIntent)
        } else {
            // show payment
            val lPaymentIntent = Intent(mContext, PaymentListActivity::class.java)
            lPaymentIntent.putExtra("key", mKey)
            lPaymentIntent.putExtra("customerKey", pCustomerKey)
            lPaymentIntent.putExtra("classPayment", true)
            startActivity(lPaymentIntent)
        }
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
    }

    // state
    fun setAddButtonState(pMaxCapacityReached: Boolean) {
        // The capacity icon is shown when the limit is reached, but the button stays clickable
        // either way, since onAddClicked does not check this state.
        if (pMaxCapacityReached) {
            (findCachedView(R.id.btnAdd) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.icn_add_add_stylist
                )
            )
        } else {
            (findCachedView(R.id.btnAdd) as ImageView).setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.ic_add_attendee
                )
            )
        }
    }

    // view cache
    var mViewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Returns the cached view for the id, or else looks it up with findViewById and caches it. A
     * null lookup is not stored, so a missing id is searched again on every call, and entries are
     * never removed, so they stay tied to the layout set in onCreate.
     */
    fun findCachedView(pId: Int): View? {
        var lCachedView = mViewCache[pId]
        lCachedView?.let {
        } ?: kotlin.run {
            lCachedView = findViewById(pId)
            lCachedView?.let { mViewCache[pId] = it }
        }
        return lCachedView
    }

    // Handle book clicked
    private fun onSelectClicked() {
        // Book and add both open the same selection screen.
        openAttendeeSelection()
    }

    // Handle attendee delete and customer selection
    private fun onItemClicked(pView: View, pPosition: Int) {
        // Reads the row's customer from the ListView's current adapter at the clicked position, so
        // it matches the last list passed to showCustomers.
        val lAttendee = (findCachedView(R.id.listAttendee) as ListView).adapter.getItem(pPosition) as CustomerContactJDO
        // A tap on the delete icon removes the attendee by key through the presenter; a tap on any
        // other view in the row opens that customer's details.
        if (pView.id == R.id.iv_delete) {
            // delete attendee
            mPresenter.removeAttendee(lAttendee.key)
        } else {
            // customer detail

            val lCustomerDetailIntent = Intent(mContext, CustomerDetailActivtiyNew::class.java)
            lCustomerDetailIntent.putExtra("key", lAttendee.key)
            lCustomerDetailIntent.putExtra("attendee", true)
            lCustomerDetailIntent.putExtra("SessionKey", mKey)
            // Started for a result under mRequestCode, so a RESULT_OK return from the detail
            // screen reloads the attendee list.
            startActivityForResult(lCustomerDetailIntent, mRequestCode)
            overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out)
        }
    }

    // handle add clicked
    private fun onAddClicked() {
        openAttendeeSelection()
    }

    private fun openAttendeeSelection() {
        val previewSubIntent = Intent(mContext, SelectAttendeeActivity::class.java)
        // Passes the current appointment, which is null before setAppointment runs, and waits for
        // a result under mRequestCode, so adding attendees there reloads this list on RESULT_OK.
        previewSubIntent.putExtra("appointmentinfo", mAppointment)
        startActivityForResult(previewSubIntent, mRequestCode)
        // Slides the selection screen up from the bottom, unlike the sideways slide used for the
        // detail and payment screens.
        overridePendingTransition(R.anim.bottom_up, R.anim.no_transform)
    }

}
