/*
 * Builds the banner's display texts and logo from the injected brand values. Every type starts
 * from the update defaults, and the welcome and optional types override parts of them.
 */
package com.nordevio.inappupdate.ui

import androidx.lifecycle.ViewModel
import com.nordevio.inappupdate.BannerType
import com.nordevio.inappupdate.R
import com.nordevio.inappupdate.ui.model.AppUpdateUiModel
import com.nordevio.inappupdate.ui.model.UiText
import java.util.Calendar
import javax.inject.Inject
import javax.inject.Named

class InAppUpdateViewmodel @Inject constructor(
    @Named("BrandLogo") private val brandLogo: Int,
    @Named("BrandName") private val brandName: String
) : ViewModel() {

    fun getUiModel(bannerType: BannerType): AppUpdateUiModel {
        val currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        val defaultModel = AppUpdateUiModel(
            title = UiText(R.string.in_app_update_title),
            subTitle = UiText(R.string.in_app_update_description, listOf(brandName)),
            actionText = UiText(R.string.in_app_update_update_now),
            skipButtonText = null,
            copyrightText = UiText(R.string.in_app_update_copyright_message, listOf(currentYear, brandName)),
            brandLogo = brandLogo
        )
        return when(bannerType) {
            BannerType.FORCE_APP_UPDATE -> defaultModel
            BannerType.WELCOME_BANNER -> defaultModel.copy(
                title = UiText(R.string.welcome_banner_title),
                subTitle = UiText(R.string.welcome_banner_description),
                actionText = UiText(R.string.welcome_banner_lets_go)
            )

            // Optional updates keep the update texts and only add the later button.
            BannerType.OPTIONAL_APP_UPDATE -> defaultModel.copy(
                skipButtonText = UiText(R.string.in_app_update_update_later)
            )
        }
    }
}
