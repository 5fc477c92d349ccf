package com.nordevio.schedulingcommons.views

import android.view.View
import android.webkit.WebView
import com.nordevio.container.AppHost
import com.nordevio.container.ContainerApp
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingcommons.util.EasyShareDeepLink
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
 * Services and meeting types: the services screen, opened by the deep link that the
 * integrations' screens navigate to, shows the easy-share web view on the configured page and
 * hands the page the meeting type of the link. The web app itself is an outside service.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ContainerApp::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the tests that boot ContainerApp, as a process starts fresh
class EasyShareFragmentTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun theServicesScreenShowsTheEasySharePageForTheLinkedMeetingType() {
        AppHost.start()
        val host = AppHost.openMain()
        host.navController.navigate(EasyShareDeepLink.getEasyShareDeepLink(EasyShareDeepLink.MeetingType.CLASS))
        repeat(5) { AppHost.frame() }
        val fragment = AppHost.shown(host) as EasyShareFragment

        val webView = fragment.requireView().findViewById<android.view.ViewGroup>(R.id.parentlayout).getChildAt(0) as WebView
        assertEquals(View.VISIBLE, webView.visibility)
        assertEquals(View.GONE, fragment.requireView().findViewById<View>(R.id.progressBar).visibility)
        assertEquals(SchedulingCommonSDK.getESBaseUrl(), shadowOf(webView).lastLoadedUrl)
        // once the page has loaded it gets the session's parameters, with the link's meeting type
        shadowOf(webView).webViewClient.onPageFinished(webView, SchedulingCommonSDK.getESBaseUrl())
        assertTrue(shadowOf(webView).lastEvaluatedJavascript, shadowOf(webView).lastEvaluatedJavascript.contains("\"openFormType\":\"CLASS\""))
    }
}
