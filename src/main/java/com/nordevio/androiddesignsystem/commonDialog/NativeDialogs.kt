/*
 * Builds Android AlertDialogs from DialogConfig settings: a plain message dialog with an optional
 * check box, a single-choice list dialog, and a one-line text input dialog. Each public builder
 * returns null when the config has no title. Otherwise it sets a custom title view holding the
 * title and an optional description, adds its body view, and then adds buttons through
 * configureDialogButtons. Button styling, outside-touch behaviour and the cancel callback are
 * applied in an on-show listener, because AlertDialog.getButton returns null until the dialog is
 * shown. Callers receive the dialog unshown and must call show() themselves.
 */
package com.nordevio.androiddesignsystem.commonDialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.nordevio.androiddesignsystem.R
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.models.DialogConfig
import com.nordevio.androiddesignsystem.models.InputFieldDialogConfig
import com.nordevio.androiddesignsystem.models.OptionDialogConfig

/**Method to created basic dialog view for Android.
 * Allow user to set title, text, cancellable and outside click behave. Options to set positive, negative and neutral both or a single button.
 * @return android [AlertDialog]*/
fun Context.createNativeDialog(dialogConfig: DialogConfig): AlertDialog? {
    // No dialog is built without a title, and the caller receives null instead.
    if (dialogConfig.title == null) {
        return null
    }

    val alertDialogBuilder = AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
    alertDialogBuilder.setTitle(dialogConfig.title)
    alertDialogBuilder.setCancelable(dialogConfig.isCancelable)
    val titleLayout = createDialogTitleLayout(dialogConfig.title, dialogConfig.description, 16f)
    // Child 0 of the title layout is the title TextView, since createDialogTitleLayout adds it
    // first; the description, when present, is child 1 and keeps its regular style.
    if (dialogConfig.isTitleBold) (titleLayout.getChildAt(0) as TextView).setTypeface(null, Typeface.BOLD)
    if (dialogConfig.showTitleInCenter) (titleLayout.getChildAt(0) as TextView).gravity = Gravity.CENTER_HORIZONTAL
    // The error icon is drawn at the left edge of the title, because the four drawable arguments
    // are left, top, right and bottom.
    if (dialogConfig.isIconVisible) (titleLayout.getChildAt(0) as TextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_generic_error, 0, 0, 0)
    alertDialogBuilder.setCustomTitle(titleLayout)
    // A ticked check box makes the positive button run checkboxAction instead of onPositiveClick.
    val checkBox = if (dialogConfig.showCheckBox) CheckBox(this).apply { text = dialogConfig.checkBoxMsg } else null
    // The check box is wrapped in a FrameLayout with 16dp side padding. Without showCheckBox no
    // body view is set, so the dialog shows only the title layout and the buttons.
    checkBox?.let { alertDialogBuilder.setView(FrameLayout(this).apply { setPadding(dpToPx(16), 0, dpToPx(16), 0); addView(it) }) }
    // Passing true makes configureDialogButtons add the positive button here; the other two
    // builders add theirs from their body helpers instead.
    alertDialogBuilder.configureDialogButtons(dialogConfig, true, checkBox)
    val dialog = alertDialogBuilder.create()

    // Buttons exist only after show, so styling them earlier would find nulls and be skipped.
    dialog.setOnShowListener {
        dialog.setCanceledOnTouchOutside(dialogConfig.isTouchableOutside)
        // The cancel listener fires on any cancel, which includes outside touches when they are
        // enabled and back presses when isCancelable is true.
        dialog.setOnCancelListener { dialogConfig.onTouchOutside.invoke() }
        configureDialogButtonStyles(dialog, dialogConfig)
    }

    return dialog
}

/**Method to created basic dialog view for Android.
 * Allow user to set title, text, cancellable and outside click behaviour
 * Allow user to give several options and user can select the single option.
 * Options to set positive, negative and neutral both or a single button.
 * @return android [AlertDialog]*/
