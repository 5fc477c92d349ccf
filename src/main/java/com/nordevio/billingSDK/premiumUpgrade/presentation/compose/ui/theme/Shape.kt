/*
 * Sets the Material shape scale: small and medium components get 4 dp rounded corners while large
 * components stay square.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
