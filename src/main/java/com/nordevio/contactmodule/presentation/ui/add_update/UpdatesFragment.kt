/*
 * Shows a paged list of updates or activities for one contact inside a Compose view, backed by
 * UpdatesViewModel. onCreate requests the first page, choosing the type from the account id. The
 * composable then collects the view model's uiState and renders the list, a "no activity" message
 * or a spinner. A fragment-level MutableState holds the chosen type and is shared by the paging
 * callback and the filter bottom sheet, so both request the same type. Picking a filter hides the
 * sheet, stores the choice, calls clearAllUpdateResponse and then requests the new type.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.composables.CommonHeader
import com.nordevio.androiddesignsystem.utils.customTestTag
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.presentation.compose.components.profile.UpdatesScreenContent
import com.nordevio.contactmodule.presentation.compose.components.profile.UpdateFilterBottomSheetDialog
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree
import com.nordevio.contactmodule.unified.R
import kotlinx.coroutines.launch

class UpdatesFragment : Fragment() {
    /**
     * Built through UpdatesViewModelFactory and scoped to this fragment, so the loaded pages
     * survive a recreated view.
     */
    private val viewModel by viewModels<UpdatesViewModel> { UpdatesViewModelFactory() }
    private val args by navArgs<UpdatesFragmentArgs>()
    /**
     * Lazy, so the state is created once per fragment instance. It is true only for the same
     * account id that onCreate tests, so it matches the type fetched there.
     */
    private val selectedUpdateFilter by lazy { mutableStateOf(ContactAppPreferences.accountId == "SEN42") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This account starts on updates; every other account starts on activities
        if (ContactAppPreferences.accountId == "SEN42") {
            // Same call that the paging callback makes, but with an empty end time instead of one
            // supplied by the list.
            viewModel.getUpdates(args.contactId, args.isStaff, endTime = "", updateType = "UPDATE")
        } else {
            viewModel.getUpdates(args.contactId, args.isStaff, endTime = "", updateType = "ACTIVITY")
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Same account check as in onCreate and in selectedUpdateFilter, repeated here rather than
        // read from the state.
        val interYesqAuditLogin = ContactAppPreferences.accountId == "SEN42"
        // Both must hold for the filter button to appear. Otherwise the user has no way to change
        // the type, so it stays at its initial value.
        val isClientSenAudit = args.isStaff && interYesqAuditLogin
        return ComposeView(requireContext()).apply {
            // Releases the composition when the fragment's view lifecycle is destroyed, not when
            // the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MyApp {
                    val uiState by viewModel.uiState.collectAsState()
                    // The sheet starts hidden. show and hide suspend, so they run in a scope tied
                    // to this composition.
                    val state = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
                    val scope = rememberCoroutineScope()
                    fun openSheetFilter() = scope.launch { state.show() }
                    fun hideSheetFilter() = scope.launch { state.hide() }
                    // true shows updates, false shows activities
                    val isSheetVisible = remember {
                        // Starts on the same type that onCreate fetched, so later searches ask for
                        // the type already on screen. It lives in the fragment, so a recreated
                        // view keeps the type last chosen.
                        selectedUpdateFilter
                    }
                    // testTagsAsResourceId on the root exposes the test tags below, such as
                    // "no_activity", as resource ids.
                    Box(
                        modifier = Modifier
                            .semantics { testTagsAsResourceId = true }
                            .fillMaxSize()
                            .background(color = Color.backgroundWhite),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            CommonHeader(
                                title = stringResource(id = R.string.contact_common_updates_text),
                                onBackClick = {
                                    this@apply.findNavController().navigateUp()
                                }
                            ) {
                                // The filter icon is placed in the header's trailing slot and only
                                // opens the sheet. Changing the type happens in the sheet's
                                // callback.
                                if (isClientSenAudit) {
                                    IconButton(
                                        onClick = { openSheetFilter() },
                                        modifier = Modifier.padding(end = 8.dp)
                                    ) {
                                        Icon(
                                            painter = painterResource(id = R.drawable.contact_baseline_filter_list_24),
                                            contentDescription = "Filter Icon",
                                        )
                                    }
                                }
                            }
                            // A non-empty list always wins. Only with no items does responseCheck
                            // decide between the message and the spinner.
                            if (uiState.getResponseUpdate.isNotEmpty()) {
                                UpdatesScreenContent(uiState.getResponseUpdate, {
                                    // Tapping an item opens the contact profile only when the
                                    // access type is not STAFF. For staff the tap does nothing.
                                    if (ContactAppPreferences.accessType != AccessType.STAFF){
                                        this@apply.findNavController().navigate(
                                            UpdatesFragmentDirections.actionUpdatesFragmentToNavContactProfile(
                                                it
                                            ), DeeplinkAnimation.navOptions
                                        )
                                    }
                                }, uiState.itemCount, uiState.isLoading, uiState.isLastElement, {
                                    // The value is read when the list asks for more, not when it
                                    // is composed, so the next page follows the latest filter
                                    // choice.
                                    if (isSheetVisible.value) {
                                        viewModel.getUpdates(args.contactId, args.isStaff, endTime = it, updateType = "UPDATE")
                                    } else{
                                        viewModel.getUpdates(args.contactId, args.isStaff, endTime = it, updateType = "ACTIVITY")
                                    }
                                }, args.isStaff)
                            } else {
                                // True with an empty list shows the "no activity" text. False
                                // shows the spinner, for example before the first response sets
                                // the flag.
                                if (uiState.responseCheck) {
                                    Column(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = stringResource(com.nordevio.contactmodule.R.string.contact_update_screen_no_activity_to_display_text),
                                            style = desciptionStyleThree,
                                            modifier = Modifier.customTestTag("no_activity")
                                        )
                                    }
                                } else {
                                    ComposeProgressBar.CircularProgressBar()
                                }
                            }
                        }
                    }
                    // The sheet sits outside the Box, at the same level, so it can cover the whole
                    // screen. Its callback receives true for updates and false for activities.
                    UpdateFilterBottomSheetDialog(state,{
                        hideSheetFilter()
                        isSheetVisible.value = it
                        // Called before the new request, so whatever it resets happens before the
                        // first page of the newly chosen type is fetched.
                        viewModel.clearAllUpdateResponse()
                        if (isSheetVisible.value){
                            // An empty end time, as in onCreate, starts the newly chosen type
                            // afresh instead of continuing from the last loaded item.
                            viewModel.getUpdates(args.contactId, args.isStaff, endTime = "", updateType = "UPDATE")
                        }else{
                            viewModel.getUpdates(args.contactId, args.isStaff, endTime = "", updateType = "ACTIVITY")
                        }
                    })
                }
            }
        }
    }
}
