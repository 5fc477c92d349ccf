/*
 * Holds two text lambdas that run in RowScope, so they can be placed inside a row. Each shows a 14
 * sp localized label from contactmodule R.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.presentation.compose.theme.Color

object `ComposableSingletons$ProfileBottomSheetKt` {

    /**
     * The label's color comes from the design system Theme's onPrimary text color, so it follows
     * the active theme. The zero top and bottom padding adds no vertical space.
     */
    @Suppress("ClassName")
    internal val `lambda$1107960358`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.contact_common_resend_text),
            modifier = Modifier.padding(top = 0.dp, bottom = 0.dp),
            color = Theme.color.text.onPrimary,
            fontSize = 14.sp,
        )
    }

    /**
     * This label uses grey600 from the module's own Color palette, not the design system Theme
     * used by the resend label.
     */
    @Suppress("ClassName")
    internal val `lambda$26129309`: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(id = R.string.contact_profile_bottom_sheet_cancel_invitation_text),
            fontSize = 14.sp,
            color = Color.grey600
        )
    }

}
