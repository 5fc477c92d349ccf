/*
 * Shows a settings screen with two entries, Terms of Use and Privacy Policy, built with Compose
 * inside a fragment. The fragment passes callbacks to a stateless layout. Back navigates up. Each
 * entry logs an analytics event under the same component, then opens the matching URL from the SDK
 * configuration in a custom Chrome tab. Across pause and resume, the fragment also sets and clears
 * a shared app-lock bypass flag.
 */
package ui.generalSettingSection.termsAndPrivacy

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.more.MoreSDK
import com.nordevio.more.R
import ui.MoreConfiguration
import ui.generalSettingSection.generalSetting.SettingsItem

class TermsAndPrivacyFragment : Fragment() {
    /**
     * The getter calls MoreSDK on every access, so each click reads the current configuration
     * rather than a value captured when the fragment was created.
     */
    private val config: MoreConfiguration
        get() = MoreSDK.provideMoreConfig()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the destruction of the view tree's lifecycle owner,
        // which for a fragment is its view lifecycle, rather than to detachment from the window.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        this.setContent {
            TermsAndPrivacyLayout(
                onBackClick = {
                    findNavController().navigateUp()
                },
                onTermsClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "terms_and_policy",
                            event = "terms_use_open",
                        )
                    )
                    config.termsUrl.let { termsUrl ->
                        Uri.parse(termsUrl)?.let { termsUri ->
                            val helper = Helper()
                            // A new Helper is made on each click; requireActivity throws if the
                            // fragment is no longer attached when the callback runs.
                            helper.openCustomChromeTab(requireActivity(), termsUri)
                        }
                    }
                },
                onPrivacyClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "terms_and_policy",
                            event = "terms_privacy_open",
                        )
                    )
                    config.privacyUrl.let { privacyUrl ->
                        Uri.parse(privacyUrl)?.let { privacyUri ->
                            val helper = Helper()
                            // Same flow as the terms entry; only the event name and the configured
                            // URL differ.
                            helper.openCustomChromeTab(requireActivity(), privacyUri)
                        }
                    }
                }
            )
        }
    }

    // Skip the app lock while this screen is in the background
    override fun onPause() {
        super.onPause()
        // The flag lives in shared preference state, so any code that reads it sees true from this
        // pause until the next onResume of this fragment.
        AndroidCommonPreference.byPassApplock = true
    }

    override fun onResume() {
        super.onResume()
        // Clearing it when the screen is visible again, such as after the custom tab closes,
        // restores normal app-lock behaviour.
        AndroidCommonPreference.byPassApplock = false
    }
}

/**
 * Holds no state; every action arrives as a lambda, so the layout can render without a fragment,
 * navigation or configuration.
 */
@Composable
fun TermsAndPrivacyLayout(
    onBackClick: () -> Unit,
    onTermsClick: () -> Unit,
    onPrivacyClick: () -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(color = Theme.color.background.canvas)
    ) {
        CommonHeader(
            title = stringResource(R.string.more_listing_terms_and_privacy_item),
            onBackClick = onBackClick,
        )
        // Both entries share one icon; only the title and the click callback tell them apart.
        SettingsItem(
            title = stringResource(R.string.more_terms_section_terms_of_use),
            icon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_terms_and_privacy,
            onClick = onTermsClick,
        )
        SettingsItem(
            title = stringResource(R.string.more_terms_section_privacy_policy),
            icon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_terms_and_privacy,
            onClick = onPrivacyClick,
        )
    }
}

@Preview
@Composable
private fun TermsAndPrivacyPreview() {
    // No-op lambdas let the preview render the layout without any fragment or SDK setup.
    TermsAndPrivacyLayout({}, {}, {})
}
