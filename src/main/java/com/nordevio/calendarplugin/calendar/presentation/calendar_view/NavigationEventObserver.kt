/*
 * Turns each navigation event from the view model into a deep-link URI and navigates to it with
 * the shared deep-link animation. Collection follows the fragment's view lifecycle:
 * flowWithLifecycle pauses it while the view lifecycle is below STARTED, and launchIn ties the job
 * to the view lifecycle scope, so it stops when the view is destroyed.
 */
package com.nordevio.calendarplugin.calendar.presentation.calendar_view

import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.nordevio.androidcommons.animation.DeeplinkAnimation
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.CalendarViewModel
import com.nordevio.calendarplugin.calendar.presentation.viewmodel.state.EventNavigationDestination
import com.nordevio.eventplugin.commonUtil.util.AppointmentDeepLink

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class NavigationEventObserver(private val model: CalendarViewModel, private val fragment: CalendarViewFragment){
    operator fun CoroutineScope.invoke(){
        model.navigationEvent
            .flowWithLifecycle(fragment.viewLifecycleOwner.lifecycle)
            .onEach { destination ->
                val uri = when(destination) {
                    is EventNavigationDestination.EventOverview -> {
                        // Event overview links take the event id first and then the provider id.
                        AppointmentDeepLink.getNewEventOverviewDeepLink(destination.id, destination.providerId)
                    }
                    is EventNavigationDestination.TimeOffOverview -> {
                        // Time-off links take the provider id first, which is the reverse of the
                        // event case.
                        AppointmentDeepLink.getTimeOffOverviewDeepLink(destination.providerId, destination.id)
                    }
                }
                // Skips navigation once the fragment is no longer added, because findNavController
                // could then fail.
                if(fragment.isAdded){
                    fragment.findNavController().navigate(
                        uri,
                        DeeplinkAnimation.navOptions
                    )
                }
            }
            .launchIn(fragment.viewLifecycleOwner.lifecycleScope)
    }
}
