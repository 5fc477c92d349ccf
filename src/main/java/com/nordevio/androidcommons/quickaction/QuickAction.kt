package com.nordevio.androidcommons.quickaction

/**
 * Each parameter is marked val, so each is kept as a property.
 */
class QuickAction(val iconId: Int, val name: String, val startIntent: () -> Unit)
