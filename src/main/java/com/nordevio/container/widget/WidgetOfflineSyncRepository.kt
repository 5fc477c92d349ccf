package com.nordevio.container.widget

import android.content.Context
import com.nordevio.androidcommons.helper.SentryHelper
import com.nordevio.calendarplugin.utils.TimeZoneHelper
import com.nordevio.contactmodule.ContactSdk
import com.nordevio.schedulingcommons.SchedulingCommonSDK
import com.nordevio.schedulingengine.ScheduleEngineSDK
import com.nordevio.workinghours_module.WorkingHoursSdk
import javax.inject.Inject
import javax.inject.Singleton
import org.threeten.bp.LocalDate

@Singleton
class WidgetOfflineSyncRepository @Inject constructor(
    private val contactSdk: ContactSdk,
    private val workingHoursSdk: WorkingHoursSdk,
    private val schedulingEngineSDK: ScheduleEngineSDK,
    private val schedulingCommonSDK: SchedulingCommonSDK
) {
    private val TAG = javaClass.simpleName

    /**
     * The steps run in order. An exception thrown by one of them stops the later ones, including
     * the time-off sync.
     */
    suspend fun widgetOfflineSync(context: Context, providerIds: List<String>) {
        SentryHelper.addBreadcrumbWithCategory(message = TAG + " widgetOfflineSync()")
        val localDate = LocalDate.now(TimeZoneHelper.getAtZone())
        val startDate = localDate.atStartOfDay()
        // The window matches the widget's seven days. It ends at midnight at the start of the
        // seventh day after today, which is the end of the sixth day after today.
        val endDate = localDate.atStartOfDay().plusDays(7)

        contactSdk.offlineSyncCustomer(context = context)
        schedulingCommonSDK.doOfflineSync()
        schedulingEngineSDK.doOfflineSync()
        workingHoursSdk.doOfflineSyncForTimeOff(
            providerIds,
            startDate,
            endDate,
            TimeZoneHelper.getAtZone().id
        )
    }

}
