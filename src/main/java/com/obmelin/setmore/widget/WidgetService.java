/*
 * Gives each widget's list a ListProvider built from the application context and the update intent
 * carrying the widget id.
 */
package com.obmelin.setmore.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;



public class WidgetService extends RemoteViewsService {
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        intent.getIntExtra("appWidgetId", 0);
        return new ListProvider(getApplicationContext(), intent);
    }
}
