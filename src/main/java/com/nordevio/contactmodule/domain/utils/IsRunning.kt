package com.nordevio.contactmodule.domain.utils

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest

/**
 * True while WorkManager reports the given request as running.
 */
fun isRunning(workRequest: WorkRequest, context: Context): Boolean =
    WorkManager.getInstance(context).getWorkInfoById(workRequest.id).get()?.state == WorkInfo.State.RUNNING
