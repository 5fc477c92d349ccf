/*
 * Builds the onboarding module and keeps the newest object in a companion slot so results can be
 * routed back to its callback. Construction first records a Sentry breadcrumb, then copies app
 * mode, industry flag, user and account ids and brand into OnboardingPreferences, and then calls
 * onOnboardingInitialized synchronously. resultCallback forwards a result to the held object's
 * onOnboardingDone. Once clearInstance empties the slot, resultCallback does nothing.
 */
package com.nordevio.android_container_signupplugin.onboarding

import android.content.Context
import android.util.Log
import com.nordevio.android.session.SessionManager
import com.nordevio.android_container_signupplugin.onboarding.data.OnboardingPreferences
import com.nordevio.android_container_signupplugin.onboarding.data.model.OnboardingResult
import com.nordevio.androidcommons.analytics.AnalyticsHelper
import com.nordevio.androidcommons.enum_.AppMode
import com.nordevio.androidcommons.helper.SentryHelper

class OnboardingModule private constructor(
    private val applicationContext: Context,
    private val sessionManager: SessionManager,
    private val appMode: AppMode,
    private val brandId: String,
    private val isIndustryMandatory: Boolean,
    private val onOnboardingInitialized: () -> Unit,
    private val onOnboardingDone: (OnboardingResult) -> Unit
) {

    init {
        SentryHelper.addBreadcrumbWithCategory(
            message = "Onboarding module init called",
            category = "Onboarding"
        )
        saveModuleDetails()
        // Runs only after saveModuleDetails has written the preferences, so the callback sees the
        // stored values.
        onOnboardingInitialized()
    }

    private fun saveModuleDetails() {
        SentryHelper.addBreadcrumbWithCategory(
            message = "Save User Details called",
            category = "Onboarding"
        )
        AnalyticsHelper.init(applicationContext)
        OnboardingPreferences.init(applicationContext)
        // Stored as the enum ordinal, so reordering AppMode constants changes what earlier saved
        // values map back to.
        OnboardingPreferences.appMode = appMode.ordinal
        OnboardingPreferences.setIndustryMandatory(isIndustryMandatory)
        OnboardingPreferences.userId = sessionManager.userId()
        OnboardingPreferences.accountId = sessionManager.accountId()
        OnboardingPreferences.brand = brandId
    }

    companion object {
        private var instance:OnboardingModule? = null

        fun provideInstance(
            applicationContext: Context,
            sessionManager: SessionManager,
            appMode: AppMode,
            brandId: String,
            isIndustryMandatory: Boolean,
            onOnboardingInitialized: () -> Unit,
            onOnboardingDone: (OnboardingResult) -> Unit
        ): OnboardingModule {
            // Each call replaces any earlier instance, so only the latest onOnboardingDone
            // receives results.
            instance = OnboardingModule(
                applicationContext,
                sessionManager,
                appMode,
                brandId,
                isIndustryMandatory,
                onOnboardingInitialized,
                onOnboardingDone
            )
            // Cannot be null here because it was assigned just above in this same call.
            return instance!!
        }

        fun clearInstance() {
            instance = null
            Log.d("Onboarding","OnboardingModule instance is cleared")
            SentryHelper.addBreadcrumbWithCategory(
                message = "OnboardingModule instance cleared",
                category = "Onboarding"
            )
        }

        fun resultCallback(result: OnboardingResult) {
            // With no instance held, the result is dropped without an error.
            instance?.onOnboardingDone?.invoke(result)
        }
    }
}
