/*
 * Runs as a WorkManager coroutine job that brings the contact module's local data up to date with
 * the server. doWork first resolves the mapped account id if none is stored. It then loads company
 * info: account preferences, company id, country code, currency and, on a launch run, working
 * hours. Only after that does it page through customer contacts until the one-time initial
 * customer sync is marked done. ContactAppPreferences holds the cursor, ids and completion flags
 * between runs, so a retried run reads the stored cursor again, and any exception thrown along the
 * way ends in handleErrorCase.
 */
package com.nordevio.contactmodule.domain.worker

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.nordevio.android.session.SessionAppPreferences
import com.nordevio.android.session.SessionManager
import com.nordevio.android.session.SessionSdk
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.contactmodule.data.api.ApiFactory
import com.nordevio.contactmodule.data.api.service.ContactService
import com.nordevio.contactmodule.domain.model.contact.ContactResponse
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.utils.Constants
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.workinghours_module.data.api.repo.IWorkingHoursRepository
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

/**
 * doWork builds its repositories from the kept context, and handleErrorCase reads the attempt
 * count from the kept parameters.
 */
class CustomerSyncWorker(private val pContext: Context, private val workParam: WorkerParameters) : CoroutineWorker(pContext, workParam) {

    private val TAG = "CustomerSyncWorker"
    lateinit var sessionManager: SessionManager
    /**
     * Receives the country code and currency writes, which are always made on the IO dispatcher.
     */
    private var commonDataSource = CommonsDatastore(pContext)

    init {
        // Preferences must be initialised before the next line, which reads appMode from them to
        // pick the session SDK instance.
        ContactAppPreferences.init(pContext)
        sessionManager = SessionSdk.provideInstance(pContext.applicationContext, AppMode.get(ContactAppPreferences.appMode)).provideSessionManager()
    }
    /**
     * Stays null until doWork assigns it, and updateWorkingHours does nothing while it is null, so
     * doWork sets it before fetchCompanyContact runs.
     */
    private var workingHoursRepo: IWorkingHoursRepository? = null

    /**
     * To syncing customer, company & customer field contact work will be performed within this method
     */
    override suspend fun doWork(): Result {
        return try {
            Log.d(TAG, "doWork()")
            val startTime = System.currentTimeMillis()
            SentryHelper.addBreadcrumbWithCategory("${ContactSentry.CustomerSyncWorker.value} ContactAppPreferences is initialized for CustomerSyncWorker ${ContactAppPreferences.isPreferencesInitialised}", category = ContactSentry.Contact.value)
            val repository: IContactRepository = ContactServiceLocator.provideContactSyncRepository(pContext)
            workingHoursRepo = WorkingHoursServiceLocator.provideWorkingHoursRepository(pContext)

            // Runs only when no mapped id is stored, so later runs reuse the saved value.
            if (ContactAppPreferences.mappedAccountId == null) getInternalAccountId()

            // Company data is fetched on every run, before the customer sync and whether or not
            // that sync was already done.
            fetchCompanyContact(repository)

            if (!ContactAppPreferences.initialCustomerSyncDone){
                val isInitialSyncDone = syncContacts(repository)
                if (isInitialSyncDone){
                    ContactAppPreferences.initialCustomerSyncDone =  true
                    SentryHelper.addBreadcrumbWithCategory("${ContactSentry.CustomerSyncWorker.value} Initial Customer Sync done", category = ContactSentry.Contact.value)

                }else{
                    // Paging stopped before the sync was complete, for example on a page whose
                    // success is not "true"; the stored cursor still points at the last good page
                    // for the next attempt.
                    return Result.retry()
                }
            }

            val timeTaken = System.currentTimeMillis() - startTime
            SentryHelper.addBreadcrumbWithCategory("${ContactSentry.CustomerSyncWorker.value} Work completed, time_taken : $timeTaken ms${ContactAppPreferences.isPreferencesInitialised}", category = ContactSentry.Contact.value)
            Result.success()
        } catch (exception: Exception) {
            // Exceptions from every step above end here, including the account lookup and the
            // company fetch.
            handleErrorCase(exception)
        }

    }

