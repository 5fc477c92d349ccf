/*
 * Runs one social login or sign-up for the provider named by the loginType navigation argument
 * (GOOGLE, FACEBOOK or MICROSOFT) and passes the provider's token to SocialAuthViewModel. onCreate
 * reads the arguments and either starts the Facebook login or signs out of Google. onViewCreated
 * then starts the chosen provider flow and subscribes to the view model's LiveData and flows,
 * which drive toasts, dialogs and navigation. Each provider result, whether from onActivityResult,
 * the Facebook callback or the Microsoft coroutine, branches on mIsFromLoginPage: the login path
 * calls authenticateToFullAuthWithSocialLogin, and the sign-up path fills socialSignupState and
 * calls signUp. The activity-scoped transparent loader is shown while a request runs and is hidden
 * on results, errors and view teardown.
 */
package com.nordevio.container.presentation.ui.fragments

import android.accounts.AccountManager
import androidx.fragment.app.Fragment
import android.accounts.AccountManagerFuture
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android_container_signupplugin.onboarding.presentation.OnboardingDeepLinks
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androiddesignsystem.commonViewModel.SharedUIViewModel
import com.nordevio.calendarview.utils.CalendarLog
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.databinding.FragmentSocialAuthBinding
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.deeplink.ContainerDeepLinkProvider
import com.nordevio.container.presentation.helper.Helper
import com.nordevio.container.presentation.state.SocialSignupState
import com.nordevio.container.presentation.ui.events.LoginErrorMessage
import com.nordevio.container.presentation.ui.events.LoginEvent
import com.nordevio.container.presentation.viewmodel.SocialAuthViewModel
import com.nordevio.microsoft.api.MicrosoftAuthManager
import com.nordevio.scheduling.Constants
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import dagger.hilt.android.AndroidEntryPoint

import io.sentry.android.core.SentryLogcatAdapter

import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Hilt injects googleSignInClient and microsoftAuthManager through the generated
 * Hilt_SocialAuthFragment base when the fragment attaches, so both are ready by the time onCreate
 * runs.
 */
@AndroidEntryPoint(Fragment::class)
class SocialAuthFragment : Hilt_SocialAuthFragment() {

    private val TAG = "SocialAuthFragment"

    @Inject
    lateinit var googleSignInClient: GoogleSignInClient

    @Inject
    lateinit var microsoftAuthManager: MicrosoftAuthManager
    /**
     * Created in onCreate only when the login type is FACEBOOK. signInWithFacebook registers its
     * callback on this instance, and onActivityResult forwards every request code other than the
     * Google one to it.
     */
    private lateinit var mCallbackManager: CallbackManager
    /**
     * Both values come from the navigation arguments in onCreate. This flag picks the login path
     * (true) or the sign-up path (false) in each provider's result handling.
     */
    private var mIsFromLoginPage: Boolean = false
    private var mLoginType: String? = null
    /**
     * Filled by the Facebook Graph me-request. An empty or missing name stops the flow, and in the
     * sign-up branch the id becomes the clientId and the input to the hash signature.
     */
    var mUserName: String? = null
    var mUserId: String? = null
    private val args: SocialAuthFragmentArgs by navArgs()

    // Obtain the FirebaseAnalytics instance.
    private val firebaseAnalytics = Firebase.analytics

