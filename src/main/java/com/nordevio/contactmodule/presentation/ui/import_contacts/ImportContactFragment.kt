/*
 * Shows a Compose screen for choosing contacts to import, as customers or as staff depending on
 * the navigation argument searchType. Selection, search results, loader, upload status and limit
 * flags live in ImportContactViewModel. The UI reads them on each recomposition and sends user
 * actions back through viewModel.onEvent, tagged with the contact type. On every resume the
 * fragment registers a notification channel, then loads system contacts if READ_CONTACTS is
 * granted or otherwise runs the request or rationale flow. The staff Done path checks seat counts
 * from the datastore and hands the selection to an activity-scoped shared view model before
 * navigating up. The customer path calls saveContactList, and navigation waits for uploadStatus to
 * change.
 */
package com.nordevio.contactmodule.presentation.ui.import_contacts

import android.Manifest
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.compose.components.ComposeProgressBar
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.dialog.Dialogs
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.compose.ui.MyApp
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.domain.utils.rationalePermissionDialog
import com.nordevio.contactmodule.presentation.compose.components.import_components.ImportContactItem
import com.nordevio.contactmodule.presentation.compose.components.import_components.ImportHeaderLayout
import com.nordevio.contactmodule.presentation.compose.components.import_components.ImportSearchBar
import com.nordevio.contactmodule.presentation.compose.components.import_components.ImportSelectionChipList
import com.nordevio.contactmodule.presentation.compose.theme.Color
import com.nordevio.contactmodule.presentation.compose.theme.Theme
import com.nordevio.contactmodule.presentation.compose.theme.desciptionStyleThree
import com.nordevio.contactmodule.presentation.ui.import_staff.sharedViewModel.ImportStaffSharedViewModel
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.schedulingEvents.AppSharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@AndroidEntryPoint(Fragment::class)
class ImportContactFragment : Hilt_ImportContactFragment() {

    private val TAG = "ImportContactFragment"
    /**
     * Scoped to this fragment and built through a factory that receives the Application. Being
     * lazy, it is first created inside setContent or onResume, when the fragment is attached and
     * requireActivity cannot throw.
     */
    private val viewModel: ImportContactViewModel by lazy {
        ViewModelProvider(
            this,
            ImportContactViewModel.Factory(requireActivity().application)
        ).get(
            ImportContactViewModel::class.java
        )
    }
    /**
     * Activity-scoped, so the plan popup request in the limit dialog reaches whichever owner
     * observes this shared model.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()
    /**
     * Scoped to the activity, not the fragment, so the staff list saved here outlives this
     * fragment after navigateUp and stays reachable from other fragments of the same activity.
     */
    private val importStaffSharedViewModel: ImportStaffSharedViewModel by lazy {
        ViewModelProvider(
            requireActivity()
        ).get(ImportStaffSharedViewModel::class.java)
    }
    /**
     * searchType is compared against SearchType values and may be null, which is why every onEvent
     * call passes it through orEmpty.
     */
    private val args: ImportContactFragmentArgs by navArgs()
    /**
     * Kept so decidePermission does not stack a second rationale dialog on repeated resumes, and
     * so onDestroyView can dismiss it.
     */
    private var enablePermissionDialog: AlertDialog? = null
    /**
     * Lets the system permission prompt be requested at most once per fragment instance. onResume
     * fires again after the prompt closes, and without this flag a permanent denial, where no
     * rationale is offered, would re-request on every resume.
     */
    private var contactPermissionRequested = false

