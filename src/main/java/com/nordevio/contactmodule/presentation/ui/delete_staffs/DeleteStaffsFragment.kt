/*
 * Builds a Compose screen for choosing staff contacts to remove and then confirming the removal,
 * with all screen state held in DeleteStaffViewModel. The navigation arguments feed both the view
 * model factory and the header texts. Compose reads the view model's search query, selection,
 * result and to-delete lists, mode flag and status string to decide what to draw. User actions go
 * back through onEvent and the named view model callbacks. Leaving the screen happens in three
 * ways: the view model's navBack signal, the header buttons, and a system back callback that steps
 * back from the confirmation list before it leaves.
 */
package com.nordevio.contactmodule.presentation.ui.delete_staffs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.presentation.compose.components.DeleteStaffTopView
import com.nordevio.contactmodule.presentation.compose.components.delete_staffs.DeleteStaffsChipList
import com.nordevio.contactmodule.presentation.compose.components.delete_staffs.RemoveStaffsItem
import com.nordevio.contactmodule.presentation.compose.components.delete_staffs.StaffsItem
import com.nordevio.contactmodule.presentation.compose.components.profile.DeleteStaffAlert
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree

import io.sentry.android.core.SentryLogcatAdapter

class DeleteStaffsFragment : Fragment() {

    /**
     * Used only as the log tag when navBack values are reported.
     */
    private val TAG = "DeleteStaffsFragment"

    val args: DeleteStaffsFragmentArgs by navArgs()

