/*
 * Builds and shows platform AlertDialogs whose custom title stacks a title over an optional
 * description, with one of three bodies: a single-choice list, a single-line text field, or
 * nothing extra. Both methods follow the same path. They configure an AlertDialog.Builder, create
 * and show the dialog, and then restyle the buttons, which can only be fetched after the dialog is
 * shown. Which callback the positive button runs depends on the body chosen, the negative button
 * runs its own callback, and cancelling runs isTouchOutSide. The second method can also add a
 * neutral button, and it hands back the shown dialog.
 */
package com.nordevio.androidcommons.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.InputType
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import com.nordevio.androidcommons.R
import com.nordevio.androidcommons.helper.SentryHelper

/**
 * Holds no state, so one instance can build any number of dialogs, each from a fresh builder.
 */
class Dialogs {

    //Create Native dialog
    fun showNativeDialog(
            context: Context,
            title: String?,
            description: String?,
            options: Array<String>? = null,
            negativeOptionTitle: String,
            positiveOptionTitle: String,
            negativeOptionColor: Int,
            positiveOptionColor: Int,
            negativeOptionClick: () -> Unit,
            positiveOptionClick: () -> Unit,
            selectedOption: (Int) -> Unit = {},
            singleActionButton: Boolean = false,
            isBothButtonAlignCenter: Boolean = false,
            isTextFieldDialog: Boolean = false,
            textFieldInput: (String) -> Unit = {},
            isPositiveButtonEnable: Boolean = true,
            isTouchableOutside: Boolean = true,
            isCancelable: Boolean = true,
            isTouchOutSide : () -> Unit = {}

) {

        // Captured by every button listener of this dialog. The first click sets it, so a double
        // tap on positive, or positive followed by negative before dismissal finishes, runs only
        // one callback.
        var isClicked = false
        // Every dialog uses the NativeDialogCustomTheme style, and isCancelable decides whether
        // back presses may cancel it.
        val alertCustomDialog = AlertDialog.Builder(context,R.style.NativeDialogCustomTheme)
        alertCustomDialog.setCancelable(isCancelable)

        // All building and showing happens inside this block. With a null or empty title, nothing
        // is shown and the method simply returns.
        title?.takeIf { it.isNotEmpty() }?.let {
            alertCustomDialog.setTitle(title)
            val layout = LinearLayout(context)
            // These paddings, and the text field margins below, are raw pixels rather than dp, so
            // their on-screen size changes with screen density.
            layout.setPadding(54, 42, 48, 0)
            layout.orientation = LinearLayout.VERTICAL

            //title
            if (title != null && title.isNotEmpty()) {
                val titleTextView = TextView(context)
                titleTextView.text = title
                titleTextView.setTextColor(Color.BLACK)
                titleTextView.typeface = ResourcesCompat.getFont(context, R.font.inter_regular)
                // The title is drawn at 18 when a choice list follows it, and at 16 otherwise.
                if (options != null && options.isNotEmpty()) {
                    titleTextView.textSize = 18F
                } else {
                    titleTextView.textSize = 16F
                }
                titleTextView.setPadding(0, 0, 0, 0)
                layout.addView(titleTextView)
            }

            //Description
            if (!description.isNullOrEmpty()) {
                val sb = TextView(context)
                sb.text = description
                // Alpha 153 out of 255 gives black at 60% opacity, so the description reads
                // lighter than the title.
                sb.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK, 153))
                sb.typeface = ResourcesCompat.getFont(context, R.font.inter_regular)
                sb.textSize = 14f
                sb.setPadding(0, 24, 0, 0)
                layout.addView(sb)
            }
            // The custom layout is what the dialog displays, in place of the plain title set
            // above.
            alertCustomDialog.setCustomTitle(layout)

