/*
 * Exposes remote config state as a StateFlow, plus a call to fetch the config.
 */
package com.nordevio.androidcommons.remoteconfig

import kotlinx.coroutines.flow.StateFlow

interface IFirebaseRemoteConfigManager {
    val state: StateFlow<FirebaseRemoteConfigState>

    fun fetchRemoteConfig()
}
