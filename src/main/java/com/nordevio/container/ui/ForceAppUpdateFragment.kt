/*
 * Shows a full-screen Compose banner whose kind comes from the navigation arguments, and blocks
 * the system back button while the banner is shown. The banner's main action depends on that kind:
 * a welcome banner moves on to login, and any other banner logs an analytics event and opens the
 * store listing. Skipping pops this screen off the back stack.
 */
package com.nordevio.container.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.container.R
import com.nordevio.container.navigateSafe
import com.nordevio.container.openPlaystore
import com.nordevio.container.presentation.ui.compose.components.BannerType
import com.nordevio.container.presentation.ui.compose.components.FullScreenBannerView

class ForceAppUpdateFragment: Fragment() {

    private val args: ForceAppUpdateFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The callback is tied to the view lifecycle, so it is removed when the view is destroyed
        // and registered again each time the view is recreated.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back press does nothing on this screen.
                }
            }
        )
        return ComposeView(requireContext()).also {
            it.setContent {
                // The composition is disposed when the view tree's lifecycle is destroyed, which
                // follows this fragment's view rather than window detachment.
                it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                FullScreenBannerView(
                    type = args.type,
                    onUserClick = { clickAction() },
                    onSkip = {
                        findNavController().popBackStack()
                    }
                )
            }
        }
    }

    private fun clickAction() {
        // Only WELCOMEBANNER leads to login; every other banner type takes the update path below.
        if (args.type == BannerType.WELCOMEBANNER) {
            // This screen's own destination id is passed in along with the navigation to login.
            findNavController().navigateSafe(
                destinationId = R.id.forceAppUpdateFragment,
                action = {
                    val action = ForceAppUpdateFragmentDirections.actionForceAppUpdateFragmentToNavLogin()
                    navigate(action)
                }
            )
        } else {
            // The event is tracked before the app hands off to the store.
            AnalyticsHelper.trackEvent(AnalyticsEvent(
                event = "APP_UPDATE",
                component = "appupdate_update_now"
            ))
            requireContext().openPlaystore()
        }
    }


}
