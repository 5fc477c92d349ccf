/*
 * Shows a paged list of either recent or keep-in-touch contacts, with the kind picked from an
 * integer navigation argument. onCreateView inflates the binding, and onViewCreated fills the
 * header text, wires back, create and search navigation, builds the paging adapter and then
 * streams the view model's PagingData into it. The view model is built lazily from a factory
 * holding the repository and the listing type. A load-state listener swaps the list for a loading
 * indicator during an empty first refresh.
 */
package com.nordevio.contactmodule.presentation.ui.contact_listing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState

import com.nordevio.contactmodule.R
import com.nordevio.contactmodule.databinding.FragmentContactListingBinding
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.ContactListener
import com.nordevio.contactmodule.presentation.ui.contact_listing.adapter.ContactPagingAdapter

import kotlinx.coroutines.flow.collectLatest

internal class ContactListingFragment : Fragment() {

    private lateinit var binding: FragmentContactListingBinding

    private val args: ContactListingFragmentArgs by navArgs()

    private val listingType by lazy {
        // The argument is an ordinal: 0 gives RECENT, 1 gives KEEP_IN_TOUCH, and any other value
        // throws when first read.
        ContactListingType.values()[args.listingType]
    }

    private val viewModel by lazy {
        // Built on first access, after the fragment is attached, because requireContext needs
        // that; the factory is only used when the provider holds no existing instance for this
        // fragment.
        ViewModelProvider(
            this,
            ContactListingViewModel.Factory(
                ContactServiceLocator.provideContactRepository(requireContext()),
                listingType
            )
        ).get(ContactListingViewModel::class.java)
    }
    /**
     * Assigned in initContactList, which must run before the PagingData collector below touches
     * it.
     */
    lateinit var adapter: ContactPagingAdapter

    // Life cycle methods
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContactListingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both whens are exhaustive over the enum, so adding a type forces new header text here.
        binding.tvType.text = when (listingType) {
            ContactListingType.RECENT -> getString(R.string.contact_listing_recents)
            ContactListingType.KEEP_IN_TOUCH -> getString(R.string.contact_listing_keep_in_touch)
        }
        binding.tvSubtitle.text = when (listingType) {
            ContactListingType.RECENT -> {
                getString(R.string.contact_listing_last_hundred_interactions_item)
            }
            ContactListingType.KEEP_IN_TOUCH -> {
                getString(R.string.contact_listing_last_seven_days_ago_item)
            }
        }

        binding.backIv.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.createNewContact.setOnClickListener {
            findNavController().navigate(
                ContactListingFragmentDirections.actionNavContactListingToNavNewContact(
                    ""
                )
            )
        }

        binding.searchContact.setOnClickListener {
            findNavController().navigate(ContactListingFragmentDirections.actionNavContactListingToNavSearchContact())
        }

        initContactList()
        // Tied to the view lifecycle, so collection stops when the view is destroyed;
        // collectLatest cancels a pending submitData when newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            viewModel.getContacts().collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun initContactList() {
        // Setup the list
        adapter = ContactPagingAdapter(object : ContactListener {
            override fun onContactClicked(contact: Contact) {
                findNavController().navigate(
                    ContactListingFragmentDirections.actionNavContactListingToNavContactProfile(
                        contact.id
                    )
                )
            }
        }, ContactListType.RECENT_AND_KEEP_IN_TOUCH)
        binding.contactList.adapter = adapter
        adapter.addLoadStateListener { loadStates ->
            val isContactListEmpty =
                loadStates.refresh is LoadState.Loading && adapter.itemCount == 0
            binding.loading = isContactListEmpty
            binding.contactList.visibility = if (isContactListEmpty) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }
}
