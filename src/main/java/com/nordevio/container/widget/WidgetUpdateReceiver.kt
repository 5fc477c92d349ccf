/*
 * Handles the widget's periodic-update broadcast. When the action matches and a session is active,
 * it refreshes the widget and then schedules the next alarm. Any exception is reported rather than
 * escaping onReceive.
 */
package com.nordevio.container.widget

import android.content.Context
import android.content.BroadcastReceiver
import android.content.Intent
import android.util.Log
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.container.captureMessageForContainer
import com.nordevio.container.presentation.utils.WidgetUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BroadcastReceiver::class)
class WidgetUpdateReceiver : Hilt_WidgetUpdateReceiver() {

    @Inject
    lateinit var sessionManager: SessionManager

    @Inject
    lateinit var widgetUtils : WidgetUtils

    private val TAG = javaClass.name

    override fun onReceive(context: Context?, intent: Intent) {
        super.onReceive(context, intent)
        // A null context skips all work.
        context?.let {
            try{
                if(intent.action == "com.nordevio.container.widget.ACTION_PERIODIC_UPDATE" && sessionManager.isSessionActive){
                    Log.d(TAG, "Received ACTION_PERIODIC_UPDATE")
                    widgetUtils.updateAppwidget()
                    // Scheduled again only after a handled update; when the session is inactive,
                    // no new alarm is attached here.
                    widgetUtils.attachAlarmToUpdateWidget()

                }
            }catch (e: Exception){
                SentryHelper.captureMessageForContainer("Widget - Update issue", "widget", e)
            }

        }
    }
}