    /**
     * Filled by Hilt before the view is created. Only the customer header text comes from it.
     */
    @Inject
    lateinit var terminologyStringProvider: ContactModuleTerminologyStringProvider

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The whole screen is this ComposeView. No XML layout is inflated.
        val view = ComposeView(requireContext())
        view.apply {
            setContent {
                MyApp {
                    Theme.ComposeBasicsTheme {
                        // The content is composed inside the theme wrappers
                        run {
                            // Both lists are read from the view model on every recomposition.
                            // selectedList is also captured by the Done click lambda, which uses
                            // its size at click time.
                            val selectedList = viewModel.selectedList
                            val searchList = viewModel.searchList
                            var searchVisibility by remember { mutableStateOf(true) }

                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 8.dp)
                                    .background(Color.white),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            )
                            {
                                // The header depends on the contact type. Customers get
                                // terminology-provider text, staff gets a string resource, and any
                                // other or null type gets an empty title.
                                val headerTitle = when (args.searchType) {
                                    SearchType.CUSTOMER.value -> {
                                        terminologyStringProvider.getString(ContactModuleTerminologyStringProvider.TerminologyString.Import.ImportCustomersHeader)
                                    }
                                    SearchType.STAFF.value -> {
                                        stringResource(R.string.contact_import_contact_add_team_member)
                                    }
                                    else -> {
                                        ""
                                    }
                                }

                                // The Done button appears only while the view model's
                                // isButtonEnable is true. The back icon just pops the navigation
                                // stack without saving anything.
                                ImportHeaderLayout(
                                    headerText = headerTitle,
                                    buttonText = stringResource(R.string.contact_common_done_text),
                                    showButton = viewModel.isButtonEnable.value,
                                    onIconClick = { view.findNavController().navigateUp() },
                                    onButtonClick = {
                                        AnalyticsHelper.trackEvent(
                                            AnalyticsEvent(
                                                component = "Import_Contact_Fragment",
                                                event = "cust_addnewcust_importstart"
                                            )
                                        )
                                        if (args.searchType == SearchType.STAFF.value) {
                                            // Launched on the fragment's lifecycleScope because
                                            // reading the datastore with first() suspends. Leaving
                                            // the screen cancels the check.
                                            lifecycleScope.launch {
                                                viewModel.checkStaffLimit(null)
                                                // The check runs once on the current datastore value, and
                                                // the import proceeds only when its counts fit.
                                                CommonsDatastore(view.context.applicationContext).getDatastoreInstance().first().let { datastore ->
                                                    val defaultStaffEnable = datastore.isDefaultStaffEnabled
                                                    // A default staff member is not counted against the
                                                    // selection. For example, currentStaffCount 3 with
                                                    // default enabled gives 2 added staff.
                                                    val addedStaffCount = if (defaultStaffEnable) {
                                                        datastore.currentStaffCount - 1
                                                    } else {
                                                        datastore.currentStaffCount
                                                    }
                                                    // The existing added staff plus the newly selected
                                                    // contacts. For example, 2 added plus 2 selected
                                                    // gives a total of 4.
                                                    val totalSelectedCount: Long = addedStaffCount.toLong() + selectedList.size

                                                    // When no contact configuration exists, this is
                                                    // false, so the seat limit applies.
                                                    val isBrandingApp = ContactSdk.getContactConfiguration()?.isBrandingApp ?: false
                                                    if (isBrandingApp) {
                                                        importStaffSharedViewModel.saveStaffList(selectedList)
                                                        view.findNavController().navigateUp()
                                                    } else {
                                                        // seatsPaidFor is a string. Null becomes 0, which
                                                        // blocks any positive total, and a non-numeric value
                                                        // makes toInt throw.
                                                        val maxStaffCountAllowed =
                                                            (datastore.seatsPaidFor ?: "0").toInt()

                                                        // With 5 seats and a total of 4, the list is saved
                                                        // and the screen closes. With 3 seats and a total of
                                                        // 4, nothing happens and the screen stays open.
                                                        if (maxStaffCountAllowed >= totalSelectedCount) {
                                                            importStaffSharedViewModel.saveStaffList(selectedList)
                                                            view.findNavController().navigateUp()
                                                        }
                                                    }
                                                }
                                            }
                                        } else if (args.searchType == SearchType.CUSTOMER.value) {
                                            // No navigation happens here. The screen closes later,
                                            // when the uploadStatus effect sees the result of this
                                            // save.
                                            viewModel.saveContactList()
                                        }
                                    }
                                )

                                // Each text change is sent as a SearchQueryChanged event. The
                                // initial text comes from the view model, so the query survives
                                // recreation of the composable.
                                ImportSearchBar(
                                    initialText = viewModel.searchQueryText.value,
                                    onTextChanged = { text ->
                                        viewModel.onEvent(
                                            ImportEvents.SearchQueryChanged(
                                                text
                                            ), contactType = args.searchType.orEmpty()
                                        )
                                    }
                                )

                                Spacer(
                                    Modifier
                                        .height(10.dp)
                                        .background(Color.blue900)
                                )

                                // The chip row is shown only while at least one contact is
                                // selected.
                                searchVisibility = selectedList.isNotEmpty()
                                // Showing the Selected Contacts Chip List
                                if (searchVisibility) {
                                    // The chip list reports only an index, which is mapped back to
                                    // the selected contact before the ContactDeleted event is
                                    // sent.
                                    ImportSelectionChipList(
                                        list = selectedList,
                                        onCloseClick = { index ->
                                            viewModel.onEvent(ImportEvents.ContactDeleted(selectedList[index]), args.searchType.orEmpty())

                                        }
                                    )
                                }

                                // Searched & All Contact List
                                if (searchList.isEmpty() && !viewModel.isLoaderVisible.value) {
                                    // The empty message appears only when loading has finished, so
                                    // an empty list during loading is not reported as "no
                                    // results".
                                    Column(
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        Text(
                                            text = view.context.getString(R.string.contact_common_hmm_no_results_text),
                                            style = desciptionStyleThree
                                        )

                                    }
                                } else {
                                    LazyColumn(
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .background(androidx.compose.ui.graphics.Color.White)
                                            .padding(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 0.dp)
                                    ) {
                                        // A row counts as selected when its id matches the id of
                                        // any selected contact. The id list is rebuilt for each
                                        // row, so matching is by id, not by object identity.
                                        items(items = searchList, itemContent = { item ->
                                            val contactName = item.fullName
                                            val selected =
                                                selectedList.map { it.id }.contains(item.id)
                                            ImportContactItem(
                                                contactName = contactName,
                                                isSelected = selected,
                                                onClick = {
                                                    if (selected) {
                                                        // Tapping a selected row deselects it, and tapping
                                                        // an unselected row selects it. The view model
                                                        // decides how each event changes the lists.
                                                        viewModel.onEvent(ImportEvents.ContactDeleted(item), args.searchType.orEmpty())
                                                    } else {
                                                        viewModel.onEvent(ImportEvents.ContactSelected(item), args.searchType.orEmpty())
                                                    }
                                                }
                                            )
                                        }
                                        )
                                    }
                                }
                            }

                            // Showing the Progressbar while loading the data
                            if (viewModel.isLoaderVisible.value)
                                // The progress bar is shown whenever isLoaderVisible is true,
                                // independent of the list branch above.
                                ComposeProgressBar.CircularProgressBar()

                            // Keyed on the upload status, so it reruns only when that value
                            // changes. Both WORKER_STARTED and PERMISSION_ISSUE close the screen,
                            // and any other value leaves it open.
                            LaunchedEffect(viewModel.uploadStatus.value) {
                                if (viewModel.uploadStatus.value == "WORKER_STARTED") {
                                    view.findNavController().navigateUp()
                                } else if (viewModel.uploadStatus.value == "PERMISSION_ISSUE") {
                                    view.findNavController().navigateUp()
                                }
                            }

                            val isLimitReached = viewModel.isLimitReached
                            // Reruns whenever isLimitReached changes. The dialog is shown only
                            // when the flag is true and the screen is in staff mode.
                            LaunchedEffect(isLimitReached.value) {
                                /*when limit is reached for staff selection we want to show this dialog*/
                                if (viewModel.isLimitReached.value && args.searchType == SearchType.STAFF.value) {
                                    // The Okay option removes the last selected item through the
                                    // view model. The Try Pro option asks the shared app view
                                    // model to show the plan popup.
                                    val dialogs = Dialogs()
                                    dialogs.showNativeDialog(
                                        view.context,
                                        getString(R.string.contact_import_contact_permission_dialog_staff_limit_reached),
                                        getString(R.string.contact_import_contact_permission_description),
                                        positiveOptionTitle = getString(R.string.contact_import_contact_permission_okay),
                                        negativeOptionTitle = getString(R.string.contact_import_contact_permission_try_pro),
                                        positiveOptionColor = Color.blue500.toArgb(),
                                        negativeOptionColor = Color.blue500.toArgb(),
                                        positiveOptionClick = {
                                            viewModel.removeLastSelectedItem()
                                        },
                                        negativeOptionClick = {
                                            appSharedViewModel.showPlanPopupOnAddStaff()
                                        },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        return view
    }

    /**
     * Runs on every return to the screen, including after the system permission prompt or the
     * settings screen. Granting access elsewhere is therefore picked up here, and contacts load
     * without a new request.
     */
    override fun onResume() {
        super.onResume()
        // The channel is created before contacts load, so it exists before any import work is
        // queued.
        createNotification()
        if (checkPermissionForContact() == true) {
            viewModel.getContactsFromSystem()
        } else {
            decidePermission()
        }
    }

    /**
     * Handles only the result of requestPermission. Other request codes are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result array, which comes with an interrupted request, is ignored. In that case
        // neither the load nor the error path runs.
        val didAllPermissionsGrant =
            grantResults.isNotEmpty() && requestCode == REQUEST_CONTACT_PERMISSION
        if (didAllPermissionsGrant) {
            // Only the first result is checked, because exactly one permission, READ_CONTACTS, is
            // ever requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                viewModel.getContactsFromSystem()
            } else {
                // A denial is reported to the view model, which takes the same path as cancelling
                // the rationale dialog.
                viewModel.permissionError()
            }
        }
    }

    /**
     * Called from onResume only while READ_CONTACTS is not granted. It either explains the
     * permission once the user has declined before, or asks once through the system prompt.
     */
    private fun decidePermission() {
        // True after an earlier denial that did not block future prompts. In that case a dialog
        // leads to the settings screen instead of a new system prompt.
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {
            // The user has previously denied the permission request.
            if (enablePermissionDialog?.isShowing == true) {
                // Resuming while the rationale is on screen must not build a second dialog.
                return
            }
            // Show a rationale to the user explaining why the permission is required.
            enablePermissionDialog = requireContext().rationalePermissionDialog(
                titleResId = R.string.contact_import_contact_permission_dialog_settings_title,
                descriptionResId = R.string.contact_import_contact_permission_dialog_description,
                cancelButtonTextResId = com.nordevio.contactmodule.unified.R.string.contact_common_cancel_text,
                grantButtonTextResId = R.string.contact_import_contact_permission_dialog_grant_permission_text,
                onCancelClick = viewModel::permissionError,
                onGrantClick = ::openPermissionSettings
            )
            // The dialog's cancel option reports permissionError, and its grant option opens this
            // app's settings page.
            enablePermissionDialog?.show()
        } else if (!contactPermissionRequested) {
            // Set before the request, because the prompt causes a pause and resume that re-enter
            // decidePermission before the result arrives.
            contactPermissionRequested = true
            requestPermission()
        }
    }

    /**
     * Checks against the fragment's context, so it requires the fragment to be attached.
     */
    private fun checkPermissionForContact(): Boolean {
        val readContactPermission =
            ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            )
        return (readContactPermission == PackageManager.PERMISSION_GRANTED)
    }

    private fun requestPermission() {
        val permissions: List<String> = listOf(Manifest.permission.READ_CONTACTS)

        // Uses the fragment's own requestPermissions so the result is delivered to
        // onRequestPermissionsResult with REQUEST_CONTACT_PERMISSION.
        requestPermissions(
            permissions.toTypedArray(),
            REQUEST_CONTACT_PERMISSION
        )
    }

    /**
     * Opens this app's details page in system settings, identified by a package URI. When the user
     * comes back, onResume rechecks the permission.
     */
    fun openPermissionSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts(
            "package",
            requireContext().packageName,
            null
        )
        intent.data = uri
        startActivity(intent)
    }

    /**
     * The dialog is tied to the old view's context, so it is dismissed and dropped here to keep it
     * from outliving the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        enablePermissionDialog?.dismiss()
        enablePermissionDialog = null
    }

    /**
     * Registers a high-importance channel with the ConstantsTest id, name and description.
     * Registering an existing channel id again does not create a duplicate, which is why calling
     * this on every resume is acceptable.
     */
    private fun createNotification() {
        val name = ConstantsTest.CHANNEL_NAME
        val descriptionText = ConstantsTest.CHANNEL_DESCRIPTION
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(
            ConstantsTest.CHANNEL_ID, name, importance
        ).apply {
            description = descriptionText
        }
        // Register the channel with the system.
        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    companion object {
        /**
         * This request code is passed in requestPermission and checked in
         * onRequestPermissionsResult.
         */
        const val REQUEST_CONTACT_PERMISSION = 100
    }
}
