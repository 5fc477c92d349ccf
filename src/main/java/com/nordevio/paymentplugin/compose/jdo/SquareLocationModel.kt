/*
 * Pairs a location id with its location text; not Parcelable.
 */
package com.nordevio.paymentplugin.compose.jdo

import androidx.annotation.Keep
import androidx.compose.runtime.Stable

@Keep
@Stable
data class SquareLocationModel(
    val id: String,
    val location: String
)
