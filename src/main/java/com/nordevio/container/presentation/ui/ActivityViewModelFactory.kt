/*
 * Each invoke returns the activity's default ViewModel factory, which the delegated lambda reads
 * when called.
 */
package com.nordevio.container.presentation.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactory(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> by { activity.defaultViewModelProviderFactory }
