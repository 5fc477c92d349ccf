/*
 * Each invoke returns the activity's ViewModelStore, which the delegated lambda reads when called.
 */
package com.nordevio.container.presentation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStore(private val activity: ComponentActivity) : Function0<ViewModelStore> by { activity.viewModelStore }
