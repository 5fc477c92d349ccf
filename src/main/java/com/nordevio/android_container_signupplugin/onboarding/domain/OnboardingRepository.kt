package com.nordevio.android_container_signupplugin.onboarding.domain

import androidx.datastore.core.DataStore
import com.nordevio.android.session.SessionManager
import com.nordevio.android_container_signupplugin.onboarding.data.analytics.AnalyticsUtils
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingTimeZoneModel
import com.nordevio.android_container_signupplugin.onboarding.domain.model.CountryData
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.workinghours_module.data.api.repo.ITimeZoneRepository
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import java.util.TimeZone
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

/**
 * Repository class to handle onboarding related operations
 *
 * @property onboardingStateDataStore [DataStore] data store for onboarding state [OnboardingState]
 * @property contactRepository [IContactRepository] for contact related operations
 * @property workingHoursRepository [IWorkingHoursRepository] for working hours related operations
 * @property timeZoneRepository [ITimeZoneRepository] for time zone related operations
 * @property onboardingDataProvider [OnboardingDataProvider] for onboarding data
 * @property sessionManager [SessionManager] for session related operations
 *
 */
class OnboardingRepository @Inject constructor(
    private val onboardingStateDataStore: DataStore<OnboardingState?>,
    private val contactRepository: IContactRepository,
    private val workingHoursRepository: IWorkingHoursRepository,
    private val timeZoneRepository: ITimeZoneRepository,
    private val onboardingDataProvider: OnboardingDataProvider,
    private val sessionManager: SessionManager,
) {

    /**
     * This id is the fallback when the time zone fetch fails.
     */
    val gmtTimeZone = "Etc/GMT"

    /**
     * Fetches time zone data from the repository and returns a list of onboarding time zone models.
     *
     * This suspendable function records the default system time zone as a breadcrumb, reads
     * the list of countries from the onboarding data provider, and then fetches the list of time zones
     * from the repository. It merges the repository's time zone data with the matching country
     * information, defaulting the entries with fallback strings.
     *
     * @return A list of `OnboardingTimeZoneModel` objects representing the available time zones and their
     * associated country details, or a single GMT entry if the time zones could not be fetched.
     */
    suspend fun fetchTimezones(): List<OnboardingTimeZoneModel> {
        // Logs the device default zone before fetching, so failures can be compared with the
        // device setting.
        SentryHelper.addBreadcrumbWithCategory("OnboardingRepo : Current timezone " + TimeZone.getDefault().id, category = "Onboarding")

        // Only the first emission of onboardingData is read. If the flow completes without
        // emitting, the list is empty and every entry gets no country info.
        val countriesFromAPI: List<CountryData> = onboardingDataProvider.onboardingData.map {
            it.countries
        }.firstOrNull().orEmpty()
        val result = timeZoneRepository.getTimeZoneResponse()
        return if (result.isSuccess) {
            // getOrThrow cannot throw here because isSuccess was checked.
            result.getOrThrow().map { timezone ->
                val countryName = countriesFromAPI.firstOrNull {
                    it.timeZones.contains(
                        timezone.timezoneId
                    )
                }?.name.orEmpty()

                // Takes the first country in list order whose code matches the zone's code,
                // ignoring case, or whose name matches countryName. So a code match on an earlier
                // entry wins over the country that actually lists this zone id.
                val countryInfo = countriesFromAPI.firstOrNull {
                    timezone.countryCode.equals(
                        it.countryCode,
                        ignoreCase = true
                    ) || it.name.equals(countryName, ignoreCase = true)
                }
                // When no country matches, the name found through the zone list is used. It may be
                // empty.
                OnboardingTimeZoneModel(
                    countryInfo,
                    countryInfo?.name ?: countryName,
                    timezone.name,
                    timezone.fullName,
                    timezone.shortName.orEmpty(),
                    timezone.timezoneId,
                )
            }
        } else {
            // A failed fetch is not thrown. Callers always get at least the single GMT entry.
            getEmptyOnboardingTimezoneList()
        }
    }

    /**
     * The short name is derived from the id, for example "Etc/GMT" gives "GMT". The country, name
     * and full name stay empty.
     */
    private fun getEmptyOnboardingTimezoneList() = listOf(
        OnboardingTimeZoneModel(
            null,
            "",
            "",
            "",
            gmtTimeZone.substringAfter("/"),
            gmtTimeZone,
        ),
    )

    /**
     * Updates the business profile with the provided details.
     *
     * @param fullName The full name of the business owner.
     * @param phoneNumber The phone number associated with the business.
     * @param selectedIndustry The selected industry category for the business.
     * @param selectedCurrency The selected currency.
     * @param selectedCountry The country in which the business is located.
     * @return The result reported by the contact repository for the update.
     */
    suspend fun updateBusinessProfile(
        fullName: String?,
        phoneNumber: String?,
        selectedIndustry: String?,
        selectedCurrency: String?,
        selectedCountry: String?,
    ): Boolean {
        SentryHelper.addBreadcrumbWithCategory("OnboardingRepo : Update business profile called", category = "Onboarding")
        // Arguments are passed as country, currency, industry, which differs from this method's
        // parameter order. Keep them aligned with the repository signature when reordering.
        return contactRepository.updateOnboardedBusinessContact(
            sessionManager.accountId(),
            fullName.orEmpty(),
            phoneNumber.orEmpty(),
            selectedCountry.orEmpty(),
            selectedCurrency.orEmpty(),
            selectedIndustry.orEmpty(),
        )
    }

    /**
     * Updates the time zone for the current session by modifying the working hours of the staff.
     *
     * This function retrieves the account ID from the session manager, fetches time zone data
     * from the Working Hours API using a parameter map containing criteria such as type, account ID,
     * and a flag to update the staff time zone. If time zone data is successfully retrieved, it copies
     * and updates the account ID and time zone identifier before sending the updated data back to the API.
     *
     * @param timeZone The new time zone identifier to be applied, such as "Etc/GMT+3".
     * @throws Exception If time zone data cannot be fetched from the Working Hours API.
     */
    suspend fun updateTimeZone(
        timeZone: String?,
    ) {
        val accountId = sessionManager.accountId()
        val params = mutableMapOf(
            "type" to "ACCOUNT",
            "accountId" to accountId,
            "updateStaffTimezone" to "true",
        )
        // When the fetch returns null, the method throws before any update is sent.
        val timeZoneData =
            workingHoursRepository.fetchTimeZoneFromApi(params) ?: throw Exception("Unable to fetch time zone from Working Hours API")

        // Only accountId and timeZone are replaced. All other fields are sent back exactly as
        // fetched.
        val updatedData = timeZoneData.copy(accountId = accountId, timezone = timeZone)
        // The same params, including updateStaffTimezone, are reused so the update targets the
        // same account scope as the fetch.
        workingHoursRepository.updateWorkingHoursInApi(updatedData, params, true)
    }

    /**
     * Logs an analytics event using the specified component and event identifiers.
     *
     * This function delegates to the analytics utility to record user activity,
     * passing the provided component and event parameters.
     *
     * @param component The name or identifier of the component firing the event.
     * @param event The name or identifier of the event to be logged.
     */
    fun logAnalyticsEvent(component: String, event: String) {
        AnalyticsUtils.logAnalyticsEvent(component, event)
    }

    /**
     * Retrieves the onboarding state from the DataStore as a Flow.
     *
     * This function returns a Flow of `OnboardingState` that represents the current
     * state of the onboarding process. This can be used to observe changes in the
     * onboarding state.
     *
     * @return A Flow emitting the current `OnboardingState` from the DataStore.
     */
    fun getOnboardingStateFromDataStore(): Flow<OnboardingState?> =
        onboardingStateDataStore.data

    /**
     * Saves the onboarding state to the DataStore.
     *
     * This suspend function updates the `OnboardingState` data in the DataStore with the given
     * `onboardingState`. It is used to persist the progress of the onboarding process.
     *
     * @param onboardingState The `OnboardingState` object to be saved.
     */
    suspend fun saveOnboardingStateToDataStore(onboardingState: OnboardingState) {
        // The stored state is replaced whole, and the current value is ignored.
        onboardingStateDataStore.updateData {
            onboardingState
        }
    }

    /**
     * Resets the onboarding data store.
     *
     * This suspend function updates the onboarding state in the DataStore to null,
     * clearing any existing onboarding data.
     */
    suspend fun resetOnboardingDataStore() {
        // After this, collectors of getOnboardingStateFromDataStore receive null.
        onboardingStateDataStore.updateData {
            null
        }
    }
}
