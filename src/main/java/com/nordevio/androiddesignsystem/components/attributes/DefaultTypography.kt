/*
 * Defines one shared set of Inter text styles, built once when the object is first used and then
 * reused by every caller. fontFamily maps each of the nine weights from 100 to 900 to its Inter
 * font resource. typography puts these into TypographyStyles: a BodyTypography of eight Typography
 * pairs sized 8, 10, 12, 14, 15, 16, 18 and 24 sp, and a HeaderTypography of five pairs sized 12,
 * 14, 16, 20 and 24 sp. In each pair, the second style has the same size and line height as the
 * first but a heavier weight, for example 400 and 500 or 500 and 600. Only the first three body
 * pairs set centred alignment.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.R

/*
Object for the Inter Font Family.
Supplies template for default Typography styling.
 */


object DefaultTypography{

    /**
     * Compose picks the font file that matches each TextStyle's fontWeight, so a style with W600
     * draws with inter_semi_bold, and FontWeight.Normal and Medium (W400 and W500) resolve to
     * inter_regular and inter_medium. This property must stay declared above typography, because
     * object properties are initialised top to bottom; if it were moved below, every style in
     * typography would be built before the family was set.
     */
    private val fontFamily = FontFamily(
        Font(R.font.inter_thin, FontWeight.W100),
        Font(R.font.inter_extra_light, FontWeight.W200),
        Font(R.font.inter_light, FontWeight.W300),
        Font(R.font.inter_regular, FontWeight.W400),
        Font(R.font.inter_medium, FontWeight.W500),
        Font(R.font.inter_semi_bold, FontWeight.W600),
        Font(R.font.inter_bold, FontWeight.W700),
        Font(R.font.inter_extra_bold, FontWeight.W800),
        Font(R.font.inter_black, FontWeight.W900)
    )

    /** Returns all default Inter Typography styling, grouped into body and header styles,
     * each with a regular and a heavier variant.
     */

    val typography = TypographyStyles(

        BodyTypography(
            Typography(

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 8.sp,
                    lineHeight = 12.sp,
                    textAlign = TextAlign.Center,
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 8.sp,
                    lineHeight = 12.sp,
                    textAlign = TextAlign.Center

                )
            ),

            Typography(

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 10.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 10.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )
            ),

            Typography(

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                    textAlign = TextAlign.Center
                )
            ),

            Typography(

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            ),

            Typography(

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 15.sp,
                    lineHeight = 20.sp
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 15.sp,
                    lineHeight = 20.sp
                )
            ),

            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 16.sp,
                    lineHeight = 20.sp
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W600,
                    fontSize = 16.sp,
                    lineHeight = 20.sp
                )
            ),

            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 18.sp,
                    lineHeight = 20.sp
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W600,
                    fontSize = 18.sp,
                    lineHeight = 20.sp
                )
            ),

            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 24.sp,
                    lineHeight = 20.sp
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W600,
                    fontSize = 24.sp,
                    lineHeight = 20.sp
                )
            )

        ),

        HeaderTypography(
            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W400,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                ),

                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 12.sp,
                    lineHeight = 20.sp,
                )
            ),
            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                ),
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W600,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            ),
            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                ),
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W600,
                    fontSize = 16.sp,
                    lineHeight = 24.sp
                )
            ),
            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 20.sp,
                    lineHeight = 28.sp
                ),
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W600,
                    fontSize = 20.sp,
                    lineHeight = 28.sp
                )
            ),
            Typography(
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W500,
                    fontSize = 24.sp,
                    lineHeight = 20.sp
                ),
                TextStyle(
                    fontFamily = fontFamily,
                    fontWeight = FontWeight.W600,
                    fontSize = 24.sp,
                    lineHeight = 20.sp
                )
            )
        )
    )


}
