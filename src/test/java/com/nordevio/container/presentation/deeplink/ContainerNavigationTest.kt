/*
 * Builds navigation controllers from the app's navigation resources and checks three things: the
 * graph structure (start destinations and actions), which deep links the main graph matches, and
 * where each link built by a plug-in actually leads. The controller helper comes first and is used
 * by every test. The two extension helpers navigate that controller for real. They share its
 * single back stack, so every link in a list is followed from wherever the previous link left it.
 * The main graph is checked through its entry screen and the deep links of every plug-in it nests.
 */
package com.nordevio.container.presentation.deeplink

import android.app.Application
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingDeepLinks
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.contactmodule.domain.utils.ContactDeepLink
import com.nordevio.contactmodule.presentation.ui.add_update.NewContactFragmentArgs
import com.nordevio.contactmodule.presentation.ui.delete_staffs.DeleteStaffsFragmentArgs
import com.nordevio.container.R
import com.nordevio.more.utils.MoreDeepLinks
import com.nordevio.paymentplugin.compose.fragment.morePayments.GatewayListingFragmentArgs
import com.nordevio.paymentplugin.paymentWidget.quickPayment.util.PaymentSource
import com.nordevio.paymentplugin.utils.PaymentDeepLink
import com.nordevio.schedulingcommons.util.MeetingTypesDeeplink
import com.nordevio.workinghours_module.utilities.WorkingHoursDeepLink
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The start graph opens on the splash screen and leads to log in; the main graph
 * opens on the calendar tab and resolves the container's own deep links (log out, change
 * password, account migration, the payment and subscription prompts); every link that the
 * plug-ins' DeepLink objects build opens its screen in the graph that its caller's controller holds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContainerNavigationTest {

    /** Records destinations only: the graphs are read, no fragment is shown. */
    private class RecordingNavigator(private val navigatorName: String) : Navigator<NavDestination>() {
        /**
         * Only destination creation is overridden. Navigation itself keeps the base Navigator
         * behaviour, so the controller can move its current destination and back stack with no
         * fragment manager involved.
         */
        override fun createDestination() = NavDestination(navigatorName)
    }

    /**
     * Both navigators must be registered before setGraph. Inflating a graph looks up a navigator
     * by each element's name ("fragment", "dialog") and fails for a name it cannot find. setGraph
     * also navigates to the start destination, so the returned controller already has a current
     * destination.
     */
    private fun controller(graph: Int): NavController {
        return NavController(RuntimeEnvironment.getApplication()).apply {
            // The name passed to RecordingNavigator is the same one it is registered under, so the
            // destinations it creates carry the navigator name that the graph asked for.
            navigatorProvider.addNavigator("fragment", RecordingNavigator("fragment"))
            navigatorProvider.addNavigator("dialog", RecordingNavigator("dialog"))
            setGraph(graph)
        }
    }

    @Test
    fun theStartGraphOpensOnTheSplashScreenAndLeadsToLogIn() {
        // Only the inflated graph is inspected here; nothing is navigated beyond the start
        // destination.
        val graph = controller(R.navigation.start_navigation).graph

        assertEquals(R.id.nav_splash_screen, graph.startDestinationId)
        // The !! calls make a missing node or action fail the test with a NullPointerException
        // instead of an assertion message.
        assertEquals(
            R.id.nav_login,
            graph.findNode(R.id.nav_splash_screen)!!
                .getAction(R.id.action_nav_splash_screen_to_nav_login)!!.destinationId
        )
        // The chain checked is splash to login through one action id, then login to social auth
        // through another, so renaming either action in the XML breaks this test.
        val login = graph.findNode(R.id.nav_login)!!
        assertEquals(R.id.nav_social_auth, login.getAction(R.id.action_nav_login_to_nav_social_auth)!!.destinationId)
    }

    @Test
    fun theMainGraphOpensOnTheCalendarAndResolvesTheContainerDeepLinks() {
        // The explicit NavGraph type documents that the main resource inflates to a graph whose
        // children include other plug-ins' nested graphs.
        val graph: NavGraph = controller(R.navigation.main_navigation).graph

        // The start destination is an id from the calendar plug-in's R class, so the main graph
        // starts inside that plug-in's nested graph rather than on a container screen.
        assertEquals(com.nordevio.calendarplugin.R.id.calendar_navigation, graph.startDestinationId)
        // hasDeepLink also searches nested graphs. The message "$it" names the Uri that found no
        // match, and forEach stops at the first one that fails.
        listOf(
            ContainerDeepLinkProvider.getLogoutDeeplink(),
            ContainerDeepLinkProvider.getUpdatePasswordDeeplink(),
            ContainerDeepLinkProvider.getAccountMigrationViewDeeplink(),
            ContainerDeepLinkProvider.getLoginDeeplink(),
            ContainerDeepLinkProvider.getQuickPaymentPromotionDeeplink(),
            ContainerDeepLinkProvider.getFreeTrialRetryModalDeeplink(),
        ).forEach { assertTrue("$it", graph.hasDeepLink(it)) }
    }

    /** Navigates as the callers do; the failures name each link that opened no screen or another one. */
    private fun NavController.failures(links: List<Pair<Uri, Int>>, options: NavOptions? = null) =
        links.mapNotNull { (uri, destination) ->
            runCatching { navigate(uri, options); currentDestination!!.id }.fold(
                { if (it == destination) null else "$uri opened ${context.resources.getResourceEntryName(it)}" },
                { "$uri: ${it.message}" },
            )
        }

    /**
     * Navigates, then returns the bundle of the top back stack entry, which holds the arguments
     * parsed from the Uri. Generated Args classes read them back with fromBundle. The !! fails if
     * no entry or no arguments result.
     */
    private fun NavController.argumentsOf(uri: Uri) = navigate(uri).let { currentBackStackEntry!!.arguments!! }

    /**
     * Each link is followed on the controller that its caller holds: the main graph for signed-in
     * screens and the start graph for onboarding.
     */
    @Test
    fun theLinksThatTheCallersBuildOpenTheirScreensInTheGraphThatTheirControllerHolds() {
        // Signed in, MainActivity's controller holds the main graph: the settings, contacts,
        // calendar, event and payment screens navigate on it.
        val main = controller(R.navigation.main_navigation)
        // Some destinations appear more than once with different argument counts, or with empty,
        // blank or Uri-encoded values, so that each link pattern's optional parts are matched, not
        // just its shortest form. A link that matches a different destination is reported by that
        // destination's resource entry name.
        val mainLinks = listOf(
            ContactDeepLink.getContactProfileUri("contact-1") to R.id.nav_contact_profile,
            ContactDeepLink.getContactProfileUri("contact-1", "Calendar") to R.id.nav_contact_profile,
            ContactDeepLink.getNewContactUri("") to R.id.nav_new_contact,
            ContactDeepLink.getNewContactUri("Ann") to R.id.nav_new_contact,
            ContactDeepLink.getNewContactUri(" ", "Calendar") to R.id.nav_new_contact,
            ContactDeepLink.getNewContactUri(Uri.encode("Ann Lee"), "Add Guest", "cust_topplus_createcustomer") to R.id.nav_new_contact,
            ContactDeepLink.getImportContactUri("customer") to R.id.nav_import_contact,
            ContactDeepLink.getSearchContactUri("staff") to R.id.nav_search_contact,
            ContactDeepLink.getIndustryUri("Salon") to R.id.industryFragment,
            ContactDeepLink.getAddTeamMemberUri() to R.id.nav_add_team_member,
            ContactDeepLink.getDeleteStaffsUri("Pro", "Starter", "2") to R.id.nav_delete_staffs,
            PaymentDeepLink.getGatewayListingFragmentDeepLink() to R.id.gatewayListingFragment,
            PaymentDeepLink.getGatewayListingFragmentDeepLink(true, "stripe") to R.id.gatewayListingFragment,
            PaymentDeepLink.getGatewayActivationFragmentDeepLink("stripe") to R.id.activationFragment,
            PaymentDeepLink.getShareReceiptAndSupportFragmentDeepLink("support") to R.id.shareReceiptAndSupportFragment,
            PaymentDeepLink.getShareReceiptAndSupportFragmentDeepLink("receipt", "txn-1", "company-1") to R.id.shareReceiptAndSupportFragment,
            PaymentDeepLink.getChooseSquareLocationFragmentDeepLink() to R.id.chooseSquareLocationFragment,
            PaymentDeepLink.getInstallPOSFFragmentDeepLink() to R.id.installPOSFragment,
            PaymentDeepLink.getPaymentsHistoryFragmentDeepLink() to R.id.paymentsHistoryFragment,
            PaymentDeepLink.getAdditionReductionFragmentDeepLink() to R.id.additionReductionFragment,
            PaymentDeepLink.getCustomerBookingFragmentDeepLink() to R.id.customerBookingSummaryFragment,
            PaymentDeepLink.getPaymentPreferenceFragmentDeepLink() to R.id.paymentPreferenceFragment,
            PaymentDeepLink.getChargesAndReductionsFragmentDeepLink() to R.id.chargesAndReductionsFragment,
            PaymentDeepLink.getChargesAndReductionsDialogDeepLink() to R.id.chargesAndReductionsDialog,
            PaymentDeepLink.getPaymentCheckOutFragmentDeepLink() to R.id.paymentCheckoutFragment,
            PaymentDeepLink.getPaymentCheckOutDialogDeepLink() to R.id.paymentCheckoutDialogFragment,
            PaymentDeepLink.getPaymentReceiptFragmentDeepLink("history", true, PaymentSource.APPOINTMENT) to R.id.paymentReceiptFragment,
            PaymentDeepLink.getPaymentReceiptFragmentDeepLink("historySettings", false, PaymentSource.QUICK_PAYMENT, "USD") to R.id.paymentReceiptFragment,
            PaymentDeepLink.getPaymentRefundFragmentDeepLink(true, PaymentSource.APPOINTMENT, "USD") to R.id.paymentRefundFragment,
            PaymentDeepLink.getPaymentCustomerListingFragmentDeepLink() to R.id.customerListingFragment,
            PaymentDeepLink.getPaymentAddItemFragmentDeepLink() to R.id.addItemFragment,
            PaymentDeepLink.getPaymentAddDiscountFragmentDeepLink() to R.id.addDiscountCheckoutFragment,
            PaymentDeepLink.getTakePaymentsDeepLink() to R.id.takePayments,
            PaymentDeepLink.getQuickPaymentDialogDeepLink() to R.id.quickPaymentDialog,
            PaymentDeepLink.getQuickPaymentFragmentDeepLink() to R.id.quickPaymentFragment,
            WorkingHoursDeepLink.getWorkingHoursUri(true, "staff-1") to R.id.navigation_working_hours,
            WorkingHoursDeepLink.getBreaksUri(true, "staff-1") to R.id.nav_breaks_fragment,
            WorkingHoursDeepLink.getTimeOffUri("staff-1", "STAFF") to R.id.navigation_time_off,
            WorkingHoursDeepLink.getTimeOffSummaryDeepLink("staff-1") to R.id.timeOffSummaryFragment,
            WorkingHoursDeepLink.getTimeOffSummaryDeepLink("staff-1", "exception-1", R.id.timeOffFragment) to R.id.timeOffSummaryFragment,
            WorkingHoursDeepLink.getTimezoneSelectionDeepLink(Uri.encode("Europe/London")) to R.id.timeZoneSelectionFragment,
            MeetingTypesDeeplink.getAssignServiceDeepLink("staff-1", "EVENT") to R.id.assignServiceFragment,
            MoreDeepLinks.getGeneralSettingURI() to R.id.generalSettingsFragment,
            MoreDeepLinks.getHelpSectionUri() to R.id.helpFragment,
            MoreDeepLinks.getYourBrandURI() to R.id.yourBrandFragment,
            MoreDeepLinks.getYourBrandedAppURI() to R.id.yourBrandedAppFragment,
            MoreDeepLinks.getSwitchAccountURI() to R.id.accountSelectionFragment,
            MoreDeepLinks.getReferAFriendURI() to R.id.referAFriendFragment,
            MoreDeepLinks.getLogoutDialogURI() to R.id.logoutDialog,
            MoreDeepLinks.getLogoutURI() to R.id.nav_logout,
        )
        // Every link is followed in order on one controller, using the deep-link animation options
        // the callers pass. Comparing against an empty list makes a failure print every bad link
        // at once. Each entry is either "<uri> opened <entry name>" or "<uri>: <exception
        // message>", the second when navigate throws, for example because no deep link matches.
        assertEquals(emptyList<String>(), main.failures(mainLinks, DeeplinkAnimation.navOptions))

        // A missing gateway link is written as "null" and read as none; blank contact inputs
        // stay one segment each; the staff plans keep their order.
        assertNull(GatewayListingFragmentArgs.fromBundle(main.argumentsOf(PaymentDeepLink.getGatewayListingFragmentDeepLink())).deepLink)
        // "Ann Lee" is encoded before the link is built, so the space survives as one path
        // segment; the navigation library decodes path arguments back before storing them. Only
        // two inputs are passed, and the test expects the third to come back as a single space.
        val guest = NewContactFragmentArgs.fromBundle(main.argumentsOf(ContactDeepLink.getNewContactUri(Uri.encode("Ann Lee"), "Add Guest")))
        assertEquals(listOf("Ann Lee", "Add Guest", " "), listOf(guest.contactInput, guest.originFrom, guest.eventClickedFrom))
        // The plan values go in by position and come back by field name, so swapping two segments
        // in the link pattern makes this assertion fail.
        val staffs = DeleteStaffsFragmentArgs.fromBundle(main.argumentsOf(ContactDeepLink.getDeleteStaffsUri("Pro", "Starter", "2")))
        assertEquals(listOf("Pro", "Starter", "2"), listOf(staffs.oldPlanName, staffs.newPlanName, staffs.maxStaffCount))

        // The social sign-up opens onboarding on the start graph's controller, clearing it to its root.
        val start = controller(R.navigation.start_navigation)
        // The start controller is fresh, so only its start destination is on the stack when the
        // onboarding link is followed with the clear-to-root options.
        assertEquals(
            emptyList<String>(),
            start.failures(
                listOf(OnboardingDeepLinks.onboardingParentFragment to R.id.onboardingParentFragment),
                DeeplinkAnimation.clearToRootNavOptions(popUpTo = R.id.mobile_navigation),
            ),
        )
    }
}