            //Selectable list
            if (options != null && options.isNotEmpty()) {
                // Starts at 0 to match the item checked on open, so pressing positive without
                // touching the list reports index 0.
                var selectedIndex = 0
                var selectedOptionText = options[selectedIndex]
                // A tap on an item only records its index and leaves the dialog open; the choice
                // reaches the caller only through the positive button.
                alertCustomDialog.setSingleChoiceItems(options, selectedIndex) { dialog, which ->
                    selectedIndex = which
                    selectedOptionText = options[which]
                }
                // In list mode the positive button delivers the selected index to selectedOption,
                // not to positiveOptionClick.
                alertCustomDialog.setPositiveButton(positiveOptionTitle) { dialog, which ->
                    if(!isClicked) {
                        isClicked = true
                        SentryHelper.addBreadcrumb("positive_button_click_options", null)
                        dialog.dismiss()
                        selectedOption(selectedIndex)
                    }
                }

            }

            //Textfield
            if (isTextFieldDialog) {
                val input = EditText(context)
                // The hint text comes from a string resource; the typed value is read only when
                // positive is clicked.
                input.hint = context.getString(R.string.android_commons_company_name)
                input.setHintTextColor(Color.GRAY)
                input.inputType = InputType.TYPE_CLASS_TEXT
                // Forces single-line text, so Enter cannot add line breaks.
                input.setSingleLine()

                //Set constraints
                val container = FrameLayout(context)
                val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = 40
                params.leftMargin = 60
                params.rightMargin = 60
                params.bottomMargin = 40
                input.layoutParams = params
                container.addView(input)
                alertCustomDialog.setView(container)

                // This listener is registered after the list one, and the builder keeps only the
                // last positive listener. So if both options and isTextFieldDialog are given, the
                // typed text is reported and the selected index is not.
                alertCustomDialog.setPositiveButton(positiveOptionTitle) { dialog, which ->
                    if(!isClicked) {
                        isClicked = true
                        dialog.dismiss()
                        SentryHelper.addBreadcrumb("positive_button_click_isTextFieldDialog", null)
                        textFieldInput(input.text.toString())
                    }
                }

            }
            // This is the fallback when neither a list nor a text field supplies a positive
            // action; it is the only path that calls positiveOptionClick.
            if (options == null || options.isEmpty()) {
                if (!isTextFieldDialog) {
                    alertCustomDialog.setPositiveButton(positiveOptionTitle) { dialog, which ->
                        if(!isClicked) {
                            isClicked = true
                            SentryHelper.addBreadcrumb("positive_button_click_options_is_empty", null)
                            dialog.dismiss()
                            positiveOptionClick()
                        }
                    }
                }
            }
            // Each listener dismisses the dialog itself before calling back, so callbacks run with
            // the dialog already closing.
            alertCustomDialog.setNegativeButton(negativeOptionTitle) { dialog, which ->
                if(!isClicked) {
                    isClicked = true
                    SentryHelper.addBreadcrumb("negative_button_click", null)
                    dialog.dismiss()
                    negativeOptionClick()
                }
            }
            val alert = alertCustomDialog.create()
            alert.show()
            // Outside-touch cancelling is applied after show(). Cancelling by outside touch, or by
            // back when cancelable, calls isTouchOutSide. Button clicks use dismiss(), which does
            // not reach the cancel listener.
            alert.setCanceledOnTouchOutside(isTouchableOutside)
            alert.setOnCancelListener{
                isTouchOutSide()
            }

            //All caps false
            alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
            val positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
            // Text sizes are in sp, unlike the pixel paddings, so they follow the user's font
            // scale.
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            // A disabled positive button gets a fixed color instead of positiveOptionColor, so it
            // looks inactive and ignores clicks.
            if (!isPositiveButtonEnable) {
                positiveButton.isEnabled = false
                positiveButton.setTextColor(Color.parseColor("#a3c8e7"))
            } else {
                positiveButton.setTextColor(positiveOptionColor)
            }
            val negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            negativeButton.setTextColor(negativeOptionColor)

            //Single action button
            if (singleActionButton) {
                // Full-width params with weight 1 and centered gravity make the positive button
                // fill the button row on its own.
                val layout = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layout.weight = 1f
                layout.gravity = Gravity.CENTER
                positiveButton.layoutParams = layout
            }

