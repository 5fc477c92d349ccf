/*
 * Keeps two composable icon lambdas as vals on an object, so each is one shared instance rather
 * than a new lambda per use: an overflow menu icon labelled "more" and a country picker dropdown
 * arrow.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.nordevio.contactmodule.unified.R

/**
 * Being internal, this object is visible only within its module; the dropdown arrow's
 * Color.Unspecified tint leaves the drawable's own colors untouched.
 */
internal object `ComposableSingletons$NewContactFragmentKt` {

    // Overflow ("more") icon
    internal val `lambda$1524646432`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_more_3_dot),
            contentDescription = "more"
        )
    }

    // Country picker dropdown arrow
    internal val `lambda$1907346415`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_country_dropdown),
            contentDescription = "ic_country_dropdown",
            modifier = Modifier.padding(4.dp),
            tint = Color.Unspecified
        )
    }
}
