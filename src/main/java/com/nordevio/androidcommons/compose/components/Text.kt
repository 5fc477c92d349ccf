package com.nordevio.androidcommons.compose.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.nordevio.androiddesignsystem.components.attributes.Theme

import java.util.Locale

/**
 * Font family used with text composable
 */
val fontFamily: FontFamily = Theme.typography.text.t10.regular.fontFamily ?: FontFamily.Default

/**
 * Hero title text (32/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun HeroTitleText(text: String) = Text(text, fontSize = 32.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 40.sp)

/**
 * Hero title text (32/Semi-Bold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun HeroTitleTextSemiBold(text: String) = Text(text, fontSize = 32.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 40.sp)

/**
 * Layout title text (24/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun LayoutTitleText(text: String) = Text(text, fontSize = 24.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 32.sp)

/**
 * Layout title text (24/SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun LayoutTitleTextSemiBold(text: String) = Text(text, fontSize = 24.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 32.sp)

/**
 * Sub headline text (16/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun SubHeadingText(text: String) = Text(text, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 24.sp)

/**
 * Sub headline text (16/Semi-Bold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun SubHeadingTextSemiBold(text: String) = Text(text, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 24.sp)

/**
 * Component text 2xs (12/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentText2XS(text: String) = Text(text, fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 16.sp)

/**
 * Component text xs (14/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentTextXS(text: String) = Text(text, fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 20.sp)

/**
 * Component text s (16/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentTextS(text: String) = Text(text, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 24.sp)

/**
 * Component text m (20/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentTextM(text: String) = Text(text, fontSize = 20.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 28.sp)

/**
 * Component text 2xs (12/SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentText2XSSemiBold(text: String) = Text(text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 16.sp)

/**
 * Component text xs (14/ SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentTextXSSemiBold(text: String) = Text(text, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 20.sp)

/**
 * Component text s (16/ SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentTextSSemiBold(text: String, color: Color, modifier: Modifier) = Text(text, modifier = modifier, color = color, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 24.sp)

/**
 * Component text m (20/SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun ComponentTextMSemiBold(text: String) = Text(text, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 28.sp)

/**
 * Label text (10/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun LabelText(text: String) = Text(text, fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 16.sp)

/**
 * Hint text (10/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun HintText(text: String) = Text(text.uppercase(Locale.ROOT), fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 16.sp)

/**
 * Label text (10/SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun LabelTextSemiBold(text: String) = Text(text, fontSize = 10.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 16.sp)

/**
 * Hint text (10/SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun HintTextSemiBold(text: String) = Text(text.uppercase(Locale.ROOT), fontSize = 10.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 16.sp)

/**
 * Body text Small (12/Normal)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun BodyTextSmall(text: String) = Text(text, fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = fontFamily, lineHeight = 20.sp)

/**
 * Body text Small SemiBold (12/SemiBold)
 */
@Deprecated("Create separate composable and use text styles from Android design system")
@Composable
fun BodyTextSmallSemiBold(text: String) = Text(text, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = fontFamily, lineHeight = 20.sp)
