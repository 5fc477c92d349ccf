/*
 * Models list entries as a closed set of variants that all share an id.
 */
package com.nordevio.more.jdo

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed interface MoreType {
    val id: String

    /**
     * Icon and title are drawable and string resource ids, not loaded values.
     */
    data class Item(
        override val id: String,
        @DrawableRes val iconResId: Int,
        @StringRes val titleResId: Int,
    ) : MoreType

    data class Header(
        override val id: String,
        val title: String,
    ) : MoreType

    data class GetPro(
        override val id: String,
    ) : MoreType
}
