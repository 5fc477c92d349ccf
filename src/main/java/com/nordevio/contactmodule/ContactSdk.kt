/*
 * Holds the contact module's single entry point, which sets up stored preferences, starts contact
 * syncing and shuts it down again when a session ends. Once initialized, it wires the real-time
 * sync, runs the initial sync and a staff-count collector on its own IO scope, and enqueues
 * one-off WorkManager jobs for customers, staff, companies and, in branding apps only, guests.
 * Socket messages go to RealTimeSync only while isInitialized is true. clearCurrentSession undoes
 * this in a fixed order, and initPreferences has to run again (through initSDK or registerSDK)
 * before initializeSDK will pass its registration check. Companion functions expose configuration
 * and forward UI and call actions to the container's ModuleToContainerListener, returning defaults
 * when no instance or listener exists.
 */
package com.nordevio.contactmodule

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import androidx.core.text.HtmlCompat
import androidx.navigation.NavController
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.compose.components.CallerIdJdo
import com.nordevio.androidcommons.container.SupportManager
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.enums.ConvType
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.androidcommons.iam.data.jdo.AssetAccountData
import com.nordevio.androidcommons.iam.data.jdo.CommonContact
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.BackgroundSync
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.ForegroundSync
import com.nordevio.androidcommons.plugin.OfflineSync
import com.nordevio.androidcommons.sealed.CallState
import com.nordevio.contactmodule.data.api.repo.IContactSearchRepository
import com.nordevio.contactmodule.data.enums.RealTimeSyncEnum
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.model.segments.services.ScheduleType
import com.nordevio.contactmodule.domain.model.segments.services.SegmentResp
import com.nordevio.contactmodule.domain.repository.IContactRepository
import com.nordevio.contactmodule.domain.repository.IGuestRepository
import com.nordevio.contactmodule.domain.repository.ISegmentRepository
import com.nordevio.contactmodule.domain.utils.ContactAppPreferences
import com.nordevio.contactmodule.domain.utils.ContactSentry
import com.nordevio.contactmodule.domain.utils.ContactServiceLocator
import com.nordevio.contactmodule.domain.utils.captureMessageAsPerContactModule
import com.nordevio.contactmodule.domain.utils.errorLog
import com.nordevio.contactmodule.domain.utils.isRunning
import com.nordevio.contactmodule.domain.worker.CompanySyncSecondary
import com.nordevio.contactmodule.domain.worker.CompanySyncWorker
import com.nordevio.contactmodule.domain.worker.CustomerSyncSecondary
import com.nordevio.contactmodule.domain.worker.CustomerSyncWorker
import com.nordevio.contactmodule.domain.worker.GuestSyncSecondary
import com.nordevio.contactmodule.domain.worker.GuestSyncWorker
import com.nordevio.contactmodule.domain.worker.StaffSyncSecondary
import com.nordevio.contactmodule.domain.worker.StaffSyncWorker
import com.nordevio.web_socket.api.listener.SocketListener
import com.nordevio.web_socket.api.model.SocketMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.sentry.android.core.SentryLogcatAdapter
import java.util.TimeZone
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

/**
 * The constructor is private, so instances come only from provideInstance, which caches the first
 * one. ioDispatcher is used only to build contactSDKScope.
 */
