/*
 * Hosts the Compose settings screen in a fragment, feeding it the view model's UI state and
 * turning clicks into analytics events plus deep-link navigation. The Get Pro path hands control
 * to billing navigation, which may show a permission-denied dialog. The fragment keeps that dialog
 * so repeated clicks are ignored while it shows, and dismisses it along with the view.
 */
package com.nordevio.more.more.fragment

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.billingSDK.navigation.handleBillingNavigation
import com.nordevio.billingSDK.navigation.showPermissionDeniedDialog
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.more.more.composable.SettingsScreen
import com.nordevio.more.more.viewmodel.SettingsViewModel
import com.nordevio.more.utils.MoreAppPreferences

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SettingsFragment : Hilt_SettingsFragment() {
    private var dialog: AlertDialog? = null
    private val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties the composition to the fragment's view lifecycle, so it is disposed when the view
        // is destroyed.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

        setContent {
            val uiState by viewModel.uiState.collectAsState()
            SettingsScreen(
                uiState = uiState,
                onMyProfileClick = {
                    viewModel.trackEvent("sett_myprofile_open")
                    MoreAppPreferences.userId?.let { uid ->
                        navigateTo(ContactDeepLink.getContactProfileUri(uid))
                    }
                },
                onItemClicked = {
                    viewModel.trackEvent(it.analyticsTag)
                    navigateTo(it.deeplink)
                },
                onGetProClicked = {
                    onGetProClicked(uiState.getProState.isFreeTrial)
                },
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the permission dialog from outliving its view; clearing the field
        // lets a later view show a new one.
        dialog?.dismiss()
        dialog = null
    }

    private fun onGetProClicked(isFreeTrial: Boolean) {
        if (dialog != null && dialog?.isShowing == true) return
        viewModel.trackEvent(if (isFreeTrial) "sett_mainmenu_gettrial" else "sett_mainmenu_getpro")
        findNavController().handleBillingNavigation(billingViews = BillingViews.Settings) {
            // If the fragment is detached, context is null and dialog stays null.
            dialog = context?.showPermissionDeniedDialog()
        }
    }

    private fun navigateTo(deepLink: Uri) {
        findNavController().navigate(deepLink, DeeplinkAnimation.navOptions)
    }
}
