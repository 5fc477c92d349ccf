/*
 * Shows a searchable list of customers or team members, built from a Compose search header and two
 * RecyclerViews. Text typed in the header goes to SearchViewModel, whose uiStates pick which of
 * the result list, the empty view or the paging suggestion list is visible. The suggestion list is
 * fed by ContactViewModel paging data and is refreshed or pruned from several sources: real-time
 * sync callbacks, results from edit screens, the import-status datastore and onResume. This
 * fragment registers itself with RealTimeSync in onCreateView and clears it in onDestroyView, so
 * sync callbacks only arrive while the view and binding exist. Add actions either open a bottom
 * sheet offering manual entry or import, or navigate straight to a new contact, depending on
 * access type, branding configuration and plan limits.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.extension.toJson
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.RTMListeners
import com.nordevio.contactmodule.RealTimeSync
import com.nordevio.contactmodule.RtmActionsTypes
import com.nordevio.contactmodule.data.api.repo.SearchType
import com.nordevio.contactmodule.databinding.FragmentSearchContactBinding
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.LinkedContactMethod
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.presentation.compose.components.ContactAnimatedSearchView
import com.nordevio.contactmodule.presentation.navigation.DeepLinkSearchContactNavigator
import com.nordevio.contactmodule.presentation.navigation.SafeArgSearchContactNavigator
import com.nordevio.contactmodule.presentation.navigation.SearchContactNavigator
import com.nordevio.contactmodule.presentation.navigation.SearchContactNavigatorType
import com.nordevio.contactmodule.presentation.ui.add_update.SearchViewModel
import com.nordevio.contactmodule.presentation.ui.add_update.SearchViewModelFactory
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.ContactListener
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.ContactPagingAdapter
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.SearchAdapter
import com.nordevio.contactmodule.presentation.ui.contact_search.ContactSearchUiStates
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactInfoDataStore
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactSnackBar
import com.nordevio.contactmodule.presentation.ui.import_staff.sharedViewModel.ImportStaffSharedViewModel
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString.Common
import com.nordevio.contactmodule.utils.ContactModuleTerminologyStringProvider.TerminologyString.Import
import com.nordevio.schedulingEvents.AppSharedViewModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * Field injection comes through the Hilt base class, so terminologyStringProvider is set before
 * onCreateView reads it. Implementing RTMListeners lets RealTimeSync call the customer, staff and
 * offline sync callbacks below.
 */
@AndroidEntryPoint(Fragment::class)
class SearchContactFragment : Hilt_SearchContactFragment(), RTMListeners {
    /**
     * Only used as the log tag in onStaffContactSync.
     */
    private val TAG = javaClass.simpleName

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws through !!
     * outside that window, so any callback that reads binding must not run after onDestroyView.
     */
    private var _binding: FragmentSearchContactBinding? = null
    /**
     * Keeps the last shown add dialog, so showBottomDialog can refuse to open a second one while
     * it is showing and onDestroyView can dismiss it.
     */
    private var bottomDialog: BottomSheetDialog? = null

    val binding get() = _binding!!
    /**
     * Cast of the search list adapter. It is only usable after initSearchList has installed a
     * SearchAdapter; before that the adapter is null and the cast fails.
     */
    private val adapter: SearchAdapter get() = binding.searchList.adapter as SearchAdapter
    /**
     * Same pattern for the paging adapter of the suggestion list. It is valid only after
     * initSearchList has run, which refreshList, isScrolling-based refreshes and the paging
     * collectors all rely on.
     */
    internal val contactAdapter: ContactPagingAdapter
        get() = binding.searchSuggestion.contactList.adapter as ContactPagingAdapter

    /**
     * Supplies the customer wording used for the screen title, the add button text, the bottom
     * sheet title and the import progress text.
     */
    @Inject
    lateinit var terminologyStringProvider: ContactModuleTerminologyStringProvider

    // safeArgs class object
    private val args: SearchContactFragmentArgs by navArgs()

