/*
 * Suspends to log a search-open analytics event, focus the search field and then show the soft
 * keyboard, and does nothing unless showKeyboard is true. It never resets showKeyboard, so each
 * call made while it stays true logs again.
 */
package com.nordevio.contactmodule.presentation.compose.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.presentation.analytics.FirebaseAnalytics

import kotlinx.coroutines.delay

suspend fun showSearchKeyboard(
    showKeyboard: MutableState<Boolean>,
    isAddCustomerShow: Boolean,
    focusRequester: FocusRequester,
    keyboard: SoftwareKeyboardController?
) {
    if (showKeyboard.value) {
        // This component is used for both searches, including the team search.
        val analyticsEvent = "New_Contact_Fragment"
        val clickEvent =
            if (isAddCustomerShow) FirebaseAnalytics.CUST_SEARCH_OPEN else FirebaseAnalytics.SETT_MYTEAM_SEARCH
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                component = analyticsEvent,
                event = clickEvent
            )
        )
        focusRequester.requestFocus()
        // Waits 100 ms after requesting focus before asking for the keyboard; if keyboard is null,
        // the event is still logged and focus still moves.
        delay(100)
        keyboard?.show()

    }
}
