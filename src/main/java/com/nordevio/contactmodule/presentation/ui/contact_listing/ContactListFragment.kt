/*
 * Shows a paged list of contacts, either customers or team members depending on the navigation
 * argument, and keeps that list current. onViewCreated sets the labels and click handlers, builds
 * the adapter, starts collecting the view model's paged contacts and contact count, and observes
 * the import work. The list is refreshed by three real-time sync callbacks from RealTimeSync and
 * by successful runs of the unique import-while-sync work, and each path ends in refreshList. A
 * scroll listener keeps isRecyScrolled current, so refreshList returns to the top only when the
 * first row is visible. The sync listener is registered in onViewCreated and cleared in
 * onDestroyView, so it follows the view's lifetime.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.nordevio.androidcommons.analytics.AnalyticsEvent
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.RTMListeners
import com.nordevio.contactmodule.RealTimeSync
import com.nordevio.contactmodule.RtmActionsTypes
import com.nordevio.contactmodule.WorkersType
import com.nordevio.contactmodule.databinding.FragmentContactListBinding
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.ContactListener
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.ContactPagingAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactListFragment : Fragment(), RTMListeners {

    lateinit var binding: FragmentContactListBinding
    private val args: ContactListFragmentArgs by navArgs()
    /**
     * May be null, and every use goes through a safe call, so in that case no sync callbacks are
     * registered or cleared.
     */
    private val realTimeSync = RealTimeSync.getInstance()

    /**
     * The factory gets showCustomerContacts so the view model is built for the chosen contact set;
     * args are read lazily, on first access to viewModel.
     */
    private val viewModel: ContactViewModel by viewModels {
        ContactViewModelFactory(args.showCustomerContacts)
    }

    lateinit var contactPagingAdapter: ContactPagingAdapter
    /**
     * True when the first visible row is not position 0; the scroll listener sets it and
     * refreshList reads it.
     */
    var isRecyScrolled: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment can outlive its view, so binding is reassigned each time a new view is
        // created.
        binding = FragmentContactListBinding.inflate(inflater, container, false)
        // Lets data-bound fields such as contactCount and contactCountText update with the view
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches this fragment so sync callbacks no longer reach refreshList once the view is
        // gone.
        realTimeSync?.clearRTMListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for the three sync callbacks below, and each of them refreshes
        // the list.
        realTimeSync?.setRTMListeners(this)

        binding.tvType.text = if (args.showCustomerContacts) {
            getString(R.string.contact_listing_all_customers)
        } else {
            getString(R.string.contact_common_your_team_text)
        }

        binding.contactCountText = if (args.showCustomerContacts) {
            getString(R.string.contact_common_customers_text)
        } else {
            getString(R.string.contact_common_people_text)
        }

        // Shown only for customer contacts; otherwise the button keeps the visibility set in the
        // layout.
        if (args.showCustomerContacts) {
            binding.createNewContact.visibility = View.VISIBLE
        }

        binding.backIv.setOnClickListener {
            findNavController().navigateUp()
        }
        binding.createNewContact.setOnClickListener {
            openNewContactFragment()
        }
        binding.searchContact.setOnClickListener {
            openContactSearchFragment()
        }

        // The adapter must exist before observeContacts submits data to it and before any refresh
        // touches it.
        initContactList()
        observeContacts()
        observeImportContactSync()
    }

    private fun initContactList() {
        contactPagingAdapter = ContactPagingAdapter(object : ContactListener {
            override fun onContactClicked(contact: Contact) {
                // Tapping a row opens that contact's profile, passing the contact's id.
                findNavController().navigate(
                    ContactListFragmentDirections.actionNavContactListToNavContactProfile(
                        contact.id
                    )
                )
            }

        }, ContactListType.ALL)

        val linearLayoutManager = LinearLayoutManager(requireContext())

        binding.contactList.apply {
            hasFixedSize()
            layoutManager = linearLayoutManager
            adapter = contactPagingAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Recomputed on every scroll event, so scrolling back to the first row clears
                    // the flag again.
                    val firstVisibleItemPosition: Int =
                        linearLayoutManager.findFirstVisibleItemPosition()
                    if (firstVisibleItemPosition == 0) {
                        isRecyScrolled = false
                        Log.e("recy", "onScrolled: $isRecyScrolled")
                    } else {
                        isRecyScrolled = true
                        Log.e("recy", "onScrolled: $isRecyScrolled")

                    }
                }
            })
        }
    }

    private fun observeContacts() {
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed and
        // starts again with a new view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pagedContacts.collect { pagingData ->
                val isConversationFlow =
                    ContactAppPreferences.accountId == "SEN42"
                // When accountId equals this fixed value the count text is hidden, otherwise it is
                // shown; the check is repeated on every paging emission.
                if (isConversationFlow) {
                    binding.tvContactCount.visibility = View.GONE
                } else {
                    binding.tvContactCount.visibility = View.VISIBLE
                }
                contactPagingAdapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
            }
        }

        // The count is collected on IO, and each value switches to Main before it is written to
        // the binding, because views must be changed on the main thread.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            errorLog(
                "ContactListFragment",
                "observeContacts"
            )
            viewModel.contactCount.collect {
                errorLog(
                    "ContactListFragment",
                    "observeContacts $it"
                )
                withContext(Dispatchers.Main) {
                    errorLog(
                        "ContactListFragment",
                        "observeContacts Main $it"
                    )
                    // For example, a count of 12 is shown as "12" next to contactCountText.
                    binding.contactCount = it.toString()
                }
            }
        }
    }

    private fun openNewContactFragment() {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                event = "cust_topplus_open",
                component = "Contact_List_Fragment"
            )
        )
        // Opens the new-contact screen with an empty string argument, after the analytics event
        // above.
        findNavController().navigate(
            ContactListFragmentDirections.actionNavContactListToNavNewContact("")
        )
    }

    private fun openContactSearchFragment() {
        AnalyticsHelper.trackEvent(
            AnalyticsEvent(
                event = "cust_topsearch_open",
                component = "Contact_List_Fragment"
            )
        )
        findNavController().navigate(ContactListFragmentDirections.actionNavContactListToNavSearchContact())
    }

    /**
     * The action type and payload are ignored; any customer sync reloads the whole list.
     */
    override fun onCustomerContactSync(
        rtmActionTypes: RtmActionsTypes,
        listOf: List<Any>
    ) {
        Log.e("recy", "onCustomerContactSync: $isRecyScrolled")
        refreshList()
    }

    /**
     * As with customer sync, the payload is unused and the whole list reloads.
     */
    override fun onStaffContactSync(rtmActionTypes: RtmActionsTypes, listOf: List<Any>) {
        Log.e("recy", "onStaffContactSync: $isRecyScrolled")
        refreshList()
    }

    override fun onOfflineDataSync() {
        refreshList()
    }

    private fun observeImportContactSync() {
        val liveData: LiveData<List<WorkInfo>> =
            WorkManager.getInstance(requireContext())
                .getWorkInfosForUniqueWorkLiveData(WorkersType.IMPORT_WHILE_SYNC.type)

        // Observed with viewLifecycleOwner, so observation ends with the view.
        liveData.observe(viewLifecycleOwner) { workInfos ->
            val isSuccessfulCount =
                workInfos.distinct().filter { it.state == WorkInfo.State.SUCCEEDED }
            // Any succeeded entry triggers a refresh, including the first emission on observe when
            // a success is already recorded.
            if (isSuccessfulCount.isNotEmpty()) {
                Log.e("recyl", "observeImportContactSync 1: $isRecyScrolled")
                refreshList()
            }
        }
    }

    private fun refreshList() {
        // Makes the adapter reload its data from the paging source.
        contactPagingAdapter.refresh()

        // Jump back to the top after the refresh unless the user has scrolled down
        if (!isRecyScrolled) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // isRecyScrolled is checked before this one-second wait, not after it, so the
                // scroll still happens if the user starts scrolling during the wait.
                delay(1000)
                binding.contactList.smoothScrollToPosition(0)
            }
        }
    }


}