    /**
     * The exact string "DeepLink" selects the deep-link navigator, and any other navigatorType
     * value falls back to the safe-args navigator. Being lazy, findNavController is first called
     * on first use, after the fragment is attached to its host.
     */
    private val searchContactNavigator: SearchContactNavigator by lazy {
        when (args.navigatorType) {
            "DeepLink" -> DeepLinkSearchContactNavigator(findNavController())
            else -> SafeArgSearchContactNavigator(findNavController())
        }
    }
    /**
     * Maps CUSTOMER_TO_CHAT to CUSTOMER so that both view models and all visibility checks treat a
     * chat pick as a customer search. Click handlers still read the raw args.searchType to open a
     * chat instead of a profile.
     */
    private val argsSearchType: String by lazy {
        if(args.searchType == SearchType.CUSTOMER_TO_CHAT.value) SearchType.CUSTOMER.value else args.searchType
    }
    /**
     * True when the first visible suggestion row has an index above 0; for example, when row 3 is
     * at the top it is true, and when row 0 is at the top it is false. It is only written to the
     * log.
     */
    private var isRecyclerViewScrolled: Boolean = false
    /**
     * Shared sync instance: this fragment is set as its listener in onCreateView and removed in
     * onDestroyView.
     */
    private val realTimeSync = RealTimeSync.getInstance()

    /**
     * Activity-scoped, so the plan popup it triggers is handled outside this fragment.
     */
    private val appSharedViewModel: AppSharedViewModel by activityViewModels()
    /**
     * Fragment-scoped search state, created for the enum form of the normalized search type.
     */
    internal val viewModel: SearchViewModel by viewModels {
        SearchViewModelFactory(SearchType.convertToEnum(argsSearchType))
    }

    /**
     * The factory flag is true only when the normalized type is CUSTOMER, which includes the
     * CUSTOMER_TO_CHAT case.
     */
    private val contactViewModel: ContactViewModel by viewModels {
        ContactViewModelFactory(argsSearchType == SearchType.CUSTOMER.value)
    }

