/*
 * Lazily creates and caches one set-password repository whose API client targets
 * Constants.CONTACT_STAFF_URL and authenticates through the SessionManager passed to the first
 * call.
 */
package com.nordevio.container.data

import com.nordevio.android.session.SessionManager
import com.nordevio.container.Constants
import com.nordevio.container.data.api.SetPasswordApi
import com.nordevio.container.data.repositories.ISetPasswordRepository
import com.nordevio.container.data.repositories.SetPasswordRepository

object SetPasswordServiceLocator {
    var setPasswordRepository: ISetPasswordRepository? = null


    /**
     * Once a repository is cached, the sessionManager argument is ignored; later calls get the
     * repository built with the first one.
     */
    fun provideSetPasswordRepository(sessionManager: SessionManager): ISetPasswordRepository =
        setPasswordRepository ?: createSetPasswordRepository(sessionManager)


    private fun createSetPasswordRepository(sessionManager: SessionManager): ISetPasswordRepository {
        val api = ApiFactory.getRetrofit(Constants.CONTACT_STAFF_URL, sessionManager).create(SetPasswordApi::class.java)
        val repo = SetPasswordRepository(api, sessionManager)
        setPasswordRepository = repo
        return setPasswordRepository!!
    }
}
