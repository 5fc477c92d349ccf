/*
 * Top-level colours and text styles shared by the screens that import them.
 */
package com.nordevio.recurring_module.presentation.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The repeat screens' toolbar colours and text styles.
 */
val backgroundWhite = Color(0xFFFFFFFF)

val primaryGrey300 = Color(0xFFD6DCE0)

/**
 * 16 sp and normal weight in a dark grey, slightly larger than the 14 sp black button style below.
 */
val headerTextStyle = TextStyle(
    color = Color(0xFF2B2F33),
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal
)

val headerBlackButtonTextStyle = TextStyle(
    color = Color.Black,
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal
)
