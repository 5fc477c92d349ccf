/*
 * Lays out a full-screen white support screen: a login section in the centre, a logout section
 * with the version near the bottom, a progress indicator while loading, and a bottom sheet for
 * choosing a login type. Whether the sheet is shown and which type is chosen are kept in local
 * remembered state. The login section only opens the sheet. Picking a sheet item reports the type
 * to the caller and stores it, so the login section shows the new choice.
 */
package com.nordevio.container.presentation.ui.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.nordevio.androiddesignsystem.components.composables.CommonCircularProgressBar
import com.nordevio.androiddesignsystem.components.composables.NoHeaderBottomSheet
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.container.R
import com.nordevio.container.presentation.ui.compose.theme.ComposeColor
import com.nordevio.container.presentation.ui.state.LoginType

@Composable
fun SupportCenterContent(
    searchText: String = "",
    version: String,
    searchedText: (String) -> Unit,
    trailingIconEvent: () -> Unit,
    enabled: Boolean,
    onLaunchClicked: () -> Unit,
    onSelfAccountClicked: () -> Unit,
    logoutClick: () -> Unit,
    isLoading: Boolean = false,
    chooseLoginType: (LoginType) -> Unit
) {
    // Kept with remember, so both values last across recompositions but reset when the composable
    // leaves composition; ADMIN is shown until the user picks another type.
    val showBottomSheet = remember { mutableStateOf(false) }
    val selectedLoginType = remember { mutableStateOf(LoginType.ADMIN) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = ComposeColor.White),
        contentAlignment = Alignment.TopStart
    ) {

        // Its chooseLoginType only opens the sheet; the caller's chooseLoginType is reached only
        // through the sheet items built below.
        SupportLoginSection(
            modifier = Modifier.align(Alignment.Center),
            searchText = searchText,
            searchedText = searchedText,
            trailingIconEvent = trailingIconEvent,
            showNoResult = enabled,
            onLaunchClicked = onLaunchClicked,
            onSelfAccountClicked = onSelfAccountClicked,
            chooseLoginType = { showBottomSheet.value = true },
            loginTypeSelected = selectedLoginType.value
        )

        SupportLogoutSection(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 40.dp),
            version = version,
            logoutClick = logoutClick,
        )

        // Declared after both sections, so the Box draws the indicator on top of them.
        if (isLoading) CommonCircularProgressBar()

        if (showBottomSheet.value) {
            // The list order sets the sheet item order, with ADMIN first.
            val types = listOf(
                LoginType.ADMIN to R.string.container_scheduling_account_id,
                LoginType.USER to R.string.container_scheduling_user_id
            )
            // Each action reports the type to the caller before storing it locally.
            val items = types.map { (type, res) ->
                BottomSheetItemModel(
                    itemTitle = stringResource(res),
                    itemAction = {
                        chooseLoginType(type)
                        selectedLoginType.value = type
                    }
                )
            }

            // The trailing callback hides the sheet by clearing showBottomSheet.
            NoHeaderBottomSheet(sheetItemsList = items) {
                showBottomSheet.value = false
            }
        }
    }

}

@Composable
@Preview
fun ShowPreview() {
    // Arguments are positional: searchText "", version "1.0", enabled false, isLoading false, and
    // every callback a no-op.
    SupportCenterContent("",
        "1.0",
        {}, {}, false,
        {}, {},
        {}, false, {})

}
