/*
 * Waits 200 ms, then runs the given scroll callback once.
 */
package com.nordevio.contactmodule.presentation.ui.add_update

import kotlinx.coroutines.delay

suspend fun aboutMeAutoScroll(autoScroll: () -> Unit) {
    delay(200)
    autoScroll()
}