    private val GOGOLE_SCOPE_URL = "https://www.googleapis.com/auth"
    private val GOOGLE_USERPROFILE_SCOPE = "$GOGOLE_SCOPE_URL/userinfo.profile"
    private val GOOGLE_USEREMAIL_SCOPE = "$GOGOLE_SCOPE_URL/userinfo.email"
    /**
     * The profile and email scopes joined by a space. Prefixed with oauth2:, this string is the
     * auth token type both Google AccountManager requests ask for.
     */
    private val SCOPE = "$GOOGLE_USERPROFILE_SCOPE $GOOGLE_USEREMAIL_SCOPE"
    private val viewModel: SocialAuthViewModel by viewModels()
    /**
     * Activity-scoped, so the loader it controls outlives this fragment's view. That is why every
     * exit path and onDestroyView hide it explicitly.
     */
    private val sharedUIViewModel: SharedUIViewModel by activityViewModels()
    private var _binding: FragmentSocialAuthBinding? = null
    private var activateAccountDialog: Dialog? = null
    /**
     * Valid only between onCreateView and onDestroyView, where _binding is set and then cleared.
     * Reading it outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Initialised in onCreate and used by the Google sign-up branch to fetch an OAuth token for
     * the chosen account.
     */
    private lateinit var accountManager: AccountManager


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLoginType = args.loginType
        mIsFromLoginPage = args.isFromLoginPage
        accountManager = AccountManager.get(requireContext())
        // Logs the login type and page flag at error level, so both show up with the other auth
        // logs for each launch.
        CalendarLog.errorLog(
            TAG,
            "mLoginType: $mLoginType" + ", mIsFromLoginPage: $mIsFromLoginPage"
        )
        // The Facebook login activity is started here, before any view exists, asking for the
        // public_profile and email read permissions. Its result is delivered later through
        // onActivityResult into mCallbackManager, and the callback that handles it is registered
        // in signInWithFacebook during onViewCreated.
        if (mLoginType == "FACEBOOK") {
            val facebookManager = viewModel.getFacebookManager()
            mCallbackManager = CallbackManager.Factory.create()
            facebookManager.logInWithReadPermissions(
                this, mCallbackManager,
                listOf("public_profile", "email")
            )
        } else if (mLoginType == "GOOGLE") {
            // Clears the previously signed-in Google account, so the sign-in intent started by
            // initializeGoogleAuth does not simply reuse the last one.
            googleSignInClient.signOut()
        }
        // Shown for every login type. It is hidden by whichever observer, callback or error path
        // handles the outcome.
        sharedUIViewModel.showTransparentLoader()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSocialAuthBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel

        // Once a new password has been set, onResume re-sends the stored login state. Starting a
        // provider flow here as well would prompt the user a second time.
        if (viewModel.isNewPasswordSet.value != true) {
            when (mLoginType) {
                "GOOGLE" -> initializeGoogleAuth()
                "FACEBOOK" -> signInWithFacebook()
                "MICROSOFT" -> onMicrosoftLoginClicked()
            }
        }

