/*
 * Base fragment for integration detail screens. It starts billing navigation, and it opens support
 * articles in a browser after logging the click through the subclass's view model. It keeps one
 * permission dialog reference, which the try-pro handler and onDestroyView share, and
 * onDestroyView clears it so no dialog outlives the view.
 */
package com.nordevio.integration_module.presentation.details.base

import android.app.Activity
import android.app.Dialog
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog

internal abstract class IntegrationDetailsFragment : Fragment() {
    protected var dialog: Dialog? = null

    fun handleTryProClicked(
        destination: BillingViews,
    ) {
        // A tap while the dialog is still on screen is ignored, so repeated taps don't stack
        // dialogs.
        if (dialog?.isShowing == true) return

        findNavController().handleBillingNavigation(destination) {
            dialog = context?.showPermissionDeniedDialog()
        }
    }

    protected abstract val viewModel: IntegrationDetailsViewModel

    fun handleArticleClick(articleUrl: String) {
        viewModel.trackArticleClick()
        context?.openUrlInBrowser(articleUrl)
    }

    // Brings the already running activity back to the front instead of creating a new one
    protected fun Activity.closeAuthScreen() {
        startActivity(
            Intent(
                this@closeAuthScreen, this@closeAuthScreen::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialog?.dismiss()
        dialog = null
    }
}
