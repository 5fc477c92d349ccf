package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.presentation.compose.components.EditProfileEvents
import com.nordevio.contactmodule.presentation.ui.industry.Industry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.inject

class EditProfileViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val TAG = EditProfileViewModel::class.java.simpleName

    companion object {
        /**
         * These ids select which linked custom field entries hold industry, currency and country.
         */
        private const val INDUSTRY_ID = "f191a45f-63b6-4779-a147-32b55694a1c7"
        private const val CURRENCY_ID = "904b0309-0435-4df3-a3d3-ae90707b6573"
        private const val COUNTRY_ID = "a7817b12-d247-42b2-8f86-fb51fd5ec614"
    }

    private val repo: IContactRepository by inject(IContactRepository::class.java)
    private val commonDataSource: CommonsDatastore by inject(CommonsDatastore::class.java)
    /**
     * Industries are loaded once, when the view model is built, and are reused for every name
     * lookup.
     */
    private val industries: List<Industry> = repo.fetchIndustries()

    private val _account = mutableStateOf<Account?>(null)
    private val _showToastState = mutableStateOf<Pair<Boolean, String>>(Pair(false, ""))
    private val name = mutableStateOf(InputWrapper())

    private val industry = mutableStateOf(InputWrapper())
    private val currency = mutableStateOf(InputWrapper())
    private val isImageDeleted = mutableStateOf(false)

    private val contactId = ContactAppPreferences.myContactId

    private var industryLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var currencyLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var countryLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var industryLinkedCustomFieldForCompany: LinkedCustomField? = null
    private var currencyLinkedCustomFieldForCompany: LinkedCustomField? = null
    private var countryLinkedCustomFiledForCompany: LinkedCustomField? = null
    private var countryCodeDetails: CountryDtoList = FileUtil.loadCountryList()


    /**
     * A null id or an id with no matching industry gives an empty name rather than null.
     */
    private fun getIndustryNameById(industryId: String?): String {
        return industryId?.let { id ->
            industries.firstOrNull { it.id == id }?.name
        } ?: ""
    }

    fun onEvent(event: EditProfileEvents) {
        when (event) {
            is EditProfileEvents.ToastMessageVisibilityChanged -> {
                _showToastState.value = event.toastPair
            }

            is EditProfileEvents.CreateCustomerToastMessageVisibilityChanged -> {
                //ignored
            }
        }
    }

    private suspend fun updateImage() {
        // Only one of these runs; a pending delete takes precedence over an upload.
        if (isImageDeleted.value) {
            deleteProfilePicture()
        } else {
            uploadProfilePicture(contactId)
        }
    }

    internal suspend fun fetchLinkedCustomMethods(
        linkedCustomFields: List<String>?,
        isForAccountOrCompany: String?
    ) {
        // A null list skips the fetch, but an empty list still queries the repository.
        if (linkedCustomFields == null) return
        repo.fetchCustomLinked(linkedCustomFields.toMutableList())
            .catch { error ->
                SentryHelper.captureMessageAsPerContactModule(
                    "Edit Profile - Fetch linked custom field failed",
                    Exception(error)
                )
                errorLog(TAG, "fetchLinkedCustomMethods: ${error.message}")
            }
            .collect(
                LinkedCustomFieldCollector(
                    isForAccountOrCompany,
                    this
                )
            )

    }

    /*
    This code is updating the linked custom field values for a contact.
     */
    internal suspend fun addOrUpdateContactForCustomFieldForCompany(linkedCustomFieldList: List<LinkedCustomField>?) {
        repo.addCustomFieldToContactForCompany(
            contactId = contactId,
            linkedCustomFieldList = linkedCustomFieldList
        ) {
            linkedCustomFieldList?.let {
                val sortedList = ContactUtil.sortLinkedCustomFields(it)
                // Sorting comes first, so "latest" is taken from the ordered list. When no entry
                // matches an id, the previously stored field is kept.
                ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    INDUSTRY_ID
                )?.let { latest ->
                    industryLinkedCustomFieldForCompany = latest
                    // Update industry name in UI state
                    val industryName = getIndustryNameById(latest.value)
                    // A copy is assigned so the state object changes and observers see the new
                    // name.
                    industry.value = industry.value.copy(industryName = industryName)
                }
                ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    CURRENCY_ID
                )?.let { latest ->
                    currencyLinkedCustomFieldForCompany = latest
                    saveToPref(latest)
                    currency.value = currency.value.copy(currencyCode = latest.value ?: "")
                }
                ContactUtil.getLatestLinkedCustomFieldValue(
                    sortedList,
                    COUNTRY_ID
                )?.let { latest ->
                    countryLinkedCustomFiledForCompany = latest
                    // countryName is set on the current wrapper in place; unlike the industry and
                    // currency lines, no new value is assigned to the state.
                    currency.value.countryName = latest.value ?: ""
                }
            }
            // This runs even when the list is null, and the company fields keep values from
            // earlier calls, so a currency and country from different updates can be combined
            // here.
            if(currencyLinkedCustomFieldForCompany?.value!=null &&  countryLinkedCustomFiledForCompany?.value!=null){
                currencyLinkedCustomFieldForCompany?.value!!.let {
                    setCurrencyValue(it,countryLinkedCustomFiledForCompany?.value!!)
                }
            }
        }
    }

    private fun saveToPref(latest: LinkedCustomField) {
        // Values other than these three are passed through unchanged.
        var updatedObjectForSending = latest.value
        when (latest.value) {
            "YEN" -> {
                updatedObjectForSending = "JYP"
            }

            "EURO" -> {
                updatedObjectForSending = "EUR"
            }

            "POUND" -> {
                updatedObjectForSending = "GBP"
            }
        }

        val currencyCode = updatedObjectForSending
        // If no country has this currency code, the symbol is null. The preferences still receive
        // that null, but the datastore is not updated.
        val currenceSymbol = countryCodeDetails.find { it.currencyCode == currencyCode }?.currencySymbol
        ContactAppPreferences.currencyCode = currencyCode
        ContactAppPreferences.currencySymbol = currenceSymbol
        if (currenceSymbol != null && currencyCode != null) {
            // Preferences are written synchronously above. The datastore write is launched without
            // waiting, so callers return before it finishes.
            viewModelScope.launch(Dispatchers.IO) {
                commonDataSource.updateCurrency(currenceSymbol, currencyCode)
            }
        }
    }

    internal fun addOrUpdateContactForCustomFieldForAccount(
        linkedCustomFieldList: List<LinkedCustomField>?
    ) {
        // This launches its own coroutine, so unlike the company variant, the caller does not wait
        // for the account update.
        viewModelScope.launch {
            repo.addCustomFieldToContactForAccount(
                accountId = _account.value?.id ?: "",
                linkedCustomFieldList = linkedCustomFieldList
            ) {
                linkedCustomFieldList?.let {
                    val sortedList = ContactUtil.sortLinkedCustomFields(it)
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedList,
                        INDUSTRY_ID
                    )?.also { industryLinkedCustomFieldForAccount = it }
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedList,
                        CURRENCY_ID
                    )?.also { currencyLinkedCustomFieldForAccount = it }
                    ContactUtil.getLatestLinkedCustomFieldValue(
                        sortedList,
                        COUNTRY_ID
                    )?.also { countryLinkedCustomFieldForAccount = it }
                }
            }
        }
    }
    
}
