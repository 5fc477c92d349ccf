/*
 * A fragment hosts a Compose screen where the user turns an app lock on or off. A switch tap
 * reaches onToggle: on a device with a secure screen lock it shows the lock prompt and flips the
 * setting only on success. Otherwise it shows a toast, sets a flag and opens the system password
 * setup; onResume later checks the flag and flips the setting if the device is now secured. View
 * model state drives both the switch position and a snackbar shown after each change.
 */
package ui.generalSettingSection.passcode

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.nordevio.androidcommons.extension.showToast
import com.nordevio.androidcommons.preference.AndroidCommonPreference
import com.nordevio.androidcommons.security.AppLock
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.components.composables.CommonCustomSnackbarHost
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.components.composables.CommonTextSwitch
import com.nordevio.more.MoreSDK
import com.nordevio.more.R

/**
 * Stateless: the switch shows exactly the value passed in and only reports taps, so it moves only
 * when the caller recomposes with a new isAppLockEnabled.
 */
@Composable
fun PasscodeSettingsView(
    isAppLockEnabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onBackClick: () -> Unit,
) = Column(
    modifier = Modifier
        .fillMaxSize()
        .background(Theme.color.background.canvas),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start

) {
    CommonHeader(
        title = stringResource(R.string.more_common_passcode_text),
        onBackClick = onBackClick,
    )

    Spacer(modifier = Modifier.height(8.dp))

    Text(
        text = stringResource(R.string.more_passcode_section_passcode_set_message),
        modifier = Modifier.padding(horizontal = 16.dp),
        color = Theme.color.text.secondary,
        style = Theme.typography.text.t14.regular
    )

    Spacer(modifier = Modifier.height(20.dp))

    CommonTextSwitch(
        modifier = Modifier.padding(horizontal = 8.dp),
        textContent = stringResource(R.string.more_passcode_section_passcode_lock),
        checked = isAppLockEnabled,
        testTag = "passcode_lock",
        onClick = onCheckedChange
    )
}

@Preview(showBackground = false)
@Composable
private fun PasscodeSettingsPreview() {
    // The trailing lambda fills onBackClick; the preceding empty lambda is onCheckedChange.
    PasscodeSettingsView(true, {}) {}
}

class PasscodeSettings : Fragment() {

    /**
     * The preference is read only when the view model is first created; a retained instance keeps
     * its own state and skips this factory.
     */
    private val viewModel: PassCodeSettingViewModel by viewModels {
        PassCodeSettingViewModel.ViewModelFactory(AndroidCommonPreference.isAppLockEnabled)
    }

    /**
     * Carries the "went to set a password" intent across leaving and returning to the fragment;
     * consumed once in onResume.
     */
    private var requestedToEnablePasscode = false
    /**
     * Created on first use and then shared by the toggle handler and onResume.
     */
    private val appLock by lazy {
        AppLock()
    }

    @SuppressLint("StringFormatInvalid")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition when the view tree's lifecycle is destroyed, tying it to the
        // fragment's view rather than the fragment.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        setContent {
            // Reading these State values inside setContent makes the content recompose whenever
            // the view model changes them.
            val isChanged = viewModel.isChanged.value
            val isAppLockEnabled = viewModel.isAppLockEnable.value
            val context = LocalContext.current
            val snackbarHostState = remember { SnackbarHostState() }
            Scaffold(snackbarHost = {
                CommonCustomSnackbarHost(snackbarHostState, leadingIcon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_check)
            }, backgroundColor = Theme.color.background.canvas, content = {
                Box(
                    modifier = Modifier
                        .padding(it)
                        .fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Rebuilt only when the fragment or context changes. The Boolean from the
                    // switch is unused; enableLock always flips the current state instead.
                    val onToggle: (Boolean) -> Unit = remember(this@PasscodeSettings, context) {
                        {
                            // Falls back to a fixed literal when getBrandName returns null.
                            val title = String.format(
                                getString(com.nordevio.more.R.string.more_passcode_section_dialog_title_with_brand),
                                MoreSDK.getBrandName() ?: "Bookwise"
                            )
                            // On a secured device only onSuccess changes anything; onFail and
                            // onError leave the setting and the switch as they were.
                            if (appLock.isDeviceSecured(requireContext())) {
                                appLock.showLockPrompt(title = title,
                                    context = requireContext(),
                                    onSuccess = {
                                        viewModel.enableLock()
                                    },
                                    onFail = {
                                        //  do nothing
                                    },
                                    onError = {
                                        //  do nothing
                                    })

                            } else {
                                // Set before launching the system screen so the return trip
                                // through onResume can finish the toggle.
                                requestedToEnablePasscode = true
                                val text = context.getString(com.nordevio.more.R.string.more_passcode_section_enable_passcode_message)
                                context.showToast(text, Toast.LENGTH_SHORT)
                                setNewPassword(context)
                            }
                        }
                    }

                    // Keyed on the ComposeView so the navigation controller is looked up from this
                    // view when back is pressed.
                    val onBack: () -> Unit = remember(this@apply) {
                        {
                            this@apply.findNavController().navigateUp()
                        }
                    }

                    PasscodeSettingsView(
                        isAppLockEnabled = isAppLockEnabled,
                        onCheckedChange = onToggle,
                        onBackClick = onBack
                    )

                    // isChanged is false on first composition, so the initial state shows no
                    // snackbar. After the first toggle, each new isAppLockEnabled value restarts
                    // the effect, for example true shows the activated message and false the
                    // deactivated one.
                    if (isChanged) {
                        LaunchedEffect(isAppLockEnabled) {
                            snackbarHostState.showSnackbar(
                                if (isAppLockEnabled)
                                    context.getString(com.nordevio.more.R.string.more_passcode_section_passcode_activated_message)
                                else context.getString(com.nordevio.more.R.string.more_passcode_section_passcode_deactivated_message)
                            )
                        }
                    }
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared first so later resumes do not flip again. The flip happens without
        // the lock prompt and only if a secure lock now exists; otherwise the request is dropped.
        if (requestedToEnablePasscode) {
            requestedToEnablePasscode = false
            if (appLock.isDeviceSecured(requireContext()))
                viewModel.enableLock()
        }
    }

    /**
     * If no activity handles the system set-new-password action, an error toast is shown instead.
     * The flag stays set, and onResume then finds the device still unsecured and changes nothing.
     */
    private fun setNewPassword(context: Context) {
        try {
            context.startActivity(Intent().apply {
                action = "android.app.action.SET_NEW_PASSWORD"
            })
        } catch (e: ActivityNotFoundException) {
            context.showToast(
                context.getString(com.nordevio.more.R.string.more_passcode_section_passcode_error_message),
                Toast.LENGTH_SHORT
            )
        }
    }
}
