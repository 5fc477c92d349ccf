/*
 * Holds a back-arrow icon lambda drawn at 20 dp. Its drawable and accessibility text come from the
 * unified module's R, not contactmodule R.
 */
package com.nordevio.contactmodule.presentation.compose.components.profile

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.nordevio.contactmodule.unified.R

object `ComposableSingletons$ProfileHeaderKt` {

    /**
     * The content description gives screen readers the uppercase go-back text. Changing the size
     * here affects only this icon.
     */
    @Suppress("ClassName")
    internal val `lambda$_1575223988`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_back_black),
            contentDescription = stringResource(id = R.string.contact_common_go_back_text_uppercase),
            modifier = Modifier.size(20.dp)
        )
    }

}
