/*
 * Defines the design system's fixed set of Compose text styles. They are grouped by role (Text and
 * Heading) and then by a size object that holds a regular variant and, in every size but one, a
 * strong variant. Every style uses interFontFamily and takes its color from Colors.Text. Within a
 * size object both variants read one private font family and line height, so editing those fields
 * changes both. Each style is built once, when its enclosing object is first accessed, so the
 * color it holds is whatever Colors.Text returned at that moment.
 */
package com.nordevio.androiddesignsystem.components.attributes

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

object TextStyles {
    object Text {
        /**
         * The only size object without a strong variant; its single style is already W600, at 48sp
         * on a 20sp line height.
         */
        object T48 {
            val regular = TextStyle(
                fontFamily = interFontFamily,
                lineHeight = 20.sp,
                fontWeight = FontWeight.W600,
                fontSize = 48.sp,
                color = Colors.Text.primary,
            )
        }

        /**
         * Regular is W400 and strong is W600; T16 uses the same pair, while T15 and the smaller
         * sizes step up only to W500.
         */
        object T24 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W400,
                fontSize = 24.sp,
                color = Colors.Text.primary,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W600,
                fontSize = 24.sp,
                color = Colors.Text.primary,
            )
        }

        object T16 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            /**
             * Unlike strong below it, this variant is colored Colors.Text.disabled, so switching
             * between regular and strong at 16sp changes the color as well as the weight.
             */
            val regular = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.W400,
                lineHeight = lineHeight,
                fontSize = 16.sp,
                color = Colors.Text.disabled,
            )

            val strong = TextStyle(
                fontFamily = fontFamily,
                fontWeight = FontWeight.W600,
                lineHeight = lineHeight,
                fontSize = 16.sp,
                color = Colors.Text.primary,
            )
        }

        /**
         * Both 15sp variants share Colors.Text.positive and differ only in weight, W400 against
         * W500.
         */
        object T15 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W400,
                fontSize = 15.sp,
                color = Colors.Text.positive,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 15.sp,
                color = Colors.Text.positive,
            )
        }

        object T14 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W400,
                fontSize = 14.sp,
                color = Colors.Text.primary,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 14.sp,
                color = Colors.Text.primary,
            )
        }

        /**
         * At 12sp and 10sp the body styles also center their text; a caller that needs start
         * alignment must override textAlign, for example with TextStyle.copy.
         */
        object T12 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W400,
                fontSize = 12.sp,
                color = Colors.Text.secondary,
                textAlign = TextAlign.Center,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 12.sp,
                color = Colors.Text.secondary,
                textAlign = TextAlign.Center,
            )
        }

        /**
         * Same layout as T12, but at 10sp and in Colors.Text.tertiary.
         */
        object T10 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W400,
                fontSize = 10.sp,
                color = Colors.Text.tertiary,
                textAlign = TextAlign.Center,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 10.sp,
                color = Colors.Text.tertiary,
                textAlign = TextAlign.Center,
            )
        }
    }

    /**
     * Heading styles sit one weight step above body text, with regular at W500 and strong at W600.
     * The exception is T12, which keeps W400 and W500.
     */
    object Heading {
        /**
         * Sized at 14sp, the same size as Text.T14, but one weight step heavier in each variant.
         */
        object T3 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 14.sp,
                color = Colors.Text.primary,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W600,
                fontSize = 14.sp,
                color = Colors.Text.primary,
            )
        }

        object T20 {
            private val fontFamily = interFontFamily
            private val lineHeight = 28.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 20.sp,
                color = Colors.Text.primary,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W600,
                fontSize = 20.sp,
                color = Colors.Text.primary,
            )
        }

        object T24 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 24.sp,
                color = Colors.Text.primary,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W600,
                fontSize = 24.sp,
                color = Colors.Text.primary,
            )
        }

        object T12 {
            private val fontFamily = interFontFamily
            private val lineHeight = 20.sp

            /**
             * Heading.T12 uses Colors.Text.inverseSecondary and no centering, while Text.T12 uses
             * secondary and centers its text.
             */
            val regular = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W400,
                fontSize = 12.sp,
                color = Colors.Text.inverseSecondary,
            )
            val strong = TextStyle(
                fontFamily = fontFamily,
                lineHeight = lineHeight,
                fontWeight = FontWeight.W500,
                fontSize = 12.sp,
                color = Colors.Text.inverseSecondary,
            )
        }
    }
}
