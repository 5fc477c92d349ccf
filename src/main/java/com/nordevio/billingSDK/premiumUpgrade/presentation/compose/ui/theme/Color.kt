/*
 * Defines the fixed color constants for the premium upgrade screens as top-level Compose Color
 * values in ARGB form. Several names hold identical values but are separate vals, so editing one
 * leaves its twins unchanged.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.compose.ui.theme

import androidx.compose.ui.graphics.Color

val Purple200 = Color(0xFFBB86FC)
val Purple500 = Color(0xFF6200EE)
val Purple700 = Color(0xFF3700B3)
val Teal200 = Color(0xFF03DAC5)
val BackgroundWhite = Color(0xFFFFFFFF)
val Red600 = Color(0xFFBB1717)
val Grey600 = Color(0xFF666666)
val Grey500 = Color(0xFF556784)
val Grey300 = Color(0xFFDBDBDB)
val Grey400 = Color(0xFFBFC8CF)
val Grey100 = Color(0xFFF3F5F6)
val Grey200 = Color(0xFFEEF0F2)
val Grey800 = Color(0xFF141414)
val InvoiceGrey800 = Color(0xFF1A1F23)
/**
 * Same value as AccentColor and PrimaryBlue500.
 */
val Blue500 = Color(0xFF1D90F5)
val Blue100 = Color(0xFFF4F9FE)
val WidgetGrey600 = Color(0xFF586874)
val TapActionColor = Color(0xFF586874)
val BorderGrey = Color(0xFFDBDBDB)
val TextColor1 = Color(0xFF181818)
val TextColor2 = Color(0xFF999999)
val BillingText = Color(0xFF1A1F23)
val AccentColor = Color(0xFF1D90F5)
val DividerColor = Color(0xFFF0F0F0)
val DeleteRed = Color(0xFFDD2727)
val DiscountRed = Color(0xFFBB1717)
val PrimaryGrey600 = Color(0xFF586874)
val PrimaryGrey800 = Color(0xFF1A1F23)
val PrimaryGrey200 = Color(0xFFEEF0F2)
val PrimaryGrey300 = Color(0xFFD6DCE0)
val PrimaryGrey500 = Color(0xFF8596A3)
val PrimaryBlue500 = Color(0xFF1D90F5)
val PrimaryRed600 = Color(0xFFB01C1C)
/**
 * The leading byte is alpha, so these two are partly transparent black and blend with whatever
 * lies beneath, unlike the opaque 0xFF colors above.
 */
val DialogHeader = Color(0xDE000000)
val DialogContent = Color(0x99000000)
val DisableButtonColor = Color(0xFFF3F5F6)
val DisableButtonTextColor = Color(0xFF8596A3)
val RippleColor = Color(0xFFFAFAFA)
