/*
 * Renders an integration's detail page from an IntegrationDetailsState: a header with a back
 * action, an optional progress indicator, and either a two-tab About/Instructions view or the
 * About content alone, with an action area in the Scaffold's bottom bar. The action area is left
 * out while loading; otherwise state flags choose among an activate/disconnect button, an info
 * note, a get-pro layout and an article button. User actions leave only through the four
 * callbacks. The one piece of local state is the selected tab kept inside TabView, and a preview
 * supplies sample state.
 */
package com.nordevio.integration_module.domain.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.GetProConfig
import com.nordevio.androiddesignsystem.components.composables.GetProLayout
import com.nordevio.integration_module.R
import com.nordevio.integration_module.composable.integrationui.AboutTab
import com.nordevio.integration_module.composable.integrationui.InstructionTab
import com.nordevio.integration_module.composable.integrationui.TabViewHeaderLayout
import com.nordevio.integration_module.util.TabView

@Composable
fun IntegrationDetailScreen(
    state: IntegrationDetailsState,
    onConnectClick: () -> Unit,
    onArticleClick: () -> Unit,
    onBackClick: () -> Unit,
    onGetProClick: () -> Unit,
)
{

    // The Scaffold passes its inner padding as `it`, which is applied to the Column so the content
    // is not drawn beneath the bottom bar.
    Scaffold(bottomBar = {
        ButtonsSection(state = state,
            onConnectClick = onConnectClick,
            onArticleClick = onArticleClick,
            onGetProClick = onGetProClick)
    }) {
        Column(modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas)
            .padding(it),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
            //Header
            CommonHeader(title = state.title, onBackClick = onBackClick)

            // The progress bar is added above the content rather than replacing it, so the tabs or
            // About content still render during loading.
            if (state.isLoading) {
                CommonCircularProgressBar()
            }

            // Tabs appear only when there is at least one instruction. An empty list shows the
            // About content with no tab header at all.
            if (state.instructions.isNotEmpty())
                TabView(state)
            else
                AboutTab(state = state)
        }
    }
}

/**
 * Holds which tab is selected and shows that tab's content below the tab header.
 */
@Composable
private fun TabView(
    state: IntegrationDetailsState,
)
{
    // The selection starts on ABOUT and is kept across recompositions by remember. If TabView
    // leaves composition, for example when instructions become empty, it restarts on ABOUT.
    var view by remember {
        mutableStateOf(TabView.ABOUT)
    }

    // Clicking a tab writes the chosen value into `view`, which recomposes the `when` below with
    // the new content.
    TabViewHeaderLayout(selectedTab = view, tabClickEvent = {view = it}, tabList = listOf(TabView.ABOUT, TabView.INSTRUCTIONS))

    // Any TabView value other than these two renders no content.
    when(view) {
        TabView.INSTRUCTIONS -> InstructionTab(state = state)
        TabView.ABOUT -> AboutTab(state = state)
        else -> Unit
    }
}

@Composable
private fun ButtonsSection(
    state: IntegrationDetailsState,
    onConnectClick: () -> Unit,
    onArticleClick: () -> Unit,
    onGetProClick: () -> Unit,
)
{
    // While loading, nothing is emitted, so the bottom bar holds no buttons.
    if (!state.isLoading) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The activate path needs the integration to be activatable and no pro upsell showing.
            // For example, canBeActivated=true with showTryProLabel=true falls to the else branch,
            // showing the generic activation note and then GetProLayout.
            if (state.canBeActivated && !state.showTryProLabel) {
                if (state.externalAppName != null)
                    AdditionalInfo(externalAppName = state.externalAppName)

                // The second argument is true whenever an external app name exists. That turns the
                // label into "get instructions" unless the integration is already connected.
                ActivateButton(state.showConnectedLabel, state.externalAppName != null, onConnectClick)
            } else
                AdditionalInfo()


            if (state.showTryProLabel)
                GetProLayout(
                    modifier = Modifier.fillMaxWidth(),
                    textRes = com.nordevio.androiddesignsystem.R.string.android_design_system_get_pro,
                    getProConfig = GetProConfig.RoundCornersBig,
                    onViewClick = onGetProClick
                )

            // The article button needs a URL and no required external app. With an external app
            // name set, it stays hidden even when a URL is present.
            if (state.articleUrl != null && state.externalAppName == null)
                ArticleButton(state.canBeActivated, onArticleClick)
        }
    }
}