class ContactSdk private constructor(
    private val context: Context,
    appMode: AppMode,
    private val sessionManager: SessionManager,
    private val contactSdkConfig: ContactSdkConfig,
    private val contactAPIConfiguration: ContactAPIConfiguration,
    private val supportManager: SupportManager,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : Component, SocketListener, OfflineSync, ForegroundSync, BackgroundSync {

    internal val TAG = this.javaClass.simpleName

    /**
     * Set true at the end of startInitialSync and false at the start of clearCurrentSession.
     * onMessageReceived drops every socket message while it is false.
     */
    override var isInitialized: Boolean = false

    internal var moduleToContainerListener: ModuleToContainerListener? = null

    /**
     * Read and written through the companion's getIsContactSynced and setIsContactSynced, and
     * reset to false by clearCurrentSession.
     */
    private var isContactSynced: Boolean = false

    /**
     * Failures thrown inside coroutines launched on contactSDKScope end here and are only logged,
     * so a failing sync job does not crash the app.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        errorLog(TAG, "CoroutineExceptionHandler: ${throwable.localizedMessage}")
    }

    /**
     * SupervisorJob keeps one failed child from cancelling its siblings. clearCurrentSession
     * cancels only the children, so the scope stays usable for the next session.
     */
    private val contactSDKScope = CoroutineScope(ioDispatcher + exceptionHandler + SupervisorJob())

    /**
     * Shared by staffCountListener, which writes the staff count into it, and by the companion's
     * getCommonsDatastoreInstance.
     */
    internal val commonDataSource: CommonsDatastore = CommonsDatastore(context)

    /**
     * May be null. The companion's getSchedulingBaseUrl falls back to a built-in default when this
     * is null or blank.
     */
    private val SCHEDULING_BASE_URL: String? =
        contactAPIConfiguration.schedulingBaseUrl

    /**
     * Built on first use, either in startInitialSync or in fetchStaffOrder. The same object is
     * then handed to realTimeSync.init and used for staff-order fetches for the life of this
     * ContactSdk.
     */
    private val staffOrderRepository by lazy {
        ContactServiceLocator.provideStaffOrderRepository(context)
    }

    /**
     * Every sync worker request uses this constraint, so no job runs until the device has a
     * connected network.
     */
    private val lConstraint =
        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

    /**
     * Worker requests are built at construction and rebuilt before every enqueue, so each run has
     * its own request id.
     */
    private var customerSyncWorker =
        createWorkerRequest(CustomerSyncWorker::class.java, lConstraint)

    /**
     * Null unless this is a branding app. The null check then acts as the guest flag everywhere
     * else: startBackgroundSync rebuilds and enqueues the guest job only when this is non-null,
     * and stopWorkers cancels it under the same check.
     */
    private var guestSyncWorker: OneTimeWorkRequest? =
        if (contactSdkConfig.isBrandingApp) createWorkerRequest(
            GuestSyncWorker::class.java,
            lConstraint
        ) else null

    private var staffSyncWorker =
        createWorkerRequest(StaffSyncWorker::class.java, lConstraint)

    private var companySyncWorker =
        createWorkerRequest(CompanySyncWorker::class.java, lConstraint)

    /**
     * A getter rather than a stored value, so RealTimeSync.getInstance() is called again on each
     * access.
     */
    private val realTimeSync get() = RealTimeSync.getInstance()

    override var needRealtimeSync: Boolean = false

    /**
     * Holds the string value of every RealTimeSyncEnum entry; these are the event names this
     * listener declares it needs.
     */
    override val requiredEvents: HashSet<String> = RealTimeSyncEnum.entries.map { it.value }.toHashSet()

    /**
     * Preferences are initialised before anything reads them. appMode is stored by ordinal, so
     * reordering the AppMode entries would change what a stored value means.
     */
    init {
        // init the preferences
        ContactAppPreferences.init(context)

        // set the app mode
        ContactAppPreferences.appMode = appMode.ordinal

        // This launches on contactSDKScope. That property is declared above this block, so it is
        // already built when this runs; moving the init block above it would leave the scope null
        // here.
        clearUpdateImportContactInfo()

        needRealtimeSync = true

    }

    /**
     * The no-argument variant does nothing; setup runs through the overload that takes a listener.
     */
    @Throws(ContactSdkException::class)
    override fun initializeSDK() {

    }

    override fun onNetworkConnected(isConnected: Boolean) {
        super<Component>.onNetworkConnected(isConnected)
    }

    fun getSCHEDULING_BASE_URL(): String? {
        return SCHEDULING_BASE_URL
    }

    private fun getCommonsDatastoreInstance(): CommonsDatastore {
        return commonDataSource
    }

    /**
     * The listener is stored before the registration check, so it is kept even when the exception
     * is thrown. initPreferences is the code here that sets isRegistered to true.
     */
    @Throws(ContactSdkException::class)
    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
        ContactAppPreferences.isSessionCleared = false

        moduleToContainerListener = socketModuleToContainerListener

        if (ContactAppPreferences.isRegistered.not()) {
            throw ContactSdkException("ContactSdk is not Registered, Register before initializing")
        }

        startInitialSync()
    }

    /**
     * Returns without doing anything when the repository gives no flow. Each emitted response is
     * passed to fetchOrdersForServices, and collectLatest cancels an ordering still in progress
     * when a newer response arrives.
     */
    private suspend fun fetchServicesForSegments(segmentRepository: ISegmentRepository) {
        (segmentRepository.fetchServicesFromNetwork() ?: return)
            .flowOn(Dispatchers.IO)
            .catch { e ->
                errorLog(TAG, "fetchServicesForSegments from catch: ${e.message}")
            }
            .collectLatest { resp ->
                errorLog(TAG, "fetchServicesForSegments : $resp")
                fetchOrdersForServices(resp)
            }
    }

    private suspend fun fetchOrdersForServices(resp: SegmentResp?) {
        // Returns early when the response, its data or its scheduleTypes list is null. The titles
        // are then rewritten in place on the same objects that are stored later.
        val scheduleTypes = resp?.data?.scheduleTypes ?: return

        // Titles may contain HTML markup, keep only the plain text
        scheduleTypes.forEach { type ->
            type?.title = type?.title?.let { HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_LEGACY).toString() }
        }

        // Declared outside the collector, so entries found in one emission of the order flow stay
        // in the list for later emissions.
        val sortedServiceList = ArrayList<ScheduleType>()

        // Uses the locator's segmentRepository rather than the one passed to
        // fetchServicesForSegments. If the locator's repository is null, the whole chain is
        // skipped and no services are stored.
        ContactServiceLocator.segmentRepository
            ?.fetchServicesOrder()
            ?.catch { e ->
                SentryHelper.captureMessageAsPerContactModule("Contact SDK - Fetch services order failed", Exception(e))
                errorLog(TAG, "fetchOrdersForServices from catch: ${e.message}")
            }
            ?.flowOn(Dispatchers.IO)
            ?.collectLatest { response ->
                response?.data?.scheduleCategories?.forEach { category ->
                    errorLog(TAG, "fetchServiceOrder data- : $category")
                    // Only the category whose title is exactly "All Services" and whose type is
                    // "SERVICE" defines the order, and its keys are service ids. Example: keys [b,
                    // a] with services [a, b, c] gives [b, a]. Service c is left out because no
                    // key names it, and a key with no matching service is skipped.
                    if (category != null && category.title == "All Services" && category.categoryType == "SERVICE") {
                        category.keys?.forEach { key ->
                            scheduleTypes.firstOrNull { it?.id == key }?.let { sortedServiceList.add(it) }
                        }
                        errorLog(TAG, "fetchServiceOrder: $sortedServiceList")
                    }
                }
                errorLog(TAG, "fetchServiceOrderResp : $scheduleTypes")

                // Fall back to the unsorted services when no order is available
                if (sortedServiceList.isEmpty()) {
                    // Any null entries are removed before the unsorted list is stored.
                    ContactServiceLocator.segmentRepository?.addServices(scheduleTypes.filterNotNull())
                } else {
                    ContactServiceLocator.segmentRepository?.addServices(sortedServiceList)
                }
                // Set only inside the collector, so the flag stays unset if the order flow fails
                // or emits nothing.
                ContactAppPreferences.initialSegmentSyncDone = true
            }
    }

    override fun onAppStarted() {

    }

    override fun onAppStopped() {

    }

    /**
     * The two fetches run one after the other. If fetchChatSupport throws, fetchStaffOrder is not
     * reached.
     */
    override suspend fun startForegroundSync() {
        fetchChatSupportContact()
        fetchStaffOrder()
    }

    /**
     * The jobs are enqueued under fixed unique names with REPLACE, so calling this again replaces
     * a pending or running job of the same type instead of adding a second one.
     */
    override fun startBackgroundSync() {
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Start background sync")

        // enqueue the workers
        customerSyncWorker = createWorkerRequest(CustomerSyncWorker::class.java, lConstraint)
        staffSyncWorker = createWorkerRequest(StaffSyncWorker::class.java, lConstraint)
        companySyncWorker = createWorkerRequest(CompanySyncWorker::class.java, lConstraint)
        // The guest request is rebuilt only when one already exists, which keeps the guest job
        // limited to branding apps.
        guestSyncWorker = guestSyncWorker?.let { createWorkerRequest(GuestSyncWorker::class.java, lConstraint) }
        enqueueWorker(WorkersType.CUSTOMER.type, customerSyncWorker)
        enqueueWorker(WorkersType.STAFF.type, staffSyncWorker)
        enqueueWorker(WorkersType.COMPANY.type, companySyncWorker)

        guestSyncWorker?.let { enqueueWorker(WorkersType.GUEST.type, it) }


        // The owner lookup runs without being awaited. ownerAccountId is overwritten only when a
        // non-empty ownerId comes back, so a failed or empty response keeps the earlier value. A
        // null accountId is sent as an empty string.
        contactSDKScope.launch {
            val response = ContactServiceLocator.provideInviteRepository().fetchAccountOwner(ContactAppPreferences.accountId.orEmpty())
            Log.d(TAG, "fetchAccountOwner: ${response?.ok} ${response?.data?.ownerId}")
            if (response?.data?.ownerId.isNullOrEmpty().not()){
                ContactAppPreferences.ownerAccountId = response?.data?.ownerId
            }
        }
    }

    override suspend fun clearSession() {
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Clear session")
        clearCurrentSession()
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Clear instance")
    }

    /**
     * If reading the preference throws, the error is reported and the SDK is treated as not
     * registered.
     */
    override val isRegistered: Boolean get() {
        return try {
            ContactAppPreferences.isRegistered
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Contact SDK - ContactAppPreferences registered failed", e)
            return false
        }
    }

    /**
     * Runs in order: local customer changes first, then staff and company changes, then guest
     * changes in branding apps. After that it enqueues the background workers and fetches the
     * staff order. Each step is awaited before the next one starts.
     */
    override suspend fun primarySyncOnAppLaunch() {
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Start primary sync")

        offlineSyncCustomer(context)

        StaffSyncSecondary().syncModifiedContacts(context)

        CompanySyncSecondary().syncModifiedContacts(context)

        if (contactSdkConfig.isBrandingApp) {
            GuestSyncSecondary().syncModifiedContacts(context)
        }

        startBackgroundSync()

        fetchStaffOrder()
    }

    /**
     * Each message gets its own coroutine. With the default IO dispatcher, the handling of
     * successive messages can overlap, and they are not guaranteed to finish in the order they
     * arrived.
     */
    override fun onMessageReceived(message: SocketMessage) {
        if (isInitialized.not()) {
            SentryLogcatAdapter.e(TAG, "ContactSDK is not initialized yet. Skipping message: $message")
            return
        }
        Log.d(TAG, "onMessageReceived: Contact $message")
        contactSDKScope.launch {
            realTimeSync.handleMessage(message)
        }
    }

    /**
     * A missing account id is reported and the fetch is skipped. Only failures that are Exceptions
     * are reported; any other Throwable in the Result is only logged.
     */
    private suspend fun fetchStaffOrder() {
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Fetch staff order")

        val accountId = ContactAppPreferences.accountId

        if (accountId == null) {
            SentryHelper.captureMessageAsPerContactModule("Contact SDK - Account ID is null")
            return
        }

        val result = staffOrderRepository.fetchAndSaveStaffOrder(accountId)

        result.onSuccess {
            Log.d(TAG, "Successfully fetched staff order: $it")
        }

        result.onFailure {
            Log.d(TAG, "Failed to fetch staff order due to: $it")
            if (it is Exception) {
                SentryHelper.captureMessageAsPerContactModule("Contact SDK - Fetch staff order failed", it)
            }
        }
    }

    /**
     * Each build gives a request with a new id, which is why the requests are rebuilt before each
     * enqueue.
     */
    private fun createWorkerRequest(
        workerClass: Class<out ListenableWorker>,
        constraint: Constraints
    ): OneTimeWorkRequest {
        return OneTimeWorkRequest.Builder(workerClass)
            .setConstraints(constraint)
            .build()
    }

    /**
     * The worker type string is the unique work name, so each type has at most one job queued
     * under its name.
     */
    private fun enqueueWorker(workerType: String, workRequest: OneTimeWorkRequest) {
        WorkManager.getInstance(context).enqueueUniqueWork(
            workerType,
            ExistingWorkPolicy.REPLACE,
            workRequest
        )
    }

    /**
     * pruneWork deletes the records of finished work from WorkManager's own store.
     */
    private fun pruneWorkers() {
        WorkManager.getInstance(context).pruneWork()
    }


    /**
     * cancelUniqueWork only asks WorkManager to cancel, and isRunning is checked straight
     * afterwards. The callback therefore runs only if isRunning already reports that the customer,
     * staff and company jobs have stopped. The guest job is not part of that check.
     */
    private suspend fun stopWorkers(function: () -> Unit) {
        errorLog("WORKER_STOPPED_SESSION", "stopWorkers")
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Stop workers")
        val instance = WorkManager.getInstance(context)


        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Customer sync worker cancelled")

        instance.cancelUniqueWork(WorkersType.CUSTOMER.type)
        errorLog("WORKER_STOPPED_SESSION", "stopWorkers for customers")

        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Staff sync worker cancelled")

        instance.cancelUniqueWork(WorkersType.STAFF.type)
        errorLog("WORKER_STOPPED_SESSION", "stopWorkers for staff ")

        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Company sync worker cancelled")

        instance.cancelUniqueWork(WorkersType.COMPANY.type)
        errorLog("WORKER_STOPPED_SESSION", "stopWorkers for company ")

        guestSyncWorker?.run {
            instance.cancelUniqueWork(WorkersType.GUEST.type)
            errorLog("WORKER_STOPPED_SESSION", "stopWorkers for guest ")
        }

        if (
            isRunning(customerSyncWorker, context).not() &&
            isRunning(staffSyncWorker, context).not() &&
            isRunning(companySyncWorker, context).not()
        ) {
            errorLog("WORKER_STOPPED_SESSION", "all three workers stopped ")

            function.invoke()
        }

    }

    /**
     * Removes every key in ContactAppPreferences.preferences, not just session data.
     */
    private fun clearSharedPreferences() {
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Clear shared preferences")
        ContactAppPreferences.preferences.edit {
            clear()
        }
    }

    /**
     * clearDatabaseAction always runs on the IO dispatcher, whatever context the caller uses.
     */
    private suspend fun clearDatabase() {
        withContext(Dispatchers.IO) { clearDatabaseAction() }
    }

    fun provideContactRepository(): IContactRepository {
        return ContactServiceLocator.provideContactRepository(context)
    }


    fun provideGuestSyncRepository(): IGuestRepository {
        return ContactServiceLocator.provideGuestSyncRepository(context)
    }

    /**
     * On the first launch customerModifiedDate is 0, so the method only records the current time
     * and returns without syncing. On later calls, deletions are pushed before modifications, and
     * the stored date is updated only after both have finished. The context parameter shadows the
     * class's own context.
     */
    suspend fun offlineSyncCustomer(context: Context) {

        // Check for first launch
        if (ContactAppPreferences.customerModifiedDate == 0L) {
            ContactAppPreferences.customerModifiedDate = System.currentTimeMillis()
            return
        }

        // customer sync
        val customerSyncSecondary = CustomerSyncSecondary()

        // First sync modified deleted contacts
        customerSyncSecondary.syncModifiedDeletedContacts(context) {
            // Called back from the secondary sync to run the real-time offline-data sync.
            realTimeSync.syncOfflineData()
        }

        // Then sync modified contacts
        customerSyncSecondary.syncModifiedContacts(context) {
            realTimeSync.syncOfflineData()
        }

        // Update last synced timestamp
        customerSyncSecondary.updateModifiedDate()
    }


    fun provideContactSearchRepository(): IContactSearchRepository {
        return ContactServiceLocator.provideContactSearchRepository(context)
    }

    // Resets the import contact info stored in the DataStore
    private fun clearUpdateImportContactInfo() {
        // This catch only sees failures of launch itself. Errors thrown inside the launched block
        // go to exceptionHandler instead.
        try {
            contactSDKScope.launch {
                CommonsDatastore(context).updateImportContactInfo("")
            }
        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Contact SDK - Update import contact info to datastore failed", e)
            errorLog(TAG, "clearUpdateImportContactInfo: ${e.localizedMessage}")
        }
    }

    private suspend fun fetchChatSupportContact() {
        ContactServiceLocator.provideContactRepositoryForContactVerification(context).fetchChatSupport()
    }

    /**
     * The collector runs until clearCurrentSession cancels the scope's children. Each call starts
     * another collector, so calling this twice in one session means the count is written twice.
     */
    private fun staffCountListener() {
        try {
            contactSDKScope.launch {
                provideContactRepository()
                    .getStaffCount()
                    .distinctUntilChanged()
                    .collect {
                        // distinctUntilChanged skips writes when the count has not changed; the
                        // Int count is widened to Long for the datastore.
                        commonDataSource.updateCurrentStaffCount(it.toLong())
                    }
            }

        } catch (e: Exception) {
            SentryHelper.captureMessageAsPerContactModule("Contact SDK - Update current staff count to datastore failed", e)
            errorLog(TAG, "staffCountListener: ${e.localizedMessage}")
        }
    }

    /**
     * Logs the stored access type before and after the assignment, so both the old and the new
     * value show in the log.
     */
    fun provideContactSdkConfig(accessType: AccessType) {
        SentryLogcatAdapter.e("ContactSdk", "accessType at provideContactSdkConfig: ${ContactAppPreferences.accessType}")
        ContactAppPreferences.accessType = accessType
        SentryLogcatAdapter.e("ContactSdk", "ContactAppPreferences.accessType at provideContactSdkConfig: ${ContactAppPreferences.accessType}")
    }

    /**
     * Preferences are written first so that startInitialSync sees the current account. Unlike
     * initializeSDK, there is no registration check here. When companyId is null, the return skips
     * only setCompanyId; syncing has already started by then.
     */
    fun initSDK(appMode: AppMode) {
        SentryHelper.addBreadcrumbWithCategory("Contact SDK - Initialize contact sdk")

        initPreferences(appMode)

        startInitialSync()
        sessionManager.setCompanyId(ContactAppPreferences.companyId ?: return)
    }

    /**
     * realTimeSync is set up before isInitialized becomes true, so no message is handled against
     * an uninitialised sync. The initial sync is launched rather than awaited, which means
     * isInitialized is true, and messages are accepted, before that sync finishes.
     */
    private fun startInitialSync() {
        val contactRepository = provideContactRepository()
        realTimeSync.init(
            context,
            contactRepository,
            staffOrderRepository
        )

        contactSDKScope.launch {
            startInitialSyncAction(contactRepository)
        }

        isInitialized = true

        staffCountListener()
        startBackgroundSync()
    }

    /**
     * clearCurrentSession wipes the preferences, and this then writes isSessionCleared back as
     * false. Nothing else is restored here.
     */
    suspend fun onSwitchAccount(){
        clearCurrentSession()
        ContactAppPreferences.isSessionCleared = false
    }

    /**
     * Order matters here. Socket handling is disabled and the realtime listener removed first, and
     * workers are stopped and in-flight coroutines cancelled and awaited before the database is
     * cleared. Repositories and preferences are reset next.
     */
    suspend fun clearCurrentSession() {
        isInitialized = false
        isContactSynced = false
        realTimeSync.clearRTMListener()
        stopWorkers {
            pruneWorkers()
        }
        contactSDKScope.coroutineContext.cancelChildren()
        // toList takes a snapshot of the current children, so a child launched after this line is
        // not awaited.
        contactSDKScope.coroutineContext[Job]?.children?.toList()?.joinAll()
        clearDatabase()
        ContactServiceLocator.clearRepositories()
        clearSharedPreferences()
    }

    /**
     * Copies the session identity from sessionManager. accessType falls back to UNKNOWN when it is
     * null, and timezoneId always comes from the device default.
     */
    private fun initPreferences(appMode: AppMode) {
        ContactAppPreferences.apply {
            this.appMode = appMode.ordinal
            accessType = sessionManager.accessType() ?: AccessType.UNKNOWN
            brand = sessionManager.brandId()
            accountId = sessionManager.accountId()
            timezoneId = TimeZone.getDefault().id
            userId = sessionManager.userId()
            isSessionCleared = false
            isRegistered = true
        }
    }

    override fun onSocketConnectionStatus(isConnected: Boolean) {

    }

    override fun onMessageReceived(message: String?) {
        // No implementation necessary for contact package
    }

    /**
     * This overload, which takes a listener, does nothing; only the five-argument overload
     * registers.
     */
    override suspend fun registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String, socketModuleToContainerListener: ModuleToContainerListener?) {

    }

    /**
     * The database is wiped before the preferences are written. initializeSDK then passes its
     * registration check because initPreferences has just set isRegistered, and it reuses whatever
     * listener is already stored.
     */
    @Throws(ContactSdkException::class)
    override suspend fun registerSDK(mode: AppMode, brand: String, accountId: String, userId: String, timeZone: String) {
        clearDatabase()
        initPreferences(mode)
        initializeSDK(moduleToContainerListener)
    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {

    }

    companion object {
        /**
         * Set by provideInstance; the companion helpers below all read it.
         */
        internal var instance: ContactSdk? = null

        /**
         * The first call builds and caches the instance. Later calls return the cached one and
         * ignore every argument, including a different appMode. On that first call the also-block
         * repeats the init block's preference setup and resets isSessionCleared to false.
         */
        fun provideInstance(
            context: Context,
            sessionManager: SessionManager,
            appMode: AppMode,
            contactSdkConfig: ContactSdkConfig,
            contactAPIConfiguration: ContactAPIConfiguration,
            supportManager: SupportManager
        ) =
            instance ?: ContactSdk(
                context,
                appMode,
                sessionManager,
                contactSdkConfig,
                contactAPIConfiguration,
                supportManager
            ).also {
                instance = it

                ContactAppPreferences.init(context)
                ContactAppPreferences.appMode = appMode.ordinal
                ContactAppPreferences.isSessionCleared = false
            }

        fun retrieveInstance() = instance

        /**
         * Throws IllegalStateException when provideInstance has not been called yet.
         */
        fun getSessionManager(): SessionManager = instance?.sessionManager
            ?: throw IllegalStateException("ContactSDK must be initialized")


        fun getCommonsDatastoreInstance() = instance?.getCommonsDatastoreInstance()

        fun getContactConfiguration() = instance?.contactSdkConfig

        /**
         * Uses the configured URL when it is neither null nor blank. A null instance, a null
         * value, "" or "   " all lead to the built-in default, and a breadcrumb is recorded to
         * show the default was used.
         */
        fun getSchedulingBaseUrl(): String {
            return if (!instance?.SCHEDULING_BASE_URL.isNullOrBlank())
                instance!!.SCHEDULING_BASE_URL!!
            else {
                val defaultLiveBaseUrl = "https://schedule.example"

                SentryHelper.addBreadcrumbWithCategory(
                    "${ContactSentry.BaseUrls.value}Default LIVE Calendra Scheduling BASE_URL is being used in Contact ",
                    category = ContactSentry.Contact.value
                )

                defaultLiveBaseUrl
            }
        }

        /**
         * Returns null when there is no instance or the configuration leaves this URL unset; the
         * two URL getters below work the same way.
         */
        fun getSelteDorBaseUrl(): SeltedorBaseUrl? {
            return instance?.contactAPIConfiguration?.selteDorBaseUrl
        }

        /**
         * Without an instance or listener this returns an empty flow, so a collector completes at
         * once without receiving items.
         */
        fun getAssetAccountData(): Flow<List<AssetAccountData>> =
            instance?.moduleToContainerListener?.getAssetAccountData() ?: emptyFlow()


        fun getFullContactsBaseUrl(): FullContactsBaseUrl? {
            return instance?.contactAPIConfiguration?.fullContactsBaseUrl
        }

        fun getFullHistoryBaseUrl(): FullHistoryBaseUrl? {
            return instance?.contactAPIConfiguration?.fullHistoryBaseUrl
        }

        /**
         * Does nothing when no instance exists.
         */
        fun setIsContactSynced(isContactSynced: Boolean) {
            instance?.isContactSynced = isContactSynced
        }

        fun getIsContactSynced(): Boolean {
            return instance?.isContactSynced ?: false
        }

        fun openConnectChatByContact(contactJson: String, navController: NavController) {
            instance?.moduleToContainerListener?.openConnectChatByContact(
                contactJson,
                navController
            )
        }

        fun doNotShowOutBoundCallNotice(): Boolean {
            return instance?.moduleToContainerListener?.doNotShowOutBoundCallNotice() ?: false
        }

        /**
         * The listener returns caller ids as a JSON string. A null or empty result gives an empty
         * list; otherwise Gson parses it, and Gson throws if the text is not valid JSON for that
         * list type.
         */
        suspend fun getCallerIds(): ArrayList<CallerIdJdo> {
            val result = instance?.moduleToContainerListener?.getCallerIds()
            return if (result.isNullOrEmpty()) arrayListOf() else Gson().fromJson(
                result,
                object : TypeToken<ArrayList<CallerIdJdo>>() {}.type
            )

        }

        fun isOtpVerified(): Boolean {
            return instance?.moduleToContainerListener?.isOtpVerified() ?: false
        }

        /**
         * The fixed first argument, "outBoundCallDialog", is passed through unchanged with every
         * call.
         */
        fun openOtpVerification(toNumber: String, navController: NavController) {
            instance?.moduleToContainerListener?.openOtpVerification(
                "outBoundCallDialog",
                toNumber,
                navController
            )
        }

        fun openRequestEarlyAccess(navController: NavController) {
            instance?.moduleToContainerListener?.openRequestEarlyAccess(navController)
        }

        fun openChangePassword(navController: NavController) {
            instance?.moduleToContainerListener?.openChangePassword(navController)
        }

        /**
         * Returns null, not false, when no instance or listener exists, so callers can tell that
         * case apart from a false result.
         */
        suspend fun mapOutBoundCall(
            doNotShowAgainClick: Boolean,
            fromNumber: String,
            toNumber: String,
            businessNumber: String
        ): Boolean? = instance?.moduleToContainerListener?.mapOutBoundCall(
            doNotShowAgainClick,
            fromNumber,
            toNumber,
            businessNumber
        )

        /**
         * Null account id and title become empty strings, and the conversation type is always
         * DIRECT. The share runs on contactSDKScope without being awaited, so clearCurrentSession
         * cancels it if it is still running, and nothing happens when no instance exists.
         */
        fun shareGmeetLink(contact: Contact) {
            instance?.apply {
                val commonContact = CommonContact(
                    id = contact.id,
                    accId = contact.accountID ?: "",
                    title = contact.title ?: "",
                    photoId = contact.photoID,
                    convType = ConvType.DIRECT.value
                )
                contactSDKScope.launch {
                    shareGmeetLinkAction(commonContact)
                }
            }
        }

        /**
         * Without an instance or listener this returns a single BothFree emission.
         */
        fun getCallState(
            userId: String,
            convType: String,
            isGuest: Boolean
        ): Flow<CallState> =
            instance?.moduleToContainerListener?.getCallState(userId, convType, isGuest)
                ?: flowOf(CallState.BothFree)

        /**
         * requireNotNull throws IllegalArgumentException when no instance exists.
         */
        fun getSupportManager(): SupportManager = requireNotNull(instance?.supportManager)

        /**
         * Returns false when no instance exists.
         */
        fun isBillingEnabled() = instance?.contactSdkConfig?.showBilling ?: false
    }

}
