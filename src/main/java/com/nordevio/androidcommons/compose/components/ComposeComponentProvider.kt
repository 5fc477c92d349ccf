/*
 * Exposes one composable that hands its text straight to HeroTitleText.
 */
package com.nordevio.androidcommons.compose.components

import androidx.compose.runtime.Composable

class ComposeComponentProvider {
    @Composable
    fun GetHeroText(text: String) {
        HeroTitleText(text)
    }
}
