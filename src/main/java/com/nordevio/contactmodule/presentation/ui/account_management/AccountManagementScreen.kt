/*
 * Renders the account-management screen: a header with a back action, and an optional tappable row
 * for deleting the account. The caller owns all state and gets user actions back only through the
 * two callbacks. When `showDeleteAccount` is false, the body stays empty and only the header
 * shows.
 */
package com.nordevio.contactmodule.presentation.ui.account_management

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.contactmodule.R

/**
 * Stateless. Visibility of the delete row is controlled only by `showDeleteAccount`, and taps are
 * forwarded unchanged to the callbacks.
 */
@Composable
fun AccountManagementScreen(
    showDeleteAccount: Boolean,
    onDeleteAccountClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    Scaffold(
        topBar = {
            CommonHeader(
                title = stringResource(R.string.contact_profile_manage_account),
                onBackClick = onBackClick
            )
        }, backgroundColor = Theme.color.background.canvas
    ) { innerPadding ->

        if (!showDeleteAccount) {
            // Leaves the content lambda early, so the body is blank. The top bar is a separate
            // slot and is still drawn.
            return@Scaffold
        }
        // Modifier order matters. The outer padding acts as a margin, and the clip comes before
        // `clickable` so the ripple stays inside the 12dp rounded shape. The last padding is inner
        // spacing within the tappable area. `remember` keeps one interaction source across
        // recompositions.
        Row(
            modifier = Modifier
                .padding(innerPadding)
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .clip(RoundedCornerShape(12.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(color = Theme.color.pressState.primary),
                    onClick = onDeleteAccountClick
                )
                .padding(horizontal = 8.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With a null content description, accessibility services skip this icon, and the text
            // label carries the meaning.
            Icon(
                painter = painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_trash),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Theme.color.icon.primary
            )
            // `weight(1f)` takes the width left over, which pushes the arrow to the end of the
            // row.
            Text(
                stringResource(R.string.contact_delete_account_title),
                modifier = Modifier.weight(1f),
                style = Theme.typography.text.t15.regular,
                color = Theme.color.text.primary
            )
            // The padding sits inside the 20dp size, so the arrow glyph draws within 12dp (20 −
            // 2×4).
            Icon(
                painter = painterResource(com.nordevio.androiddesignsystem.R.drawable.ic_generic_right_arrow),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .padding(4.dp),
                tint = Theme.color.icon.primary
            )
        }
    }
}

/**
 * Sets `showDeleteAccount` to true so the preview shows the row, not an empty body.
 */
@Preview(showBackground = true)
@Composable
private fun AccountManagementScreenPreview() {
    AccountManagementScreen(
        showDeleteAccount = true,
        onDeleteAccountClick = {},
        onBackClick = {}
    )
}
