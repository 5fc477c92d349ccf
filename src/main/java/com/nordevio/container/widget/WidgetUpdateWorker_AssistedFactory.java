/*
 * Declares WidgetUpdateWorker's assisted factory, inheriting create(Context, WorkerParameters)
 * from WorkerAssistedFactory.
 */
package com.nordevio.container.widget;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface WidgetUpdateWorker_AssistedFactory extends WorkerAssistedFactory<WidgetUpdateWorker> {
}
