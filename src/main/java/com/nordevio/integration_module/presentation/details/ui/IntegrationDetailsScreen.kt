/*
 * Renders the details page for one integration: a header, either a two-tab body or just the about
 * content, and a bottom bar of action buttons. IntegrationDetailScreen receives the ready-made
 * IntegrationDetailsUiModel and a loading flag from its caller, and it sends every user action
 * back out through callbacks, so these composables hold no business state. The only local state is
 * the selected tab inside TabView. ButtonsSection switches on uiModel.buttonType to pick which
 * buttons appear, and ChangeConnectionButton, AdditionalInfo and the article buttons are its
 * building blocks.
 */
package com.nordevio.integration_module.presentation.details.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.billingSDK.navigation.BillingViews
import com.nordevio.integration_module.R
import com.nordevio.integration_module.presentation.details.IntegrationDetailsUiModel

@Composable
internal fun IntegrationDetailScreen(
    uiModel: IntegrationDetailsUiModel,
    isLoading: Boolean,
    onConnectClick: () -> Unit,
    onArticleClick: (String) -> Unit,
    onBackClick: () -> Unit,
    onGetProClick: (BillingViews) -> Unit,
    onInstructionsClick: () -> Unit
) {
    // The buttons go in the Scaffold bottomBar so they stay pinned while the body above them
    // changes. Applying innerPadding after background lets the canvas colour fill the whole screen
    // while the content is kept clear of the bar.
    Scaffold(
        bottomBar = {
            ButtonsSection(
                isLoading = isLoading,
                uiModel = uiModel,
                onConnectClick = onConnectClick,
                onArticleClick = onArticleClick,
                onGetProClick = onGetProClick,
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Theme.color.background.canvas)
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            CommonHeader(
                title = uiModel.title,
                onBackClick = onBackClick
            )
            // Tabs only appear when there are instructions to show. With an empty list the screen
            // shows the about content directly and never calls onInstructionsClick.
            if (uiModel.instructions.isNotEmpty()) {
                TabView(uiModel, onInstructionsClick)
            } else {
                AboutTab(uiModel)
            }
        }
    }
}

@Composable
private fun TabView(uiModel: IntegrationDetailsUiModel, onInstructionsClick: () -> Unit) {
    // With remember the choice survives recomposition but not configuration changes. If
    // instructions become empty, TabView leaves the composition and the selection is dropped, so
    // the About tab is selected again the next time it appears.
    var selectedTab by remember { mutableStateOf(TabView.ABOUT) }
    // Passing ordinal as selectedTabIndex works because the tabs below are emitted in entries
    // order, so a tab's ordinal is also its position in the row. An empty divider lambda removes
    // the default divider line.
    TabRow(
        selectedTabIndex = selectedTab.ordinal,
        backgroundColor = Theme.color.background.canvas,
        divider = {}
    ) {
        TabView.entries.forEach { tab ->
            Tab(
                selected = selectedTab == tab,
                onClick = {
                    selectedTab = tab
                    if (selectedTab == TabView.INSTRUCTIONS) {
                        onInstructionsClick()
                    }
                },
                selectedContentColor = Theme.color.text.primary,
                unselectedContentColor = Theme.color.text.secondary,
            ) {
                Text(
                    modifier = Modifier.padding(12.dp),
                    text = stringResource(tab.titleRes),
                    style = Theme.typography.text.t14.strong
                )
            }
        }
    }
    // The body is emitted after the TabRow in the caller's Column, so it appears below the tabs.
    when (selectedTab) {
        TabView.ABOUT -> {
            AboutTab(uiModel)
        }
        TabView.INSTRUCTIONS -> {
            InstructionTab(uiModel)
        }
    }
}

@Composable
private fun ButtonsSection(
    isLoading: Boolean,
    uiModel: IntegrationDetailsUiModel,
    onConnectClick: () -> Unit,
    onArticleClick: (String) -> Unit,
    onGetProClick: (BillingViews) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Binding buttonType to a val lets the smart cast reach the subtype properties used in
        // each branch, such as articleUrl, appName and billingDestination.
        when (val buttonType = uiModel.buttonType) {

            is IntegrationDetailsUiModel.ButtonType.ChangeConnection -> {
                // The label is chosen from the subtype alone, while the button colours come from
                // uiModel.isConnected, so the two are worked out independently.
                val text = when(buttonType) {
                    is IntegrationDetailsUiModel.ButtonType.ChangeConnection.Connect -> stringResource(
                        R.string.integration_common_connect_text
                    )
                    is IntegrationDetailsUiModel.ButtonType.ChangeConnection.Disconnect -> stringResource(
                        R.string.integration_common_disconnect_text
                    )
                    is IntegrationDetailsUiModel.ButtonType.ChangeConnection.Manage -> stringResource(
                        R.string.integration_video_manage
                    )
                }
                ChangeConnectionButton(
                    text = text,
                    isConnected = uiModel.isConnected,
                    isLoading = isLoading,
                    onClick = onConnectClick,
                )
                // The outlined support-article button appears only when a URL is present. Its
                // click passes that URL to onArticleClick.
                buttonType.articleUrl?.let { articleUrl ->
                    SecondaryArticleButton(
                        onClick = {
                            onArticleClick(articleUrl)
                        })
                }
            }

            is IntegrationDetailsUiModel.ButtonType.GetPro -> {
                // When isSupported is false, the generic activation note is shown above the
                // upgrade layout.
                if (!buttonType.isSupported) {
                    AdditionalInfo()
                }
                // If billingDestination is null, tapping the layout does nothing and onGetProClick
                // is never called.
                GetProLayout(
                    modifier = Modifier.fillMaxWidth(),
                    getProConfig = GetProConfig.RoundCornersBig,
                    onViewClick = {
                        buttonType.billingDestination?.let { onGetProClick(it) }
                    },
                    textRes = buttonType.getProButtonRes
                )
                buttonType.articleUrl?.let { articleUrl ->
                    PrimaryArticleButton(
                        onClick = {
                            onArticleClick(articleUrl)
                        })
                }
            }

            is IntegrationDetailsUiModel.ButtonType.GetInstructions -> {
                // Passing appName switches AdditionalInfo to the string that names the required
                // external app.
                AdditionalInfo(appName = buttonType.appName)
                // The instructions button reuses onConnectClick, so the caller handles this tap
                // the same way it handles the connect button.
                GetInstructionsButton(onConnectClick)
            }

            is IntegrationDetailsUiModel.ButtonType.Article -> {
                // The Article branch reads iSupported as named, and false adds the generic note.
                // The article button below is shown unconditionally because articleUrl is used
                // without a null check here.
                if (!buttonType.iSupported) {
                    AdditionalInfo()
                }
                PrimaryArticleButton(
                    onClick = {
                        onArticleClick(buttonType.articleUrl)
                    })
            }

            // None shows nothing inside the padded Column, leaving only its padding.
            IntegrationDetailsUiModel.ButtonType.None -> {}
        }
    }
}

