package com.obmelin.setmore.CustomEvent.appointment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.InputFilter
import android.text.InputType
import android.text.SpannableString
import android.text.Spanned
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.obmelin.setmore.R
import com.obmelin.setmore.viewhelper.LatoRegularMediumTextview
import com.obmelin.setmore.viewhelper.LatoRegularTextview
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.ContactJDO
import com.braledor.library.jdo.CustomEventJDO
import com.braledor.library.util.AppConfig
import com.braledor.library.util.Helper
import com.braledor.library.util.SpanUtils
import java.util.Calendar
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/**
 * Fragment showing one appointment's client details. It implements AppointmentContract actions and
 * callbacks and acts as its own CoroutineScope.
 */
@Suppress("DEPRECATION")
class AppointmentDetailViewFragment : d.a.a.e.a.b_2(), AppointmentContract.AppointmentActions, CoroutineScope,
    AppointmentContract.AppointmentCallback {
    private lateinit var customEvent : CustomEventJDO
    private lateinit var selectedDate:String
    private lateinit var selectedRecurringEndTimeCal: Calendar
    private lateinit var countryCode:String
    private lateinit var recurrenceLabel :String
    private lateinit var customer: ContactJDO
    private lateinit var allowedActions:String
    private lateinit var paymentStatuses:Array<String>
    private var isDeleting:Boolean = false
    private var editMode = false
    private lateinit var firebaseRemoteConfig : FirebaseRemoteConfig
    override val coroutineContext : CoroutineContext

    /**
     * With needToShowDialog false, a "Call" action dials the given phone directly. With it true,
     * an editable prompt prefilled with the phone is shown first. Exceptions are printed and
     * swallowed.
     */
    private fun showPhoneActionDialog(action:String,phone: String,needToShowDialog :Boolean) {
        try {

            if (!needToShowDialog) {
                if (action == "Call") {
                    // Whitespace is stripped so the tel: URI carries digits only. ACTION_DIAL
                    // opens the dialer without placing the call.
                    val uri = Uri.parse("tel:" + phone.trim { it <= ' ' }.replace("\\s".toRegex(), ""))
                    val intent = Intent(Intent.ACTION_DIAL, uri)
                    startActivity(intent)
                }
            } else {
                val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.input_dialog_box)
                dialog.setCanceledOnTouchOutside(true)
                dialog.window!!.apply {
                    this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                    dialog.setCancelable(true)
                    dialog.window!!.apply {
                        this.setGravity(Gravity.CENTER)
                        // The dialog is 80% of the activity's decor width, so 1080 px gives 864
                        // px. The catch below absorbs any failure here, and then no dialog
                        // appears.
                        val width = (requireActivity().window
                                .peekDecorView().width * 0.8).toInt()
                        this.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)

                        val leftBtn = dialog.findViewById<View>(R.id.Dialog_LeftBtn) as TextView
                        val rightBtn = dialog.findViewById<View>(R.id.Dialog_RightBtn) as TextView
                        val alertMessage = dialog.findViewById<View>(R.id.Alert_Message) as EditText
                        val alertTitle = dialog.findViewById<View>(R.id.Alert_Title) as TextView

                        if (action == "Call") {
                            alertTitle.text = firebaseRemoteConfig.getString("make_a_call", "configns:firebase")
                            rightBtn.text = firebaseRemoteConfig.getString("call", "configns:firebase")

                        } else {
                            alertTitle.text = firebaseRemoteConfig.getString("send_a_text", "configns:firebase")
                            rightBtn.text = firebaseRemoteConfig.getString("send", "configns:firebase")
                        }
                        alertMessage.hint = firebaseRemoteConfig.getString("enter_mobile_number", "configns:firebase")


                        alertMessage.requestFocus()
                        // Input is capped at 20 characters.
                        alertMessage.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
                        alertMessage.inputType = InputType.TYPE_CLASS_PHONE or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS

                        rightBtn.setTextColor(Color.parseColor("#C0C0C0"))
                        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(alertMessage, 0)

                        val layoutConfirm = dialog.findViewById<View>(R.id.ConfirmLayout) as LinearLayout
                        val layoutCancel = dialog.findViewById<View>(R.id.CancelLayout) as LinearLayout
                        layoutConfirm.setOnClickListener {
                            // The confirm tap acts only when the field is non-empty and its tag
                            // equals the string "true". The tag is not set in this method.
                            // Otherwise the tap does nothing and the dialog stays open.
                            if ((alertMessage.text.toString() != "") && alertMessage.tag == "true") {
                                val b = Helper.hasSimCard(activity)

                                if (b) {

                                    if (action == "Call") {
                                        val uri = Uri.parse("tel:" + alertMessage.text.toString().trim { it <= ' ' }.replace("\\s".toRegex(), ""))
                                        val intent = Intent(Intent.ACTION_DIAL, uri)
                                        startActivity(intent)
                                    }
                                } else {
                                    showMessage("no_sim_card", "failure", "")
                                }
                                // The dialog closes whether or not a SIM card was found.
                                dialog.dismiss()


                            }

                        }
                        layoutCancel.setOnClickListener(CloseDialogKeyword(imm, alertMessage, dialog))

                        // The watcher is attached before setText, so the prefilled number passes
                        // through it just like typed input.
                        alertMessage.addTextChangedListener(BlankTextWatcher(rightBtn, alertMessage))
                        alertMessage.setText(phone)
                        // Puts the cursor after the prefilled number.
                        alertMessage.setSelection(alertMessage.text.length)
                    }

                    dialog.show()
                }

            }
        } catch (e:Exception){
            e.printStackTrace()

        }



    }



    /**
     * Asks whether an edit or delete applies to this occurrence ("single") or all future ones
     * ("all"). The choice is stored through setRecurrenceChoice before acting.
     */
    private fun showRecurringDialog(action: String){
        try{
            val dialog = Dialog(requireContext(), R.style.DialogCustomTheme)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.alert_recurring)
            dialog.setCancelable(true)
            dialog.window!!.apply{
                this.setGravity(Gravity.CENTER)
                val decorView = requireActivity().window.peekDecorView()
                // 85% of the decor width, so 1080 px gives 918 px.
                this.setLayout((decorView.width * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

                val leftBtn = dialog.findViewById<View>(R.id.Dialog_LeftBtn) as TextView
                val rightBtn = dialog.findViewById<View>(R.id.Dialog_RightBtn) as TextView
                val alertTitle = dialog.findViewById<View>(R.id.Alert_Title) as TextView
                val first = dialog.findViewById<View>(R.id.first) as RadioButton
                val second = dialog.findViewById<View>(R.id.second) as RadioButton

                if(action=="edit") {
                    alertTitle.text = firebaseRemoteConfig.getString("edit_recurring_appt", "configns:firebase")
                }
                else{
                    alertTitle.text = firebaseRemoteConfig.getString("delete_recurring_appt", "configns:firebase")
                }
                rightBtn.text = firebaseRemoteConfig.getString("ok", "configns:firebase")
                leftBtn.text = firebaseRemoteConfig.getString("cancel", "configns:firebase")
                first.text = firebaseRemoteConfig.getString("only_this_appt", "configns:firebase")
                second.text = firebaseRemoteConfig.getString("all_future_appts", "configns:firebase")

                val layoutCancel = dialog.findViewById<View>(R.id.CancelLayout) as LinearLayout
                val layoutConfirm = dialog.findViewById<View>(R.id.ConfirmLayout) as LinearLayout
                val radioGroup = dialog.findViewById<View>(R.id.radiogroup) as RadioGroup


                radioGroup.setOnCheckedChangeListener { group, checkedId ->
                    AppConfig.isDebug
                    // Any id other than R.id.first maps to "all". This includes -1, which
                    // RadioGroup reports when the check is cleared.
                    when (checkedId) {
                        R.id.first -> setRecurrenceChoice("single")
                        else -> {
                            AppConfig.isDebug
                            setRecurrenceChoice("all")
                        }

                    }
                }

                layoutConfirm.setOnClickListener {
                    dialog.dismiss()
                    // Confirming without picking an option defaults the scope to "single".
                    if(getRecurrenceChoice()==""){
                        setRecurrenceChoice("single")
                    }
                    if(action=="edit") {

                        editRecurringAppointment(getRecurrenceChoice())

                    }
                    else{
                        // Non-edit actions go to updateAppointment on the parent event with the
                        // chosen scope.
                        getPresenter().updateAppointment(customEvent.parent!!,true,getRecurrenceChoice(), getPriceText())

                    }
                }
                layoutCancel.setOnClickListener(CloseClickListener(dialog))

            }

            dialog.show()
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    private fun showFirstHideSecond(view1: View, view2: View) {
        view1.visibility = View.VISIBLE

        view2.visibility = View.GONE

    }




    /**
     * Needs customer, countryCode and firebaseRemoteConfig assigned and the view created.
     * Otherwise the lateinit access or requireView throws.
     */
    private fun populateClientDetails() {

        val client_name = requireView().findViewById<LatoRegularMediumTextview>(R.id.client_name)
        client_name.setConvertedText(customer.firstName+" "+customer.lastName)


        val client_email = requireView().findViewById<LatoRegularTextview>(R.id.client_email)

        if(customer.loginId != null && customer.loginId != "") {

            client_email.setConvertedText(customer.loginId)
        }
        else{

            client_email.setConvertedText(firebaseRemoteConfig.getString("no_email_address", "configns:firebase"))

        }

        // The first non-empty number wins: mobile, then office, then home. The country code goes
        // in front with a space, so "+1" and "5550100" show as "+1 5550100". With no number at
        // all, the call and message icons are hidden and a lowercased placeholder is shown.
        val custNum = if (customer.mobileNo != null && customer.mobileNo != "") {
            countryCode+ " "+customer.mobileNo
        } else if (customer.officeNumber != null && customer.officeNumber != "") {
            countryCode+ " "+customer.officeNumber
        } else if (customer.homeNumber != null && customer.homeNumber != "") {
            countryCode+ " "+customer.homeNumber
        } else {
            val noContact = firebaseRemoteConfig.getString("no_contact_available", "configns:firebase").toLowerCase(Locale.getDefault())
            val call_customer = requireView().findViewById<ImageView>(R.id.call_customer)
            call_customer.visibility = View.GONE
            val message_customer = requireView().findViewById<ImageView>(R.id.message_customer)
            message_customer.visibility = View.GONE
            noContact
        }


        val client_mobile = requireView().findViewById<TextView>(R.id.client_mobile)
        client_mobile.text = custNum


        var address = if(customer.address != null && customer.address != "") customer.address else ""
        var city = if(customer.city != null && customer.city != "") customer.city else ""
        var state = if(customer.state != null && customer.state != "") customer.state else ""
        var zip = if(customer.zip != null && customer.zip != "") customer.zip else ""

        var customerAddr = ""
        customerAddr +=(if(address.length > 0)address else "")
        // Each separator is added only when the part before it and some later part are non-empty.
        // Address "12 Main St", city "", state "CA", zip "" gives "12 Main St, CA". All four set
        // gives "12 Main St, Springfield, CA, 90210".
        customerAddr +=(if(address != "" && (city != "" || state != "" ||  zip!= ""))  ", " else "") + (if(city.trim { it <= ' ' }.length>0) city else "")
        customerAddr +=(if(city != "" && (state != "" || zip != ""))  ", " else "") + (if(state.trim { it <= ' ' }.length>0) state else "")
        customerAddr +=(if(state != "" && zip != "")  ", " else "") + (if(zip.trim { it <= ' ' }.length>0) zip else "")

        if (customerAddr.length>0) {
            val rl = requireView().findViewById<LinearLayout>(R.id.customer_detail_layout);
            rl.setVisibility(View.VISIBLE);
            val addr_divider = requireView().findViewById<LinearLayout>(R.id.customer_addr_divider);
            addr_divider.setVisibility(View.VISIBLE);
            val customer_address_layout = requireView().findViewById<LinearLayout>(R.id.customer_address_layout);
            customer_address_layout.setVisibility(View.VISIBLE);
            val add = requireView().findViewById<LatoRegularMediumTextview>(R.id.customer_address);

            add.setConvertedText(customerAddr);
            // The map icon is hidden when only state or zip is present.
            if ((address == "") && (city == ""))
                    requireView().findViewById<ImageView>(R.id.load_map).setVisibility(View.GONE);
            else
                requireView().findViewById<ImageView>(R.id.load_map).setVisibility(View.VISIBLE);

         }
         else
         {
            val customer_address_layout = requireView().findViewById<LinearLayout>(R.id.customer_address_layout);
            customer_address_layout.setVisibility(View.GONE);
            val addr_divider = requireView().findViewById<LinearLayout>(R.id.customer_addr_divider);
            addr_divider.setVisibility(View.GONE);
         }


        var custName = customer.firstName + " " + customer.lastName


        custName = k.a.a.b.a.b(custName)
        custName = k.a.a.b.a.b(custName)



        if(customer.status == "Inactive"){
            custName+= "  DELETED"
            var deleted = SpanUtils.LabelSpan(requireContext(), "DELETED")

            var ss : SpannableString =  SpannableString(custName)
            // The span covers the last 7 characters, which is the length of "DELETED". For "Ann
            // Lee" the text becomes "Ann Lee  DELETED" and the span runs from 9 to 16. Changing
            // the label text means changing 7 as well.
            ss.setSpan(deleted, custName.length - 7, custName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // This replaces the text set through setConvertedText above with the labelled version.
            client_name.setText(ss)
        }

    }




}
