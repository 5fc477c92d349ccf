/*
 * Boots the full app host, opens the quick payment screen by deep link and drives its Compose
 * nodes through semantics actions. Each step uses awaitUntil, which renders a frame before every
 * check, to wait for the navigation or node it expects. The first half closes the sheet and
 * expects the start destination back. The second half types an amount and expects the checkout,
 * with that amount as its argument. AppHost is stopped after each test.
 */
package com.nordevio.paymentplugin.paymentWidget.quickPayment.fragment

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.paymentplugin.R
import com.nordevio.paymentplugin.paymentWidget.paymentCheckout.presentation.views.PaymentCheckoutFragmentArgs
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/** The "+" sheet's Quick payment: "Continue to payment" opens the checkout for the typed amount, the close X leaves. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class QuickPaymentFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun continueOpensTheCheckoutForTheAmountAndTheCloseXLeaves() {
        val app = AppHost.start()
        val host = AppHost.openMain()
        // Remembered so that closing can be checked as a return to this destination.
        val calendar = host.navController.currentDestination!!.id
        open(host)
        // The close X is found by its content description.
        node(host, "Close payment dialog")!!.config[SemanticsActions.OnClick].action!!()
        awaitUntil { host.navController.currentDestination?.id == calendar }

        open(host)
        // The amount field is found by its shown "0", and its text is replaced through SetText.
        node(host, "0")!!.config[SemanticsActions.SetText].action!!(AnnotatedString("25"))
        // A frame lets the new amount reach the state before the button is pressed.
        AppHost.frame()
        node(host, app.getString(R.string.payment_continue_to_payment))!!.config[SemanticsActions.OnClick].action!!()
        awaitUntil { host.navController.currentDestination?.id == R.id.paymentCheckoutFragment }
        // The typed text is passed on unchanged as totalAmount.
        assertEquals("25", PaymentCheckoutFragmentArgs.fromBundle(host.navController.currentBackStackEntry!!.arguments!!).totalAmount)
    }

    private fun open(host: com.nordevio.container.presentation.ui.MainActivity) {
        host.navController.navigate(PaymentDeepLink.getQuickPaymentFragmentDeepLink())
        // Waits for both the destination and the rendered amount field, since navigation can
        // finish before the content is composed.
        awaitUntil { host.navController.currentDestination?.id == R.id.quickPaymentFragment && node(host, "0") != null }
    }

    /**
     * Runs at most 500 rounds of a frame, a check and a 10 ms sleep; if the condition never holds,
     * the test fails with an error.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        repeat(500) {
            AppHost.frame()
            if (condition()) return
            Thread.sleep(10)
        }
        error("condition not reached")
    }

    /**
     * Gathers plain text, editable text and content descriptions, so an icon without text can
     * still be matched by its description.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The shown screen's node that shows the text, or the nearest one around it that can take the action. */
    private fun node(host: com.nordevio.container.presentation.ui.MainActivity, text: String): SemanticsNode? =
        runCatching { AppHost.nodes(AppHost.shown(host)) }.getOrNull().orEmpty()
            .firstOrNull { text in texts(it) }
            ?.let { found -> generateSequence(found) { it.parent }.firstOrNull { SemanticsActions.OnClick in it.config || SemanticsActions.SetText in it.config } }
}
