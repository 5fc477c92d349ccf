package com.nordevio.scheduling

import android.app.Application
import android.provider.Settings
import androidx.work.Configuration
import androidx.work.WorkManager
import appserver.AppServer
import appserver.AppServerSession
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.brand.Brand
import com.nordevio.androidcommons.datastore.CommonsDatastore
import com.nordevio.contactmodule.ContactSdkConfig
import com.nordevio.contactmodule.ContactTerminology
import com.nordevio.scheduling.di.SchedulingLegacyModule
import com.nordevio.scheduling.di.SchedulingModule
import com.nordevio.scheduling.di.SchedulingSdkModule
import com.nordevio.scheduling.support.SupportManagerImpl
import com.nordevio.web_socket.api.CoroutineWebSocket
import com.nordevio.web_socket.api.SocketClientManager
import com.nordevio.web_socket.di.WebSocketModule
import com.nordevio.web_socket.utils.AccountAccess
import flavour.support.IntercomClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The scheduling glue as the app's Hilt graph joins it (SchedulingModule, SchedulingSdkModule,
 * SchedulingBindingModule's sets, WebSocketModule), for an owner signed in on the server stand-in.
 */
class SchedulingGraph(val app: Application) {
    val sessionManager: SessionManager
    val syncManager: SyncManager
    /** The app's business socket, which hands the plug-ins (the contact module's realtime sync) the server's messages. */
    val businessSocket: CoroutineWebSocket
    private val sockets: SocketClientManager

    init {
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device")
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("key").build())
        SchedulingLegacyModule.firebaseRemoteConfigManager(5801, Brand.SETMORE)
        sessionManager = AppServerSession.signIn(app)
        val io = Dispatchers.IO
        val support = IntercomClient(app)
        val supportManager = SupportManagerImpl(app, support)
        val datastore = CommonsDatastore(app)
        val m = SchedulingSdkModule
        val contact = m.contactSdk(app, sessionManager, supportManager,
            ContactSdkConfig(sessionManager, false, true, false, true, ContactTerminology.CUSTOMER))
        val workingHours = m.workingHoursSdk(app, sessionManager)
        val engine = m.schedulingEngineSdk(app, sessionManager)
        val commons = m.schedulingCommonSdk(app, sessionManager)
        val payment = m.paymentSdk(app, sessionManager, supportManager)
        val billing = m.billingSdk(app, "1.0", supportManager, sessionManager, support)
        val events = m.eventPluginSDK(app, true, sessionManager, datastore, SchedulingModule.videoApiConfiguration())
        val retrofit = WebSocketModule.retrofitBuilder(WebSocketModule.okHttpClient(sessionManager))
        val integration = m.integrationSdk(app, sessionManager, SchedulingModule.integrationApiConfig(),
            WebSocketModule.integrationSocketClient(retrofit, sessionManager, SchedulingModule.integrationSocketBaseUrl(), io))
        val broker = ServiceBroker(
            app, "1.0", sessionManager, datastore, support, contact, workingHours, engine, commons, payment,
            billing, m.recurringSdk(app, true, sessionManager), events, m.calendarSdk(app, sessionManager),
            m.moreSdk(app, "1.0", true, supportManager, sessionManager, datastore),
            m.bookingPolicySdk(app, true, sessionManager, supportManager), m.notificationSdk(app, sessionManager),
            m.feedbackSdk(app, "1.0", sessionManager), integration, io
        )
        val schedulingSocket = WebSocketModule.schedulingSocketClient(retrofit, sessionManager, io)
        businessSocket = WebSocketModule.businessSocketSocketClient(retrofit, sessionManager, io)
        sockets = SocketClientManager(schedulingSocket, businessSocket)
        syncManager = SyncManager(
            sessionManager,
            OfflineSyncManager(sessionManager, setOf(commons, engine, workingHours, contact, billing, payment), setOf(commons, events), io),
            AccountAccess(app), broker, support, sockets,
            setOf(commons, engine, workingHours, contact), emptySet(), setOf(contact),
            setOf(workingHours, contact, commons, engine, billing, payment, events),
            schedulingSocket, businessSocket, io
        )
    }

    /**
     * Ends the session as the app's log-out does, its sockets closed, then stops the server: an open socket tries again
     * every 10 s, subscribes to a later test's server and hands its pushes to this graph's plug-ins (a later test's
     * Customers list heard one new customer twice). The collectors stop first, as at an account switch, so none connects after.
     */
    fun stop() {
        runBlocking { syncManager.userLoggedOut(); sockets.disconnect() }
        AppServer.stop()
    }
}