/**
 * The label is chosen in this order: disconnect when connected, else get-instructions when an
 * external app is needed, else connect. The connected style uses a neutral background, a border
 * and black text; otherwise the inverse colours are used.
 */
@Composable
private fun ActivateButton(isConnected: Boolean, isExternalAppNeeded: Boolean,
                           onConnectClick: () -> Unit)
{
    val shape = RoundedCornerShape(50.dp)

    Button(onClick = onConnectClick,
        modifier = Modifier.fillMaxWidth(),
        elevation = null,
        shape = shape,
        border = if (isConnected) BorderStroke(1.dp, Theme.color.border.secondary) else null,
        colors = ButtonDefaults.buttonColors(backgroundColor = if (isConnected) Theme.color.background.neutral else Theme.color.background.inverse,
            contentColor = if (isConnected) Theme.color.general.constantBlack else Theme.color.text.inverse),
        contentPadding = PaddingValues(14.dp)) {
        Text(text = stringResource(
            id = if (isConnected) R.string.integration_common_disconnect_text else if (isExternalAppNeeded) R.string.integration_common_get_instructions else R.string.integration_common_connect_text),
            color = if (isConnected) Theme.color.general.constantBlack else Theme.color.text.inverse,
            style = Theme.typography.text.t14.strong)
    }
}

@Composable
private fun AdditionalInfo(externalAppName: String? = null) {
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically) {

        // The icon is aligned to the row's top so it stays level with the first line when the text
        // wraps. It has no content description.
        Icon(painter = painterResource(id = com.nordevio.androiddesignsystem.R.drawable.ic_generic_info),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Top),
            tint = Theme.color.icon.secondary)

        // A non-null name is inserted into the external-app-required string. A null name falls
        // back to the activation tag text.
        Text(
            text = externalAppName?.let {
                stringResource(id = R.string.integration_common_external_app_required,it)
            } ?: stringResource(id = R.string.integration_detail_activation_tag),
            color = Theme.color.text.secondary,
            style = Theme.typography.text.t12.regular,
            textAlign = TextAlign.Start
        )
    }
}

/**
 * The button takes one of two styles depending on canBeActivated.
 */
@Composable
private fun ArticleButton(
    canBeActivated: Boolean,
    onArticleClick: () -> Unit)
{
    val shape = RoundedCornerShape(50.dp)
    Button(onClick = onArticleClick,
        modifier = Modifier.fillMaxWidth(),
        elevation = null,
        shape = shape,
        colors = ButtonDefaults.buttonColors(backgroundColor = if (canBeActivated) Color.Unspecified else Theme.color.background.inverse),
        contentPadding = PaddingValues(14.dp)) {
        // When the integration can be activated, the article button is styled as secondary, with
        // an unspecified background and a leading icon. Otherwise it uses the inverse colours with
        // no icon. In that case no activate button is shown.
        if (canBeActivated) {
            Icon(painter = painterResource(id = R.drawable.ic_support_article), null,
                tint = Theme.color.icon.secondary)
            Spacer(modifier = Modifier.width(12.dp))
        }
        Text(text = stringResource(id = R.string.integration_common_support_article),
            color = if (canBeActivated) Theme.color.text.secondary else Theme.color.text.inverse,
            style = Theme.typography.text.t14.strong)
    }
}

@Preview(device = Devices.PIXEL_3, showSystemUi = true, group = "Integration View component",
    name = "IntegrationDetailsScreen View", showBackground = true)
@Composable
private fun IntegrationDetailsScreenPreview()
{
    val instructions = listOf("Instruction 1", "Instruction 2")
    // The sample state has two instructions, so tabs show. Because externalAppName is set, the bar
    // shows the app-required note and an ActivateButton with the external-app flag. The article
    // button is hidden despite the URL.
    IntegrationDetailScreen(IntegrationDetailsState(isLoading = false, instructions = instructions, title = "About Integration",
        articleUrl = "https://www.google.com",
        canBeActivated = true, showTryProLabel = false, externalAppName = "External App Name"),{},{},{},{})
}
