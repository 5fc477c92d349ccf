package com.nordevio.calendarplugin.calendar.presentation.share_slot

import androidx.navigation.NavController

// The Boolean result of navigateUp is dropped.
internal val NavController.navigateUpAction: () -> Unit
    get() = this::navigateUp
