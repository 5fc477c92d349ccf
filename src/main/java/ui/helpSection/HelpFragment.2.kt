package ui.helpSection

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.more.R
import ui.HelpConfig
import ui.MoreConfiguration
import ui.generalSettingSection.generalSetting.SettingsItem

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
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CommonHeader(
            title = stringResource(id = R.string.more_help_section_need_help),
            onNavigationClick = onBackClick,
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = stringResource(id = R.string.more_help_section_help_description),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 0.dp),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t14.regular,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Rows always appear in this order: chat, call, support center, feedback. Each is shown
        // only when its flag is set or its value is non-null.
        if (configuration.helpConfig.showSupportChat) {
            SettingsItem(
                title = stringResource(id = R.string.more_help_section_chat_with_us),
                icon = com.nordevio.androiddesignsystem.R.drawable.ic_help_chat,
                onItemClick = onChatClick,
            )
        }

        // run lets supportNumber and supportURL be read straight from helpConfig.
        configuration.helpConfig.run {
            // A null supportNumber leaves out the call row entirely. The lambda is remembered with
            // the number and callback as keys, so it stays the same across recompositions and is
            // rebuilt only when either changes.
            supportNumber?.let { supportNumber ->
                val onItemClick = remember(supportNumber, onCallNumberClick) {
                    { onCallNumberClick(supportNumber) }
                }
                // Tapping the row itself calls onCallClick, while the call button passes the
                // number to onCallNumberClick.
                CallUsLayout(
                    supportNumber = supportNumber,
                    onItemClick = onCallClick,
                    onCallButtonClick = onItemClick,
                )
            }

            supportURL?.let { supportURL ->
                val title = stringResource(id = R.string.more_help_section_visit_support_center)
                // Same keying as the call lambda, so a new URL or a new callback replaces the
                // stored click handler.
                val onItemClick = remember(supportURL, onSupportUrlClick) {
                    { onSupportUrlClick(supportURL) }
                }
                SettingsItem(
                    title =title ,
                    icon = R.drawable.book_open,
                    onItemClick = onItemClick,
                )
            }
        }

        if (configuration.helpConfig.showFeedback) {
            SettingsItem(
                title = stringResource(id = R.string.more_help_section_share_feedback),
                icon = R.drawable.ic_feedback,
                onItemClick = onFeedbackClick,
            )
        }
    }
}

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
            // Inside with(context), resources resolves to context.resources.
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
    // Every optional help field is filled, so the preview renders all four rows.
    val helpConfig = HelpConfig(
        supportURL = "www.supportURL.com",
        supportNumber = "123-456-7890",
        showSupportChat = true,
        showFeedback = true,
    )
    val featuresVisibility = MoreConfiguration.FeaturesVisibility(
        paymentAndCardsButtonVisible = true,
        paymentAndCardsCreditCardVisible = true,
        paymentAndCardsMyRewardsVisible = true,
        paymentAndCardsPaymentHistoryVisible = true,
        paymentAndCardsTransactionsVisible = true,
        paymentAndCardsMyBnplVisible = true,
        paymentAndCardsAutomaticCapVisible = true,
    )
    // HelpSectionLayout reads only helpConfig, so the other fields here do not change the preview.
    val configuration = MoreConfiguration(
        subscriptionId = "",
        cardIdentifier = "",
        helpConfig = helpConfig,
        appVersion = "",
        featuresVisibility = featuresVisibility,
    )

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
