/*
 * Defines the app's colour palette as top-level Compose Color constants, each built from a 32-bit
 * ARGB literal whose top byte is alpha. Most of them form numbered scales per hue, alongside some
 * one-off named colours. Theme.kt's LightColorPalette reads blue500, white, black and red500 from
 * here.
 */
package com.nordevio.androidcommons.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Alpha FF makes this fully opaque, and RGB 181818 is a near-black rather than pure 000000;
 * textColorBlack holds the same value.
 */
val black = Color(color = 0XFF181818)

/**
 * backgroundWhite holds the same value, but it is a separate val.
 */
val white = Color(color = 0XFFFFFFFF)

val divider = Color(0XFFEFEFEF)

/**
 * Holds the same value as grey300, but editing one leaves the other unchanged.
 */
val borderGrey = Color(0XFFDBDBDB)

val grey100 = Color(0XFFF5F5F5)

val grey200 = Color(0XFFF0F0F0)

val grey300 = Color(0XFFDBDBDB)

val grey400 = Color(0XFFC7C7C7)

val grey500 = Color(0XFF999999)

val grey600 = Color(0XFF666666)

val grey700 = Color(0XFF333333)

val grey800 = Color(0XFF141414)

val grey900 = Color(0XFFFDFDFD)

val blue100 = Color(0XFFF4F9FE)

val blue200 = Color(0XFFCCECFF)

val blue300 = Color(0XFF95D1F9)

val blue400 = Color(0XFF5EB0F8)

val blue500 = Color(0XFF1D90F5)

val blue600 = Color(0XFF1265B8)

val blue700 = Color(0XFF0B498F)

val blue800 = Color(0XFF05387A)

val blue900 = Color(0XFF022252)

val green100 = Color(0XFFECFFF7)

val green200 = Color(0XFFD2FCEB)

val green300 = Color(0XFFA4F6D5)

val green400 = Color(0XFF5DEAB1)

val green500 = Color(0XFF2FD793)

val green600 = Color(0XFF19AF72)

val green700 = Color(0XFF107F52)

val green800 = Color(0XFF06603B)

val lightTintedGrey = Color(0XFFC0C8CE)

val darkTintedGrey = Color(0XFF3B4C66)

val orange100 = Color(0XFFFFFAF0)

val orange200 = Color(0XFFFFF0D6)

val orange300 = Color(0XFFF8D596)

val orange400 = Color(0XFFFEC258)

val orange500 = Color(0XFFFFA300)

val orange600 = Color(0XFFF18200)

val orange700 = Color(0XFFB24727)

val orange800 = Color(0XFFB24727)

val red100 = Color(0XFFFFEFEF)

val red200 = Color(0XFFFFD0D0)

val red300 = Color(0XFFFF9494)

val red400 = Color(0XFFFC4C4C)

val red500 = Color(0XFFDD2727)

val red600 = Color(0XFFBB1717)

val red700 = Color(0XFF811111)

val red800 = Color(0XFF660909)

val zircon100 = Color(0XFFEBF1FF)

val zircon500 = Color(0XFF3772FF)

val backgroundWhite = Color(color = 0XFFFFFFFF)

val grey = Color(color = 0XFFF3F5F6)

/**
 * Alpha byte BA is 186 of 255, so this is about 73% opaque; every other colour here uses FF and is
 * fully opaque.
 */
val opacityWhite = Color(color = 0XBAFDFDFD)

val rippleColor = Color(0XFF8596A3)

val textColorBlack = Color(0XFF181818)

val mediumGray = Color(0XFF8F99AD)

val darkSky = Color(0XFF4684FF)

/**
 * The light palette's primary and background colours, read by name by dialogs.
 */
val Primary = blue500
val Background = white