        // Every emission hides the loader. A null resource id still hides it but shows no toast.
        viewModel.toastMessage.observe(viewLifecycleOwner) { toastMessage ->
            sharedUIViewModel.hideLoader()
            toastMessage?.let {
                val message = getString(it)
                CalendarLog.errorLog(TAG, " Showing toast")
                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }
            // Only the invalid-credentials message is logged as a failed-login analytics event,
            // with an empty first argument and the saved userId or an empty string. For MICROSOFT
            // the cached account is also signed out in a coroutine scoped to the view.
            if (toastMessage == R.string.container_invalid_login_credentials_message) {
                when (mLoginType) {
                    "GOOGLE" -> {
                        FirebaseAnalytics.logLoginEvent(
                            firebaseAnalytics,
                            "",
                            "Login_Google_Failed",
                            SessionAppPreferences.userId ?: ""
                        )
                    }

                    "FACEBOOK" -> {
                        FirebaseAnalytics.logLoginEvent(
                            firebaseAnalytics,
                            "",
                            "Login_Facebook_Failed",
                            SessionAppPreferences.userId ?: ""
                        )
                    }

                    "MICROSOFT" -> {
                        viewLifecycleOwner.lifecycleScope.launch {
                            microsoftAuthManager.signOut()
                        }
                        FirebaseAnalytics.logLoginEvent(
                            firebaseAnalytics,
                            "",
                            "Login_Microsoft_Failed",
                            SessionAppPreferences.userId ?: ""
                        )
                    }
                }
            }
        }
        // A true value ends the flow and returns to the previous destination; false is ignored.
        viewModel.closeView.observe(viewLifecycleOwner) { shouldClose ->
            if (shouldClose) {
                sharedUIViewModel.hideLoader()
                findNavController().navigateUp()
            }
        }
        // flowWithLifecycle collects only while the view lifecycle is at least STARTED and stops
        // collecting below that. Every event hides the loader before it is handled.
        viewModel.loginEvents
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { event ->
                sharedUIViewModel.hideLoader()
                when (event) {
                    // The OTP event only hides the loader; no navigation happens for it here.
                    LoginEvent.OPEN_OTP_SCREEN -> {
                    }

                    LoginEvent.OPEN_MIGRATION_SCREEN -> navigateToAccountMigrationFragment()
                    LoginEvent.OPEN_ADMIN_LOGIN_SCREEN -> findNavController().navigate(
                        SocialAuthFragmentDirections.actionNavSocialAuthToAdminLoginFragment()
                    )

                    LoginEvent.OPEN_ONBOARDING_SCREEN -> launchOnboarding()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // Collected in the view's lifecycleScope without flowWithLifecycle, so collection lasts
        // until the view is destroyed. Message types not matched below are ignored.
        viewModel.uiErrors.onEach { message ->
            sharedUIViewModel.hideLoader()
            when (message) {
                LoginErrorMessage.ActivateAccountDialog -> {
                    showActivateAccountDialog()

                }

                LoginErrorMessage.CannotActivateAccountDialog -> {
                    showCannotActivateAccountDialog()
                }

                is LoginErrorMessage.Toast -> context?.showToast(message.message)

                else -> Unit
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // The flag is reset to false before navigating. When the LiveData redelivers its value
        // after the user returns to this screen, the new-password screen is then not opened again.
        viewModel.launchNewPasswordFragment.observe(viewLifecycleOwner) { shouldClose ->
            if (shouldClose) {
                sharedUIViewModel.hideLoader()
                viewModel.launchNewPasswordFragment.value = false
                findNavController().navigate(
                    SocialAuthFragmentDirections.actionNavSocialAuthToNavNewPassword()
                )
            }
        }
    }

    /**
     * The dialog is kept so onDestroyView can cancel it. Confirm calls activateAccount; cancel
     * clears the session and leaves this screen.
     */
    private fun showActivateAccountDialog() {
        activateAccountDialog = requireContext().showActivateAccountDialog(
            onConfirmClick = viewModel::activateAccount,
            onCancelClick = {
                viewModel.clearSession()
                findNavController().navigateUp()
            }
        )
    }

    /**
     * The only action clears the session and navigates up, because the account cannot be activated
     * from here.
     */
    private fun showCannotActivateAccountDialog() {
        activateAccountDialog = requireContext().showCannotActivateAccountDialog(
            onConfirmClick = {
                viewModel.clearSession()
                findNavController().navigateUp()
            }
        )
    }

    /**
     * Navigates by deep link, with the shared deep-link animation options, instead of a generated
     * directions action.
     */
    private fun navigateToAccountMigrationFragment() {
        findNavController().navigate(
            ContainerDeepLinkProvider.getAccountMigrationViewDeeplink(),
            DeeplinkAnimation.navOptions
        )
    }

    /**
     * Hides the shared loader, which would otherwise stay visible over the next screen. Then it
     * cancels any open activation dialog so it does not outlive the view, and drops the binding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        sharedUIViewModel.hideLoader()
        activateAccountDialog?.cancel()
        activateAccountDialog = null
        _binding = null
    }

    /**
     * The session values are read from SessionAppPreferences after the view model reports success.
     * Navigation happens only if all three are present.
     */
    private fun launchOnboarding() {
        val userId = SessionAppPreferences.userId
        val accountId = SessionAppPreferences.accountId
        val brand = SessionAppPreferences.brand

        this.sharedUIViewModel.hideLoader()

        // A single null or blank value blocks onboarding. For example, userId "42", accountId ""
        // and a non-blank brand make any() true, so the method reports to Sentry, shows a toast
        // and returns, leaving the user on this screen.
        if (listOf(userId, accountId, brand).any { it.isNullOrBlank() })
        {
            SentryHelper.addBreadcrumbWithCategory("Auth - Social login user detail fetching issue")
            SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", additionInfo = mapOf("source" to "google_login"))
            requireContext().showToast(
                requireContext().getString(R.string.container_social_auth_screen_user_details_are_null),
                Toast.LENGTH_SHORT
            )
            return
        }
        // Opens onboarding by deep link. The nav options pop up to the mobile_navigation graph, so
        // back from onboarding does not return to this auth screen.
        findNavController().navigate(
            OnboardingDeepLinks.onboardingParentFragment,
            DeeplinkAnimation.clearToRootNavOptions(popUpTo = R.id.mobile_navigation)
        )
    }

    /**
     * Logs out any earlier Facebook session first. A failure there is only reported to Sentry and
     * does not stop the callback registration below.
     */
    private fun signInWithFacebook() {
        try {
            CalendarLog.errorLog(TAG, " Facebook login");
            viewModel.logoutFaceBookSession()
        } catch (exception: Exception) {
            SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", exception = exception, additionInfo = mapOf("source" to "facebook_login"))
        }
        val facebookManager = viewModel.getFacebookManager()
        // Registered on the same mCallbackManager that onCreate passed to
        // logInWithReadPermissions, so the pending login result reaches this callback.
        facebookManager.registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // The token string is taken from the login result right away. The Graph request
                // below runs asynchronously and only adds the user's name and id.
                val accessToken = result.accessToken.token
                Log.d("SocialAuthActivity", "======Success")
                Log.d("SocialAuthActivity", "access Token received")
                val request = GraphRequest.newMeRequest(
                    result.accessToken
                ) { data, response ->
                    Log.d(TAG, " Facebook response    ${data.toString()}")
                    // A null data object leaves mUserName and mUserId as they were. On a first
                    // attempt both are null, which fails the check below.
                    data?.let { obj ->
                        Log.d(TAG, "======FaceBook UserName - " + obj.optString("name"))
                        mUserName = obj.optString("name")
                        mUserId = obj.optString("id")
                    }
                    // A missing name or token closes the screen after reporting. The early return
                    // skips both the backend call and storing the token.
                    if (mUserName.isNullOrEmpty() || accessToken.isNullOrEmpty()) {
                        SentryHelper.addBreadcrumbWithCategory("Failed to fetch username and access token from facebook SDK")
                        SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", additionInfo = mapOf("source" to "facebook_login"))
                        sharedUIViewModel.hideLoader()
                        findNavController().navigateUp()
                        return@newMeRequest
                    }
                    // The login path sends the token and name with the login type. mLoginType is
                    // FACEBOOK here because this method only runs for that type.
                    if (mIsFromLoginPage) {
                        SentryHelper.addBreadcrumbWithCategory("signInWithFacebook with authenticateToFullAuthWithSocialLogin")
                        sharedUIViewModel.showTransparentLoader()
                        viewModel.authenticateToFullAuthWithSocialLogin(
                            SocialSignupState(
                                accessToken,
                                mUserName!!,
                                mLoginType!!,
                                clientId = "YOUR_CLIENT_ID"
                            )
                        )
                    } else {
                        // Sign-up path. The country comes from the network ISO code and falls back
                        // to the locale country when the code is an empty string; for example, no
                        // network value with a German locale gives "DE".
                        viewLifecycleOwner.lifecycleScope.launch {
                            val tm =
                                requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                            val countryCodeValue =
                                if (tm.networkCountryIso != "") tm.networkCountryIso else requireContext().resources.configuration.locale.country
                            viewModel.socialSignupState = viewModel.socialSignupState.copy(
                                accessToken = accessToken,
                                brandId = "YOUR_APP_ID",
                                timeZone = TimeZone.getDefault().id,
                                ipAddress =
                                    Helper().getLocalIpAddress() ?: "",
                                geoLocation = EmailSignupRequest.GeoLocation(country = countryCodeValue),
                                clientId = mUserId!!
                            )
                            // The hash signature is computed from the Facebook user id, the same
                            // value set as clientId above.
                            viewModel.signUp(
                                viewModel.socialSignupState,
                                Helper.generateHashSignature(mUserId)
                            )
                            sharedUIViewModel.showTransparentLoader()

                        }
                    }
                    // Runs for both branches once the name and token are present, storing the
                    // Facebook access token as the session password.
                    SessionAppPreferences.userPassword = accessToken
                }
                // Sends the me-request asynchronously; the lambda above receives its result.
                request.executeAsync()
            }

            // The user backed out of Facebook login: hide the loader and leave without showing a
            // message.
            override fun onCancel() {
                Log.d("SocialAuthActivity", "Facebook Login Cancelled")
                SentryHelper.addBreadcrumbWithCategory("Facebook login cancelled")
                sharedUIViewModel.hideLoader()
                findNavController().navigateUp()
            }

            // Reports the error, shows a generic failure toast and logs out of Facebook so the
            // next attempt starts from a fresh session.
            override fun onError(error: FacebookException) {
                SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", error, additionInfo = mapOf("source" to "facebook_login"))
                SentryLogcatAdapter.e(TAG, "Login Unsuccessful!! - " + error.message);
                Toast.makeText(
                    requireContext(),
                    requireContext().getString(R.string.container_social_auth_screen_login_unsuccessful),
                    Toast.LENGTH_SHORT
                ).show()
                viewModel.logoutFaceBookSession()
                sharedUIViewModel.hideLoader()
                findNavController().navigateUp()
            }
        })
    }

