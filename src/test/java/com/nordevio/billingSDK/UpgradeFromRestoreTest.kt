package com.nordevio.billingSDK

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.nordevio.billingSDK.premiumUpgrade.presentation.fragment.PremiumUpgradeFragment
import com.nordevio.billingSDK.premiumUpgrade.presentation.usecase.PremiumPurchaseEvents
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModel
import com.nordevio.billingSDK.premiumUpgrade.presentation.viewModel.AccountPremiumViewModelFactory
import com.nordevio.billingSDK.restorePurchase.presentation.fragment.RestorePurchaseFragment
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * Settings -> Billing -> Restore purchase, with no purchase in the store: the prompt's Upgrade opens the
 * upgrade screen, which lists the store's plans as it does from Settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class UpgradeFromRestoreTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun theRestorePromptsUpgradeListsThePlans() {
        AppHost.start()
        val main = AppHost.openMain()
        main.navController.navigate(Uri.parse("android-app://anywhere.billingSDK/restorePurchaseFragment"))
        val restore = shown(main) { it is RestorePurchaseFragment }
        // the screen's Restore purchase: the store holds no purchase, so the prompt offers Upgrade
        val before = ShadowDialog.getLatestDialog()
        viewModel(restore).onEvent(PremiumPurchaseEvents.OnRestorePurchase(true))
        repeat(300) { if (ShadowDialog.getLatestDialog().let { it === before || !it.isShowing }) AppHost.frame() }

        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        val upgrade = viewModel(shown(main) { it is PremiumUpgradeFragment })
        repeat(300) { if (upgrade.uiState.value.planDetailsList.isEmpty()) AppHost.frame() }

        val state = upgrade.uiState.value
        assertTrue(state.planDetailsList.isNotEmpty())
        assertTrue(state.isSubscribeButtonEnabled)
    }

    private fun shown(main: com.nordevio.container.presentation.ui.MainActivity, wanted: (Fragment) -> Boolean): Fragment {
        repeat(300) { if (!wanted(AppHost.shown(main))) AppHost.frame() }
        return AppHost.shown(main).also { assertTrue(wanted(it)) }
    }

    /** The screen's own view model (the one that its `by viewModels` made). */
    private fun viewModel(screen: Fragment) = ViewModelProvider(screen, AccountPremiumViewModelFactory())[AccountPremiumViewModel::class.java]
}
