/*
 * Applies a remote config state in order: in-app update handling on the nav controller, then
 * initializeMSClarity, then handleTapToPay.
 */
package com.nordevio.container.presentation.ui

import com.nordevio.androidcommons.remoteconfig.FirebaseRemoteConfigState

internal fun MainActivity.handleRemoteConfigState(remoteConfigState: FirebaseRemoteConfigState) {
    inAppUpdateHandler.handle(navController, remoteConfigState.inAppUpdateType)
    initializeMSClarity(remoteConfigState)
    handleTapToPay(remoteConfigState)
}