fun Context.createNativeDialogWithOptions(optionDialogConfig: OptionDialogConfig): AlertDialog? {
    if (optionDialogConfig.dialogConfig.title == null) {
        return null
    }

    val alertDialogBuilder = AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
    alertDialogBuilder.setTitle(optionDialogConfig.dialogConfig.title)
    alertDialogBuilder.setCancelable(optionDialogConfig.dialogConfig.isCancelable)
    alertDialogBuilder.setCustomTitle(createDialogTitleLayout(optionDialogConfig.dialogConfig.title, optionDialogConfig.dialogConfig.description, 18f))
    // With null or empty options, neither the list nor a positive button is added, because
    // configureDialogButtons below runs with needToSetPositiveButton left false.
    optionDialogConfig.options?.takeIf { it.isNotEmpty() }?.let { options ->
        alertDialogBuilder.createDialogOptionLayout(options, optionDialogConfig)
    }
    alertDialogBuilder.configureDialogButtons(optionDialogConfig.dialogConfig)
    val dialog = alertDialogBuilder.create()

    dialog.setOnShowListener {
        dialog.setCanceledOnTouchOutside(optionDialogConfig.dialogConfig.isTouchableOutside)
        dialog.setOnCancelListener { optionDialogConfig.dialogConfig.onTouchOutside.invoke() }
        configureDialogButtonStyles(dialog, optionDialogConfig.dialogConfig)
    }

    return dialog
}

/**Method to created basic dialog view for Android.
 * Allow user to set title, text, cancellable, outside touchable and type of input format that user can input.
 * User can set single number or string value.
 * Options to set positive, negative and neutral both or a single button.
 * @return android [AlertDialog]*/
fun Context.createNativeDialogWithInputField(inputFieldDialogConfig: InputFieldDialogConfig): AlertDialog? {
    if (inputFieldDialogConfig.dialogConfig.title == null) {
        return null
    }

    val alertDialogBuilder = AlertDialog.Builder(this, R.style.DefaultAlertDialogTheme)
    alertDialogBuilder.setTitle(inputFieldDialogConfig.dialogConfig.title)
    alertDialogBuilder.setCancelable(inputFieldDialogConfig.dialogConfig.isCancelable)
    alertDialogBuilder.setCustomTitle(createDialogTitleLayout(inputFieldDialogConfig.dialogConfig.title, inputFieldDialogConfig.dialogConfig.description, 16f))
    // This helper sets the body view and the positive button, so the later configureDialogButtons
    // call adds only the negative and neutral buttons.
    createDialogInputField(alertDialogBuilder, inputFieldDialogConfig)
    alertDialogBuilder.configureDialogButtons(inputFieldDialogConfig.dialogConfig)
    val dialog = alertDialogBuilder.create()

    dialog.setOnShowListener {
        dialog.setCanceledOnTouchOutside(inputFieldDialogConfig.dialogConfig.isTouchableOutside)
        dialog.setOnCancelListener { inputFieldDialogConfig.dialogConfig.onTouchOutside.invoke() }
        configureDialogButtonStyles(dialog, inputFieldDialogConfig.dialogConfig)
    }

    return dialog
}

/**
 * Stacks the title and an optional description vertically, with 20dp padding on the left, top and
 * right and none at the bottom.
 */
private fun Context.createDialogTitleLayout(title: String?, description: String?, size: Float): LinearLayout {
    val linearLayout = LinearLayout(this)
    linearLayout.orientation = LinearLayout.VERTICAL
    val padding = dpToPx(20)
    linearLayout.setPadding(padding, padding, padding, 0)

    linearLayout.addView(createDialogTextContent(title, Theme.color.text.primary.toArgb(), size, tag = "popup_header"))
    description?.let {
        // The 24 passed as topPadding goes straight into setPadding, so it is 24 pixels, not dp.
        linearLayout.addView(createDialogTextContent(it, Theme.color.text.secondary.toArgb(), 14f, 24, tag = "popup_desc"))
    }

    return linearLayout
}

/**
 * The size is applied through the textSize setter, which reads it as sp. The tag lets the header
 * and description views be found by tag.
 */
private fun Context.createDialogTextContent(text: String?, color: Int, size: Float, topPadding: Int = 0, tag: String = "popup_header"): TextView {
    return TextView(this).apply {
        setText(text)
        setTextColor(color)
        typeface = ResourcesCompat.getFont(this.context, R.font.inter_regular)
        textSize = size
        setPadding(0, topPadding, 0, 0)
        setTag(tag)
    }
}

private fun AlertDialog.Builder.createDialogOptionLayout(options: List<String>, optionDialogConfig: OptionDialogConfig) {
    // The starting value of 0 matches the item checked at 0 below, so confirming without tapping
    // reports the first option.
    var selectedOption = 0
    setSingleChoiceItems(options.toTypedArray(), 0) { _, which ->
        selectedOption = which
    }
    setPositiveButton(optionDialogConfig.dialogConfig.positiveButtonTitle) { dialog, _ ->
        dialog.dismiss()
        // The dialog is dismissed before the callback runs, and the callback receives the last
        // tapped index.
        optionDialogConfig.selectedOption.invoke(selectedOption)
    }
}

