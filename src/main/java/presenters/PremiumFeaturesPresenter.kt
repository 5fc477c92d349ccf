package presenters

import android.content.Context
import contracts.PremiumFeaturesView
import session.UserSession
import utils.PreferenceStore

/**
 * Tells the premium features list which features the account has on: the plan features from
 * the paid plan, the text reminders from the reminder setting, online payments from the enabled
 * payment method and the video meetings from the stored meeting type.
 */
class PremiumFeaturesPresenter(private val context: Context, private val view: PremiumFeaturesView) {

    private val prefs get() = PreferenceStore.getPreferences(context)

    /** Marks every feature off until the states are loaded. */
    fun setUp() {
        for (feature in listOf("customized_notifications", "sms_reminder", "remove_setmore_branding",
                "online_payments", "zoom_video_meetings")) {
            view.updateFeatureState(feature, false)
        }
    }

    fun loadFeatureStates() {
        val paid = UserSession.get(context).isPaidUser()
        view.updateFeatureState("customized_notifications", paid)
        view.updateFeatureState("remove_setmore_branding", paid)
        view.updateFeatureState("sms_reminder", paid && prefs.getBoolean("customerremindersms", false))
    }

    fun loadIntegrationStates() {
        view.updateFeatureState("online_payments", !prefs.getString("enabled_payment_method", "").isNullOrEmpty())
        view.updateFeatureState("zoom_video_meetings", UserSession.get(context).isZoomConnected())
    }

}
