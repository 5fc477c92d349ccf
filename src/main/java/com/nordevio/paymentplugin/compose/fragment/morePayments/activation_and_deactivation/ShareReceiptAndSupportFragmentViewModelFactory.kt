/*
 * Builds the share-receipt-and-support view model from the creation extras. A saved-state handle
 * made from those extras supplies the navigation args, while the session manager and receipt base
 * URL come from PaymentSdk.
 */
package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras

import com.nordevio.paymentplugin.PaymentSdk
import com.nordevio.paymentplugin.utils.PaymentPreference

class ShareReceiptAndSupportFragmentViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        // createSavedStateHandle needs the extras to carry the saved-state registry owner and view
        // model store owner.
        val savedStateHandle = extras.createSavedStateHandle()
        val args = ShareReceiptAndSupportFragmentArgs.fromSavedStateHandle(savedStateHandle)
        val sessionManager = PaymentSdk.sessionManager
        val receiptBaseUrl = PaymentSdk.paymentApiConfig.receiptBaseUrl
        // A stored support article preference wins; when it is null, the fixed article URL below
        // is used.
        val supportArticleUrl = PaymentPreference.supportArticle
            ?: "https://support.example/en/articles/4842656-cash-register-for-your-mobile-app"

        return ShareReceiptAndSupportFragmentViewModel(
            args = args,
            sessionManager = sessionManager,
            supportArticleUrl = supportArticleUrl,
            receiptBaseUrl = receiptBaseUrl
        ) as T
    }
}
