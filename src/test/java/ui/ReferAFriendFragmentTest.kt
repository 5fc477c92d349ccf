package ui

import android.webkit.WebView
import com.nordevio.androidcommons.utils.WebViewLocalisationSetupCallback
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.more.R
import com.nordevio.more.utils.MoreAppPreferences
import com.nordevio.more.utils.MoreDeepLinks
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Settings -> Refer a friend: the screen, opened by the settings row's link, inflates through its
 * binding, loads the app's referral page with both bridges, and once the page's localisation is
 * set up hands it the signed-in account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class ReferAFriendFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun theReferAFriendScreenLoadsItsPageAndHandsItTheAccount() {
        AppHost.start()
        val host = AppHost.openMain()
        host.navController.navigate(MoreDeepLinks.getReferAFriendURI())
        repeat(5) { AppHost.frame() }
        val fragment = AppHost.shown(host) as ReferAFriendFragment

        val webView = shadowOf(fragment.requireView().findViewById<WebView>(R.id.webView))
        assertEquals("file:///android_asset/referAFriend/referAFriend.html", webView.lastLoadedUrl)
        assertTrue(webView.getJavascriptInterface("Android") != null)
        (webView.getJavascriptInterface("Language") as WebViewLocalisationSetupCallback).onLocalisationSetupCompleted()
        repeat(5) { AppHost.frame() }
        assertTrue(webView.lastEvaluatedJavascript, webView.lastEvaluatedJavascript.contains("renderReferral({accountId: \"${MoreAppPreferences.accountId}\""))
    }
}
