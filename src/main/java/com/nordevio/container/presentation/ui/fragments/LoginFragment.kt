/*
 * Shows the login screen as Compose content and turns each sign-in choice into a navigation step.
 * onCreateView builds a LoginScreenModel whose click callbacks are references to this fragment's
 * goto methods, so taps in LoginScreen call back into the fragment. Each goto method adds a Sentry
 * breadcrumb, logs an analytics event, then navigates only while the nav controller is still on
 * the login destination. The email, Google, Facebook and Microsoft paths first check connectivity
 * and stop if it fails; the sign-up path skips that check.
 */
package com.nordevio.container.presentation.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.container.checkInternetAndShowToastIfUnavailable
import com.nordevio.container.R
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.state.LoginScreenModel
import com.nordevio.container.presentation.ui.compose.components.LoginScreen

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
class LoginFragment : Hilt_LoginFragment() {
    /**
     * Decides whether the Microsoft option is shown; Hilt injects it when the fragment attaches,
     * so it is set before onCreateView reads it.
     */
    @Inject
    lateinit var brand: Brand

    /**
     * Supplies the tablet check and is the receiver of the connectivity check used by every
     * sign-in path.
     */
    @Inject
    lateinit var commonsHelper: Helper

    private var currentDestination: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Read once per view creation, outside setContent, so recompositions reuse the captured
        // value instead of querying again.
        val isTablet = commonsHelper.isTablet(requireContext())
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the fragment's view is destroyed, so it does not
            // outlive the view while the fragment sits on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // showMicrosoft is false for ANYTIME and INTHECHAIR and true for every other
                // brand; for example Brand.ANYTIME is in the set, so not() gives false and the
                // Microsoft button is hidden.
                val loginModel = LoginScreenModel(
                    isTablet = isTablet,
                    showCreateAccount = true,
                    showEmail = true,
                    showMicrosoft = (brand in setOf(Brand.ANYTIME, Brand.INTHECHAIR)).not(),
                    onFaceBookClick = ::gotoLoginWithFacebook,
                    onGoogleClick = ::gotoLoginWithGoogle,
                    onMicrosoftClick = ::gotoLoginWithMicrosoft,
                    onEmailClick = ::gotoLoginWithEmailFragment,
                    onAccountCreationClick = ::gotoSignUpFragment
                )
                LoginScreen(modifier = Modifier, loginScreenModel = loginModel)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentDestination = findNavController().currentDestination?.id!!
    }

    /**
     * Returns false when there is no connection; callers then return before any breadcrumb,
     * analytics event or navigation.
     */
    private fun isInternetAvailable(): Boolean =
        commonsHelper.checkInternetAndShowToastIfUnavailable(requireContext())

    private fun gotoLoginWithEmailFragment() {
        if (!isInternetAvailable()) return

        SentryHelper.addBreadcrumbWithCategory("Login : Email login initiated")
        FirebaseAnalytics.logAnalyticsEvent("LOGIN_FRAGMENT", "login_email_select")
        val navController = findNavController()
        // After the first tap navigates, the current destination is no longer nav_login, so a
        // quick second tap is ignored instead of calling an action that the new destination lacks,
        // which Navigation rejects with an IllegalArgumentException.
        if (navController.currentDestination?.id == R.id.nav_login) {
            navController.navigate(LoginFragmentDirections.actionNavLoginToNavLoginWithEmail())
        }
    }

    private fun gotoLoginWithGoogle() {
        if (!isInternetAvailable()) return

        SentryHelper.addBreadcrumbWithCategory("Login : Google login initiated")
        FirebaseAnalytics.logAnalyticsEvent("LOGIN_FRAGMENT", "login_google_select")
        val navController = findNavController()
        if (navController.currentDestination?.id == R.id.nav_login) {
            // Google, Facebook and Microsoft share one social-auth destination and differ only in
            // the provider string passed here.
            navController.navigate(
                LoginFragmentDirections.actionNavLoginToNavSocialAuth(
                    "GOOGLE",
                    true
                )
            )
        }
    }

    private fun gotoLoginWithFacebook() {
        if (!isInternetAvailable()) return

        SentryHelper.addBreadcrumbWithCategory("Login : Facebook login initiated")
        FirebaseAnalytics.logAnalyticsEvent("LOGIN_FRAGMENT", "login_facebook_select")
        val navController = findNavController()
        if (navController.currentDestination?.id == R.id.nav_login) {
            navController.navigate(
                LoginFragmentDirections.actionNavLoginToNavSocialAuth(
                    "FACEBOOK",
                    true
                )
            )
        }
    }

    private fun gotoLoginWithMicrosoft() {
        if (!isInternetAvailable()) return

        SentryHelper.addBreadcrumbWithCategory("Login : Microsoft login initiated")
        FirebaseAnalytics.logAnalyticsEvent("LOGIN_FRAGMENT", "login_microsoft_select")
        val navController = findNavController()
        if (navController.currentDestination?.id == R.id.nav_login) {
            navController.navigate(
                LoginFragmentDirections.actionNavLoginToNavSocialAuth(
                    "MICROSOFT",
                    true
                )
            )
        }
    }

    /**
     * Unlike the sign-in paths, sign-up has no connectivity check, so this screen opens even
     * offline.
     */
    private fun gotoSignUpFragment() {
        SentryHelper.addBreadcrumbWithCategory("Login : Create an Account")
        FirebaseAnalytics.logAnalyticsEvent("LOGIN_FRAGMENT", "login_signup_select")
        val navController = findNavController()
        if (navController.currentDestination?.id == R.id.nav_login) {
            navController.navigate(LoginFragmentDirections.actionNavLoginToNavSignup())
        }
    }

}
