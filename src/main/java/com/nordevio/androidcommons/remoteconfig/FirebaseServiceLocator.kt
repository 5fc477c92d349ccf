/*
 * Lazily creates one shared FirebaseRemoteConfigManager and caches it in a volatile field.
 * Double-checked locking makes concurrent callers get the same instance.
 */
package com.nordevio.androidcommons.remoteconfig

object FirebaseServiceLocator {

    @Volatile
    var firebaseRemoteConfigManager: IFirebaseRemoteConfigManager? = null
        private set

    /**
     * The arguments only matter on the first creation; later calls return the cached manager and
     * ignore them.
     */
    fun provideFirebaseRemoteConfigManager(isSetmore : Boolean, appVersionCode: Int): IFirebaseRemoteConfigManager {
        return firebaseRemoteConfigManager
            ?: createFirebaseRemoteConfigManager(isSetmore, appVersionCode)
    }

    private fun createFirebaseRemoteConfigManager(isSetmore: Boolean, appVersionCode: Int) : IFirebaseRemoteConfigManager {
        firebaseRemoteConfigManager?.let { return it }
        return synchronized(this) {
            firebaseRemoteConfigManager
                ?: FirebaseRemoteConfigManager(isSetmore, appVersionCode).also {
                    firebaseRemoteConfigManager = it
                }
        }
    }
}
