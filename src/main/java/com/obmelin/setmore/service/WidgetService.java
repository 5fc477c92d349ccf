/*
 * Supplies a collection widget's list with its rows. It builds a ListProvider from the application
 * context and passes on the request intent unchanged, so the provider gets that intent's extras.
 */
package com.obmelin.setmore.service;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.obmelin.setmore.widget.ListProvider;

public class WidgetService extends RemoteViewsService {


	// called when the widget's list requests its data
	@Override
	public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
		int lAppWidgetId = intent .getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		return(new ListProvider(getApplicationContext(), intent));
	}
}
