/*
 * Drives an email signup form: the screen pushes field edits through onEvent into a single
 * immutable SignupState held in a StateFlow, and the per-field validators write validity flags and
 * error string ids back into it. initiateSignUp validates every field, builds the request and
 * starts processSignUp. That coroutine calls the repository and, on success, logs the new user in
 * through the login use case. Results the screen reacts to once, such as toasts and signup
 * success, go out as Event-wrapped LiveData rather than through the state flow.
 */
package com.nordevio.container.presentation.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.utils.InputFieldsValidation
import com.nordevio.contactmodule.domain.utils.Event
import com.nordevio.container.R
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.data.model.EmailSignupRequest
import com.nordevio.container.data.repositories.ISignUpRepository
import com.nordevio.container.domain.DeviceInfoProvider
import com.nordevio.container.domain.usercase.LoginUseCase
import com.nordevio.container.presentation.analytics.FirebaseAnalytics
import com.nordevio.container.presentation.helper.Helper
import com.nordevio.container.presentation.state.SignupEvent
import com.nordevio.container.presentation.state.SignupState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class SignupViewModel @Inject constructor(
    private val loginUseCase: LoginUseCase,
    private val sessionManager: SessionManager,
    private val signUpRepository: ISignUpRepository,
    private val deviceInfoProvider: DeviceInfoProvider,
) : ViewModel() {

    private val TAG = javaClass.simpleName
    /**
     * Carries string resource ids, not text; every failure path in signup and login posts one
     * here.
     */
    private val _toastMessage = MutableLiveData<Event<Int>>()
    val toastMessage: LiveData<Event<Int>> get() = _toastMessage
    /**
     * Starts as Event(false) and is set to Event(true) only after the post-signup login succeeds.
     */
    val signupSuccess: MutableLiveData<Event<Boolean>> = MutableLiveData(Event(false))
    private val _signupState = MutableStateFlow(SignupState())
    val signupState: StateFlow<SignupState> = _signupState.asStateFlow()

    /**
     * Each branch swaps in a copy with one field changed, so edits never clear validity flags or
     * error ids; only the validate functions recompute those. AreAllFieldsValid ignores its
     * payload and always stores false.
     */
    fun onEvent(event: SignupEvent) {
        when (event) {
            is SignupEvent.EmailChanged -> _signupState.value =
                _signupState.value.copy(email = event.value)

            is SignupEvent.PasswordChanged -> _signupState.value =
                _signupState.value.copy(password = event.value)

            is SignupEvent.FullNameChanged -> _signupState.value =
                _signupState.value.copy(fullName = event.value)

            is SignupEvent.AreAllFieldsValid -> _signupState.value =
                _signupState.value.copy(areAllFieldsValid = false)

            is SignupEvent.EmailError -> _signupState.value =
                _signupState.value.copy(emailErrorMsg = event.value)

            is SignupEvent.PasswordError -> _signupState.value =
                _signupState.value.copy(passwordErrorMsg = event.value)

            is SignupEvent.FullNameError -> _signupState.value =
                _signupState.value.copy(fullNameErrorMsg = event.value)
        }
    }

    /**
     * Values are trimmed for the validators, but the emptiness checks use the raw text. So a full
     * name of "   " passes isNotEmpty, and the outcome rests on what validateFullName("") reports.
     */
    private fun validateFields(): Boolean {
        val fullNameValidity =
            InputFieldsValidation.validateFullName(signupState.value.fullName.trim())
        val emailValidity = InputFieldsValidation.validateEmail(signupState.value.email.trim())
        val passwordValidity =
            InputFieldsValidation.validatePassword(signupState.value.password.trim())
        val isFullNameValid =
            signupState.value.fullName.isNotEmpty() && !fullNameValidity.hasError
        val isValidEmail = signupState.value.email.isNotEmpty() && !emailValidity.hasError
        val isValidPassword =
            signupState.value.password.isNotEmpty() && !passwordValidity.hasError
        val isAllValid = isFullNameValid && isValidEmail && isValidPassword

        // Writes all flags and all three error ids in one copy, so an error from an earlier check
        // is always replaced by the current result.
        _signupState.value = _signupState.value.copy(
            areAllFieldsValid = isAllValid,
            isValidEmail = isValidEmail,
            isValidPassword = isValidPassword,
            isValidFullName = isFullNameValid,
            emailErrorMsg = emailValidity.stringRes,
            passwordErrorMsg = passwordValidity.stringRes,
            fullNameErrorMsg = fullNameValidity.stringRes
        )

        return isAllValid
    }

    /**
     * Does nothing for an empty name, so the previous flag and error stay. Inside the branch the
     * isNotEmpty term is always true.
     */
    fun validateFullName() {
        if (signupState.value.fullName.isNotEmpty()) {
            val validity = InputFieldsValidation.validateFullName(signupState.value.fullName.trim())
            _signupState.value = _signupState.value.copy(
                isValidFullName = signupState.value.fullName.isNotEmpty() && !validity.hasError,
                fullNameErrorMsg = validity.stringRes
            )
        }
    }

    /**
     * Same rule as validateFullName: an empty email leaves the earlier flag and error in place.
     */
    fun validateEmail() {
        if (signupState.value.email.isNotEmpty()) {
            val validity = InputFieldsValidation.validateEmail(signupState.value.email.trim())
            _signupState.value = _signupState.value.copy(
                isValidEmail = signupState.value.email.isNotEmpty() && !validity.hasError,
                emailErrorMsg = validity.stringRes
            )
        }
    }

    /**
     * The password is trimmed only for validation; the request and the later login send it
     * untrimmed.
     */
    fun validatePassword() {
        if (signupState.value.password.isNotEmpty()) {
            val validity = InputFieldsValidation.validatePassword(signupState.value.password.trim())
            _signupState.value = _signupState.value.copy(
                isValidPassword = signupState.value.password.isNotEmpty() && !validity.hasError,
                passwordErrorMsg = validity.stringRes
            )
        }
    }

    /**
     * Shows the loader, then calls the repository on the main dispatcher. A successful response
     * with success set logs in. One with alreadyCreated marks the email field. Any other response,
     * or a failed call, reports to Sentry and shows the generic error toast.
     */
    private fun processSignUp(signupModel: EmailSignupRequest) {
        viewModelScope.launch {
            _signupState.update { it.copy(showLoader = true) }
            // The signature comes from the email held in state. initiateSignUp put that same email,
            // trimmed, into signupModel just before this coroutine started.
            val authSignature = Helper.generateHashSignature(signupState.value.email.trim())
            withContext(Dispatchers.Main) {
                signUpRepository.signUp(signupModel, authSignature).fold(
                    onSuccess = { signupResponse ->
                        if (signupResponse.success) {
                            SentryHelper.addBreadcrumbWithCategory("Email signup Success, logging in")
                            // loginAfterSignUpSuccess is a suspend call and is awaited here, so
                            // the loader stays up until login finishes.
                            loginAfterSignUpSuccess()
                            // Runs after the login attempt returns, whether that login succeeded
                            // or failed.
                            SessionAppPreferences.appVersionCode = 5801
                            Log.i(TAG, "CurrentVersion: ${SessionAppPreferences.appVersionCode}")
                        } else {
                            if (signupResponse.alreadyCreated) {
                                SentryHelper.addBreadcrumbWithCategory("Email signup : Email already registered")
                                _toastMessage.value =
                                    Event(R.string.container_signup_screen_account_already_exists)
                                // Sets the same string as the toast as the email error, so the
                                // field shows why signup was refused.
                                _signupState.update {
                                    it.copy(
                                        isValidEmail = false,
                                        emailErrorMsg = R.string.container_signup_screen_account_already_exists,

                                        )
                                }
                            } else {
                                SentryHelper.addBreadcrumbWithCategory("Email signup failed: ${signupResponse.error}")
                                SentryHelper.captureMessageForContainer(
                                    "Auth - Email signup failed",
                                    "email_auth",
                                    customTag = mapOf(
                                        "source" to "email_signup"
                                    )
                                )
                                _toastMessage.value =
                                    Event(R.string.container_signup_screen_error_creating_account)
                            }
                        }

                        _signupState.update { it.copy(showLoader = false) }
                    },
                    onFailure = { error ->
                        SentryHelper.captureMessageForContainer(
                            "Auth - Email signup failed",
                            "email_auth",
                            error as Exception,
                            customTag = mapOf(
                                "source" to "email_signup"
                            )
                        )
                        _toastMessage.value =
                            Event(R.string.container_signup_screen_error_creating_account)
                        _signupState.update { it.copy(showLoader = false) }
                    }
                )
            }
        }
    }

    /**
     * Sends the same trimmed email and untrimmed password that went into the signup request. It
     * leaves showLoader alone, because processSignUp clears it once this returns.
     */
    private suspend fun loginAfterSignUpSuccess() {
        loginUseCase.loginUser(
            email = signupState.value.email.trim(), password = signupState.value.password
        ).fold(
            onSuccess = {
                sessionManager.userLoggedIn()
                signupSuccess.value = Event(true)
            },
            onFailure = {
                _toastMessage.value =
                    Event(R.string.container_signup_screen_error_creating_account)
                SentryHelper.captureMessageForContainer(
                    "Auth - Login after Email signup failed",
                    "email_auth",
                    additionInfo = mapOf("email_auth" to (it.message ?: "")),
                    customTag = mapOf(
                        "source" to "email_signup"
                    )
                )
            }
        )
    }

    /**
     * If validation fails, the function returns early, and validateFields has already put the
     * errors into state for the screen.
     */
    fun initiateSignUp() {
        if (!validateFields()) {
            return
        }
        // Splits the untrimmed full name at its first space only. "Ada Mae Lovelace" gives first
        // "Ada" and last "Mae Lovelace", "Ada" gives last "", and " Ada" gives first "" and last
        // "Ada".
        val nameParts = signupState.value.fullName.takeIf { it.isNotEmpty() }?.split(" ", limit = 2)
        val firstName = nameParts?.first().orEmpty()
        val lastName = nameParts?.takeIf { it.size > 1 }?.last().orEmpty()
        val deviceInfo = deviceInfoProvider.getDeviceInfo()
        processSignUp(
            EmailSignupRequest(
                login = signupState.value.email.trim(),
                password = signupState.value.password,
                firstName = firstName,
                brandId = "110003eb-76c1-4b81-a96a-4cdf91bf70fb",
                accountName = signupState.value.fullName,
                deviceId = deviceInfo.deviceId,
                geoLocation = EmailSignupRequest.GeoLocation(
                    country = deviceInfo.country
                ),
                ipAddress = deviceInfo.ipAddress,
                lastName = lastName,
                timeZone = deviceInfo.timezone
            ),
        )

        // processSignUp only launches a coroutine, so this event is logged before the network
        // result arrives, once for each attempt that passes validation.
        FirebaseAnalytics.logAnalyticsEvent(
            "SIGNUP_WITH_EMAIL_COMPONENT",
            "signup_createacc_select"
        )
    }
}
