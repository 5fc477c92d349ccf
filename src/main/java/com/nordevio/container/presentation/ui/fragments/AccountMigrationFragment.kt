/*
 * Shows an account-migration banner built in Compose and sends the user either to login or to a
 * support sheet. Screen content comes from the view model's state flow. When the status is
 * COMPLETED the action button goes to login; for any other status it opens a bottom sheet whose
 * items call view model methods for chat, dialing and email. A separate boolean flow from the view
 * model can also trigger the login navigation. Back presses are swallowed while the view exists,
 * and the stored session password is cleared before navigating to login and again when the view is
 * destroyed.
 */
package com.nordevio.container.presentation.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androiddesignsystem.components.composables.BannerScreen
import com.nordevio.androiddesignsystem.components.composables.NoHeaderBottomSheet
import com.nordevio.androiddesignsystem.models.BottomSheetItemModel
import com.nordevio.container.R
import com.nordevio.container.domain.model.MigrationStatus
import com.nordevio.container.presentation.deeplink.ContainerDeepLinkProvider
import com.nordevio.container.presentation.viewmodel.AccountMigrationViewModel
import com.nordevio.eventplugin.commonUtil.util.EventWidgetHelper
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint(Fragment::class)
class AccountMigrationFragment : Hilt_AccountMigrationFragment() {

    private val viewModel: AccountMigrationViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Disposing with the view tree lifecycle ties the composition to the fragment's view
            // rather than the fragment, so a recreated view starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val state by viewModel.state.collectAsState()
                // Sheet visibility lives only in composition memory, so it resets to hidden
                // whenever the composition is recreated.
                val isBottomSheetState = remember { mutableStateOf(false) }
                // Null text fields fall back to empty strings, so the banner always receives
                // non-null text.
                BannerScreen(
                    title = state.title ?: "",
                    subTitle = state.subTitle ?: "",
                    actionText = state.actionButtonText ?: "",
                    copyRightDescription = state.versionInfo,
                    showProgress = state.showLoader,
                    type = state.actionButtonType,
                    icon = com.example.scheduling.R.drawable.ic_brand_logo_square,
                    onPerformClick = {
                        if (state.status == MigrationStatus.COMPLETED) moveToLoginView() else {
                            // Any status other than COMPLETED, including a still-running
                            // migration, opens the support sheet instead of navigating.
                            isBottomSheetState.value = true
                        }
                    }
                )
                if (isBottomSheetState.value) {

                    // The items are built only while the sheet is shown. Their actions are method
                    // references, so a tap calls the view model directly. The call item's title is
                    // the resource text with a fixed number appended.
                    val items = listOf(
                        BottomSheetItemModel(
                            itemTitle = stringResource(R.string.container_migration_chat_with_us),
                            itemAction = viewModel::openChat,
                            itemLeadingIcon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_chat
                        ),
                        BottomSheetItemModel(
                            itemTitle = stringResource(R.string.container_call_title) + "+1 (800) 555-0100",
                            itemAction = viewModel::openDialScreen,
                            itemLeadingIcon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_phone
                        ),
                        BottomSheetItemModel(
                            itemTitle = stringResource(R.string.container_migration_email),
                            itemAction = viewModel::sendEmail,
                            itemLeadingIcon = com.nordevio.androiddesignsystem.R.drawable.ic_generic_email_action
                        )
                    )

                    // Dismissing clears the flag, which drops the sheet from composition on the
                    // next recomposition.
                    NoHeaderBottomSheet(
                        sheetItemsList = items,
                        onDismiss = { isBottomSheetState.value = false }
                    )
                }

                // Keyed on the message value, the effect reruns only when the resource id changes,
                // so the same id arriving twice in a row shows one toast. Null and zero both mean
                // no message.
                LaunchedEffect(state.toastMessageState) {
                    if (state.toastMessageState != null && state.toastMessageState != 0) Toast.makeText(
                        requireContext(), state.toastMessageState!!, Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding the callback to viewLifecycleOwner removes it with the view, so back handling
        // returns to normal once this screen's view is gone.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Back navigation is blocked on this screen
                }
            })
        // flowWithLifecycle collects only while the view is at least STARTED. False values are
        // ignored.
        viewModel.launchLoginFragment.flowWithLifecycle(viewLifecycleOwner.lifecycle).onEach {
            if (it)
                moveToLoginView()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * The order is: clear the password, hand the migration alert and both login destinations to
     * the back stack helper, then navigate to login by deep link with the shared animation
     * options.
     */
    private fun moveToLoginView() {

        SessionAppPreferences.userPassword = ""

        EventWidgetHelper.checkAndPopFragmentFromBackStack(
            navController = findNavController(),
            listOf(
                R.id.accountMigrationAlertFragment, R.id.nav_login_with_email, R.id.nav_login
            )
        )

        findNavController().navigate(
            ContainerDeepLinkProvider.getLoginDeeplink(),
            DeeplinkAnimation.navOptions,
            null
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing again here covers exits that never pass through moveToLoginView.
        SessionAppPreferences.userPassword = ""
    }
}
