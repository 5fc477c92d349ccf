/*
 * Builds a full-screen prompt telling the user that a Square point-of-sale app is required, and
 * offers two actions. The composable keeps no state: both click handlers come from the caller and
 * are passed straight to the buttons. Content runs top to bottom. First comes the partner logo
 * with its title and description, then a flexible gap, then the install and already-installed
 * buttons held at the bottom.
 */
package com.nordevio.paymentplugin.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonTextButton
import com.nordevio.paymentplugin.R

/**
 * appName only affects the description text. The title and both button labels come straight from
 * string resources.
 */
@Composable
fun InstallSquareAppLayout(
    appName: String? = "Setmore",
    onInstallButtonClick: () -> Unit,
    alreadyInstalledClick: () -> Unit
) {
    // fillMaxSize gives the Column a bounded height, which the weighted Spacer below needs so it
    // has space to fill.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val partnerInfoTitle = stringResource(R.string.payment_square_pos_required)
        // appName fills the string's format argument. The default only applies when the argument
        // is left out, so an explicit null falls back to the same name here.
        val partnerInfoDesc =
            stringResource(R.string.payment_square_app_must_have_install, appName ?: "Setmore")
        // The arguments are positional, so their order must match the parameter order of
        // PaymentGatewayPartnerInfo.
        PaymentGatewayPartnerInfo(
            Modifier,
            R.drawable.ic_square_logo_name2,
            partnerInfoTitle,
            partnerInfoDesc
        )

        // Takes all the height left over after the partner info and the buttons, which pushes both
        // buttons to the bottom of the screen. On a screen too short for the content it shrinks to
        // zero height.
        Spacer(modifier = Modifier.weight(1f))

        CommonTextButton(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            buttonText = stringResource(R.string.payment_install_square_pos_app),
            contentPadding = PaddingValues(8.dp),
            textStyle = Theme.typography.text.t14.strong,
            onClick = onInstallButtonClick
        )

        Spacer(modifier = Modifier.height(8.dp))

        // The neutral background and accent text set this secondary action apart from the install
        // button, which keeps the default button colors.
        CommonTextButton(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            buttonText = stringResource(R.string.payment_square_already_install),
            contentPadding = PaddingValues(8.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Theme.color.background.neutral,
                contentColor = Theme.color.text.accent
            ),
            textStyle = Theme.typography.text.t14.strong,
            onClick = alreadyInstalledClick
        )

        // Keeps an 8 dp margin between the last button and the bottom edge.
        Spacer(modifier = Modifier.height(8.dp))

    }
}

@Preview
@Composable
private fun InstallSquareAppLayoutPreview() {
    // appName is left out, so the preview shows the default name in the description.
    InstallSquareAppLayout(onInstallButtonClick = {}, alreadyInstalledClick = {})
}