    /**
     * All customer contacts are synced from the server, page by page
     */
    private suspend fun syncContacts(repository: IContactRepository): Boolean {
        // Example: a page answers success "true" with cursor "c2" and the local count is 1200, so
        // the next request uses "c2". When a later page brings the count to 3100, the cursor is
        // cleared and the method returns true.
        var isInitialSyncDone = false
        /**
         * Handling multiple call of fetchCustomerContactsFromNetwork API for initial DB population
         */
        while (true) {
            val contactResponse = repository.fetchCustomerContactsFromNetwork(ContactAppPreferences.customerCursor ?: "", "")
            // The local customer count is read after each page, and a flow that emits nothing
            // counts as 0.
            val contactAfterSync = getCustomerCount(repository).firstOrNull() ?: 0
            updateCursor(contactResponse)

            // Clearing the cursor here makes the exit check below end the loop, and with a "true"
            // page it also counts as a finished initial sync.
            if (contactAfterSync > 3000) ContactAppPreferences.customerCursor = null // reset cursor
            // Set as soon as any page has contacts, even if the loop later stops early.
            if (!contactResponse.contacts.isNullOrEmpty()) ContactSdk.setIsContactSynced(true)

            if (ContactAppPreferences.customerCursor.isNullOrEmpty() && contactResponse.success == "true") isInitialSyncDone = true

            // The loop ends when the cursor is empty, the session is cleared or a page is not
            // successful. The cursor moves only on a "true" response, so a failed page ends the
            // loop with the sync left incomplete.
            if (ContactAppPreferences.customerCursor.isNullOrEmpty() || ContactAppPreferences.isSessionCleared || contactResponse.success != "true") return isInitialSyncDone

            // Ensuring sync all customers contacts from network one by one
        }
    }

    /**
     * A null response, or one whose success is not "true", leaves the stored cursor unchanged. A
     * successful page with a null cursor clears it, which ends the paging.
     */
    private fun updateCursor(response: ContactResponse?) {
        if (response != null && response.success == "true") {
            ContactAppPreferences.customerCursor = response.cursor
        }
    }

    /**
     * Runs the repository's count query on the IO dispatcher; syncContacts takes the first value
     * it emits.
     */
    private suspend fun getCustomerCount(repository: IContactRepository) = withContext(Dispatchers.IO) {
        repository.getCustomerCount()
    }


    /**
     * Resolves the mapped account id: internal accounts are looked up through the account service,
     * every other account maps to its own account id
     */
    private suspend fun getInternalAccountId() {
        Log.d(TAG, "getInternalAccountId()")
        if (!Constants.INTERNAL_ACCOUNTS.contains(ContactAppPreferences.accountId)){
            ContactAppPreferences.mappedAccountId = ContactAppPreferences.accountId
        } else {
            val service = ApiFactory.retrofit("https://accounts.service.example/", sessionManager).create(ContactService::class.java)
            // A missing userId is sent as an empty string, and a response without a body falls
            // back to the account's own id. A network exception is not caught here and reaches
            // doWork.
            val response = service.getInternalAccountId(ContactAppPreferences.userId ?: "")
            ContactAppPreferences.mappedAccountId = response.body()?.accountId ?: ContactAppPreferences.accountId
        }
    }

