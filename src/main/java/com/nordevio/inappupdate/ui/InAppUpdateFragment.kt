/*
 * Shows the full-screen update or welcome banner in Compose for the banner type passed as a
 * navigation argument. The primary button opens the Play Store listing for the injected
 * application id. The view model supplies the banner's texts and logo. The fragment wires up the
 * clicks, blocks back presses only for forced updates, and pops the back stack on skip.
 */
package com.nordevio.inappupdate.ui

import androidx.fragment.app.Fragment
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.inappupdate.BannerType
import com.nordevio.inappupdate.ui.composables.FullScreenBannerView
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Named

@AndroidEntryPoint(Fragment::class)
class InAppUpdateFragment : Hilt_InAppUpdateFragment() {

    @Inject
    @Named("ApplicationId")
    lateinit var applicationId: String

    private val args by navArgs<InAppUpdateFragmentArgs>()
    private val viewmodel: InAppUpdateViewmodel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
                // When the flag is true, the empty handler consumes back presses, so Back cannot
                // leave a forced update screen; for other types the default back behaviour
                // applies.
                BackHandler(args.type == BannerType.FORCE_APP_UPDATE) {}
                val uiModel = viewmodel.getUiModel(args.type)
                FullScreenBannerView(
                    appUpdateUiModel = uiModel,
                    onPrimaryClick = ::primaryClickEvent,
                    onSkipClick = { findNavController().popBackStack() } // This is only for Optionals
                )
            }
        }
    }

    internal fun primaryClickEvent() {
        // Welcome banners take no action on the primary button; both update types open the store.
        if (args.type != BannerType.WELCOME_BANNER) openPlaystore(requireActivity())
    }

    private fun openPlaystore(context: Context) {
        val links = setOf(
            "market://details?id=$applicationId",
            "https://play.google.com/store/apps/details?id=$applicationId"
        )
        // The market scheme is tried first and the web listing second, since setOf keeps insertion
        // order. The first successful start returns. A missing handler for the first link moves on
        // to the next one, and only a failure of the last link is reported to Sentry.
        links.forEach {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
                return
            } catch (anf: ActivityNotFoundException) {
                val isFinalStep = links.last().contentEquals(it)
                if (!isFinalStep) return@forEach
                // Final Step
                SentryHelper.captureMessage(
                    InAppUpdateSentry.FAILED_TO_UPDATE_APP,
                    InAppUpdateSentry.IN_APP_UPDATE_MODULE,
                    exception = anf
                )
            }
        }
    }

}
