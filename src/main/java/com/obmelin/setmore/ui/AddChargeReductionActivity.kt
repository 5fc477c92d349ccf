/*
 * Screen for entering a discount as either a percentage or an amount in the stored currency
 * symbol, starting from optional intent extras for the mode and the value. An input filter limits
 * what can be typed, a text watcher re-runs validateAmount after each edit, and validateAmount
 * records in the Save view's tag whether saving is allowed, which onSaveClicked reads. Save, back
 * and the variant name header all end in finishWithResult, which returns RESULT_OK with the mode,
 * the value and the name, then closes through hideKeyboard. Switching mode always clears the typed
 * value.
 */
package com.obmelin.setmore.ui

import base.BaseActivity
import format.NameFormatter
import dialogs.DialogHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.obmelin.setmore.R

class AddChargeReductionActivity : BaseActivity() {
    var mViewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Read in onCreate from the "com.obmelin.setmore" preferences, falling back to "$", and
     * formatted through NameFormatter wherever it is shown.
     */
    private var currencySymbol = ""
    /**
     * Starts as percentage and is changed only by the isSelectedPercentage extra or the mode
     * toggles; it decides both the input limits and the validation rule.
     */
    private var isPercentage: Boolean = true
    /**
     * True only when a non-zero discountValue extra was given; a cancelled screen then returns
     * that value instead of "0.0".
     */
    private var hasInitialValue: Boolean = false
    private var discountValue: Double = 0.0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dialog_add_new_discount)
        currencySymbol = getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE).getString("currencySymbol", "$").toString()
        // isOnlyDiscount hides the percentage/currency selector row and recolours its header.
        if(intent.getBooleanExtra("isOnlyDiscount", false)){
            findCachedView<RelativeLayout>(R.id.amount_type_layout).visibility = View.GONE
            findCachedView<View>(R.id.view_below_amount_type).visibility = View.GONE
            findCachedView<TextView>(R.id.tv_amount_type_header).setTextColor(ContextCompat.getColor(this,R.color.mioWorkingHourDark))
        }
        // Without the extra the mode stays percentage.
        if(intent.hasExtra("isSelectedPercentage")){
            isPercentage  = intent.getBooleanExtra("isSelectedPercentage",false)
        }
        // The mode is set before the initial value is written, because setMode clears the field.
        if(isPercentage){
            setMode("percentage")
        }else{
            setMode("currency")

        }
        if(intent.hasExtra("discountValue")){
            discountValue = intent.getDoubleExtra("discountValue",0.0)
            // A zero value leaves the field empty rather than showing "0.0", and hasInitialValue
            // stays false.
            if(discountValue == 0.0){
                findCachedView<EditText>(R.id.et_discount_value).setText("")
            }else{
                // A value of 12.5 is shown as "12.5" and marks hasInitialValue.
                findCachedView<EditText>(R.id.et_discount_value).setText(discountValue.toString())
                hasInitialValue = true
                // The variant name header, which cancels when tapped, appears only for
                // isOnlyDiscount with a non-zero initial value.
                if(intent.getBooleanExtra("isOnlyDiscount", false)){
                    findCachedView<TextView>(R.id.variant_name_header).visibility = View.VISIBLE
                    findCachedView<View>(R.id.view_below_variant_name).visibility = View.VISIBLE
                }
            }

        }
        findCachedView<TextView>(R.id.tv_currency).text = NameFormatter.format(currencySymbol)
        findCachedView<TextView>(R.id.tv_currency).setOnClickListener {
            onCurrencyClicked()
        }
        findCachedView<TextView>(R.id.tv_percentage).setOnClickListener {
            onPercentageClicked()
        }
        findCachedView<AppCompatImageView>(R.id.btnCross).setOnClickListener {
            onBackPressed()
        }
        // Attached after the initial text is set, so it does not fire for that value; the
        // validateAmount call at the end of onCreate covers it.
        findCachedView<EditText>(R.id.et_discount_value).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                validateAmount()
            }

        })
        findCachedView<TextView>(R.id.tv_save).setOnClickListener {
            onSaveClicked()
        }
        // Installed after the initial setText, so the initial value is not passed through this
        // filter, while later edits are.
        findCachedView<EditText>(R.id.et_discount_value).filters = arrayOf(InputFilter { source, _, _, dest, _, _ ->
            filterAmountInput(source, dest)
        })
        findCachedView<TextView>(R.id.variant_name_header).setOnClickListener {
            onCancelClicked()
        }
        // Sets the Save colour and tag for the starting text, so the tag already holds a Boolean
        // before any Save click.
        validateAmount()

    }
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed and treated as cancel: the result carries the initial value, not the
        // typed one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Caches each view by id after its first findViewById, and null lookups are not cached. The
     * cast to T is unchecked, so a wrong type parameter fails only where the result is used.
     */
    fun <T : View?> findCachedView(pId: Int): T {
        var lCachedView = mViewCache[pId]
        lCachedView?.let {
        } ?: kotlin.run {
            lCachedView = findViewById(pId)
            lCachedView?.let { mViewCache[pId] = it }
        }
        return lCachedView as T
    }

    private fun onCancelClicked() {
        finishWithResult(false)
    }

    private fun onPercentageClicked() {
        setMode("percentage")
    }

    // Limits the input to a valid amount with at most two decimals
    private fun filterAmountInput(source: CharSequence, output: Spanned): CharSequence {
        val linputContext = output.toString()
        if(isPercentage){
            // percentage mode
            if(linputContext != ""){
                // A second decimal point is rejected.
                if(linputContext.contains(".")){
                    if( source.toString() == "."){
                        return ""
                    }
                }
                // A lone "0" cannot be followed by another "0".
                if(linputContext == "0"){
                    if(source.toString() == "0"){
                        return ""
                    }
                }
                if(linputContext.contains(".")){
                    // With a point present, input is accepted while at most one digit follows it,
                    // which allows two decimals: "12.3" has the point at index 2 and length 4, so
                    // one more digit gives "12.34", and after that length 5 exceeds 4.
                    if(linputContext.length <= linputContext.indexOf(".") + 2){
                        return source
                    }
                }else{
                    // Without a point, a character is accepted while the text has at most one
                    // character, so up to two digits. A third character is accepted only when it
                    // is ".", so "50" then "." gives "50.", but "50" then "0" falls through and is
                    // dropped.
                    if( linputContext.length == 2 && source.toString() == "." || linputContext.length <= 1){
                        return source
                    }

                }
            }else{
                // In an empty field anything except a leading point is accepted.
                if(source.toString() != "."){
                    return source
                }
            }
        }else{
            // currency mode
            if(linputContext != ""){
                if(linputContext.contains(".")){
                    if( source.toString() == "."){
                        return ""
                    }
                }
                if(linputContext == "0"){
                    if(source.toString() == "0"){
                        return ""
                    }
                }
                if(linputContext.contains(".")){
                    if(linputContext.length <= linputContext.indexOf(".") + 2){
                        return source
                    }
                }else{
                    // Currency mode allows up to eight digits before the point: a character is
                    // accepted while the text has seven or fewer characters, and at eight only "."
                    // is accepted.
                    if( linputContext.length == 8 && source.toString() == "." || linputContext.length <= 7){
                        return source
                    }

                }
            }else{
                if(source.toString() != "."){
                    return source
                }
            }
        }

        // Any insertion not accepted above is dropped.
        return ""
    }

    private fun onSaveClicked() {
        // The tag is the Boolean set by validateAmount, so Save does nothing while the amount is
        // invalid.
        if(findCachedView<TextView>(R.id.tv_save).tag as  Boolean){
            finishWithResult(true)
        }

    }

    private fun onCurrencyClicked() {
        setMode("currency")
    }

    private fun setMode(mode: String) {
        // Clearing the field triggers the text watcher once it is attached, and that disables Save
        // until a new amount is typed.
        findCachedView<EditText>(R.id.et_discount_value).setText("")
        if(mode == "percentage"){
            // rounded left percentage
            isPercentage = true
            findCachedView<TextView>(R.id.tv_percentage).setBackgroundResource(R.drawable.rounded_corner_blue_border)
            findCachedView<TextView>(R.id.tv_currency).setBackgroundResource(0)
            // The prefix label shows the sign for the chosen mode: "-%" for percentage, or "-"
            // followed by the formatted currency symbol.
            findCachedView<TextView>(R.id.tv_maximum_amount_symbol).text = "-%"
        }else{
            // rounded right amount
            isPercentage = false
            findCachedView<TextView>(R.id.tv_currency).setBackgroundResource(R.drawable.rounded_corner_blue_border)
            findCachedView<TextView>(R.id.tv_percentage).setBackgroundResource(0)
            findCachedView<TextView>(R.id.tv_maximum_amount_symbol).text = "-"+ NameFormatter.format(currencySymbol)

        }
        // Focuses the field and asks for the soft keyboard, so typing can start right after a
        // switch.
        findCachedView<EditText>(R.id.et_discount_value).requestFocus()
        val imm =
            getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(
            findCachedView<EditText>(R.id.et_discount_value),
            0
        )
    }

    // finish the activity with values entered
    private fun finishWithResult(isProceedSave: Boolean) {

        val resultIntent = Intent()
        resultIntent.putExtra("isPercentage", isPercentage)
        // When saving, the typed text is returned as is. Otherwise the initial discount is
        // returned as a string when one was given, else "0.0": a screen launched with 15.0 and
        // backed out of returns "15.0".
        if(isProceedSave)
        resultIntent.putExtra("value", findCachedView<EditText>(R.id.et_discount_value).text.toString())
        else
        resultIntent.putExtra("value", if(hasInitialValue){discountValue.toString()} else{"0.0"})
        resultIntent.putExtra("name", findCachedView<EditText>(R.id.et_name).text.toString())
        // RESULT_OK is set for cancel as well as save, so the caller can tell them apart only by
        // the returned value; isPercentage reflects the toggle at closing time, even on cancel.
        setResult(Activity.RESULT_OK, resultIntent)
        hideKeyboard()
    }

    fun validateAmount() {
        val amount = findCachedView<EditText>(R.id.et_discount_value).text
        // Save is enabled for non-empty text that parses to at most 100 in percentage mode, or to
        // more than 0 in currency mode; "0" passes as a percentage but not as an amount.
        if(amount.length>0  && if(isPercentage){findCachedView<EditText>(R.id.et_discount_value).text.toString().toDouble() <= 100}else{findCachedView<EditText>(R.id.et_discount_value).text.toString().toDouble() > 0}){
            findCachedView<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColorStateList(this,R.color.mioAlertDialogBtnBlue))
            // The tag mirrors the colour and is the value onSaveClicked checks.
            findCachedView<TextView>(R.id.tv_save).tag = true

        }else{
            findCachedView<TextView>(R.id.tv_save).setTextColor(ContextCompat.getColorStateList(this,R.color.product_inactive_text))
            findCachedView<TextView>(R.id.tv_save).tag = false
        }
    }

    fun hideKeyboard() {
        // DialogHelper.closeActivity is called first, then the soft keyboard is toggled with
        // HIDE_IMPLICIT_ONLY.
        DialogHelper().closeActivity(this);
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

}