    /**
     * Lazy, so the activity and the navigation arguments are first read when onCreate observes
     * navBack, after the fragment is attached. A null maxStaffCount reaches the factory as an
     * empty string. The provider is scoped to this fragment, so the factory only builds a view
     * model when none is stored for it yet.
     */
    private val viewModel: DeleteStaffViewModel by lazy {
        val viewModelFactory =
            DeleteStaffViewModel.Factory(requireActivity().application, args.maxStaffCount.orEmpty())
        ViewModelProvider(this, viewModelFactory)[DeleteStaffViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment itself as owner, so the observer lives for the whole fragment
        // and not just its view. Every value is logged at error level. Only true navigates up, and
        // false is ignored.
        viewModel.navBack.observe(this) {
            SentryLogcatAdapter.e(TAG," navBack : $it")
            if (it){
                findNavController().navigateUp()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                MyApp {
                    // A local copy of the query. Reassigning it in onTextChanged does not redraw
                    // anything by itself. The shown text follows what viewModel.onTextChange
                    // stores, and it is read again here on the next recomposition.
                    var searchText = viewModel.searchQuery.value

                    // Added once, not on every recomposition, and removed when the content leaves
                    // composition.
                    DisposableEffect(Unit) {
                        // Always enabled, and checked in order. While an API call runs, back is
                        // swallowed. In confirmation mode it returns to the selection list.
                        // Otherwise it leaves the screen.
                        val backCallback = object : OnBackPressedCallback(true) {
                            override fun handleOnBackPressed() {
                                // The status is stored as a String, so it is compared against the
                                // enum constant's name.
                                if (viewModel.showStatus.value == Status.API_IN_PROGRESS.name) {
                                    return
                                }
                                if (viewModel.showConformationList.value) {
                                    viewModel.onBackArrow()
                                } else {
                                    findNavController().navigateUp()
                                }
                            }
                        }
                        // Tied to viewLifecycleOwner, so the dispatcher also drops the callback
                        // when the fragment's view is destroyed.
                        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
                        onDispose { backCallback.remove() }
                    }

                    //list view
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        // The header gets the view model's state holders rather than plain values,
                        // so it reads them itself. Wrapping onNextConfirmButton in remember, keyed
                        // on the view model, passes the same function reference on every
                        // recomposition. Both clearing the search and losing focus empty the
                        // query.
                        DeleteStaffTopView(
                            oldPlanName = args.oldPlanName.orEmpty(),
                            newPlanName = args.newPlanName.orEmpty(),
                            maxStaffCount = args.maxStaffCount.orEmpty(),
                            showConformationList = viewModel.showConformationList,
                            selectedList = viewModel.selectedList,
                            toDeleteList = viewModel.toDeleteList,
                            onNextConfirmButton = remember(viewModel) { viewModel::onNextConfirmButton },
                            contentText = searchText ?: "",
                            onTextChanged = {
                                searchText = it
                                viewModel.onTextChange(it)
                            },
                            onClearClicked = { viewModel.onClearQuery() },
                            onFocusChange = { viewModel.onClearQuery() },
                            searchQuery = viewModel.searchQuery,
                            onStayWithClicked = {
                                if (viewModel.searchQuery.value.isNullOrBlank().not()) {
                                    // "Stay with" undoes one step at a time. With the query "jo"
                                    // typed, the first tap only clears it. With no query in
                                    // confirmation mode, the tap goes back to selection. Otherwise
                                    // the tap leaves the screen.
                                    viewModel.onClearQuery()
                                } else if (viewModel.showConformationList.value) {
                                    viewModel.onBackArrow()
                                } else {
                                    findNavController().navigateUp()
                                }
                            },
                            onBackClicked = {
                                findNavController().navigateUp()
                            }
                        )
                        //header row
                        if (viewModel.showConformationList.value.not()) {
                            // The divider and the chip row appear only in selection mode.
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 8.dp),
                                color = Color.grey100.copy(alpha = 0.80f),
                                thickness = 1.dp
                            )
                        }
                        //header staff Lists
                        if (viewModel.showConformationList.value.not()) {
                            // Closing a chip sends ContactDeleted with that chip's contact.
                            // Tapping a chip does nothing, and the lambda is remembered so the
                            // same instance is passed each time.
                            DeleteStaffsChipList(
                                selectedList = viewModel.selectedList,
                                onCloseClick = { viewModel.onEvent(DeleteStaffEvents.ContactDeleted(it)) },
                                onChipClick = remember { { } },
                                maxStaffCount = args.maxStaffCount.orEmpty()
                            )
                        }

                        // This flag is not gated on the mode, so the no-results text can appear in
                        // either mode whenever the view model sets it.
                        if (viewModel.showEmptyListError.value) {
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Uses the ComposeView's own context to resolve the string.
                                Text(
                                    text = context.getString(R.string.contact_common_hmm_no_results_text),
                                    modifier = Modifier
                                        .padding(top = 4.dp),
                                    style = desciptionStyleThree,
                                )
                            }
                        }
                        if (viewModel.showConformationList.value.not()) {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(androidx.compose.ui.graphics.Color.White)
                                    .padding(top = 8.dp)
                            ) {
                                // Rows come from searchList, not from every contact. The subtitle
                                // is computed once per item. The current-user and owner flags are
                                // remembered per id and compare against the preference values read
                                // when that row is first composed.
                                itemsIndexed(viewModel.searchList.value) { _, item ->
                                    val secondLineInfo by remember(item) { mutableStateOf(DeleteStaffUtils().showSecondLineInfo(item)) }
                                    val currentUser by remember(item.id) { mutableStateOf(item.id == ContactAppPreferences.userId) }
                                    val ownerId by remember(item.id) { mutableStateOf(item.id == ContactAppPreferences.ownerAccountId) }

                                    // The subtitle is shown only while the query is blank.
                                    // Selection is found by id on every recomposition. For
                                    // example, with selected ids 3 and 7, the row with id 7 is
                                    // marked.
                                    StaffsItem(
                                        isCurrentUser = currentUser,
                                        isOwner = ownerId,
                                        showSubtitle = viewModel.searchQuery.value.isNullOrBlank(),
                                        contact = item,
                                        subtitle = secondLineInfo,
                                        isSelected = viewModel.selectedList.value.any { it.id == item.id },
                                        onClick = { viewModel.onEvent(DeleteStaffEvents.ContactSelected(item)) },
                                    )
                                }
                            }
                        }

                        //confirm view
                        if (viewModel.showConformationList.value) {
                            // Confirmation mode lists toDeleteList as plain rows with no click
                            // action.
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(androidx.compose.ui.graphics.Color.White)
                                    .padding(top = 8.dp)
                            ) {
                                itemsIndexed(viewModel.toDeleteList.value) { _, item ->
                                    RemoveStaffsItem(
                                        contact = item,
                                    )
                                }
                            }
                        }
                    }

                    //status
                    when (Status.valueOf(viewModel.showStatus.value)) {
                        // showStatus holds a Status name. Status.valueOf throws for any string
                        // that is not a constant name. LOADER and API_IN_PROGRESS both show the
                        // spinner, but only API_IN_PROGRESS also blocks system back.
                        Status.LOADER -> {
                            ComposeProgressBar.CircularProgressBar()
                        }

                        Status.API_IN_PROGRESS -> {
                            ComposeProgressBar.CircularProgressBar()
                        }

                        // The third argument is true only when oldPlanName contains "EditList".
                        // onAlertClick is remembered as a stable reference, keyed on the view
                        // model.
                        Status.ALERT -> {
                            DeleteStaffAlert(
                                requireContext(),
                                viewModel.toDeleteList,
                                args.oldPlanName.orEmpty().contains("EditList"),
                                remember(viewModel) { viewModel::onAlertClick },
                            )
                        }

                        // The toast is raised during composition. Status is then reset to NONE,
                        // which falls into the empty else branch. Without that reset, every later
                        // recomposition would show the toast again.
                        Status.FAIL_TOAST -> {
                            Toast.makeText(
                                context,
                                context.getText(R.string.contact_toast_message_failed_to_remove_staffs),
                                Toast.LENGTH_SHORT
                            ).show()
                            viewModel.onEvent(DeleteStaffEvents.ChangeStatus(Status.NONE))
                        }

                        else -> {}
                    }

                }
            }
        }
    }
}
