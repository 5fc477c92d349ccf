package com.nordevio.paymentplugin.compose.fragment.morePayments.activation_and_deactivation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.compose.components.ActivationSuccessfulLayout
import com.nordevio.paymentplugin.compose.components.InstallSquareAppLayout
import com.nordevio.paymentplugin.compose.components.SquareLocationLayout
import com.nordevio.paymentplugin.compose.jdo.SquareLocationModel
import com.nordevio.paymentplugin.paymentWidget.paymentReceiptAndRefund.domain.PaymentMode

/**
 * Shows a loading spinner, the location picker, or, once Square is selected, either the install
 * prompt or the activation success view.
 */
@Composable
fun SelectLocationScreen(
    isLoading: Boolean,
    isSquareSelected: Boolean,
    isSquareActivated: Boolean,
    locationList: List<SquareLocationModel>,
    onInstallButtonClick: () -> Unit,
    alreadyInstalledClick: () -> Unit,
    onLocationSelected: (SquareLocationModel) -> Unit,
    onNextClick: () -> Unit,
    onBackClick: () -> Unit
) {
    // Remembered so the title survives recomposition. Once switched to the Square title below,
    // nothing here sets it back, even if isSquareSelected later turns false.
    val selectionHeader = remember { mutableIntStateOf(R.string.payment_select_default_location) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Theme.color.background.canvas),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CommonHeader(
            title = stringResource(selectionHeader.intValue),
            onBackPressed = onBackClick
        )

        // While loading, only the header and spinner are shown, and the top spacer is skipped.
        if (isLoading)
            CommonCircularProgressBar()
        else {
            Spacer(modifier = Modifier.height(16.dp))
            if (isSquareSelected) {
                // Writing this state during composition changes the header that was already read
                // above, so the screen recomposes with the Square title.
                selectionHeader.intValue = R.string.payment_square
                // isSquareActivated only matters after Square is selected. Otherwise it is
                // ignored.
                if (isSquareActivated)
                    ActivationSuccessfulLayout(PaymentMode.SQUARE.value)
                else {
                    InstallSquareAppLayout(
                        onInstallButtonClick = onInstallButtonClick,
                        onAlreadyInstalledClick = alreadyInstalledClick
                    )
                }
            } else {
                // Shown whenever Square is not selected, whatever isSquareActivated says.
                SquareLocationLayout(
                    locationList,
                    null,
                    onLocationSelected,
                    onNextClick
                )
            }
        }
    }
}

@ScreenPreviewComposable
@Composable
private fun SelectionLocationScreenPreview() {
    val mutableList = listOf<SquareLocationModel>(
        SquareLocationModel("1", "India"),
        SquareLocationModel("2", "Germany")
    )
    SelectLocationScreen(
        isLoading = false,
        isSquareSelected = false,
        isSquareActivated = false,
        locationList = mutableList,
        onInstallButtonClick = {},
        alreadyInstalledClick = {},
        onBackClick = {},
        onLocationSelected = {},
        onNextClick = {}
    )
}
