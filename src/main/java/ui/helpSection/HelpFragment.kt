/*
 * Builds the help screen, in which a Fragment hosts a Compose layout whose rows depend on the help
 * configuration, and each row tap goes to analytics, the support manager, navigation, the browser
 * or the clipboard. HelpFragment reads its configuration and support manager from MoreSDK and
 * wires one callback per action. HelpSectionLayout holds no state of its own: it only renders rows
 * and forwards taps to those callbacks. copyToClipboard places the copied number on the clipboard,
 * and the preview feeds the layout a fixed configuration with every optional row turned on.
 */
package ui.helpSection

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.feedbackmodule.utilities.FeedbackDeepLink
import com.nordevio.more.MoreSDK
import com.nordevio.more.R
import ui.HelpConfig
import ui.MoreConfiguration
import ui.generalSettingSection.generalSetting.SettingsItem

/**
 * Hosts the help layout in a ComposeView, so there is no XML layout to inflate.
 */
class HelpFragment : Fragment() {
    /**
     * This getter has no backing field, so MoreSDK.provideSupport() is called again on every
     * access, once per chat or call tap.
     */
    private val support: SupportManager
        get() = MoreSDK.provideSupport()

    /**
     * Also fetched on each access, here when setContent first composes the layout.
     */
    private val moreConfig: MoreConfiguration
        get() = MoreSDK.provideMoreConfig()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = ComposeView(requireContext()).apply {
        // Ties the composition's lifetime to the fragment view's lifecycle, so it is disposed when
        // the view is destroyed, for example on the back stack, rather than when the ComposeView
        // is detached.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // The chat, call, support-URL and feedback callbacks each log an AnalyticsEvent under
            // component "settings_help_section" before acting. Back navigation and copying the
            // number log nothing.
            HelpSectionLayout(
                configuration = moreConfig,
                onBackClick = {
                    findNavController().navigateUp()
                },
                onChatClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "settings_help_section",
                            event = "help_chatwithus_open"
                        )
                    )
                    support.startChat()
                },
                onCallClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "settings_help_section",
                            event = "help_callus_open"
                        )
                    )
                    support.startCall()
                },
                onCallNumberClick = { text ->
                    copyToClipboard(text, requireContext())
                },
                onSupportUrlClick = { url ->
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "settings_help_section",
                            event = "help_suparticle_open"
                        )
                    )
                    // The ComposeView's own context
                    this@apply.context.openUrlInBrowser(url)
                },
                onFeedbackClick = {
                    AnalyticsHelper.trackEvent(
                        AnalyticsEvent(
                            component = "settings_help_section",
                            event = "help_shrfeedbk_open"
                        )
                    )
                    findNavController().navigate(
                        FeedbackDeepLink.getFeedbackUri()
                    )
                }
            )
        }
    }
}

/**
 * Rows appear in a fixed order. The header and description always show, and after them come chat
 * if showSupportChat is set, the call row if supportNumber is non-null, the support centre if
 * supportURL is non-null, and feedback if showFeedback is set.
 */
@Composable
internal fun HelpSectionLayout(
    configuration: MoreConfiguration,
    onBackClick: () -> Unit,
    onChatClick: () -> Unit,
    onCallClick: () -> Unit,
    onCallNumberClick: (String) -> Unit,
    onSupportUrlClick: (String) -> Unit,
    onFeedbackClick: () -> Unit,
) {
    // Fills the screen on the canvas colour and stacks the rows from the top-left.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CommonHeader(
            title = stringResource(id = R.string.more_help_section_need_help),
            onBackClick = onBackClick,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(id = R.string.more_help_section_help_description),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // A false showSupportChat drops the row entirely instead of disabling it.
        if (configuration.helpConfig.showSupportChat) {
            SettingsItem(
                title = stringResource(id = R.string.more_help_section_chat_with_us),
                icon = com.nordevio.androiddesignsystem.R.drawable.ic_help_chat,
                onClick = onChatClick,
            )
        }

        // run exposes helpConfig's members directly, and each let then shadows the nullable
        // property with a non-null local of the same name.
        configuration.helpConfig.run {
            // remember, keyed on the number and the callback, keeps the same bound lambda across
            // recompositions and builds a new one only when either key changes.
            supportNumber?.let { supportNumber ->
                val onItemClick = remember(supportNumber, onCallNumberClick) {
                    { onCallNumberClick(supportNumber) }
                }
                // A tap on the row itself starts a call through onCallClick. The copy action
                // receives the bound lambda, so with "123-456-7890" it calls
                // onCallNumberClick("123-456-7890").
                CallUsLayout(
                    phoneNumber = supportNumber,
                    onItemClick = onCallClick,
                    onCopyPhoneNumber = onItemClick,
                )
            }

            supportURL?.let { supportURL ->
                val title = stringResource(id = R.string.more_help_section_visit_support_center)
                // Binds the URL once, in the same way as the phone number, so SettingsItem
                // receives a no-argument click handler.
                val onItemClick = remember(supportURL, onSupportUrlClick) {
                    { onSupportUrlClick(supportURL) }
                }
                SettingsItem(
                    title =title ,
                    icon = R.drawable.book_open,
                    onClick = onItemClick,
                )
            }
        }

        if (configuration.helpConfig.showFeedback) {
            SettingsItem(
                title = stringResource(id = R.string.more_help_section_share_feedback),
                icon = R.drawable.ic_feedback,
                onClick = onFeedbackClick,
            )
        }
    }
}

/**
 * Copies plain text under a label taken from a string resource. Only on API 32 (S_V2) or lower is
 * a Toast shown, so from API 33 on the copy has no confirmation from this code.
 */
@Suppress("DEPRECATION")
fun copyToClipboard(copyText: String, context: Context) {
    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
        // Creates a new text clip to put on the clipboard
        val clip: ClipData = ClipData.newPlainText(
            context.resources.getString(R.string.more_toast_message_copied_text),
            copyText,
        )
        // Set the clipboard's primary clip.
        setPrimaryClip(clip)
        // Toast confirmation only up to Android 12L (API 32)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            // with(context) lets the resources lookup below resolve against the passed context.
            with(context) {
                Toast.makeText(
                    context,
                    resources.getString(R.string.more_toast_message_phone_number_copied_to_clipboard),
                    Toast.LENGTH_SHORT,
                ).show()
            }
        }
    }
}

@Composable
@Preview
private fun HelpSectionLayoutPreview() {
    // Turns on every optional row and sets both nullable fields, so the preview shows all four
    // conditional rows.
    val helpConfig = HelpConfig(
        supportURL = "www.supportURL.com",
        supportNumber = "123-456-7890",
        showSupportChat = true,
        showFeedback = true,
    )
    // The empty URLs, null brand name and default FeaturesVisibility are never seen, because
    // HelpSectionLayout only reads configuration.helpConfig.
    val featuresVisibility = MoreConfiguration.FeaturesVisibility()
    val configuration = MoreConfiguration(
        termsUrl = "",
        privacyUrl = "",
        helpConfig = helpConfig,
        brandName = null,
        featuresVisibility = featuresVisibility,
    )

    // No-op callbacks, so taps in the preview do nothing.
    HelpSectionLayout(
        configuration = configuration,
        onBackClick = {},
        onChatClick = {},
        onCallClick = {},
        onCallNumberClick = {},
        onSupportUrlClick = {},
        onFeedbackClick = {},
    )
}