    /**
     * fetching and updating company and customer fields contacts
     */
    private suspend fun fetchCompanyContact(repository: IContactRepository) {
        // Must be read before companyId is overwritten below; it is true only on a run where no
        // company id was stored yet.
        val isLaunchTime = ContactAppPreferences.companyId == null

        // Check if the response is null
        val companyInfo = repository.fetchCompanyInfo() ?: return

        // Reached only when company info exists; a null result has already returned, leaving
        // initialCompanySyncDone unchanged.
        ContactSdk.getCommonsDatastoreInstance()?.updateIsDefaultStaffEnabled(companyInfo.account.defaultStaffEnabled)
        // Set preferences based on the account info
        SessionAppPreferences.accountVerificationStatus = companyInfo.account.verificationStatus
        SessionAppPreferences.accountVerificationGraceEndDate = companyInfo.account.gracePeriodEndDate
        SessionAppPreferences.accountCreationDate = companyInfo.account.createdDate

        val company = companyInfo.company
        ContactAppPreferences.companyId = company.id
        sessionManager.setCompanyId(company.id)

        // Only the first linked location's country is saved, and a null code there is saved as an
        // empty string. A null or empty list leaves the stored country unchanged.
        company.linkedLocations?.takeIf { it.isNotEmpty() }?.let { locationsList ->
            val countryCode = locationsList.firstOrNull()?.countryNameOrCode ?: ""
            withContext(Dispatchers.IO) {
                commonDataSource.updateCountryCode(countryCode)
            }
        }

        val linkedFields = company.linkedCustomFields
        // With no linked custom fields the sync is marked done here, skipping the currency step
        // and the working-hours fetch even on a launch run.
        if (linkedFields.isNullOrEmpty()) {
            ContactAppPreferences.initialCompanySyncDone = true
            return
        }

        // The catch only reports the error, and the flow then ends without emitting, so
        // firstOrNull gives null and the linkedCustomFields branch below runs.
        val sortedCustomFields = repository.fetchCustomLinked(linkedFields.toMutableList())
            .catch{
                SentryHelper.captureMessageAsPerContactModule("CustomerSyncWorker - Fetch company contact failed", Exception(it))
                errorLog(TAG, "fetching linked custom fields after fetchCompanyContact: ${it.message}")
            }
            .firstOrNull()
            ?.let { ContactUtil.sortLinkedCustomFields(it) }

        if (sortedCustomFields != null) {
            val currencyField = ContactUtil.getLatestLinkedCustomFieldValue(sortedCustomFields,  "904b0309-0435-4df3-a3d3-ae90707b6573")
            if (currencyField != null) {
                val countryCurrencies = CountryHelper.readCountryCurrencyJson(applicationContext)

                // Three long names are mapped to currency codes, for example "POUND" becomes
                // "GBP"; any other value is used as the code unchanged.
                val currency = when (currencyField.value) {
                    "EURO" -> {
                            "EUR"
                    }

                    "POUND" -> {
                            "GBP"
                    }

                    "YEN" -> {
                            "JPY"
                    }

                    else -> {
                        currencyField.value
                    }
                }
                // first throws NoSuchElementException when no country entry has this code. doWork
                // catches it and returns failure, since it is not a timeout.
                val currencySymbol = countryCurrencies.first { it.currencyCode == currency }.currencySymbol
                // Code and symbol are stored both in contact preferences and, on the IO
                // dispatcher, in the commons datastore.
                ContactAppPreferences.currencyCode = currency
                ContactAppPreferences.currencySymbol = currencySymbol
                withContext(Dispatchers.IO){
                    commonDataSource.updateCurrency(currencySymbol, currency!!)
                }
            } else {
                SentryHelper.captureMessageAsPerModule("${ContactSentry.CustomerSyncWorker.value} fetchCompanyContact: currencyFieldValue was null", SentryHelper.IconEnum.ERROR)
                Log.i(TAG, "fetchCompanyContact: currencyFieldValue was null",)
            }
        } else {
            SentryHelper.captureMessageAsPerModule("${ContactSentry.CustomerSyncWorker.value} fetchCompanyContact: linkedCustomFields was empty", SentryHelper.IconEnum.ERROR)
            Log.i(TAG, "fetchCompanyContact: linkedCustomFields was empty")
        }
        // On a launch run this happens even when the custom fields or the currency field could not
        // be read above.
        if (isLaunchTime) updateWorkingHours(repository)

        ContactAppPreferences.initialCompanySyncDone = true
    }

    private suspend fun updateWorkingHours(repository: IContactRepository) {
        Log.d(TAG, "updateWorkingHours() ")
        // Nothing happens when doWork has not set the working-hours repository or when
        // getWorkingHours returns no flow.
        val iWorkingHoursRepository = workingHoursRepo ?: return

        (repository.getWorkingHours(iWorkingHoursRepository, true, ContactAppPreferences.accountId ?: "") ?: return)
            .catch {
                // The error is reported and swallowed, so a failed fetch never fails the worker.
                // Only the first emission is awaited, and its value is not used.
                SentryHelper.captureMessageAsPerContactModule("CustomerSyncWorker - Fetch working hours failed", Exception(it))
                errorLog(TAG, "updateWorkingHours: ${it.message}")
            }
            .firstOrNull()
    }

    private fun handleErrorCase(exception: Exception): Result {
        // Retries only when the exception's class is exactly TimeoutException or
        // SocketTimeoutException, not a subclass, and runAttemptCount is below 5. Example: an
        // attempt count of 4 retries, 5 fails.
        return if ((workParam.runAttemptCount < 5) && setOf(TimeoutException::class, SocketTimeoutException::class).contains(exception::class)) {
            Result.retry()
        } else {
            // Every other case is reported and returns failure, so WorkManager does not run this
            // work again.
            SentryHelper.captureMessageAsPerContactModule("CustomerSyncWorker - Customer sync failed", Exception(exception), scenarioName = "Customer sync")
            exception.printStackTrace()
            Result.failure()
        }
    }

}
