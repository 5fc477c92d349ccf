/*
 * Exposes location features to a host as a Component, keeping its registration state in
 * LocationAppPreference. The constructor sets up the preferences and the API access token.
 * registerSDK stores the app mode and sets the registered flag, then calls initializeSDK.
 * initializeSDK needs that flag and builds the places repository from LocationSdkConfig.
 * clearSession wipes the preferences and empties the list kept in locationDatastore, so
 * registerSDK has to run again before initializeSDK will succeed.
 */
package com.nordevio.location

import android.content.Context
import android.util.Log

import com.nordevio.androidcommons.enum_.AppMode
import com.nordevio.androidcommons.listeners.ModuleToContainerListener
import com.nordevio.androidcommons.plugin.Component
import com.nordevio.androidcommons.plugin.Sync
import com.nordevio.androidcommons.plugin.SyncList
import com.nordevio.androidcommons.plugin.Token
import com.nordevio.androidcommons.socket.jdo.Message
import com.nordevio.androidcommons.socket.listener.SocketListener
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.location.data.api_factory.ApiFactory
import com.nordevio.location.data.datastore.locationDatastore
import com.nordevio.location.data.repo.IPlacesRepository
import com.nordevio.location.util.LocationAppPreference
import com.nordevio.location.util.LocationServiceLocator

class LocationSDK(
    private val context: Context,
    private val token: Token,
    private val locationSdkConfig: LocationSdkConfig
    ) : Component {
    private val TAG = "LOCATION_SDK"
    /**
     * Set to true only by initializeSDK(listener), and only once a places repository has been
     * obtained.
     */
    override var isInitialized = false
    override var isSyncRequired = true
    override var isForegroundSync: Boolean = false
    override var needRealtimeSync: Boolean = false
    override var isSyncCompleted = false
    override var requiredEvents: HashSet<String>? = null
    /**
     * Stays null until initializeSDK(listener) gets a repository from LocationServiceLocator.
     */
    private var placesRepository: IPlacesRepository? = null
    private var moduleToContainerListener: ModuleToContainerListener? = null

    /**
     * Runs at construction, so the preferences are ready before registerSDK or isRegistered is
     * called. ACCESS_TOKEN is set on ApiFactory itself, so the most recently constructed instance
     * decides the token.
     */
    init {
        LocationAppPreference.init(context)
        ApiFactory.ACCESS_TOKEN = token
    }

    /**
     * initializes Location Sdk by providing required dependencies and utils
     *
     */
    override fun initializeSDK(socketModuleToContainerListener: ModuleToContainerListener?) {
        // The listener is stored before the registration check, so it is kept even when this
        // method throws.
        this.moduleToContainerListener = socketModuleToContainerListener
        if (!LocationAppPreference.isRegistered)
            throw LocationException("LocationSdk is not Registered, Register before initializing")
        Log.d(TAG, "initializeSDK: Before")
        placesRepository = provideGooglePlacesRepository()
        // If the locator returns null, isInitialized keeps its previous value and no exception is
        // raised.
        if (placesRepository != null) {
            isInitialized = true
        }
        Log.d(TAG, "initializeSDK: After")
    }

    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String,
        socketModuleToContainerListener: ModuleToContainerListener?
    ) {
    }


    override suspend fun registerSDK(
        mode: AppMode,
        brand: String,
        accountId: String,
        userId: String,
        timeZone: String
    ) {
        LocationAppPreference.init(context)
        // Stores the ordinal, so reordering the AppMode constants would change what a stored value
        // means.
        LocationAppPreference.appMode = mode.ordinal
        // Must be set before the call below, because the check in initializeSDK would otherwise
        // throw LocationException.
        LocationAppPreference.isRegistered = true
        // Passes the listener stored by an earlier initializeSDK call, which is null on a fresh
        // instance.
        initializeSDK(moduleToContainerListener)
    }

    override fun getSocketListener(): SocketListener {
        return super.getSocketListener()
    }

    override fun getSyncList(oldVersionCode: Int, newVersionCode: Int): Set<SyncList> {
        return emptySet()
    }

    override fun startSync(call: Sync.Callback) {

    }

    override fun startBackgroundSync() {

    }

    override suspend fun primarySyncOnAppLaunch() {

    }

    override suspend fun secondarySyncOnAppLaunch() {
        Helper().isInternetAvailable(context)
    }

    override suspend fun startForegroundSync() {

    }

    override fun initializeSDK() {

    }

    override fun onSocketConnectionStatus(isConnected: Boolean) {

    }

    override fun onMessageReceived(message: Message?) {

    }

    override fun onMessageReceived(text: String?) {

    }

    override fun onNotificationReceived(remoteMessagePayload: Map<String, String>) {

    }

    override fun onAppStopped() {

    }

    override fun onAppStarted() {

    }

    override fun onNetworkConnected(networkStatus: Boolean) {
        super.onNetworkConnected(networkStatus)
    }


    fun provideGooglePlacesRepository(): IPlacesRepository? {
        // Writes the certificate and application id into the preferences before the repository is
        // created.
        LocationAppPreference.certificate = locationSdkConfig.certificate
        LocationAppPreference.applicationId = locationSdkConfig.applicationId
        return LocationServiceLocator.providePlacesRepository(context, locationSdkConfig.googlePlacesKey)
    }

    /**
     * @return true if the SDK has been registered, else false
     */
    override fun isRegistered(): Boolean {
        // Reports registration, not initialization: a registered SDK whose repository could not be
        // built still returns true.
        return LocationAppPreference.isRegistered
    }

    /**
     * Clears the preferences first, then the database, then the datastore list.
     */
    override suspend fun clearSession() {
        clearSharedPreferences()
        clearDatabase()
        // copy keeps every other field of the stored data and replaces only the list with an empty
        // one.
        context.locationDatastore.updateData {
            it.copy(
                list = emptyList()
            )
        }
    }

    /**
     * clears all required  SharedPreferences
     */
    private fun clearSharedPreferences() {
        // clear removes every key in these preferences, not only location ones, and apply writes
        // the change without waiting for it to finish.
        LocationAppPreference.preferences.edit().let {
            it.clear()
            it.apply()
        }
    }

    private fun clearDatabase() {

    }

}
