/*
 * Robolectric tests of TermsAndConditions, the web article screen. Each test builds the activity
 * with a contenttype extra and checks which URL its WebView loaded, or that the back key finishes
 * it.
 */
package com.obmelin.setmore.ui

import android.app.Application
import android.content.Intent
import android.view.KeyEvent
import android.webkit.WebView
import com.obmelin.setmore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The web article screen loads the page its content type names and closes on back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TermsAndConditionsTest {

    /**
     * The extras lambda runs on the Intent, so each test adds only the extras its case needs.
     */
    private fun open(extras: Intent.() -> Unit): TermsAndConditions {
        val intent = Intent(RuntimeEnvironment.getApplication(), TermsAndConditions::class.java).apply(extras)
        return Robolectric.buildActivity(TermsAndConditions::class.java, intent).setup().get()
    }

    @Test
    fun eachContentTypeLoadsItsPage() {
        val terms = open { putExtra("contenttype", "terms") }
        // The terms content type loads the address held in the terms_url string resource.
        assertEquals(terms.getString(R.string.terms_url), shadowOf(terms.findViewById<WebView>(R.id.webView1)).lastLoadedUrl)

        val article = open {
            putExtra("contenttype", "premiumSupportArticle")
            putExtra("url", "https://help.example/premium")
            putExtra("header", "Premium")
        }
        // For premiumSupportArticle, the url extra is loaded exactly as passed.
        assertEquals("https://help.example/premium", shadowOf(article.findViewById<WebView>(R.id.webView1)).lastLoadedUrl)

        // An unknown content type loads nothing.
        val unknown = open { putExtra("contenttype", "other") }
        // A null lastLoadedUrl means loadUrl was never called on the WebView.
        assertEquals(null, shadowOf(unknown.findViewById<WebView>(R.id.webView1)).lastLoadedUrl)
    }

    @Test
    fun backKeyClosesTheScreen() {
        val activity = open { putExtra("contenttype", "privacy") }

        // true means the activity consumed the back key itself rather than passing it on.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertTrue(activity.isFinishing)
    }
}
