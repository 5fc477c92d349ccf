/*
 * Answers the HIPAA check by delegating straight to the session manager's account flag, with no
 * added logic.
 */
package com.nordevio.contactmodule.data.api.repo

import com.nordevio.android.session.SessionManager

class IsHipaaStrategyUsingSessionManager(private val sessionManager: SessionManager) : IsHipaaStrategy {
    override suspend fun isHIPAA(): Boolean {
        return sessionManager.isHipaaAccount()
    }
}
