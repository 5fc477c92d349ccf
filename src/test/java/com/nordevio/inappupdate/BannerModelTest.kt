/*
 * Checks which update banners carry a skip button, using a view model built directly from a brand
 * logo and name.
 */
package com.nordevio.inappupdate

import com.nordevio.inappupdate.ui.InAppUpdateViewmodel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class BannerModelTest {

    private val viewModel = InAppUpdateViewmodel(brandLogo = 7, brandName = "Brand")

    @Test
    fun onlyTheOptionalUpdateCanBeSkipped() {
        // Only the optional update gets skip text; the forced update and the welcome banner have
        // none, and the welcome title is a string resource.
        assertNull(viewModel.getUiModel(BannerType.FORCE_APP_UPDATE).skipButtonText)
        assertNotNull(viewModel.getUiModel(BannerType.OPTIONAL_APP_UPDATE).skipButtonText)
        val welcome = viewModel.getUiModel(BannerType.WELCOME_BANNER)
        assertNull(welcome.skipButtonText)
        assertEquals(R.string.welcome_banner_title, welcome.title.resId)
    }
}
