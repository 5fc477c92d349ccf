/*
 * Supplies the RemoteViewsFactory that fills the widget's list. Each bind builds a
 * ListWidgetRemoteViewsFactory from the width and provider-info flag carried in the adapter
 * intent, and passes it the injected mapper.
 */
package com.nordevio.container.widget

import android.content.Intent
import android.widget.RemoteViewsService

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint(RemoteViewsService::class)
class ListWidgetView : Hilt_ListWidgetView() {
    @Inject
    lateinit var eventsMapper: WidgetEventsMapper

    @Inject
    lateinit var widgetDataObserver: WidgetDataObserver

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return ListWidgetRemoteViewsFactory(
            applicationContext, eventsMapper,
            intent.getIntExtra("available_width", 0),
            intent.getBooleanExtra("widgetProviderInfoFlag", true), widgetDataObserver.apply {
                addEventListObserverForAppWidget()
                updateEventList()
            }
        )
    }
}
