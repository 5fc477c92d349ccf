package com.nordevio.android_container_signupplugin.onboarding.data.local

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.dataStore
import com.nordevio.android_container_signupplugin.onboarding.presentation.compose.OnboardingState

val Context.onboardingStateDataStore: DataStore<OnboardingState?> by dataStore(
    fileName = "onboarding-state.json",
    serializer = OnboardingStateSerializer
)
/**
 * Storing null makes the serializer write an empty file, which reads back as null.
 */
suspend fun Context.clearOnboardingStateDataStore() {
    onboardingStateDataStore.updateData { null }
}
