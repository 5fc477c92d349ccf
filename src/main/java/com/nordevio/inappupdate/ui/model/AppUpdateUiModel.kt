/*
 * Groups one screen's UiText strings and logo drawable; skipButtonText may be null.
 */
package com.nordevio.inappupdate.ui.model

import androidx.annotation.DrawableRes

data class AppUpdateUiModel (
    val title: UiText,
    val subTitle: UiText,
    val actionText: UiText,
    val copyrightText: UiText,
    val skipButtonText: UiText?,
    @DrawableRes val brandLogo: Int
)
