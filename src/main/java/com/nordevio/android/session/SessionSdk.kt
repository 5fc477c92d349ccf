/*
 * Builds the session object graph once and hands out its parts. Preferences are initialised first
 * because the objects built next read them. Then an AuthHelper is created with a force-logout
 * callback, a SessionManager is built over it, and an IAM repository is built whose service
 * receives that manager. provideAuthHelper and provideOtpHandler return the same AuthHelper
 * object.
 */
package com.nordevio.android.session

import android.content.Context
import com.nordevio.android.session.domain.OtpHandler
import com.nordevio.android.session.iam.IAMApi
import com.nordevio.android.session.iam.IamRepositoryI
import com.nordevio.android.session.iam.IamRepositoryImpl
import com.nordevio.androidcommons.enums.AppMode
import com.nordevio.androidcommons.utils.BroadcastHelper
import com.nordevio.androidcommons.utils.LocalBroadcastType

class SessionSdk(
    private val applicationContext: Context,
    appMode: AppMode
) {

    private var authHelper: AuthHelper
    private var sessionManager: SessionManager
    private var iamRepository: IamRepositoryI

    init {
        //Initialise SessionAppPreferences
        SessionAppPreferences.init(applicationContext)
        // Hands AuthHelper a bound reference to broadCastForceLogoutEvent, which sends the
        // INVALID_REFRESH_TOKEN local broadcast when invoked.
        authHelper = AuthHelper(appMode, ::broadCastForceLogoutEvent)
        sessionManager = SessionManager(authHelper)
        // The manager must already exist here because the IAM service is created with it.
        iamRepository = IamRepositoryImpl(IAMApi.createIAMService(appMode, sessionManager))
    }

    fun provideAuthHelper(): IAuthHelper {
        return authHelper
    }

    fun provideOtpHandler(): OtpHandler {
        return authHelper
    }

    fun provideSessionManager(): SessionManager {
        return sessionManager
    }

    fun provideIamRepository(): IamRepositoryI {
        return iamRepository
    }

    internal fun broadCastForceLogoutEvent() {
        BroadcastHelper.sendLocalBroadcast(applicationContext, LocalBroadcastType.INVALID_REFRESH_TOKEN)
    }

    companion object {

        private var instance: SessionSdk? = null
        fun provideInstance(applicationContext: Context, appMode: AppMode): SessionSdk {
            // Only the first call constructs the SDK; later calls ignore their context and appMode
            // and return that first instance.
            if (instance == null) instance = SessionSdk(applicationContext, appMode)
            return instance!!
        }

    }
}
