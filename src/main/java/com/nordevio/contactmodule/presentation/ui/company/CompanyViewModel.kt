package com.nordevio.contactmodule.presentation.ui.company

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact_helpper.CompanyWrapper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator

import kotlinx.coroutines.launch

/**
 * ViewModel responsible for handling and managing the logic related to companies.
 *
 * This ViewModel fetches company data from the repository and provides it to the UI,
 * including the ability to search or filter company names.
 *
 * @param application The application instance used to access repositories and context.
 */
class CompanyViewModel(application: Application) : AndroidViewModel(application) {
    private val repo: IContactRepository =
        ContactServiceLocator.provideContactRepository(application.applicationContext)

    private val _searchQuery = mutableStateOf("")
    val searchQuery: State<String> = _searchQuery

    private val _searchList = mutableStateOf(listOf<CompanyWrapper>())
    var searchList: State<List<CompanyWrapper>> = _searchList

    /**
     * This is internal so that CompanyContactsCollector can publish the loaded, sorted list into
     * it.
     */
    internal val _companyList = mutableStateOf(listOf<CompanyWrapper>())
    val companyList: State<List<CompanyWrapper>> = _companyList

    init {
        // Loading starts as soon as the ViewModel is created. Collection runs in viewModelScope
        // until the ViewModel is cleared.
        getAllCompanyContacts()
    }

    /**
     * Fetches all the company contacts from the repository.
     *
     * This function collects the flow of company contacts and updates the `companyList`.
     */
    private fun getAllCompanyContacts() {
        // One list is created per load and handed to the collector, which appends to it on every
        // emission from the repository flow.
        val companyWrapperList = arrayListOf<CompanyWrapper>()
        viewModelScope.launch {
            repo.getAllCompanyContacts().collect(
                CompanyContactsCollector(
                    companyWrapperList = companyWrapperList,
                    model = this@CompanyViewModel
                )
            )
        }
    }

    /**
     * Updates the search query and filters the company list based on the query.
     *
     * @param query The new search query.
     */
    fun onQueryChanged(query: String) {
        _searchQuery.value = query
        // Filtering reads companyList at call time, so the results only cover companies that have
        // been loaded so far.
        getFilteredList(query)
    }

    /**
     * Clears the current search query.
     *
     * @param query The new query to be set after clearing.
     */
    fun onClearQuery(query: String) {
        // Unlike onQueryChanged, this does not refilter, so searchList keeps its previous results.
        _searchQuery.value = query
    }

    /**
     * Filters the company list based on the search query.
     *
     * @param queryParam The search query used to filter company names.
     */
    private fun getFilteredList(queryParam: String) {
        val aList = arrayListOf<CompanyWrapper>()
        aList.addAll(companyList.value)
        _searchList.value = aList.filter {
            // This is a case-insensitive substring match, so query "ac" matches "Acme" and
            // "Tracy". Null names never match, and an empty query matches every non-null name.
            it.companyName?.lowercase()?.contains(queryParam.lowercase()) == true
        }
    }

    /**
     * Generates a display name for a contact.
     *
     * @param company The company contact for which to generate a display name.
     * @return A string representing the display name.
     */
    internal fun getDisplayName(company: Contact): String {
        // Both names give "First Last". A first name alone gives the first name. With no first
        // name, fullName is used, or "" when that is null too.
        return if (company.firstName.isNullOrEmpty() || company.lastName.isNullOrEmpty()) {
            if (company.firstName.isNullOrEmpty()) {
                company.fullName ?: ""
            } else {
                company.firstName ?: ""
            }
        } else {
            "${company.firstName} ${company.lastName}"
        }
    }
}
