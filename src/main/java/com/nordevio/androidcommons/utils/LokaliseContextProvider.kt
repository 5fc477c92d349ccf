/*
 * Declares one method that returns a Context for localisation, or null.
 */
package com.nordevio.androidcommons.utils

import android.content.Context

interface LokaliseContextProvider {
    fun getLocaliseContext(): Context?
}