@Composable
private fun ChangeConnectionButton(
    text: String,
    isConnected: Boolean,
    isLoading: Boolean,
    onClick: () -> Unit,
) {
    // Example: isConnected true gives a neutral fill, a 1dp secondary border and black content,
    // while false gives the inverse fill with no border. A RoundedCornerShape of 50.dp makes the
    // corners fully round at this height.
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        enabled = !isLoading,
        elevation = null,
        shape = RoundedCornerShape(50.dp),
        border = if (isConnected) BorderStroke(1.dp, Theme.color.border.secondary) else null,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (isConnected)
                Theme.color.background.neutral else Theme.color.background.inverse,
            contentColor = if (isConnected)
                Theme.color.general.constantBlack else Theme.color.text.inverse,
            disabledBackgroundColor = Theme.color.background.neutralDisabled,
            disabledContentColor = Theme.color.background.canvas
        ),
        contentPadding = PaddingValues(12.dp)
    ) {
        // While loading, the button is disabled and the label is swapped for a 20dp spinner. The
        // label's own colour repeats the contentColor choice so that the Text stays in step with
        // the connected state.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Theme.color.background.inverse,
                strokeWidth = 2.dp,
            )
        } else {
            Text(
                text = text,
                color = if (isConnected)
                    Theme.color.general.constantBlack else Theme.color.text.inverse,
                style = Theme.typography.text.t14.strong
            )
        }
    }
}

@Composable
private fun GetInstructionsButton(onClick: () -> Unit) {
    CommonTextButton(
        modifier = Modifier.fillMaxWidth(),
        buttonText = stringResource(R.string.integration_common_get_instructions),
        textStyle = Theme.typography.text.t14.strong,
        onClick = onClick,
        contentPadding = PaddingValues(4.dp)
    )
}

/**
 * Called with no argument, it shows the activation tag text; called with an app name, it formats
 * that name into the external-app-required string.
 */
@Composable
private fun AdditionalInfo(appName: String? = null) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null contentDescription marks the icon as decorative for accessibility. Aligning it to
        // Top keeps it level with the first line when the text wraps.
        Icon(
            painter = painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_info),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Top),
            tint = Theme.color.icon.secondary,
        )
        val text = appName?.let {
            stringResource(R.string.integration_common_external_app_required, it)
        } ?: stringResource(R.string.integration_detail_activation_tag)
        Text(
            text = text,
            color = Theme.color.text.secondary,
            textAlign = TextAlign.Start,
            style = Theme.typography.text.t12.regular,
        )
    }
}

/**
 * Primary and secondary differ only in style. Both show the same support-article label and leave
 * the URL handling to the caller's onClick.
 */
@Composable
private fun PrimaryArticleButton(onClick: () -> Unit) {
    CommonTextButton(
        modifier = Modifier.fillMaxWidth(),
        buttonText = stringResource(R.string.integration_common_support_article),
        textStyle = Theme.typography.text.t14.strong,
        onClick = onClick,
        contentPadding = PaddingValues(4.dp)
    )
}

/**
 * Unlike the other helpers this one is public. It draws an outlined pill with a neutral fill and a
 * secondary border, matching the connected look of ChangeConnectionButton.
 */
@Composable
fun SecondaryArticleButton(onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(50.dp),
        border = BorderStroke(1.dp, Theme.color.border.secondary),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Theme.color.background.neutral,
            contentColor = Theme.color.text.primary,
        ),
        contentPadding = PaddingValues(10.dp)
    ) {
        Text(
            text = stringResource(R.string.integration_common_support_article),
            style = Theme.typography.text.t14.strong
        )
    }
}

/**
 * Renders ButtonsSection once for each value that ButtonTypeProvider supplies, with loading off
 * and no-op callbacks.
 */
@Composable
@Preview
fun ButtonsSectionPreview(
    @PreviewParameter(ButtonTypeProvider::class) buttonType: IntegrationDetailsUiModel.ButtonType
) {
    // Only buttonType is set, so every other IntegrationDetailsUiModel property keeps its
    // constructor default, including isConnected for the connection button colours.
    ButtonsSection(
        isLoading = false,
        uiModel = IntegrationDetailsUiModel(
            buttonType = buttonType
        ),
        onConnectClick = {},
        onArticleClick = {},
        onGetProClick = {}
    )
}