private fun Context.createDialogInputField(builder: AlertDialog.Builder, inputFieldDialogConfig: InputFieldDialogConfig) {
    val editText = EditText(this).apply {
        hint = inputFieldDialogConfig.inputFieldHint
        setHintTextColor(Color.GRAY)
        inputType = inputFieldDialogConfig.inputFieldType
        isSingleLine = true
        background = ContextCompat.getDrawable(context, R.drawable.edittext_background)
        val padding = dpToPx(8)
        setPadding(padding, padding, padding, padding)

    }

    val container = FrameLayout(this).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val padding = dpToPx(20)
        setPadding(padding, dpToPx(16), padding, 0)
        addView(editText)
    }
    builder.setView(container)
    builder.setPositiveButton(inputFieldDialogConfig.dialogConfig.positiveButtonTitle) { dialog, _ ->
        dialog.dismiss()
        // The text is read when the button is clicked, so the callback gets whatever the user
        // typed last.
        inputFieldDialogConfig.inputFieldText.invoke(editText.text.toString())
    }
}


/**
 * Each button is added only when its flag is set, and every click handler dismisses the dialog
 * before invoking its callback.
 */
private fun AlertDialog.Builder.configureDialogButtons(dialogConfig: DialogConfig, needToSetPositiveButton: Boolean = false, checkBox: CheckBox? = null) {
    if (needToSetPositiveButton) {
        setPositiveButton(dialogConfig.positiveButtonTitle) { dialog, _ ->
            dialog.dismiss()
            // A null check box compares as not true, so dialogs without one always run
            // onPositiveClick.
            if (checkBox?.isChecked == true) dialogConfig.checkboxAction.invoke() else dialogConfig.onPositiveClick.invoke()
        }
    }
    if (dialogConfig.needToSetNegativeButton) {
        setNegativeButton(dialogConfig.negativeButtonTitle) { dialog, _ ->
            dialog.dismiss()
            dialogConfig.onNegativeClick.invoke()
        }
    }
    if (dialogConfig.isNeutralButtonEnabled) {
        setNeutralButton(dialogConfig.neutralButtonTitle) { dialog, _ ->
            dialog.dismiss()
            dialogConfig.onNeutralClick.invoke()
        }
    }
}

/**
 * Null-safe lets skip any button that was never added to the dialog.
 */
private fun configureDialogButtonStyles(dialog: AlertDialog, dialogConfig: DialogConfig) {
    with(dialog.getButton(DialogInterface.BUTTON_POSITIVE)) {
        this?.let { button ->
            button.isAllCaps = false
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            // A disabled positive button gets the theme's disabled text colour, and isEnabled
            // stops its clicks.
            button.setTextColor(if (dialogConfig.isPositiveButtonEnabled) dialogConfig.positiveButtonColor else Theme.color.text.disabled.toArgb())
            button.isEnabled = dialogConfig.isPositiveButtonEnabled
            // A single action button is stretched to full width with weight 1. If
            // isBothButtonAlignCenter is also set, the step below overwrites that weight with 10.
            if (dialogConfig.singleActionButton) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    weight = 1f
                    gravity = Gravity.CENTER
                }
                button.layoutParams = layoutParams
            }
            // Positive and negative both receive weight 10, so equal weights split the button row
            // evenly between them. The cast assumes the button's parent uses
            // LinearLayout.LayoutParams.
            if (dialogConfig.isBothButtonAlignCenter) {
                (button.layoutParams as LinearLayout.LayoutParams).apply {
                    weight = 10f
                }.also {
                    button.layoutParams = it
                }
            }
            // The "yes" and "no" tags let the positive and negative buttons be found by tag.
            button.tag = "yes"
        }
    }
    with(dialog.getButton(DialogInterface.BUTTON_NEGATIVE)) {
        this?.let { button ->
            button.isAllCaps = false
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            button.setTextColor(dialogConfig.negativeButtonColor)
            if (dialogConfig.isBothButtonAlignCenter) {
                (button.layoutParams as LinearLayout.LayoutParams).apply {
                    weight = 10f
                }.also {
                    button.layoutParams = it
                }
            }
            button.tag = "no"
        }
    }
    with(dialog.getButton(DialogInterface.BUTTON_NEUTRAL)) {
        this?.let { button ->
            button.isAllCaps = false
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            button.setTextColor(dialogConfig.neutralButtonColor)
        }
    }
}

private fun Context.dpToPx(dp: Int): Int {
    // applyDimension multiplies by the display density and toInt truncates, so 20dp at density
    // 2.625 gives 52.5 and returns 52 pixels.
    return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics)).toInt()
}
