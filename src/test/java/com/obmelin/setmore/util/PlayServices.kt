package com.obmelin.setmore.util

/**
 * Play services reads the app's manifest entry com.google.android.gms.version once a process and keeps what it read
 * (common.internal.zzah of play-services-basement 18.5.0, the version the build pins). In the test JVM an earlier test's
 * analytics worker may have read it through that test's application, gone since, and kept 0: the sign-in screens'
 * GoogleApiClient then throws GooglePlayServicesMissingManifestValueException. Forgets that read, so that the running
 * test's application is read, as a process that starts afresh does.
 */
object PlayServices {
    fun forgetManifestRead() {
        Class.forName("com.google.android.gms.common.internal.zzah").getDeclaredField("zzb")
            .apply { isAccessible = true }.setBoolean(null, false)
    }
}
