package com.nordevio.android_container_signupplugin.onboarding.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState

private var store: DataStore<OnboardingState?>? = null

/**
 * One store for the process, on file storage: the dataStore delegate's Okio storage can't read back
 * the null that a reset stores (its read throws NullPointerException).
 */
val Context.onboardingStateDataStore: DataStore<OnboardingState?>
    get() = synchronized(OnboardingStateSerializer) {
        store ?: DataStoreFactory.create(OnboardingStateSerializer) { applicationContext.dataStoreFile("onboarding-state.json") }.also { store = it }
    }
/**
 * Storing null makes the serializer write an empty file, which reads back as null.
 */
suspend fun Context.clearOnboardingStateDataStore() {
    onboardingStateDataStore.updateData { null }
}
