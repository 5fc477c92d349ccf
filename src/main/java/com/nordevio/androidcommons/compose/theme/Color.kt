package com.nordevio.androidcommons.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Each value is packed as 0xAARRGGBB, so the leading FF makes the color fully opaque.
 */
val Black = Color(color = 0XFF181818)

val White = Color(color = 0XFFFFFFFF)

val Divider = Color(0XFFEFEFEF)

/**
 * Holds the same value as Grey300, but editing one leaves the other unchanged.
 */
val BorderGrey = Color(0XFFDBDBDB)

val Grey100 = Color(0XFFF5F5F5)

val Grey200 = Color(0XFFF0F0F0)

val Grey300 = Color(0XFFDBDBDB)

val Grey400 = Color(0XFFC7C7C7)

val Grey500 = Color(0XFF999999)

val Grey600 = Color(0XFF666666)

val Grey700 = Color(0XFF333333)

val Grey800 = Color(0XFF141414)

val Grey900 = Color(0XFFFDFDFD)

val Blue100 = Color(0XFFF4F9FE)

val Blue200 = Color(0XFFCCECFF)

val Blue300 = Color(0XFF95D1F9)

val Blue400 = Color(0XFF5EB0F8)

val Blue500 = Color(0XFF1D90F5)

val Blue600 = Color(0XFF1265B8)

val Blue700 = Color(0XFF0B498F)

val Blue800 = Color(0XFF05387A)

val Blue900 = Color(0XFF022252)

val Green100 = Color(0XFFECFFF7)

val Green200 = Color(0XFFD2FCEB)

val Green300 = Color(0XFFA4F6D5)

val Green400 = Color(0XFF5DEAB1)

val Green500 = Color(0XFF2FD793)

val Green600 = Color(0XFF19AF72)

val Green700 = Color(0XFF107F52)

val Green800 = Color(0XFF06603B)

val LightTintedGrey = Color(0XFFC0C8CE)

val DarkTintedGrey = Color(0XFF3B4C66)

val Orange100 = Color(0XFFFFFAF0)

val Orange200 = Color(0XFFFFF0D6)

val Orange300 = Color(0XFFF8D596)

val Orange400 = Color(0XFFFEC258)

val Orange500 = Color(0XFFFFA300)

val Orange600 = Color(0XFFF18200)

val Orange700 = Color(0XFFB24727)

val Orange800 = Color(0XFFB24727)

val Red100 = Color(0XFFFFEFEF)

val Red200 = Color(0XFFFFD0D0)

val Red300 = Color(0XFFFF9494)

val Red400 = Color(0XFFFC4C4C)

val Red500 = Color(0XFFDD2727)

val Red600 = Color(0XFFBB1717)

val Red700 = Color(0XFF811111)

val Red800 = Color(0XFF660909)

val Zircon100 = Color(0XFFEBF1FF)

val Zircon500 = Color(0XFF3772FF)

/**
 * Same value as White, kept as its own constant.
 */
val BackgroundWhite = Color(color = 0XFFFFFFFF)

val Grey = Color(color = 0XFFF3F5F6)

/**
 * Alpha 0xBA is 186 of 255, about 73% opaque, so content behind shows through.
 */
val OpacityWhite = Color(color = 0XBAFDFDFD)

val RippleColor = Color(0XFF8596A3)

/**
 * Same value as Black, kept as its own constant.
 */
val TextColorBlack = Color(0XFF181818)

val MediumGray = Color(0XFF8F99AD)

val DarkSky = Color(0XFF4684FF)
