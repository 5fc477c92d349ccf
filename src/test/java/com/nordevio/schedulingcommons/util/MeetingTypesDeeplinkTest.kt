/*
 * Builds navigation without a NavHost. A Robolectric FragmentActivity backs a NavigatorProvider
 * that holds graph and fragment navigators, which the inflater needs for the assign-services
 * graph. The graph is matched against the URI from MeetingTypesDeeplink, and the matched arguments
 * are read through the generated args class.
 */
package com.nordevio.schedulingcommons.util

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import com.nordevio.schedulingcommons.R
import com.nordevio.schedulingcommons.views.AssignServiceFragmentArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Assigning services: the deep link that MeetingTypesDeeplink builds opens the assign-services
 * screen of its graph, and the screen reads the provider and caller type from it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MeetingTypesDeeplinkTest {

    @Test
    fun assignServiceDeepLinkOpensTheScreenWithItsArguments() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider()
        // Inflation needs a navigator for each destination type in the graph. Container id 1 is
        // never used, because the test only matches the link and never navigates.
        provider.addNavigator(NavGraphNavigator(provider))
        provider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, 1))
        val graph = NavInflater(activity, provider).inflate(R.navigation.assign_service_graph)

        // matchDeepLink returns null when no destination accepts the link, and !! turns that into
        // a failure.
        val match = graph.matchDeepLink(
            NavDeepLinkRequest(MeetingTypesDeeplink.getAssignServiceDeepLink("staff-7", "STAFF"), null, null),
        )!!

        assertEquals(R.id.assignServiceFragment, match.destination.id)
        // matchingArgs holds the values parsed from the link's URI, which fromBundle reads as
        // providerId and isClickFrom.
        val args = AssignServiceFragmentArgs.fromBundle(match.matchingArgs!!)
        assertEquals("staff-7", args.providerId)
        assertEquals("STAFF", args.isClickFrom)
    }
}