    /**
     * Request code 1601 is the value onActivityResult matches to route the result to
     * handleGoogleSignInResult.
     */
    private fun initializeGoogleAuth() {
        val signInIntent: Intent = googleSignInClient.signInIntent
        startActivityForResult(signInIntent, 1601)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code goes to the Facebook callback manager, which is how the login
        // started in onCreate is completed.
        if (requestCode == 1601) {
            Log.e("SocialAuth", "onActivityResult: true")
            handleGoogleSignInResult(resultCode, data)
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * getResult throws ApiException when sign-in failed; the catch below reports it, hides the
     * loader and closes the screen. On success, two independent AccountManager requests start: one
     * stores a token for migration, the other drives login or sign-up.
     */
    private fun handleGoogleSignInResult(resultCode: Int, data: Intent?) {
        try {
            if (resultCode == Activity.RESULT_OK) {
                val completedTask: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
                val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
                if (account != null) {
                    getGoogleAccessTokenForMigration(account)
                    saveLoginInfoToPreference(account)
                } else {
                    SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", additionInfo = mapOf("source" to "google_login"), customTag = mapOf("reason" to "Account is null"))
                    googleSignInClient.signOut()
                    findNavController().navigateUp()
                }
            } else {
                // On a non-OK result the screen always closes. A failure is reported and a toast
                // shown only when the returned intent carries a data Uri; otherwise it returns
                // silently as a cancel.
                sharedUIViewModel.hideLoader()

                findNavController().navigateUp()
                if (data?.data == null) return
                SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", additionInfo = mapOf("source" to "google_login"))
                // The wording depends on the flow: login failed on the login page, account
                // creation failed otherwise.
                val message = if (mIsFromLoginPage)
                    getString(R.string.container_login_failed_message)
                else
                    getString(R.string.container_signup_screen_error_creating_account)

                Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
            }


        } catch (e: Exception) {
            SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", exception = e, additionInfo = mapOf("source" to "google_login"))
            SentryLogcatAdapter.e(TAG, "handleGoogleSignInResult: error - " + e.message)
            sharedUIViewModel.hideLoader()
            findNavController().navigateUp()
            e.printStackTrace()
        }
    }

    /**
     * Both email and idToken are required for either path. If one is missing, the account is
     * signed out and the screen closes without calling the backend.
     */
    private fun saveLoginInfoToPreference(account: GoogleSignInAccount) {
        val email = account.email
        val idToken = account.idToken

        if (email.isNullOrEmpty() || idToken.isNullOrEmpty()) {
            SentryHelper.addBreadcrumbWithCategory("Account email or idToken not found, something went wrong in google sign-in $account")
            SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", additionInfo = mapOf("source" to "google_login"))
            googleSignInClient.signOut()
            findNavController().navigateUp()
            return
        }

        // Login path: the ID token fills both idToken and accessToken, and the state is stored on
        // the view model so onResume can resend it after a password change.
        if (mIsFromLoginPage) {
            viewModel.socialSignupState = viewModel.socialSignupState.copy(
                idToken = idToken!!, email = email!!, socialType = mLoginType.orEmpty(),
                accessToken = idToken!!,
                brandId = "YOUR_APP_ID",
                timeZone = TimeZone.getDefault().id,
                ipAddress =
                    Helper().getLocalIpAddress() ?: "",
                clientId = "YOUR_GOOGLE_CLIENT_ID",
            )

            // Emails ending with the domain tested here request Constants.ADMIN_SCOPE, and all
            // others request Constants.SCOPE.
            val scope = if (account.email?.endsWith("@corp.example") == true) {
                Constants.ADMIN_SCOPE
            } else {
                Constants.SCOPE
            }
            SentryHelper.addBreadcrumbWithCategory("saveLoginInfoToPreference with authenticateToFullAuthWithSocialLogin")
            sharedUIViewModel.showTransparentLoader()
            viewModel.authenticateToFullAuthWithSocialLogin(viewModel.socialSignupState, scope)
            return
        }

        // Sign-up path: the OAuth token is requested for the chosen account, with the callback
        // posted on the main looper so the fragment and view model can be touched from it. A
        // non-null token lets sign-up proceed; a null one closes the screen.
        viewLifecycleOwner.lifecycleScope.launch {
            accountManager.getAuthToken(
                account.account,
                "oauth2:$SCOPE",
                null,
                requireActivity(),
                { future: AccountManagerFuture<Bundle?> ->
                    var token: String? = ""
                    try {
                        val bundle = future.result
                        if (bundle != null) {
                            token = bundle.getString(AccountManager.KEY_AUTHTOKEN)
                            if (token != null) {
                                val tm = requireActivity().getSystemService(
                                    Context.TELEPHONY_SERVICE
                                ) as TelephonyManager
                                // Same country rule as the Facebook sign-up: use the network ISO
                                // code unless it is an empty string, and otherwise use the locale
                                // country.
                                val countryCodeValue =
                                    if (tm.networkCountryIso != "") {
                                        tm.networkCountryIso
                                    } else {
                                        requireContext().resources.configuration.locale.country
                                    }
                                viewModel.socialSignupState = viewModel.socialSignupState.copy(
                                    idToken = idToken!!, email = email!!, socialType = mLoginType.orEmpty(),
                                    accessToken = idToken!!,
                                    brandId = "YOUR_APP_ID",
                                    timeZone = TimeZone.getDefault().id,
                                    ipAddress =
                                        Helper().getLocalIpAddress() ?: "",
                                    clientId = "YOUR_GOOGLE_CLIENT_ID",
                                    geoLocation = EmailSignupRequest.GeoLocation(country = countryCodeValue),
                                )
                                sharedUIViewModel.showTransparentLoader()
                                // The hash signature here is built from the Google account email.
                                viewModel.signUp(
                                    viewModel.socialSignupState,
                                    Helper.generateHashSignature(account.email)
                                )
                            } else {
                                sharedUIViewModel.hideLoader()
                                findNavController().navigateUp()
                            }
                        }
                    } catch (e: Exception) {
                        // future.result can throw if the token request was cancelled or failed.
                        // Here that is reported and the fragment closes.
                        SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", exception = e, additionInfo = mapOf("source" to "google_login"))
                        sharedUIViewModel.hideLoader()
                        findNavController().navigateUp()
                    }
                },
                Handler(
                    Looper.getMainLooper()
                )
            )
        }
    }

    /**
     * Runs alongside saveLoginInfoToPreference. With a null handler, AccountManager delivers the
     * callback on the main thread. The fetched token, or null, is stored as the session password,
     * and failures are only printed.
     */
    private fun getGoogleAccessTokenForMigration(account: GoogleSignInAccount) {
        AccountManager.get(requireContext()).getAuthToken(
            account.account,
            "oauth2:$SCOPE",
            null,
            requireActivity(),
            { future: AccountManagerFuture<Bundle?> ->
                try {
                    val bundle = future.result
                    val token =
                        bundle?.getString(AccountManager.KEY_AUTHTOKEN)
                    SessionAppPreferences.userPassword = token
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            null
        )
    }

    /**
     * Resends the saved social state after the new-password screen has set a password, replacing
     * the provider flow that onViewCreated skipped for this case.
     */
    override fun onResume() {
        super.onResume()
        if (viewModel.isNewPasswordSet.value == true) {
            SentryHelper.addBreadcrumbWithCategory("Auth: OnResume with authenticateToFullAuthWithSocialLogin")
            sharedUIViewModel.showTransparentLoader()
            viewModel.authenticateToFullAuthWithSocialLogin(viewModel.socialSignupState)

        }
    }

    /**
     * Signs out first so authenticate asks for an account instead of reusing a cached one.
     * authenticate returns a Result that is handled by onSuccess or onFailure.
     */
    private fun onMicrosoftLoginClicked() {
        viewLifecycleOwner.lifecycleScope.launch {
            microsoftAuthManager.signOut()
            microsoftAuthManager.authenticate(requireActivity())
                .onSuccess { response ->
                    sharedUIViewModel.showTransparentLoader()
                    // The access token and email from the Microsoft response become the state for
                    // the login call; this provider has no sign-up branch here.
                    viewModel.authenticateToFullAuthWithSocialLogin(
                        SocialSignupState(
                            response.accessToken,
                            response.email,
                            mLoginType.orEmpty(),
                            clientId = "YOUR_CLIENT_ID"
                        )
                    )
                    SentryHelper.addBreadcrumbWithCategory("signInWithMicrosoft with authenticateToFullAuthWithSocialLogin")
                }
                .onFailure { reason ->
                    sharedUIViewModel.hideLoader()
                    // On failure the cached account is cleared, and the toast shows the failure
                    // message or the generic login-failed text when it is null.
                    microsoftAuthManager.signOut()
                    context?.showToast(
                        reason.message ?: getString(R.string.container_login_failed_message)
                    )
                    SentryHelper.captureMessageForContainer("Auth - Social authentication failed", "social_auth", exception = Exception(reason.message), additionInfo = mapOf("source" to "microsoft_login"))
                    // Navigation waits until the view is at least STARTED, so it does not run
                    // while the authentication UI still covers this fragment.
                    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        findNavController().navigateUp()
                    }
                }
        }
    }
}
