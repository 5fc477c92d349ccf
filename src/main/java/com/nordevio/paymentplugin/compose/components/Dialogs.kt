/*
 * Builds two modal Android dialogs from layout resources, and both use the same window setup:
 * custom theme, no title, centred and not cancellable. holdStateDialog has one confirm button that
 * reports true and can be shown greyed out and disabled. deleteDialog has yes and no buttons that
 * report true and false, plus a close icon that reports nothing. Each call builds and shows a new
 * Dialog, so results reach the caller only through onItemClicked.
 */
package com.nordevio.paymentplugin.compose.components

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat

import com.nordevio.paymentplugin.R

class Dialogs {

    @SuppressLint("ResourceType")
    fun holdStateDialog(
        title: String,
        content: String,
        context: Context,
        onItemClicked: (Boolean) -> Unit,
        isSaveButtonEnabled: Boolean = true
    ){
        val dialog: Dialog = Dialog(context, R.style.DialogCustomTheme)

        // The no-title feature must be requested before setContentView, or Android throws when it
        // is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.custom_popup_alert)
        // A non-cancellable dialog ignores back presses and outside touches, so it closes only
        // through its own buttons.
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(     AppCompatResources.getDrawable(context, R.drawable.dialog_background)
        )
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.findViewById<TextView>(R.id.alert_Title).setText(title)
        dialog.findViewById<TextView>(R.id.dialogContent).setText(content)
        val okayButton = dialog.findViewById<LinearLayout>(R.id.buttonSave)
        okayButton.tag = "updated"

        val text = dialog.findViewById<TextView>(R.id.confirmText)
        // A disabled view does not deliver clicks, so the listener attached below never fires for
        // this button.
        if (!isSaveButtonEnabled) {
            okayButton.isEnabled = isSaveButtonEnabled
            text.setTextColor(ContextCompat.getColor(context, R.color.grey_200_bg))
        }

        dialog.show()

        // This listener dismisses the dialog before invoking the callback, which is the reverse of
        // the order in deleteDialog.
        okayButton.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            onItemClicked.invoke(true)
        })
    }

    @SuppressLint("ResourceType")
    fun deleteDialog(
        title: String,
        content: String,
        context: Context,
        onItemClicked: (Boolean) -> Unit
    ){
        val dialog: Dialog = Dialog(context, R.style.DialogCustomTheme)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_yes_no_dialog)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(AppCompatResources.getDrawable(
                context,
                R.drawable.dialog_background
            )
        )
        dialog.window?.setGravity(Gravity.CENTER)
        dialog.findViewById<TextView>(R.id.alert_Title).setText(title)
        dialog.findViewById<TextView>(R.id.dialogContent).setText(content)
        val crossButton = dialog.findViewById<ImageView>(R.id.buttonClose)
        val yesButton = dialog.findViewById<LinearLayout>(R.id.buttonYes)
        val noButton = dialog.findViewById<LinearLayout>(R.id.buttonNo)
        val yesText = dialog.findViewById<TextView>(R.id.saveText)
        val noText = dialog.findViewById<TextView>(R.id.cancelText)

        dialog.show()

        // The close icon dismisses the dialog without invoking onItemClicked, so the caller gets
        // neither true nor false.
        crossButton.setOnClickListener {
            dialog.dismiss()
        }

        yesButton.setOnClickListener {
            onItemClicked.invoke(true)
            dialog.dismiss()
        }

        noButton.setOnClickListener {
            onItemClicked.invoke(false)
            dialog.dismiss()
        }
    }

}
