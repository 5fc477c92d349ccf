package com.nordevio.contactmodule.presentation.ui.add_update

import android.app.Application
import android.content.Context
import android.telephony.TelephonyManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.nordevio.androidcommons.common_list.country.CountryDtoList
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomField
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.contact_helpper.InputWrapper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import java.io.InputStream
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class EditProfileViewModel(
    application: Application,
    internal val repo: IContactRepository,
    private val timezoneRepo: ITimeZoneRepository,
    private var workingHoursRepo: IWorkingHoursRepository
) : AndroidViewModel(application) {
    internal val TAG: String = EditProfileViewModel::class.java.simpleName
    internal val _contact: MutableState<Contact?> = mutableStateOf(null)
    internal val _account: MutableState<Account?> = mutableStateOf(null)
    val account: State<Account?> = _account
    private lateinit var businessProfileCountry: MutableState<String?>
    private lateinit var businessProfileCountryCode: MutableState<String?>
    private lateinit var countryFlag: MutableState<String>
    private lateinit var countryCodeName: MutableState<String>
    private lateinit var countryDialCode: MutableState<String>
    lateinit var countryCode: MutableState<String>
        private set
    private var countryLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var currencyLinkedCustomFieldForAccount: LinkedCustomField? = null
    private var industryLinkedCustomFieldForAccount: LinkedCustomField? = null
    val country: MutableState<InputWrapper> = mutableStateOf(InputWrapper())
    private lateinit var countryCodeDetails: CountryDtoList

    /**
     * Order of preference: first and last name, then first name alone, then full name, else "". A
     * last name alone is ignored, so "Ann" with "Lee" gives "Ann Lee".
     */
    private fun getDisplayName(company: Contact): String {
        if (company.firstName.isNullOrEmpty().not() && company.lastName.isNullOrEmpty().not()) {
            return company.firstName + " " + company.lastName
        } else if (company.firstName.isNullOrEmpty().not()) {
            return company.firstName ?: ""
        } else if (company.fullName.isNullOrEmpty().not()) {
            return company.fullName ?: ""
        }
        return ""
    }

    /**
     * Collection runs until the flow ends. An error is logged and collection stops without
     * rethrowing. Null emissions leave the previous account in place.
     */
    suspend fun getAccount() {
        repo.getAccount()
            .catch {
                SentryHelper.captureMessageAsPerContactModule("Edit Profile - Get account failed", Exception(it))
                errorLog(TAG, "getAccount: ${it.message}")
            }.collect { account ->
                if (account != null) {
                    // When customField is null, the linked fields of the loaded contact are used
                    // instead.
                    _account.value = account
                    // Linked methods are fetched only when the account holds no country field
                    _account.value?.customField?.let { customField ->
                        val linkedCustomFields = ContactUtil.sortLinkedCustomFields(customField)

                        val industry = ContactUtil.getLatestLinkedCustomFieldValue(
                            linkedCustomFields,
                            "f191a45f-63b6-4779-a147-32b55694a1c7"
                        )
                        // Each field is overwritten only when found, so a value from an earlier
                        // emission survives a later miss.
                        industry?.let {
                            industryLinkedCustomFieldForAccount = industry
                            this@EditProfileViewModel.industry.value = this@EditProfileViewModel.industry.value.copy(
                                data = getIndustryNameById(industry.value)

                            )
                        }

                        val currency = ContactUtil.getLatestLinkedCustomFieldValue(
                            linkedCustomFields,
                            "904b0309-0435-4df3-a3d3-ae90707b6573"
                        )
                        currency?.let {
                            currencyLinkedCustomFieldForAccount = currency
                        }

                        val country = ContactUtil.getLatestLinkedCustomFieldValue(
                            linkedCustomFields,
                            "a7817b12-d247-42b2-8f86-fb51fd5ec614"
                        )
                        country?.let {
                            countryLinkedCustomFieldForAccount = country
                        }
                    } ?: fetchLinkedCustomMethods(
                        _contact.value?.linkedCustomFields, "account"
                    )
                }
            }
    }

//    Get Working Hours

    fun getWorkingHours() {
        // The emissions are discarded, and collecting only triggers the repository's own work.
        viewModelScope.launch {
            // A missing account id is sent as an empty string.
            val serviceAccountId: String = ContactAppPreferences.accountId ?: ""
            repo.getWorkingHours(workingHoursRepo, true, serviceAccountId)
                .collect { }
        }
    }


    private suspend fun getBusinessContact() {
        // Only the first emission is used. An empty flow or a null first value skips the country
        // setup entirely.
        repo.getBusinessProfileContact().firstOrNull()?.let {
            businessProfileCountry.value = it.linkedLocations?.firstOrNull()?.country


            // The time zone is looked up only when the first linked location has no country.
            // getTimeZone suspends, so its country code is set before getCountryCode reads it.
            if (businessProfileCountry.value.isNullOrEmpty()) {
                it.timeZone?.let { timeZone ->
                    getTimeZone(timeZone)
                }
            }
            getCountryCode()

        }
    }

    private suspend fun getTimeZone(timezoneId: String) {
        timezoneRepo.getTimeZoneById(timezoneId)?.let {
            businessProfileCountryCode.value = it.countryCode
        }
    }

    /**
     * Every lateinit state read here, and countryCodeDetails, must be assigned before this runs.
     * Otherwise Kotlin throws UninitializedPropertyAccessException.
     */
    fun getCountryCode() {
        var code: String
        if (!businessProfileCountry.value.isNullOrEmpty()) {
            countryCodeName.value = businessProfileCountry.value.toString()
            // The code stays empty here, so only the lookup below can fill it. Without a match the
            // flag becomes "US".
            code = ""
        } else if (!businessProfileCountryCode.value.isNullOrEmpty()) {
            countryCode.value = businessProfileCountryCode.value.toString()
            code = ""
        } else {
            // Without a business profile country, fall back to the SIM or the device locale
            code = try {
                val telephonyManager =
                    getApplication<Application>().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                if (telephonyManager.simState == TelephonyManager.SIM_STATE_ABSENT) {
                    getApplication<Application>().resources.configuration.locale.country.uppercase(Locale.ROOT)
                } else {
                    telephonyManager.simCountryIso.uppercase(Locale.getDefault())
                }
            } catch (e: Exception) {
                SentryHelper.captureMessageAsPerContactModule("Edit Profile - Get country code failed", e)
                errorLog(TAG, "getCountryCode: ${e.localizedMessage}")
                ""
            }
        }

        // A country name set by the first branch wins over countryCode. An entry matching by name
        // or iso3, ignoring case, replaces whatever code was found above, including the SIM or
        // locale one.
        val countryName = countryCodeName.value.ifEmpty { countryCode.value }
        countryCodeDetails.find {
            it.name.equals(countryName, true) || it.iso3.equals(countryName, true)
        }?.countryCode?.let {
            code = it
        }

        // An empty code always falls back to the "US" flag. Any other code is uppercased, so "in"
        // becomes "IN".
        countryFlag.value = if (code == "") "US" else code.uppercase(Locale.ROOT)
        // Takes the first entry whose country code contains the flag, compared in lowercase. If
        // nothing matches, the null dialing code becomes the literal string "null".
        countryDialCode.value = countryCodeDetails.find {
            it.countryCode.lowercase(Locale.ROOT).contains(countryFlag.value.lowercase(Locale.ROOT))
        }?.dialingCode.toString()
    }


    /**
     * Pass the name without an extension, as ".json" is appended: "states" opens "states.json".
     * Any failure, including a missing asset, returns null.
     */
    private fun readJson(fileName: String): String? {
        var tContent: String? = null

        try {
            val mContext: Context = getApplication<Application>()
            val inputStream: InputStream = mContext.assets.open("$fileName.json")
            tContent = inputStream.bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Edit Profile - State/flex json failed", e)
            errorLog("EditProfile", "readJson: ${e.message}")
        }
        return tContent
    }

}
