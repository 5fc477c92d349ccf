package com.nordevio.web_socket

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.androidcommons.socket.listener.SocketListener

/**
 * Can access instances of [SchedulingSocketClient] or [BusinessCommunicationSocketClient] from all screens or modules of an app
 * Age of the instances can be one (if not destroyed and reinstantiated) or as per the requirement. We need to pass
 * argument while retrieving the instance.
 */
object SocketClientManager {
    private val TAG = this::class.java.simpleName

    /**
     * At most one client of each kind is held. Initializing again disconnects and replaces the
     * previous one.
     */
    private var schedulingSocketClient: SchedulingSocketClient? = null
    private var businessCommunicationSocketClient: BusinessCommunicationSocketClient? = null

    //Initialize new Business communication api socket client
    fun initializeBusinessCommunicationSocketClient(
        context: Context,
        userId: String,
        accountId: String,
        listeners: HashSet<SocketListener>
    ): BusinessCommunicationSocketClient? {
        // The old client's socket is closed before the reference is replaced, so it does not stay
        // open unreferenced.
        businessCommunicationSocketClient?.disconnect()

        businessCommunicationSocketClient = BusinessCommunicationSocketClient(
            context,
            userId,
            accountId,
            listeners
        )

        Log.d(TAG, "New BusinessCommunicationSocketClient $businessCommunicationSocketClient")
        return businessCommunicationSocketClient
    }

    //Initialize new Scheduling server api socket client
    fun initializeSchedulingSocketClient(
        sessionManager: SessionManager,
        listeners: HashSet<SocketListener>
    ): SchedulingSocketClient? {
        schedulingSocketClient?.disconnect()

        // Constructing the client does not open a connection. Call
        // reconnectSchedulingSocketConnection or connect afterwards.
        schedulingSocketClient = SchedulingSocketClient(sessionManager, listeners)

        Log.d(TAG, "New SchedulingSocketClient $schedulingSocketClient")
        return schedulingSocketClient
    }
    
    //Returns observer subscribed to the [SchedulingSocketClient]
    fun provideSchedulingSocketClientConnectedObserver(): MutableLiveData<Boolean>? {
        // This is null before initialization. After re-initialization, observers of the old
        // LiveData receive no further updates.
        return schedulingSocketClient?.schedulingConnectedObserver
    }

    //Close / Disconnect [SchedulingSocketClient] connection
    fun closeSchedulingSocketConnection() {
        // The instance is kept, so it can be reconnected later.
        schedulingSocketClient?.disconnect()
    }


    //Reconnect [SchedulingSocketClient]
    fun reconnectSchedulingSocketConnection() {
        Log.i(TAG, "SchedulingSocketClient isConnected: ${schedulingSocketClient?.isConnected}")
        SentryHelper.addBreadcrumbWithCategory("SCSocket: Trying to reconnect")
        // No connection check is needed here because connect() skips the call when already
        // connected.
        schedulingSocketClient?.connect(false)

    }

    //Close / Disconnect [BusinessCommunicationSocketClient] connection
    fun closeBusinessSocketConnection() {
        businessCommunicationSocketClient?.disconnect()
    }

    //Reconnect [BusinessCommunicationSocketClient]
    fun reconnectBusinessSocketConnection() {
        Log.i(TAG, "BusinessCommunicationSocketClient isConnected: ${businessCommunicationSocketClient?.isConnected()}")
        // When the client is null, the comparison is false and nothing happens.
        if (businessCommunicationSocketClient?.isConnected() == false) {
            SentryHelper.addBreadcrumbWithCategory("BCSocket: Trying to reconnect")
            businessCommunicationSocketClient?.connect(false)
        }
    }

    // Close connection and destroy socket clients
    fun destroySocketClientManager() {
        schedulingSocketClient?.disconnect()
        businessCommunicationSocketClient?.disconnect()

        // After this, the observer getter returns null and the reconnect calls do nothing until
        // re-initialized.
        schedulingSocketClient = null
        businessCommunicationSocketClient = null
    }
}
