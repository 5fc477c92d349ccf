package ui.helpSection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.feedbackmodule.utilities.FeedbackDeepLink
import com.nordevio.more.MoreSDK
import ui.MoreConfiguration

class HelpFragment : Fragment() {
    /**
     * This getter reads from MoreSDK on every access rather than caching, so each click uses
     * whatever support instance MoreSDK provides at that moment.
     */
    private val support: SupportManager
        get() = MoreSDK.provideSupport()

    /**
     * Read at composition time, not stored when the fragment is created.
     */
    private val moreConfig: MoreConfiguration
        get() = MoreSDK.provideMoreConfig()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Tie the composition to the fragment's view lifecycle, so it is disposed only when that
        // view is destroyed and not merely when the view is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // Each action except back and copy records its analytics event before acting. These
            // lambdas call requireContext or findNavController at click time, which throws if the
            // fragment is no longer attached.
            HelpSectionLayout(
                moreConfig = moreConfig,
                onBackClicked = {
                    findNavController().navigateUp()
                },
                onChatWidthUs = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            screenName = "settings_help_section",
                            event = "help_chatwithus_open"
                        )
                    )
                    support.startChat()
                },
                onCallWidthUs = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            screenName = "settings_help_section",
                            event = "help_callus_open"
                        )
                    )
                    support.startCall()
                },
                onCopy = { text ->
                    copyToClipboard(text, requireContext())
                },
                onSupportArticle = { url ->
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            screenName = "settings_help_section",
                            event = "help_suparticle_open"
                        )
                    )
                    // The ComposeView's own context
                    this@apply.context.openUrlInBrowser(url)
                },
                onShareFeedback = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            screenName = "settings_help_section",
                            event = "help_shrfeedbk_open"
                        )
                    )
                    findNavController().navigate(
                        FeedbackDeepLink.feedbackUri
                    )
                }
            )
        }
    }
}
