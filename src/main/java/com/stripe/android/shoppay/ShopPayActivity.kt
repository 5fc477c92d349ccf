/*
 * Declares a single file-private float constant for the sheet height ratio.
 */
package com.stripe.android.shoppay

private const val SHOP_PAY_SHEET_HEIGHT_RATIO = 0.75f
