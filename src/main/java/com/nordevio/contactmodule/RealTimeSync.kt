/*
 * Routes incoming real-time socket messages for the contact module into local storage, datastore
 * updates and listener callbacks. A single shared instance from getInstance must first get its
 * context and repositories through init. Until then the nullable fields turn every repository call
 * and listener call into a silent no-op. handleMessage compares the message type against
 * RealTimeSyncEnum values and, for contact types, reads an "action" key to choose create, update
 * or delete handling. It turns loosely typed payload maps into data classes through a Gson round
 * trip, and some branches also enqueue import workers, refresh currency settings or pass staff
 * order data to its repository.
 */
package com.nordevio.contactmodule

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.nordevio.androidcommons.common_list.country.CountryHelper
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.contactmodule.data.api.model.StaffOrderRTMMessage
import com.nordevio.contactmodule.data.enums.RealTimeSyncEnum
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.contact.ContactId
import com.nordevio.contactmodule.domain.model.contact.LinkedCustomFields
import com.nordevio.contactmodule.domain.model.contact_helpper.Account
import com.nordevio.contactmodule.domain.model.segments.events.response.CustomEvents
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IStaffOrderRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactUtil
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.worker.CustomerSyncSecondary
import com.nordevio.contactmodule.domain.worker.ImportWhileSyncWorker
import com.nordevio.contactmodule.presentation.ui.import_contacts.ImportContactInfoDataStore
import com.nordevio.contactmodule.presentation.ui.segments.DataParser
import com.nordevio.contactmodule.presentation.ui.segments.LinkedCustomFieldsDeserializer
import com.nordevio.contactmodule.utils.toJsonString
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import io.sentry.android.core.SentryLogcatAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class RealTimeSync() {

    /**
     * Set only by init; the import branch uses it to reach WorkManager, and fetchCompanyContact
     * uses it to read the country currency list.
     */
    private var context: Context? = null
    /**
     * Null until init; every use goes through a safe call, so messages that arrive before init
     * change no stored contacts.
     */
    private var contactRepository: IContactRepository? = null
    private var staffOrderRepository: IStaffOrderRepository? = null
    /**
     * Replaced by setRTMListeners and cleared by clearRTMListener; delayed callbacks read it only
     * when they fire, so a listener cleared during the delay is skipped.
     */
    private var rtmListeners: RTMListeners? = null
    /**
     * Built in init from the given context and used only by fetchCompanyContact to store the
     * country code and currency.
     */
    private var commonDataStore: CommonsDatastore? = null

    /**
     * Must run before handleMessage has any effect; calling it again replaces all three
     * collaborators and builds a new CommonsDatastore, while the registered listener stays as it
     * is.
     */
    fun init(
        context: Context,
        contactRepository: IContactRepository,
        staffOrderRepository: IStaffOrderRepository
    ) {
        this.context = context
        this.contactRepository = contactRepository
        this.staffOrderRepository = staffOrderRepository
        this.commonDataStore = CommonsDatastore(context)
    }

    fun setRTMListeners(rtmListeners: RTMListeners) {
        this.rtmListeners = rtmListeners
    }

    fun clearRTMListener() {
        rtmListeners = null
    }

    companion object {
        private var instance: RealTimeSync? = null
        /**
         * Creates the shared instance on the first call and returns that same object afterwards,
         * so state set through init and setRTMListeners is shared by every caller.
         */
        fun getInstance(): RealTimeSync {
            if (instance == null) {
                instance = RealTimeSync()
            }
            return instance!!
        }
    }

    private val TAG = "RealTimeSync"

    /**
     * Used only to decode staff order messages; ignoreUnknownKeys lets a payload carry fields that
     * StaffOrderRTMMessage does not declare without making the decode fail.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * convert and toDataClass go through this instance, so LinkedCustomFields and CustomEvents
     * values inside payloads are built by their registered deserializers rather than by default
     * reflection.
     */
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            LinkedCustomFields::class.java,
            LinkedCustomFieldsDeserializer()
        )
        .registerTypeAdapter(
            CustomEvents::class.java,
            DataParser()
        )
        .create()

    /**
     * Forwards to the current listener and does nothing while no listener is registered.
     */
    fun syncOfflineData() {
        rtmListeners?.let {
            it.onOfflineDataSync()
        }
    }

    /**
     * Serializes the receiver to JSON and parses it back as O, with the reified TypeToken keeping
     * generic arguments. For example, a map holding "id" and "name" entries becomes an object with
     * those properties filled. When O is HashMap<String, Any>, Gson reads untyped JSON numbers
     * back as Double.
     */
    inline fun <I, reified O> I.convert(): O {
        return gson.fromJson<O>(gson.toJson(this), object : TypeToken<O>() {}.type)
    }

    /**
     * A null message or an unknown type does nothing; each contact, account and import branch
     * returns once it is handled, and the member invitation branch falls through to the staff
     * order check, which cannot match the same type.
     */
    suspend fun handleMessage(msg: SocketMessage?) {
        Log.d(TAG, "handleMessage: Contact $msg")
        msg?.let { msgData ->
            val data = msgData.data
            // Only an "UPDATE" action that carries an "account" entry has any effect; its
            // defaultStaffEnabled flag is copied into the shared commons datastore.
            if (data?.type == RealTimeSyncEnum.ACCOUNT_SYNC.value) {
                SentryLogcatAdapter.e("handleMessage", "account-sync: Contact ${msgData.data?.data}")
                msgData.data?.data?.let { data ->
                    data["action"]?.let {
                        // Takes the string form of the action value, so only values whose toString
                        // is exactly "UPDATE" pass the check below.
                        val action = data["action"].toString()
                        if(action == "UPDATE") {
                            msgData.data?.data?.get("account")?.let {
                                // The nested value is first turned into a string-keyed map so that
                                // toDataClass can map it into Account.
                                val accountData: HashMap<String, Any> = it.convert()
                                val account = accountData.toDataClass<Account>()
                                ContactSdk.getCommonsDatastoreInstance()?.updateIsDefaultStaffEnabled(account.defaultStaffEnabled)
                                SentryLogcatAdapter.e(TAG,"account-sync - ${account.defaultStaffEnabled}")
                            }
                        }
                    }
                }
                return
            }

            //Customer Contact
            if (msgData.data?.type == RealTimeSyncEnum.CUSTOMER_CONTACT_SYNC.value) {
                msgData.data?.data?.let { data ->
                    data["action"]?.let {
                        when (data["action"].toString()) {
                            "UPDATE" -> {
                                msgData.data?.data?.get("customer")?.let {
                                    val customerData: HashMap<String, Any> = it.convert()
                                    val customer = customerData.toDataClass<Contact>()
                                    // HIPAA accounts keep the pushed contact, others refetch it from the network
                                    contactRepository?.let {
                                        if (it.isHIPAA()) {
                                            contactRepository?.addContacts(listOf(customerData.toDataClass<Contact>()))
                                        } else {
                                            // Only the contact id is taken from the payload here;
                                            // the stored data then comes from the network fetch,
                                            // not from the pushed fields.
                                            contactRepository?.fetchContactsByIdFromNetwork(
                                                ContactId(listOf(customer.id))
                                            )
                                        }
                                    }
                                    errorLog("customer-sync", "customerData: ${customerData.toDataClass<Contact>()}")

                                    // 2-second delay
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        // Runs on the main thread 2000 ms later and passes a
                                        // contact rebuilt from the pushed payload, not the stored
                                        // or refetched copy.
                                        rtmListeners?.onCustomerContactSync(RtmActionsTypes.UPDATE, listOf(customerData.toDataClass<Contact>()))
                                    }, 2000)
                                }
                            }

                            "CREATE" -> {
                                msgData.data?.data?.get("customer")?.let {
                                    val customerData: HashMap<String, Any> = it.convert()
                                    val customer = customerData.toDataClass<Contact>()

                                    // HIPAA accounts keep the pushed contact, others refetch it from the network
                                    if (contactRepository?.isHIPAA() == true) {
                                        errorLog("customer-sync", "customerData: ${customerData.toDataClass<Contact>()}")
                                        contactRepository?.addContacts(listOf(customerData.toDataClass<Contact>()))
                                    } else {
                                        contactRepository?.fetchContactsByIdFromNetwork(
                                            ContactId(listOf(customer.id))
                                        )
                                    }

                                    // 2-second delay
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        rtmListeners?.onCustomerContactSync(RtmActionsTypes.CREATE, listOf(customerData.toDataClass<Contact>()))
                                    }, 2000)
                                }
                            }

                            "DELETE" -> {
                                // The delete is built from the payload alone and the listener is
                                // told at once, with no HIPAA check and no delay.
                                msgData.data?.data?.get("customer")?.let {
                                    val customer: HashMap<String, Any> = it.convert()
                                    contactRepository?.deleteContact(customer.toDataClass<Contact>())
                                    rtmListeners?.onCustomerContactSync(RtmActionsTypes.DELETE, listOf(customer.toDataClass<Contact>()))
                                }
                            }
                        }
                    }
                }
                return
            }

            //Staff Contact
            if (msgData.data?.type == RealTimeSyncEnum.STAFF_CONTACT_SYNC.value) {
                // Staff contacts are always written from the pushed "contact" entry with no
                // network refetch, and the listener is notified right after each repository call.
                msgData.data?.data?.let { data ->
                    data["action"]?.let {
                        errorLog("RTMContacts > staff-contact-sync","type:  $it")
                        when (data["action"].toString()) {
                            "UPDATE" -> {
                                msgData.data?.data?.get("contact")?.let {
                                    errorLog("RTMContacts > staff-contact-sync","staff:  $it")
                                    val customerData: HashMap<String, Any> = it.convert()
                                    errorLog("RTMContacts > staff-contact-sync","customerData: ${customerData.toDataClass<Contact>()}")
                                    // The same addContacts call serves both UPDATE and CREATE for
                                    // staff contacts.
                                    contactRepository?.addContacts(listOf(customerData.toDataClass<Contact>()))
                                    rtmListeners?.onStaffContactSync(RtmActionsTypes.UPDATE, listOf(customerData.toDataClass<Contact>()))

                                }
                            }

                            "CREATE" -> {
                                msgData.data?.data?.get("contact")?.let {
                                    errorLog("RTMContacts > staff-contact-sync","staff:  $it")
                                    val customerData: HashMap<String, Any> = it.convert()
                                    errorLog("RTMContacts > staff-contact-sync","customerData: ${customerData.toDataClass<Contact>()}")

                                    contactRepository?.addContacts(listOf(customerData.toDataClass<Contact>()))
                                    rtmListeners?.onStaffContactSync(RtmActionsTypes.CREATE, listOf(customerData.toDataClass<Contact>()))
                                }
                            }

                            "DELETE" -> {
                                msgData.data?.data?.get("contact")?.let {
                                    errorLog("RTMContacts > staff-contact-sync","staff:  $it")
                                    val customer: HashMap<String, Any> = it.convert()
                                    errorLog("RTMContacts > staff-contact-sync","customerData: ${customer.toDataClass<Contact>()}")
                                    contactRepository?.deleteContact(customer.toDataClass<Contact>())
                                    rtmListeners?.onStaffContactSync(RtmActionsTypes.DELETE, listOf(customer.toDataClass<Contact>()))
                                }
                            }
                        }
                    }
                }
                return
            }

            // Company Contact
            if (msgData.data?.type == RealTimeSyncEnum.COMPANY_CONTACT_SYNC.value) {
                // Like the staff branch, except that UPDATE also awaits fetchCompanyContact before
                // it notifies the listener.
                msgData.data?.data?.let { data ->
                    data["action"]?.let { action ->
                        when (action.toString()) {
                            "UPDATE" -> {
                                msgData.data?.data?.get("contact")?.let {
                                    val customerData: HashMap<String, Any> = it.convert()

                                    errorLog("RTMContacts", "type:  $action")
                                    errorLog("RTMContacts", "handleMessage: response $it")

                                    contactRepository?.addContacts(listOf(customerData.toDataClass<Contact>()))
                                    // Suspends handleMessage until the country code and currency
                                    // settings are refreshed from this contact, so
                                    // onCompanyContactSync fires only after that.
                                    fetchCompanyContact(customerData.toDataClass<Contact>())
                                    rtmListeners?.onCompanyContactSync(RtmActionsTypes.UPDATE, listOf(customerData.toDataClass<Contact>()))
                                    errorLog("RTMContacts", "handleMessage: response converted to data class ${customerData.toDataClass<Contact>()}")
                                }
                            }

                            "CREATE" -> {
                                msgData.data?.data?.get("contact")?.let {
                                    val customerData: HashMap<String, Any> = it.convert()
                                    errorLog("RTMContacts", "type:  $action")
                                    errorLog("RTMContacts", "handleMessage: response $it")

                                    contactRepository?.addContacts(listOf(customerData.toDataClass<Contact>()))
                                    rtmListeners?.onCompanyContactSync(RtmActionsTypes.CREATE, listOf(customerData.toDataClass<Contact>()))
                                    errorLog("RTMContacts", "handleMessage: response converted to data class ${customerData.toDataClass<Contact>()}")
                                }
                            }

                            "DELETE" -> {
                                msgData.data?.data?.get("contact")?.let {
                                    val customer: HashMap<String, Any> = it.convert()
                                    contactRepository?.deleteContact(customer.toDataClass<Contact>())
                                    rtmListeners?.onCompanyContactSync(RtmActionsTypes.DELETE, listOf(customer.toDataClass<Contact>()))
                                }
                            }
                        }
                    }
                }
                return
            }

            //Customer Import
            if (msgData.data?.type == RealTimeSyncEnum.CUSTOMER_IMPORT_DONE.value) {
                // The whole payload map becomes ImportRTMData; nothing happens unless the action
                // is "IMPORT_DONE" and init has supplied a context.
                msgData.data?.data?.let { data ->
                    data.toDataClass<ImportRTMData>().let { importRTMData ->
                        if (importRTMData.action == "IMPORT_DONE") {
                            // This success flag is saved as rtmStatus into the stored import info
                            // below.
                            val rtmStatus = importRTMData.success
                            context?.let {
                                val commonsDatastore = ContactSdk.getCommonsDatastoreInstance()
                                try {
                                    commonsDatastore?.let { datastore ->
                                        datastore.getDatastoreInstance().firstOrNull()
                                            ?.let {
                                                // Gson returns null for null stored JSON, so the
                                                // null checks below skip the update when no import
                                                // info was ever saved.
                                                val importContactInfoDataStore = gson.fromJson(
                                                    it.importContactInfo,
                                                    ImportContactInfoDataStore::class.java
                                                )
                                                if (importContactInfoDataStore != null) {
                                                    // The status is written back only when the stored
                                                    // import info names a file; otherwise the stored
                                                    // info stays unchanged.
                                                    if (importContactInfoDataStore.fileName != null) {
                                                        importContactInfoDataStore.rtmStatus =
                                                            rtmStatus
                                                        datastore.updateImportContactInfo(
                                                            gson.toJson(importContactInfoDataStore)
                                                        )
                                                        Log.d(TAG, "Updated Import Info: $importContactInfoDataStore")
                                                    }
                                                }
                                            }
                                    }
                                } catch (e: java.lang.Exception) {
                                    // A failure while reading or writing the datastore is reported
                                    // and logged here, and the worker scheduling below still runs.
                                    SentryHelper.captureMessageAsPerContactModule(
                                        "RTM - Import contacts RTM failed",
                                        e
                                    )
                                    errorLog(TAG, "customer_import_sync: ${e.message}")
                                }
                                // If initial customer sync isn't done,
                                // run the import while sync worker
                                if (!ContactAppPreferences.initialCustomerSyncDone) {
                                    // REPLACE cancels any pending work under the same unique name
                                    // and queues a fresh ImportWhileSyncWorker that waits for a
                                    // network connection.
                                    WorkManager.getInstance(it)
                                        .enqueueUniqueWork(
                                            WorkersType.IMPORT_WHILE_SYNC.type,
                                            ExistingWorkPolicy.REPLACE,
                                            OneTimeWorkRequest.Builder(ImportWhileSyncWorker::class.java)
                                                .setConstraints(
                                                    Constraints.Builder()
                                                        .setRequiredNetworkType(NetworkType.CONNECTED).build()
                                                ).build()
                                        )
                                } else {
                                    // Once initial sync is done, modified contacts are synced, and
                                    // on completion the listener gets a CREATE callback that
                                    // carries no contacts.
                                    CustomerSyncSecondary().syncModifiedContacts(it) {
                                        rtmListeners?.onCustomerContactSync(RtmActionsTypes.CREATE, listOf())
                                    }
                                }
                            }
                        }
                    }
                }
                return
            }

            //Member Invitation
            if (msgData.data?.type == RealTimeSyncEnum.MEMBER_INVITATION.value) {
                try {
                    msgData.data?.data?.get("invitation")?.let {
                        errorLog("invitation", it.toString())
                        // A payload that is not a map throws here, and the outer catch reports it.
                        val invitation = it as Map<String, Any>
                        // The lookup and save run in a new IO scope, so handleMessage returns
                        // without waiting and failures are caught by the inner handler.
                        CoroutineScope(Dispatchers.IO).launch {
                            try {
                                var contact: Contact? = null
                                contactRepository?.let {
                                    // The id must be a String, or the cast throws into the catch
                                    // below; a missing contact leaves contact null, so nothing is
                                    // saved.
                                    contact = it.getContactById(invitation["id"] as String)
                                }
                                (invitation["status"] as? String)?.let { status -> contact = contact?.copy(invitationStatus = status) }
                                contact?.let { contactRepository?.updateContactInDB(it) }
                            } catch (e: Exception) {
                                SentryHelper.captureMessageAsPerContactModule(
                                    "RTM - Staff member invitation RTM failed",
                                    e
                                )
                                errorLog(TAG, "member-invitation: ${e.message}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    SentryHelper.captureMessageAsPerContactModule(
                        "RTM - Staff member invitation RTM failed",
                        e
                    )
                    errorLog(TAG, "member-invitation: ${e.message}")
                }
            }

            if (msgData.data?.type == RealTimeSyncEnum.STAFF_ORDER_SYNC.value) {
                // A payload that fails to parse yields null, so no staff order is stored.
                val rtmMessage = msgData.toStaffOrderRTMMessage()
                Log.d(TAG, "StaffOrderRTM message received $rtmMessage")
                rtmMessage?.let {
                    staffOrderRepository?.setStaffOrder(it.staffOrder.order)
                }
            }

        }
    }

    /**
     * Runs two independent updates: a country code from the first linked location, then a currency
     * from one fixed linked custom field. The second is skipped when the contact has no custom
     * fields.
     */
    private suspend fun fetchCompanyContact(contact: Contact) {
        contact.linkedLocations?.takeIf { it.isNotEmpty() }?.let {
            val location = it.first()
            // A null first location or a null country value is stored as an empty string rather
            // than skipped.
            val countryCode = location?.countryNameOrCode ?: ""

            withContext(Dispatchers.IO) {
                commonDataStore?.updateCountryCode(countryCode)
            }
        }

        // Returns here after the country update, so a contact with no custom fields leaves the
        // currency settings unchanged.
        val customFields = contact.linkedCustomFields?.takeIf { it.isNotEmpty() } ?: return

        contactRepository?.let { contactRepository ->
            val customLinkedInfo = customFields.toMutableList()
            // catch reports the error and ends the flow without a value, so firstOrNull gives null
            // and the currency update is skipped; a null flow skips it as well.
            val fetchedCustomFields = contactRepository.fetchCustomLinked(customLinkedInfo)
                ?.catch {
                    SentryHelper.captureMessageAsPerContactModule(
                        "RTM - Fetch linked custom field for company contact failed",
                        Exception(it)
                    )
                    errorLog(
                        TAG,
                        "fetching linked custom fields after fetchCompanyContact: ${it.message}"
                    )
                }
                ?.firstOrNull()

            fetchedCustomFields?.let {
                val listOfLinkedCustomFields =
                    ContactUtil.sortLinkedCustomFields(it)
                ContactUtil.getLatestLinkedCustomFieldValue(
                    listOfLinkedCustomFields,
                    "904b0309-0435-4df3-a3d3-ae90707b6573"
                )?.run {
                    val list = this@RealTimeSync.context?.let { CountryHelper.readCountryCurrencyJson(it) }

                    // Maps three word values to ISO codes, for example "YEN" to "JPY"; any other
                    // value, such as "USD", passes through unchanged.
                    val currencyCode = if (value == "EURO") "EUR" else if (value == "YEN") "JPY" else if (value == "POUND") "GBP" else value

                    // Looks the code up in the list read by CountryHelper and falls back to "$"
                    // when there is no context or no entry matches.
                    val currencySymbol = list?.find { it.currencyCode == currencyCode }?.currencySymbol ?: "$"
                    // The in-memory preferences are set before the datastore write below, so they
                    // change even if that write fails.
                    ContactAppPreferences.currencyCode = currencyCode
                    ContactAppPreferences.currencySymbol = currencySymbol
                    withContext(Dispatchers.IO) {
                        commonDataStore?.updateCurrency(currencySymbol, currencyCode!!)
                    }
                }
            }
        }
    }

    /**
     * Re-serializes the inner data map to a JSON string and decodes it with the lenient Json
     * instance; any failure is logged and returns null.
     */
    private fun SocketMessage.toStaffOrderRTMMessage(): StaffOrderRTMMessage? =
        try {
            json.decodeFromString(StaffOrderRTMMessage.serializer(), this.data.data.toJsonString())
        } catch (e: Exception) {
            SentryLogcatAdapter.e(TAG, "Failed to parse StaffOrderRTMMessage due to: $e")
            null
        }

    /**
     * Every data class built from a payload map passes through convert, and so through the Gson
     * instance with its custom deserializers.
     */
    private inline fun <reified T> Map<String, Any?>.toDataClass(): T = convert<Map<String, Any?>, T>()
}
