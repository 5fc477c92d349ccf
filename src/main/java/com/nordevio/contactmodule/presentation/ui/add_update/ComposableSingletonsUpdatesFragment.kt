/*
 * Holds one composable filter icon as a shared object-level val.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.unified.R

/**
 * The icon has a null content description, so it is treated as decorative, and customTestTag gets
 * the value filter.
 */
internal object `ComposableSingletons$UpdatesFragmentKt` {

    // Filter icon
    internal val `lambda$1607501184`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_path),
            contentDescription = null,
            modifier = Modifier.customTestTag("filter")
        )
    }
}