    /**
     * Fetched from the activity's provider, so the import-staff status is shared with other
     * fragments of the same activity. It is lazy because requireActivity needs the fragment to be
     * attached.
     */
    private val importStaffSharedViewModel: ImportStaffSharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(
            ImportStaffSharedViewModel::class.java,
        )
    }

    /**
     * Read once when the fragment is constructed; its accessType decides which add flow the
     * Compose callbacks take.
     */
    private val sessionManager = ContactSdk.getSessionManager()

    companion object{
        // Builds the same argument bundle the navigation graph would supply, so navArgs() reads
        // identical values either way. The navigator type is stored as the enum name, which
        // searchContactNavigator compares against "DeepLink".
        fun newInstance(searchType: SearchType, headerVisibility: Boolean, navigatorType: SearchContactNavigatorType) : SearchContactFragment{
            val fragment = SearchContactFragment()
            val argsSearchContact =
                SearchContactFragmentArgs.Builder().setSearchType(searchType.value).setHeaderVisibility(headerVisibility).setNavigatorType(navigatorType.name).build()
            fragment.arguments = argsSearchContact.toBundle()
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentSearchContactBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // set rtm listener
        realTimeSync.setRTMListeners(this)
        // The design-system colors are Compose Color values, so they are converted to ARGB ints
        // for these classic TextViews.
        binding.tvCustomers.setTextColor(Theme.color.text.accent.toArgb())
        binding.btnImportContacts.setTextColor(Theme.color.text.primary.toArgb())
        binding.addNewContact.setTextColor(Theme.color.text.inverse.toArgb())
        val composeView = binding.composeView

        // When a configuration exists and isBrandingApp is true, ComposeView keeps its default
        // disposal strategy. In every other case, including a null configuration, the composition
        // is disposed with the view tree's lifecycle.
        ContactSdk.getContactConfiguration()?.let { it ->
            if (!it.isBrandingApp){
                composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            }
        } ?: run {
            composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }

        // The composable content reads searchQuery from the view model's state flow, so each
        // emitted query recomposes the header with the new text and empty flag.
        composeView.setContent {
            // This local var is reassigned in onTextChanged only for that lambda; the next
            // recomposition reads the value again from the state flow.
            var searchQuery = viewModel.searchQuery.collectAsState().value
            val screenTitle: String = if (argsSearchType == SearchType.STAFF.value) {
                stringResource(R.string.contact_common_your_team_text)
            } else {
                terminologyStringProvider.getString(Common.CustomersText)
            }
            // The header's open or closed state starts as closed when the query is empty. The
            // LaunchedEffect below resyncs it on every query change: typing "a" sets it to false,
            // and clearing back to "" sets it to true.
            val searchCloseState: MutableState<Boolean> = remember { mutableStateOf(searchQuery.isEmpty()) }
            LaunchedEffect(searchQuery) {
                searchCloseState.value = searchQuery.isEmpty()
            }
            // Registers one back callback for the life of this composition. Because the callback
            // is enabled and never disabled, a back press reaches it while it is the latest
            // enabled callback and only closes the search header. Leaving the screen goes through
            // onBackPressFirstTime instead. The callback is removed on dispose or, at the latest,
            // when the view lifecycle ends.
            DisposableEffect(Unit) {
                val backCallback = object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        searchCloseState.value = true
                    }
                }
                requireActivity().onBackPressedDispatcher.addCallback(
                    viewLifecycleOwner,
                    backCallback,
                )
                onDispose { backCallback.remove() }
            }
            // testTagsAsResourceId exposes Compose test tags as resource ids to UI tooling that
            // only sees the View hierarchy.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .semantics {testTagsAsResourceId = true}
            ) {
                // The header spinner shows only while the search view model reports loading and
                // the search is not for staff.
                val isLoading =
                    viewModel.showLoader.collectAsState().value &&
                            SearchType.convertToEnum(argsSearchType) !=
                            SearchType.STAFF
                // The header's add button follows isAddStaffShow and its back button follows
                // isAddCustomerShow. Clearing resets the query both through onClearQuery and
                // through setQuery with an empty string.
                ContactAnimatedSearchView(
                    searchState = searchCloseState,
                    headerText = screenTitle,
                    isQueryEmpty = searchQuery.isEmpty(),
                    isLoading = isLoading,
                    contentText = searchQuery,
                    showAddButton = isAddStaffShow(argsSearchType),
                    showBackButton = isAddCustomerShow(argsSearchType),
                    showHeader = args.headerVisibility,
                    onTextChanged = { query ->
                        searchQuery = query
                        viewModel.setQuery(query)
                    },
                    onClearClicked = {
                        viewModel.onClearQuery("")
                        viewModel.setQuery("")
                    },
                    onFocusChange = { focusState ->
                        // Handle focus changes if needed
                    },
                    onBackPressFirstTime = { findNavController().navigateUp() },
                    model = viewModel,
                    onProClicked = {
                        contactViewModel.trackAnalyticsEvent("Add_Team_Member")
                        appSharedViewModel.showPlanPopupOnAddStaff()
                    },
                    onAddClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(component = "Add_Team_Member_Fragment", event = "sett_myteam_addmember"),
                        )
                        if (ContactSdk.getContactConfiguration()?.isBrandingApp == true) {
                            // In a branding app, owners and admins get the manual-or-import sheet.
                            // Everyone else goes straight to manual add, which does nothing for
                            // search types other than CUSTOMER or STAFF.
                            if (sessionManager.accessType() == AccessType.OWNER ||
                                sessionManager.accessType() == AccessType.ADMIN
                            ) {
                                showBottomDialog(viewModel.searchQuery.value as String)
                            } else {
                                manuallyAddCustomer(argsSearchType, viewModel.searchQuery.value as String)
                            }
                        } else {
                            // Outside branding apps, the plan limit is checked first; when it is
                            // reached, the upgrade popup is shown instead of any add option.
                            if (contactViewModel.planConfig.isLimitReached) {
                                appSharedViewModel.showPlanPopupOnAddStaff()
                            } else {
                                showBottomDialog(viewModel.searchQuery.value as String)
                            }
                        }
                    },
                    onStaffCountChanged = { refreshList() },
                    onAddCustomerClicked = {
                        AnalyticsHelper.trackEvent(
                            AnalyticsEvent(component = "New_Contact_Fragment", event = "cust_addnewcust_open"),
                        )
                        when (sessionManager.accessType()) {
                            // Owners and admins choose between manual entry and import. Other
                            // access types open the new-contact screen directly, without passing
                            // the typed query.
                            AccessType.OWNER, AccessType.ADMIN -> {
                                showBottomDialog(viewModel.searchQuery.value as String)
                            }
                            else -> {
                                searchContactNavigator.navNewContact(null)
                            }
                        }
                    },
                    planConfig = contactViewModel.planConfig,
                    addCustomerText = terminologyStringProvider.getString(Common.AddNewCustomerText),
                )
            }

            // Reacts to the shared import-staff status on each composition. Each of the three
            // known statuses is cleared right after it is handled, so its snackbar or card change
            // is not repeated on a later recomposition, and any other value leaves the views
            // unchanged.
            when (importStaffSharedViewModel.isStaffImported.value) {
                "IMPORT_STAFF_SUCCESS" -> {
                    // On success, the progress card is hidden and a short success snackbar is
                    // shown.
                    binding.importStatus.importStatusCardView.visibility = View.GONE
                    ImportContactSnackBar.snackBar(
                        msg =
                            composeView.context
                                .getString(R.string.contact_snack_bar_message_staff_successfully_added),
                        snackBarTime = Snackbar.LENGTH_SHORT,
                        image =
                            ResourcesCompat.getDrawable(
                                composeView.context.resources,
                                com.nordevio.contactmodule.unified.R.drawable.ic_green_tick,
                                null,
                            ),
                        rootView = composeView.rootView,
                        context = composeView.context,
                    ).show()
                    importStaffSharedViewModel.clearStaffImportedStatus()
                }

                "IMPORT_STAFF_IN_PROGRESS" -> {
                    // While the import is in progress, the status card shows the progress text and
                    // stays visible until another status or the datastore observer hides it.
                    binding.importStatus.importStatusText.text =
                        composeView.context
                            .getString(R.string.contact_snack_bar_message_staffs_importing_in_progress)
                    binding.importStatus.importStatusCardView.visibility = View.VISIBLE
                    importStaffSharedViewModel.clearStaffImportedStatus()
                }

                "IMPORT_STAFF_FAILED" -> {
                    // On failure, the progress card is hidden and a long error snackbar is shown.
                    binding.importStatus.importStatusCardView.visibility = View.GONE
                    ImportContactSnackBar.snackBar(
                        msg =
                            composeView.context
                                .getString(R.string.contact_snack_bar_message_staffs_importing_failed),
                        snackBarTime = Snackbar.LENGTH_LONG,
                        image =
                            ResourcesCompat.getDrawable(
                                composeView.context.resources,
                                com.nordevio.contactmodule.unified.R.drawable.ic_error,
                                null,
                            ),
                        rootView = composeView.rootView,
                        context = composeView.context,
                    ).show()
                    importStaffSharedViewModel.clearStaffImportedStatus()
                }

                else -> {
                }
            }
        }

        return binding.root
    }

    /**
     * True only for a STAFF search by an ADMIN or OWNER; for example, STAFF with OWNER gives true,
     * and CUSTOMER with OWNER gives false.
     */
    private fun isAddStaffShow(searchType: String): Boolean {
        return searchType == SearchType.STAFF.value && (ContactAppPreferences.accessType == AccessType.ADMIN || ContactAppPreferences.accessType == AccessType.OWNER)
    }

    /**
     * Branding apps use the rule in isAddCustomerShowBc. Otherwise, including when the
     * configuration is null, the result is the opposite of isAddStaffShow. So a non-branding
     * CUSTOMER search is always true, and a STAFF search is true only for users without admin or
     * owner access.
     */
    private fun isAddCustomerShow(searchType: String): Boolean {
        ContactSdk.getContactConfiguration()?.let {
            return if (it.isBrandingApp) isAddCustomerShowBc(searchType) else !isAddStaffShow(searchType)
        } ?: return !isAddStaffShow(searchType)
    }

    /**
     * True for any search type other than STAFF when the access type is ADMIN, OWNER or STAFF; any
     * other access type gives false.
     */
    private fun isAddCustomerShowBc(searchType: String): Boolean {
        return searchType != SearchType.STAFF.value && (
            ContactAppPreferences.accessType == AccessType.ADMIN ||
                ContactAppPreferences.accessType == AccessType.OWNER || ContactAppPreferences.accessType == AccessType.STAFF
        )
    }

    /**
     * Wires the static buttons, installs the adapters and observers, and shows the suggestion list
     * before any search state arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding){
            super.onViewCreated(view, savedInstanceState)
            addNewContact.setOnClickListener { searchContactNavigator.navNewContact(null) }
            btnImportContacts.setOnClickListener {
                searchContactNavigator.navImportContact(argsSearchType)
            }

            // Must run before anything reads adapter or contactAdapter, because it is what
            // installs both adapters.
            initSearchList()

            observeImportContact()
            setShowSearchSuggestion(true)

            // An edit screen reports its changes under this key. Deleted ids are removed from the
            // loaded pages locally. A separate contactUpdated flag triggers a full refresh, and
            // when that flag is absent a breadcrumb is logged. For example, a bundle with
            // deletedContactId ["7"] and no contactUpdated flag removes id 7 and logs the
            // breadcrumb without refreshing.
            setFragmentResultListener("contactModifiedResultKey") { _, bundle ->
                val deletedAreaIdList = bundle.getStringArrayList("deletedContactId") ?: emptyList()
                if (deletedAreaIdList.isNotEmpty()) {
                    // Converting to a set drops duplicate ids before the deletion is applied.
                    val deletedAreaIdSet = deletedAreaIdList.toMutableSet()
                    contactViewModel.updatePagingDataForDeletion(deletedAreaIdSet)
                }
                if (bundle.getBoolean("contactUpdated", false)) {
                    refreshList()
                } else {
                    SentryHelper.addBreadcrumbWithCategory(
                        message = "${ContactSentry.SearchContactFragment.value}isContactUpdated refreshList Customer Listing - Customer list refresh failed",
                        category = ContactSentry.Contact.value,
                    )
                }
            }
        }
    }

    /**
     * Installs the search-result adapter and the paging suggestion adapter, then connects both to
     * their view model streams.
     */
    private fun initSearchList() {
        binding.searchList.adapter = SearchAdapter(
            object : ContactListener {
                // A chat pick sends the contact as JSON to the SDK chat screen, and any other
                // search type opens the contact profile. A navigation exception is caught and
                // reported with the current destination name, so the tap does not crash the app.
                override fun onContactClicked(contact: Contact) {
                    try {
                        if(args.searchType==SearchType.CUSTOMER_TO_CHAT.value){
                            val contactWritICT = contact.toJson()
                            ContactSdk.openConnectChatByContact(contactWritICT, findNavController())
                        }else{
                            searchContactNavigator.navContactProfile(contactId = contact.id)
                        }
                    } catch (e: Exception) {
                        SentryHelper.addBreadcrumbWithCategory(
                            message = "${ContactSentry.SearchContactFragment.value}SearchFragmentToProfileFragment - onContactClicked:${findNavController().currentDestination?.displayName}",
                            icon = SentryHelper.IconEnum.INFO,
                            category = ContactSentry.Contact.value,
                        )
                        SentryHelper.captureMessageAsPerContactModule("Customer Listing - Navigation to profile overview failed", e)
                    }
                }

                // The adapter asks for linked methods by id; the database lookup result is passed
                // back through its callback.
                override fun fetchLinkedContact(
                    contactId: String,
                    listener: (List<LinkedContactMethod>) -> Unit,
                ) {
                    contactViewModel.fetchLinkedMethodsFromDb(contactId) {
                        listener.invoke(it)
                    }
                }
            },
        )
        // Kept in a local value so the scroll listener can read the first visible position from
        // it.
        val layoutManager = LinearLayoutManager(requireContext())
        binding.searchSuggestion.contactList.apply {
            this.layoutManager = layoutManager
            // The suggestion adapter uses the same chat-or-profile click rule as the search
            // adapter, marked as the SEARCH list type.
            this.adapter =
                ContactPagingAdapter(
                    listener =
                        object : ContactListener {
                            override fun onContactClicked(contact: Contact) {
                                try {
                                    if(args.searchType == SearchType.CUSTOMER_TO_CHAT.value){
                                        val contactWritICT = contact.toJson()
                                        ContactSdk.openConnectChatByContact(contactWritICT, findNavController())
                                    }else{
                                        searchContactNavigator.navContactProfile(contactId = contact.id)
                                    }
                                } catch (e: Exception) {
                                    SentryHelper.addBreadcrumbWithCategory(
                                        message = "${ContactSentry.SearchContactFragment.value}SearchFragmentToProfileFragment - onContactClicked:${findNavController().currentDestination?.displayName}",
                                        icon = SentryHelper.IconEnum.INFO,
                                        category = ContactSentry.Contact.value,
                                    )
                                    SentryHelper.captureMessageAsPerContactModule("Customer Listing - Navigation to profile overview failed", e)
                                }
                            }
                        },
                    contactListType = ContactListType.SEARCH,
                )
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only updates the flag that onStaffContactSync logs; it has no effect on
                        // refreshes, which use isScrolling instead.
                        isRecyclerViewScrolled = layoutManager.findFirstVisibleItemPosition() > 0
                    }
                },
            )
        }

        // Observed through the view lifecycle, so updates stop when the view is destroyed. Results
        // and the empty state set isShowingSearchResults, and suggestions clear it, which decides
        // whether handleCustomerListVisibility may change views.
        viewModel.uiStates.asLiveData().observe(viewLifecycleOwner) { it ->
            when (it) {
                is ContactSearchUiStates.SearchedContactResult -> {
                    isShowingSearchResults = true
                    showContactList()
                    adapter.differ.submitList(it.data)
                }

                is ContactSearchUiStates.EmptyContact -> {
                    isShowingSearchResults = true
                    showSearchEmpty()
                }

                is ContactSearchUiStates.ShowSuggestion -> {
                    isShowingSearchResults = false
                    showSuggestionSearch()
                }
            }
        }
        // collectLatest cancels a pending submitData when newer paging data arrives, so only the
        // latest modified stream is shown.
        viewLifecycleOwner.lifecycleScope.launch {
            contactViewModel.pagingDataWithModifications
                .collectLatest { pagingData ->
                    contactAdapter.submitData(pagingData)
                }
        }

        // Toggles the customer list views whenever the loaded pages become empty or non-empty
        contactAdapter.onPagesUpdatedFlow
            .map { contactAdapter.itemCount > 0 } // Map to a boolean indicating visibility
            .distinctUntilChanged()
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .onEach { showList -> handleCustomerListVisibility(showList)}
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
    /**
     * While search results or the empty state are showing, changes to the suggestion pages must
     * not toggle list visibility over them.
     */
    private var isShowingSearchResults = false
    /**
     * With no loaded suggestion items, the result list and the Compose header are hidden, and a
     * CUSTOMER search also shows its placeholder and label. For example, itemCount 0 hides
     * composeView and shows rvPlaceholder; when items arrive again, this is reversed.
     */
    internal fun handleCustomerListVisibility(showList: Boolean) {
        if (!isShowingSearchResults) {
            binding.searchList.isVisible = showList
            binding.composeView.isVisible = showList

            // Also manage specific views if they depend on this flag
            if (this@SearchContactFragment.argsSearchType == SearchType.CUSTOMER.value) {
                binding.rvPlaceholder.isVisible = !showList
                binding.tvCustomers.isVisible = !showList
            }
        }
    }


    /**
     * Each of these three helpers turns on exactly one of list, suggestion or empty and always
     * turns the loader off, so only one of the three views is visible at a time.
     */
    private fun showContactList() {
        binding.setShowSearchList(true)
        binding.setShowLoader(false)
        binding.setShowSearchSuggestion(false)
        binding.setShowSearchEmpty(false)
    }

    private fun showSearchEmpty() {
        binding.setShowSearchList(false)
        binding.setShowLoader(false)
        binding.setShowSearchSuggestion(false)
        binding.setShowSearchEmpty(true)
    }

    private fun showSuggestionSearch() {
        binding.setShowSearchList(false)
        binding.setShowLoader(false)
        binding.setShowSearchSuggestion(true)
        binding.setShowSearchEmpty(false)
    }

    /**
     * For DELETE, the first element is expected to be a map with an "id" entry, which is removed
     * locally without a refetch. For example, [{"id": 42}] removes "42". A missing map or id is
     * ignored, and every other action type triggers a refresh.
     */
    override fun onCustomerContactSync(
        rtmActionTypes: RtmActionsTypes,
        listOf: List<Any>,
    ) {
        if (rtmActionTypes == RtmActionsTypes.DELETE) {
            val contactMap = listOf.getOrNull(0) as? Map<*, *>
            if (contactMap != null) {
                val id = contactMap["id"]
                if (id != null) {
                    contactViewModel.updatePagingDataForDeletion(setOf(id.toString()))
                }
            }
        }else{
            refreshList()
        }
    }

    /**
     * Every staff sync action refreshes the list, whatever its type; the scroll flag is only
     * logged.
     */
    override fun onStaffContactSync(
        rtmActionTypes: RtmActionsTypes,
        listOf: List<Any>,
    ) {
        Log.d(TAG, "onStaffContactSync: $isRecyclerViewScrolled")
        refreshList()
    }

    override fun onOfflineDataSync() {
        refreshList()
    }

    /**
     * A refresh requested while the suggestion list is dragging or settling is dropped, not
     * deferred.
     */
    private fun refreshList() {
        if (!isScrolling()) {
            contactAdapter.refresh()
        }
    }

    /**
     * A second tap while the sheet is showing does nothing. The title uses the team-member text
     * for STAFF and the customer text otherwise. A detached fragment yields a null dialog, so
     * nothing is shown and bottomDialog becomes null.
     */
    private fun showBottomDialog(searchQuery: String) {
        if (bottomDialog != null && bottomDialog?.isShowing == true) {
            return
        }
        val addNewFiled =
            if (argsSearchType == SearchType.CUSTOMER.value) {
                terminologyStringProvider.getString(Common.AddNewCustomerText)
            } else if (argsSearchType == SearchType.STAFF.value) {
                getString(R.string.contact_common_add_new_team_member_text)
            } else {
                terminologyStringProvider.getString(Common.AddNewCustomerText)
            }

        // The typed query is captured now and passed on to manual add when that option is tapped.
        val dialog =
            createImportContactBottomSheet(
                context,
                title = addNewFiled,
                onAddManuallyClick = {
                    manuallyAddCustomer(argsSearchType, searchQuery)
                },
                onImportFromContactsClick = {
                    importCustomerFromContact(argsSearchType)
                },
            )
        dialog?.show()
        bottomDialog = dialog
    }

    /**
     * Watches the shared datastore for customer import progress. A non-empty fileName shows the
     * progress card, and an empty one hides it. Once rtmStatus is set, the card is hidden, and a
     * true value also refreshes the list. A null rtmStatus leaves the card visible, and empty or
     * missing import info changes nothing.
     */
    private fun observeImportContact() {
        val datastore = CommonsDatastore(requireContext())
        datastore.getDatastoreInstance().asLiveData()
            .observe(viewLifecycleOwner, Observer { protoDatastore ->
                if (protoDatastore.importContactInfo?.isNotEmpty() == true) {
                    // Gson returns null for some inputs, which the let below skips.
                    val importContactData =
                        Gson().fromJson(
                            protoDatastore.importContactInfo,
                            ImportContactInfoDataStore::class.java,
                        )
                    importContactData?.let { data ->
                        if (data.fileName?.isNotEmpty() == true) {
                            binding.importStatus.importStatusText.text =
                                terminologyStringProvider.getString(Import.ImportingCustomersProgressText)
                            binding.importStatus.importStatusCardView.visibility = View.VISIBLE
                            data.rtmStatus?.let {
                                if (it) {
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        binding.importStatus.importStatusCardView.visibility = View.GONE
                                        refreshList()
                                    }
                                } else {
                                    lifecycleScope.launch(Dispatchers.Main) {
                                        binding.importStatus.importStatusCardView.visibility = View.GONE
                                    }
                                }
                            }
                        } else {
                            binding.importStatus.importStatusCardView.visibility = View.GONE
                        }
                    }
                }
            })
    }

    /**
     * Only the last mode set stays on the window, so after pause it is ADJUST_RESIZE.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Pan mode applies while this screen is visible. The sync check catches a contact sync that
     * completed while the screen was away.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        updateListOnSync()
    }

    /**
     * Clearing the RTM listener first stops sync callbacks that would read binding after it is set
     * to null. Open dialogs are dismissed and the shared import-staff data is reset with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        realTimeSync.clearRTMListener()
        importStaffSharedViewModel.resetImportStaffData()
        bottomDialog?.dismiss()
        _binding = null
    }

    /**
     * Refreshes only when the SDK reports a sync and the list is idle, then clears the SDK flag so
     * later resumes do not refresh again. When the list is scrolling, the flag stays set for the
     * next call. The breadcrumb is also logged when no sync happened at all.
     */
    internal fun updateListOnSync() {
        if (ContactSdk.getIsContactSynced() && !isScrolling()){
            contactAdapter.refresh()
            ContactSdk.setIsContactSynced(false)
        }else{
            SentryHelper.addBreadcrumbWithCategory(
                message = "${ContactSentry.SearchContactFragment.value} updateListOnSync Customer Listing - Update list on sync failed",
                category = ContactSentry.Contact.value,
            )
        }

    }

    /**
     * True while the suggestion list is dragging or settling, and false only when it is idle.
     */
    private fun isScrolling(): Boolean =
        binding.searchSuggestion.contactList.scrollState ==
            RecyclerView.SCROLL_STATE_DRAGGING ||
            binding.searchSuggestion.contactList.scrollState ==
            RecyclerView.SCROLL_STATE_SETTLING

    /**
     * Returns null when no context is available. Each option dismisses the sheet before running
     * its action. The sheet opens fully expanded and can be cancelled by back or an outside tap.
     */
    private fun createImportContactBottomSheet(
        context: Context?,
        title: String = "",
        onAddManuallyClick: () -> Unit,
        onImportFromContactsClick: () -> Unit,
    ): BottomSheetDialog? {
        context?.let {
            val dialog = BottomSheetDialog(it, com.nordevio.contactmodule.unified.R.style.BottomSheet)
            val layout: View = dialog.layoutInflater.inflate(com.nordevio.contactmodule.unified.R.layout.import_bottom_sheet, null, false)
            val addManuallyTxt: TextView = layout.findViewById(com.nordevio.contactmodule.unified.R.id.txt_add_manually)
            val importFromContactsTxt: TextView = layout.findViewById(com.nordevio.contactmodule.unified.R.id.txt_import_from_contacts)
            layout.findViewById<TextView>(com.nordevio.contactmodule.unified.R.id.header_txt_customer).text = title
            // Tags let the two options be found by tag rather than by id.
            addManuallyTxt.tag = "add_manually"
            importFromContactsTxt.tag = "import_from_contacts"
            addManuallyTxt.setOnClickListener {
                dialog.dismiss()
                onAddManuallyClick()
            }
            importFromContactsTxt.setOnClickListener {
                dialog.dismiss()
                onImportFromContactsClick()
            }
            dialog.setCancelable(true)
            dialog.setContentView(layout)
            dialog.behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            return dialog
        } ?: return null
    }

    /**
     * Only CUSTOMER and STAFF are handled. Any other type returns before tracking or navigation,
     * so nothing happens. The query is passed on to the new-contact screen along with the type.
     */
    private fun manuallyAddCustomer(
        searchBy: String,
        searchQuery: String,
    ) {
        val (view, event) =
            when (searchBy) {
                SearchType.CUSTOMER.value -> Pair("New_Contact_Fragment", "cust_addnewcust_manual")
                SearchType.STAFF.value -> Pair("Add_Team_Member_Fragment", "sett_myteam_addmember")
                else -> return
            }
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(component = view, event = event),
        )
        searchContactNavigator.navNewContact(searchBy ,searchQuery)
    }

    /**
     * The same customer import event is tracked whatever the search type, and the type is then
     * passed on to the import screen.
     */
    private fun importCustomerFromContact(searchBy: String) {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(component = "New_Contact_Fragment", event = "cust_addnewcust_import"),
        )
        searchContactNavigator.navImportContact(searchBy)
    }
}
