/*
 * Screen where the user sets a new password, checked as it is typed. Every text or focus change in
 * either field re-runs isValidPassword, which recolours the rule labels, sets field errors and
 * shows the done button only when all rules pass. A done click re-checks the fields and asks the
 * view model to save the password. The view model reports back through toastMessage and
 * navBackToLogin. The second of these publishes the password as a fragment result and pops this
 * screen. isConfPwdClicked is shared by the validators and holds back error marks until the
 * confirm field has had focus.
 */
package com.nordevio.container.presentation.ui.fragments

import android.app.Activity
import androidx.fragment.app.Fragment
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.graphics.toArgb
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androiddesignsystem.commonViewModel.SharedUIViewModel
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.container.R
import com.nordevio.container.databinding.FragmentNewPasswordBinding
import com.nordevio.container.onClickWithDebounce
import com.nordevio.container.presentation.analytics.FirebaseAnalytics as LoginAnalytics
import com.nordevio.container.presentation.viewmodel.SetPasswordViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class SetPasswordFragment : Hilt_SetPasswordFragment() {
    private var _binding: FragmentNewPasswordBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the listeners reach isValidPassword,
     * which throws if it runs outside that window.
     */
    private val binding get() = _binding!!
    /**
     * Set on any focus change of the confirm field, gained or lost, and never reset; before that,
     * the rule labels still update but field errors and the mismatch label stay hidden.
     */
    private var isConfPwdClicked: Boolean = false
    private val firebaseAnalytics: FirebaseAnalytics = Firebase.analytics

    private val sharedUIViewModel: SharedUIViewModel by activityViewModels()
    private val viewModel: SetPasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // An always-enabled callback with an empty body swallows system back, so this screen is
        // left only through the navBackToLogin navigation.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentNewPasswordBinding.inflate(inflater, container, false)
        binding.apply {
            lifecycleOwner = viewLifecycleOwner

            // to show loader listens state in viewModel
            composeLoader.setContent {
                // Only the first element of the pair decides whether the activity-wide transparent
                // loader is shown.
                if (viewModel.loaderVisibility.value.first) {
                    sharedUIViewModel.showTransparentLoader()
                } else {
                    sharedUIViewModel.hideLoader()
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {

            // drops input that is a space
            val sourceFilter = InputFilter { source, _, _, _, _, _ -> if (source != null && " ".contains("${source}")) "" else null }

            // Assigning the array replaces any input filters the layout set on these fields.
            passwordTv.filters = arrayOf(sourceFilter)
            confirmPasswordTv.filters = arrayOf(sourceFilter)

            passwordTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Validation runs on the field text, while the view model's copy, updated next, is
                // what the done button later submits.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    isValidPassword()
                    viewModel.onPasswordChanged(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // Fires on both gaining and losing focus, so leaving the field refreshes its error
            // state.
            passwordTv.setOnFocusChangeListener { _, _ -> isValidPassword() }
            confirmPasswordTv.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    isValidPassword()
                    viewModel.onConfPasswordChanged(s.toString())
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            confirmPasswordTv.setOnFocusChangeListener { _, _ ->
                isConfPwdClicked = true
                isValidPassword()
            }

            doneBtn.background.setTint(Theme.color.background.accent.toArgb())
            doneBtn.setTextColor(Theme.color.text.onPrimary.toArgb())
            // Validation is run again here, not trusted from the button's visibility. The
            // submitted password comes from the view model, with empty strings for any missing id
            // or value.
            doneBtn.onClickWithDebounce {
                hideKeyboard(requireActivity())
                val isValidPassword = isValidPassword()
                if (isValidPassword) {

                    AnalyticsHelper.trackEvent(AnalyticsEvent(event = "First_Time_New_Pwd", component = "LOGIN_EVENT"))

                    viewModel.setFirstTimeNewPwd(SessionAppPreferences.userId.orEmpty(), viewModel.password.value.orEmpty(), SessionAppPreferences.accountId.orEmpty())
                }
            }

            // The emitted value is a string resource id; null emissions show nothing.
            viewModel.toastMessage.observe(viewLifecycleOwner) {
                if (it != null) {
                    val message = getString(it)
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
            }
            // Any emission, whatever its value, logs success, sends the password under
            // "newPasswordKey" and pops this screen.
            viewModel.navBackToLogin.observe(viewLifecycleOwner) {
                LoginAnalytics.logLoginEvent(firebaseAnalytics, "", "First_Time_New_Password_Success", SessionAppPreferences.userId.orEmpty())
                setFragmentResult("newPasswordKey", bundleOf("newPassword" to "${viewModel.password.value}"))
                findNavController().navigate(SetPasswordFragmentDirections.actionNavNewPasswordPop())
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy so the fragment does not hold it after its view is destroyed.
        _binding = null
    }

    /**
     * Applies three rules: at least 6 characters, at least one digit and one letter, and equality
     * with the confirm field. An error of " " marks the field without message text.
     */
    private fun isValidPassword(): Boolean {
        binding.apply {
            var isValid = false
            val firstCondition = if (passwordTv.text.toString().length < 6) {
                validateLengthPasswordTv.setTextAppearance(R.style.label_text_red)
                validateLengthPasswordTv.setCompoundDrawablesWithIntrinsicBounds(requireContext().getDrawable(R.drawable.red_cross), null, null, null)
                // The error mark waits until the confirm field has had focus and the password
                // field has lost it.
                if (isConfPwdClicked && !passwordTv.hasFocus()) passwordTf.error = " "
                false
            } else {
                validateLengthPasswordTv.setTextAppearance(R.style.label_text_green)
                validateLengthPasswordTv.setCompoundDrawablesWithIntrinsicBounds(requireContext().getDrawable(R.drawable.green_correct_tick), null, null, null)
                passwordTf.error = null
                true
            }

            // isDigit and isLetter are Unicode-aware, so non-ASCII digits and letters also count.
            val hasDigit = passwordTv.text.toString().filter { it.isDigit() }.firstOrNull() != null
            val hasLetter = passwordTv.text.toString().filter { it.isLetter() }.firstOrNull() != null
            val containSimilarPwd = if (hasDigit && hasLetter) {
                validateMixturePasswordTv.setTextAppearance(R.style.label_text_green)
                validateMixturePasswordTv.setCompoundDrawablesWithIntrinsicBounds(requireContext().getDrawable(R.drawable.green_correct_tick), null, null, null)
                // Clears the error only when the length rule passed too. Example: "abc12" fails
                // length and keeps its mark even though the mix rule passes.
                if (firstCondition) passwordTf.error = null
                true
            } else {
                validateMixturePasswordTv.setTextAppearance(R.style.label_text_red)
                validateMixturePasswordTv.setCompoundDrawablesWithIntrinsicBounds(requireContext().getDrawable(R.drawable.red_cross), null, null, null)
                if (isConfPwdClicked && !passwordTv.hasFocus()) passwordTf.error = " "
                false
            }
            // && short-circuits, so isEqualConfPassword runs only when both earlier rules pass.
            // With "abc" in both fields, the mismatch label is not updated at all.
            isValid = firstCondition && containSimilarPwd && isEqualConfPassword()

            // INVISIBLE rather than GONE keeps the button's layout space, so the form does not
            // shift as validity changes.
            if (isValid) {
                doneBtn.visibility = View.VISIBLE
            } else {
                doneBtn.visibility = View.INVISIBLE
            }
            return isValid
        }
    }

    /**
     * Compares the full texts exactly. A match clears the error and hides the mismatch label
     * regardless of isConfPwdClicked, while a mismatch shows them only after that flag is set and
     * the confirm layout lacks focus.
     */
    private fun isEqualConfPassword(): Boolean {
        binding.apply {
            return if (passwordTv.text.toString() == confirmPasswordTv.text.toString()) {
                confirmPasswordTf.error = null
                passwordNotMatchTf.visibility = View.GONE
                true
            } else {
                if (isConfPwdClicked && !confirmPasswordTf.hasFocus()) {
                    confirmPasswordTf.error = " "
                    passwordNotMatchTf.visibility = View.VISIBLE
                }
                false
            }
        }
    }

    private fun hideKeyboard(activity: Activity) {
        val imm: InputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Falls back to a new View when no view in the activity has focus.
        val view = activity.currentFocus ?: View(activity)
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
