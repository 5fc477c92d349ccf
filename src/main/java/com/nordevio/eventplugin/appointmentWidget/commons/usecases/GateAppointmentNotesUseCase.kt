/*
 * Decides whether appointment notes are gated for the signed-in user by checking the session's
 * account creation timestamp against the APPOINTMENT_NOTES entry in the current remote-config
 * state; true means gated.
 */
package com.nordevio.eventplugin.appointmentWidget.commons.usecases

import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.remoteconfig.GatedProFeature
import com.nordevio.androidcommons.remoteconfig.IFirebaseRemoteConfigManager
import javax.inject.Inject

class GateAppointmentNotesUseCase @Inject constructor(
    private val sessionManager: SessionManager,
    private val remoteConfigManager: IFirebaseRemoteConfigManager
) {
    // Notes are gated only for accounts created inside the configured gate window
    fun execute(): Boolean {
        // A null or zero creation date counts as unknown, so the method returns false.
        val accountCreationDate: Long? = sessionManager.getAccountCreationDate()?.takeIf { it != 0L }
        accountCreationDate?.let {
            // No matching entry behaves like a disabled one.
            val gatedFeature = remoteConfigManager.state.value.temporarilyGatedProFeaturesConfig.features.firstOrNull { it.featureId == GatedProFeature.APPOINTMENT_NOTES }
            if (gatedFeature?.isEnabled == true) {
                val gateStartDate = gatedFeature.gateStartDate
                if(gateStartDate != null) {
                    if( it < gateStartDate ){
                        return false
                    }else{
                        val gateEndDate = gatedFeature.gateEndDate
                        // Both bounds are inclusive, and a null end leaves the window open, so
                        // start 100, no end and creation 150 gives true.
                        return gateEndDate == null || it <= gateEndDate
                    }
                } else{
                    return false
                }
            } else{
                return false
            }
        } ?: run{
            return false
        }
    }
}
