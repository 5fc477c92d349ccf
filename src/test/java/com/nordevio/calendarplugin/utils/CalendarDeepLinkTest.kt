/*
 * Inflates the calendar navigation graph without a NavHost and checks that the URIs
 * CalendarDeepLink builds resolve to the expected destinations with their arguments. setUp
 * registers one navigator for each kind of destination the graph holds, because NavInflater needs
 * a navigator for every destination tag before it can inflate. match then asks the graph to
 * resolve a request built from the URI alone, with no action and no MIME type, so only the URI
 * pattern decides the match.
 */
package com.nordevio.calendarplugin.utils

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.nordevio.calendarplugin.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The calendar's deep links (manage calendars and preferences, share slots), built as
 * CalendarDeepLink builds them, reach their screens in the calendar navigation graph.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CalendarDeepLinkTest {

    private lateinit var graph: NavGraph

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider()
        provider.addNavigator(NavGraphNavigator(provider))
        // The container id only lets the navigator be built; these tests match deep links and
        // never navigate, so no fragment is ever placed in that container.
        provider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 1))
        // The share-slots sheet is a dialog destination, as a NavHostFragment registers them.
        provider.addNavigator(DialogFragmentNavigator(activity, activity.supportFragmentManager))
        // Inflation fails if the graph uses a destination type with no registered navigator, which
        // is why all three are added before this call.
        graph = NavInflater(activity, provider).inflate(R.navigation.calendar_navigation)
    }

    private fun match(uri: android.net.Uri) = graph.matchDeepLink(NavDeepLinkRequest(uri, null, null))

    @Test
    fun manageCalendarsOpensWithTheUserAndWhereItWasOpenedFrom() {
        // The !! turns a missing match into a NullPointerException, so a URI that no deep link in
        // the graph accepts fails the test here.
        val match = match(CalendarDeepLink.getManageContainerFragmentDeepLink("staff-1", "hamburger"))!!
        assertEquals(R.id.manageCalendarContainerFragment, match.destination.id)
        // These arguments are read from the matched URI, so they show the user id and origin given
        // to the builder come through to the destination.
        assertEquals("staff-1", match.matchingArgs!!.getString("userId"))
        assertEquals("hamburger", match.matchingArgs!!.getString("openedFrom"))
    }

    @Test
    fun shareSlotsAndPreferencesOpenTheirScreens() {
        assertEquals(R.id.shareCalendarSlot, match(CalendarDeepLink.getShareCalendarSlotFragmentDeepLink())!!.destination.id)
        assertEquals(R.id.calendarPreferenceFragment, match(CalendarDeepLink.getCalendarPreferenceFragmentDeepLink())!!.destination.id)
    }
}
