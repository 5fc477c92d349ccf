/*
 * Shows a Compose signup screen inside a ComposeView and connects its buttons to this fragment's
 * navigation methods. The Google and Facebook handlers open the social auth destination with a
 * provider string and false. The email handler opens the email signup destination. Each handler
 * first runs a connectivity check and stops if it fails, then adds a Sentry breadcrumb and logs an
 * analytics event before navigating. Every navigation goes through safeNavigateTo, which sets the
 * session's from-signup flag and navigates only while the current destination is still the signup
 * destination.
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
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.extension.openUrlInBrowser
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.container.checkInternetAndShowToastIfUnavailable
import com.nordevio.container.R
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.state.SignupScreenModel
import com.nordevio.container.presentation.ui.compose.components.SignUpScreen
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt generates Hilt_SignupFragment as the superclass, and it injects the three lateinit fields
 * before onCreateView reads helper and brand.
 */
@AndroidEntryPoint(Fragment::class)
class SignupFragment : Hilt_SignupFragment() {

    @Inject
    lateinit var helper: Helper

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var brand: Brand

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        // Read once, outside the composable, when the view is created; it is not recomputed when
        // the content recomposes.
        val isTablet = helper.isTablet(context)
        return ComposeView(context).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, so it is released
            // when the view is destroyed, for example on the back stack, even though the fragment
            // itself survives.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // The brand check controls only the email button: for INTHECHAIR it is hidden, and
                // for every other brand it is shown.
                val showBranding = brand != Brand.INTHECHAIR
                SignUpScreen(
                    Modifier,
                    signupScreenModel = SignupScreenModel(
                        isTablet = isTablet,
                        showGoogle = true,
                        showFacebook = false,
                        showEmail = showBranding,
                        onFaceBookClick = { facebookSignup() },
                        onAppleClick = { },
                        onGoogleClick = { googleSignup() },
                        onEmailClick = { emailSignup() },
                        onTermsClick = {
                            requireContext().openUrlInBrowser("https://www.scheduler.example/terms")
                        },
                        onPolicyClick = {
                            requireContext().openUrlInBrowser("https://www.scheduler.example/privacy")
                        },
                        onBackPress = { onBackPress() }
                    )
                )
            }
        }
    }

    private fun googleSignup() {
        if (!isInternetAvailable()) return
        SentryHelper.addBreadcrumbWithCategory("Google signup initiated")
        FirebaseAnalytics.logAnalyticsEvent("SIGNUP_FRAGMENT", "signup_google_select")
        val action = SignupFragmentDirections.actionNavSignupToNavSocialAuth(
            "GOOGLE",
            false
        )
        // The "GOOGLE" argument selects the provider on the social auth destination;
        // facebookSignup below differs only in that string and in its log texts.
        safeNavigateTo(action)
    }

    private fun facebookSignup() {
        if (!isInternetAvailable()) return
        SentryHelper.addBreadcrumbWithCategory("Facebook signup initiated")
        FirebaseAnalytics.logAnalyticsEvent("SIGNUP_FRAGMENT", "signup_facebook_select")
        val action = SignupFragmentDirections.actionNavSignupToNavSocialAuth(
            "FACEBOOK",
            false
        )
        safeNavigateTo(action)
    }

    private fun emailSignup() {
        if (!isInternetAvailable()) return
        SentryHelper.addBreadcrumbWithCategory("Email signup initiated")
        FirebaseAnalytics.logAnalyticsEvent("SIGNUP_FRAGMENT", "signup_email_select")
        // Email signup takes no arguments, unlike the social auth action.
        val action = SignupFragmentDirections.actionNavSignupToNavSignupWithEmail()
        safeNavigateTo(action)
    }

    /**
     * Each signup handler returns early when this check reports no connection, so no breadcrumb,
     * event or navigation happens while offline.
     */
    private fun isInternetAvailable(): Boolean = helper.checkInternetAndShowToastIfUnavailable(requireContext())

    /**
     * The from-signup flag is set before the destination check, so it is stored even when
     * navigation is skipped. The id check guards against repeated taps: after the first tap moves
     * to social auth, a second tap sees a different currentDestination and does nothing. A null
     * currentDestination also skips navigation.
     */
    private fun safeNavigateTo(action: NavDirections) {
        sessionManager.setFromSignUpFlow(true)
        findNavController().run {
            currentDestination?.let { destination ->
                if (destination.id == R.id.nav_signup) {
                    navigate(action)
                }
            }
        }
    }

    private fun onBackPress() {
        // navigateUp returns to the previous destination in this NavController's back stack,
        // rather than handling the activity's back press.
        findNavController().navigateUp()
    }
}
