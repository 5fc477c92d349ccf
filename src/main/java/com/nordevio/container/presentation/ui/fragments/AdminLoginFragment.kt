/*
 * A fragment hosts a Compose screen driven by AdminLoginViewModel. The screen reads searchText,
 * showErrorState and showLoaderState from the view model's state and turns each user action into
 * an AdminLoginEvents value, or a direct view model call. A toast request and a navigation flag in
 * the same state are handled while composing. The logout button and the system back button both go
 * through navigateToLogout. That clears the session, starts LaunchActivity and finishes the
 * current task's activities.
 */
package com.nordevio.container.presentation.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.nordevio.container.R
import com.nordevio.container.presentation.ui.LaunchActivity
import com.nordevio.container.presentation.ui.compose.components.SupportCenterContent
import com.nordevio.container.presentation.ui.events.AdminLoginEvents
import com.nordevio.container.presentation.viewmodel.AdminLoginViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(Fragment::class)
class AdminLoginFragment : Hilt_AdminLoginFragment() {

    /**
     * The view model is scoped to this fragment, so it survives view recreation, such as on
     * rotation, but not the fragment itself.
     */
    private val viewModel: AdminLoginViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is tied to the fragment's view lifecycle rather than to the window,
            // so it is disposed when the view is destroyed even if the fragment stays.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {

                // These values are read on each composition and passed down. The flag
                // showErrorState is what controls the enabled parameter.
                val searchText = viewModel.state.searchText
                val showErrorState = viewModel.state.showErrorState
                val showLoaderState = viewModel.state.showLoaderState

                SupportCenterContent(
                    searchText = searchText,
                    "5.42.5801.20260313",
                    searchedText = { searchText ->
                        viewModel.onEvent(AdminLoginEvents.SearchTextChanged(searchText))
                    },
                    trailingIconEvent = {
                        viewModel.onEvent(AdminLoginEvents.ClearClicked)
                    },
                    enabled = showErrorState,
                    onLaunchClicked = {
                        viewModel.onEvent(AdminLoginEvents.LaunchClicked)
                    },
                    onSelfAccountClicked = {
                        viewModel.navigateToSelectedAccount()
                    },
                    logoutClick = {
                        navigateToLogout(viewModel)
                    },
                    isLoading = showLoaderState,
                    chooseLoginType = {
                        viewModel.onEvent(AdminLoginEvents.LoginTypeChanged(it))
                    }

                )
                // The toast is one-shot. After it is shown, the pair is reset to (false, "") so
                // that the next recomposition does not show the same message again.
                if (viewModel.state.toastPair.first) {
                    Toast.makeText(
                        requireContext().applicationContext,
                        viewModel.state.toastPair.second,
                        Toast.LENGTH_SHORT
                    ).show()
                    viewModel.onEvent(AdminLoginEvents.ToastVisibilityChanged(Pair(false, "")))

                }
                // This check runs on every composition in which takeToUserAccount is true. Nothing
                // in this block resets the flag.
                if (viewModel.state.takeToUserAccount) {
                    viewModel.navigateToSelectedAccount()
                }
            }

        }
    }

    /**
     * The session is cleared before the launch screen starts, so the new activity begins signed
     * out.
     */
    private fun navigateToLogout(viewModel: AdminLoginViewModel) {
        viewModel.clearSession()
        launchLoginActivity()
    }

    private fun launchLoginActivity() {
        Toast.makeText(
            requireContext().applicationContext,
            requireContext().getString(R.string.container_logout_screen_logged_out),
            Toast.LENGTH_SHORT
        )
            .show()
        val launchOrLoginActivity = Intent(requireActivity(), LaunchActivity::class.java)
        requireActivity().startActivity(launchOrLoginActivity)
        // finishAffinity finishes this activity and the ones below it in the task, so pressing
        // back from LaunchActivity cannot return to this screen.
        requireActivity().finishAffinity()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is registered as enabled and bound to viewLifecycleOwner, so it is removed
        // with the view. While it is active, back press logs out instead of popping the fragment.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateToLogout(viewModel)
                }
            }
        )

    }
}
