package com.nordevio.androidcommons.quickaction

/**
 * No parameter is marked val or var, so none is kept as a property.
 */
class QuickAction(iconId: Int, name: String, startIntent: () -> Unit)