            if (isBothButtonAlignCenter) {
                // The cast expects the button to sit in a LinearLayout. Both buttons then share
                // one params object with weight 10, so they split the row equally. If
                // singleActionButton is also set, the full-width params from above are the ones
                // reused.
                val layoutPositive: LinearLayout.LayoutParams = positiveButton.layoutParams as LinearLayout.LayoutParams
                layoutPositive.weight = 10f
                positiveButton.layoutParams = layoutPositive
                negativeButton.layoutParams = layoutPositive

            }
        }
    }

    //Create Native dialog with object return type
    fun showNativeDialogWithObject(
        context: Context,
        title: String?,
        description: String?,
        options: Array<String>? = null,
        negativeOptionTitle: String,
        positiveOptionTitle: String,
        negativeOptionColor: Int,
        positiveOptionColor: Int,
        negativeOptionClick: () -> Unit,
        positiveOptionClick: () -> Unit,
        selectedOption: (Int) -> Unit = {},
        singleActionButton: Boolean = false,
        isBothButtonAlignCenter: Boolean = false,
        isTextFieldDialog: Boolean = false,
        textFieldInput: (String) -> Unit = {},
        isPositiveButtonEnable: Boolean = true,
        isTouchableOutside: Boolean = true,
        isCancelable: Boolean = true,
        isTouchOutSide : () -> Unit = {},
        isCancelButtonEnabled : Boolean = false,
        neutralOptionTitle : String,
        neutralOptionColor : Int,
        neutralOptionClick : () -> Unit
    ): AlertDialog? {
        // Stays null and is what the caller receives when the title is null or empty, since the
        // dialog is only built inside the let block.
        var returnValue : AlertDialog?=null
        val alertCustomDialog = AlertDialog.Builder(context,R.style.NativeDialogCustomTheme)
        // The layout, the title and description views, and the list and text-field bodies below
        // match showNativeDialog; only the listeners, the neutral button and the return value
        // differ.
        alertCustomDialog.setCancelable(isCancelable)

        title?.takeIf { it.isNotEmpty() }?.let {
            alertCustomDialog.setTitle(title)
            val layout = LinearLayout(context)
            layout.setPadding(54, 42, 48, 0)
            layout.orientation = LinearLayout.VERTICAL

            //title
            if (title != null && title.isNotEmpty()) {
                val titleTextView = TextView(context)
                titleTextView.text = title
                titleTextView.setTextColor(Color.BLACK)
                titleTextView.typeface = ResourcesCompat.getFont(context, R.font.inter_regular)
                if (options != null && options.isNotEmpty()) {
                    titleTextView.textSize = 18F
                } else {
                    titleTextView.textSize = 16F
                }
                titleTextView.setPadding(0, 0, 0, 0)
                layout.addView(titleTextView)
            }

            //Description
            if (!description.isNullOrEmpty()) {
                val sb = TextView(context)
                sb.text = description
                sb.setTextColor(ColorUtils.setAlphaComponent(Color.BLACK, 153))
                sb.typeface = ResourcesCompat.getFont(context, R.font.inter_regular)
                sb.textSize = 14f
                sb.setPadding(0, 24, 0, 0)
                layout.addView(sb)
            }
            alertCustomDialog.setCustomTitle(layout)

            //Selectable list
            if (options != null && options.isNotEmpty()) {
                var selectedIndex = 0
                var selectedOptionText = options[selectedIndex]
                // As above, tapping an item only stores its index until positive is pressed.
                alertCustomDialog.setSingleChoiceItems(options, selectedIndex) { dialog, which ->
                    selectedIndex = which
                    selectedOptionText = options[which]
                }
                // These listeners have no click guard: every click logs a breadcrumb, dismisses
                // the dialog and then calls back.
                alertCustomDialog.setPositiveButton(positiveOptionTitle) { dialog, which ->
                    SentryHelper.addBreadcrumb("positive_button_click_options", null)
                    dialog.dismiss()
                    selectedOption(selectedIndex)
                }
            }

            //Textfield
            if (isTextFieldDialog) {
                val input = EditText(context)
                input.hint = context.getString(R.string.android_commons_company_name)
                input.setHintTextColor(Color.GRAY)
                input.inputType = InputType.TYPE_CLASS_TEXT
                input.setSingleLine()

                //Set constraints
                val container = FrameLayout(context)
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.topMargin = 40
                params.leftMargin = 60
                params.rightMargin = 60
                params.bottomMargin = 40
                input.layoutParams = params
                container.addView(input)
                alertCustomDialog.setView(container)

                // This is registered after the list listener, so the text field's listener wins
                // when both bodies are requested.
                alertCustomDialog.setPositiveButton(positiveOptionTitle) { dialog, which ->
                    dialog.dismiss()
                    SentryHelper.addBreadcrumb("positive_button_click_isTextFieldDialog", null)
                    textFieldInput(input.text.toString())
                }
            }
            if (options == null || options.isEmpty()) {
                if (!isTextFieldDialog) {
                    // The fallback positive action, used only when there is neither a list nor a
                    // text field.
                    alertCustomDialog.setPositiveButton(positiveOptionTitle) { dialog, which ->
                        SentryHelper.addBreadcrumbWithCategory("positive_button_click_options_is_empty", null, null, "Commons")
                        dialog.dismiss()
                        positiveOptionClick()
                    }
                }
            }
            // The negative and neutral breadcrumbs here, and the fallback positive one above, go
            // through addBreadcrumbWithCategory with "Commons", whereas the list and text-field
            // breadcrumbs use plain addBreadcrumb.
            alertCustomDialog.setNegativeButton(negativeOptionTitle) { dialog, which ->
                SentryHelper.addBreadcrumbWithCategory("negative_button_click", null, null, "Commons")
                dialog.dismiss()
                negativeOptionClick()
            }
            // The neutral button is added only when isCancelButtonEnabled is true, yet
            // neutralOptionTitle, color and click must always be passed.
            if(isCancelButtonEnabled){
                alertCustomDialog.setNeutralButton(neutralOptionTitle){dialog,which->
                    SentryHelper.addBreadcrumbWithCategory("neutral_button_click", null, null, "Commons")
                    dialog.dismiss()
                    neutralOptionClick()
                }
            }

            val alert = alertCustomDialog.create()
            alert.show()
            // As in showNativeDialog, this is set after show(), and only cancels (not button
            // clicks) reach isTouchOutSide.
            alert.setCanceledOnTouchOutside(isTouchableOutside)
            alert.setOnCancelListener{
                isTouchOutSide()
            }

            //All caps false
            alert.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).isAllCaps = false
            // The neutral button is styled here like the others, alongside the positive and
            // negative ones.
            alert.getButton(AlertDialog.BUTTON_NEUTRAL).isAllCaps = false
            val positiveButton = alert.getButton(DialogInterface.BUTTON_POSITIVE)
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            // The disabled state covers only the positive button; the negative and neutral buttons
            // always take their given colors.
            if (!isPositiveButtonEnable) {
                positiveButton.isEnabled = false
                positiveButton.setTextColor(Color.parseColor("#a3c8e7"))
            } else {
                positiveButton.setTextColor(positiveOptionColor)
            }
            val negativeButton = alert.getButton(DialogInterface.BUTTON_NEGATIVE)
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            negativeButton.setTextColor(negativeOptionColor)
            val neutralButton = alert.getButton(DialogInterface.BUTTON_NEUTRAL)
            neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            neutralButton.setTextColor(neutralOptionColor)

            //Single action button
            if (singleActionButton) {
                val layout = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                layout.weight = 1f
                layout.gravity = Gravity.CENTER
                positiveButton.layoutParams = layout
            }

            // Shares one weighted params object between positive and negative so they get equal
            // widths; the neutral button keeps its own layout.
            if (isBothButtonAlignCenter) {
                val layoutPositive: LinearLayout.LayoutParams = positiveButton.layoutParams as LinearLayout.LayoutParams
                layoutPositive.weight = 10f
                positiveButton.layoutParams = layoutPositive
                negativeButton.layoutParams = layoutPositive

            }
            // This return inside the inline let leaves the whole method, handing the caller the
            // already shown dialog so it can be dismissed or inspected later.
            return alert
        }
        return returnValue
    }
}
