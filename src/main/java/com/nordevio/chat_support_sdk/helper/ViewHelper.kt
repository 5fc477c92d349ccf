package com.nordevio.chat_support_sdk.helper

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.nordevio.chatsupportlibrary.R

/**
 * View Helper
 * View Helper is used to display toast message and progressbar view.
 *
 */
class ViewHelper {

    /**
     * Show an toast message on the screen.
     * @param pContext
     * @param pToastMessage
     */
    fun displayToast(pContext: Context?, pToastMessage: String?) {
        // With a null context or message nothing is shown.
        if (pContext != null && pToastMessage != null) {
            Toast.makeText(pContext, pToastMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * view a progress dialog on the screen.
     * @param pContext
     * @param pMessage
     * @return: Dialog
     */
    fun progressDialog(pContext: Context, pMessage: String): Dialog {
        val dialog = Dialog(pContext, R.style.DialogCustomTheme)
        // A transparent window background leaves only the layout's own content visible.
        if (dialog.window != null) {
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Must come before setContentView, or the framework throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.progress_dialog)
        // Back press and outside touches cannot close it; the caller must dismiss the returned
        // dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The cast needs progress_dialog to hold a TextView with id progressMsg; otherwise it
        // throws.
        val progressTxtMsg = dialog.findViewById<View>(R.id.progressMsg) as TextView
        progressTxtMsg.text = pMessage
        dialog.show()
        return dialog
    }
}
