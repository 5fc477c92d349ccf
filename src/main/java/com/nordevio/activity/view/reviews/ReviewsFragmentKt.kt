/*
 * Declares one file-private string constant, visible only within this file.
 */
package com.nordevio.activity.view.reviews

private const val APP_LOADED_MESSAGE: String = "application_loaded"
