/*
 * Holds one lambda that draws a 14 sp "more" label in the module's blue500 color, with its string
 * taken from the unified module's R.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.unified.R

object `ComposableSingletons$UserDetailKt` {

    /**
     * customTestTag attaches "about_me_trailing_btn" to the label, so UI tests can find it by tag;
     * renaming the tag stops any such lookup from matching.
     */
    @Suppress("ClassName")
    internal val `lambda$_1128289494`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.contact_common_more_text),
            color = Color.blue500,
            fontSize = 14.sp,
            modifier = Modifier.customTestTag("about_me_trailing_btn"),
        )
    }

}
