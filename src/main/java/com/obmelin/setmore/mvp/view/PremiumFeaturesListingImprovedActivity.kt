/*
 * Shows a list of premium features, marks each as activated or offers an activate button, and
 * sends taps on each row to the matching settings or integration detail screen. onCreate binds the
 * rows, indicators and buttons, fills labels from remote config strings, hides three sections for
 * restricted users and registers this activity as the click listener. onResume then asks the
 * presenter to load feature and integration states. The presenter reports back through
 * updateFeatureState, which swaps each row's indicator and button, sets its label weight and
 * stores the customized-notification flag that onClick reads later. Taps are matched by identity
 * against the stored row views, and most branches open a screen with the same slide-in transition
 * and log an analytics event.
 */
package com.obmelin.setmore.mvp.view

import config.RemoteConfigHolder
import base.BaseActivity
import contracts.PremiumFeaturesView
import presenters.PremiumFeaturesPresenter
import session.UserSession
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.obmelin.setmore.R
import com.obmelin.setmore.ui.BookingPolicies
import com.obmelin.setmore.ui.CustomizationActivity
import com.obmelin.setmore.ui.IntegrationDetailActivity
import com.obmelin.setmore.ui.Notification
import com.obmelin.setmore.ui.PaymentsActivity
import com.obmelin.setmore.ui.VideoMeetingActivationActivity
import com.obmelin.setmore.ui.VideoMeetingIntegrationDetailActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import utils.ViewUtils
import analytics.AnalyticsTracker

/**
 * Implements the view contract so the presenter can push feature states and progress dialog calls
 * here, and serves as the one click listener for the registered rows and the back button.
 */
class PremiumFeaturesListingImprovedActivity : BaseActivity(), PremiumFeaturesView, View.OnClickListener {
    /**
     * Set to this activity in onCreate. Like the other lateinit fields, it must be assigned before
     * onResume or any click uses it, or access throws.
     */
    lateinit var context: Context
    lateinit var remoteConfig: FirebaseRemoteConfig
    /**
     * Built with this activity as its view, so its callbacks arrive in updateFeatureState and the
     * progress dialog methods.
     */
    lateinit var presenter: PremiumFeaturesPresenter
    lateinit var firebaseAnalyticHelper: AnalyticsTracker

    /**
     * Row containers. onClick compares the clicked view with these by reference, so each must be
     * the same instance the listener was set on.
     */
    lateinit var customizedNotificationLayout: RelativeLayout
    lateinit var googleSyncLayout: RelativeLayout
    lateinit var officeSyncLayout: RelativeLayout
    lateinit var smsReminderLayout: RelativeLayout
    lateinit var onlinePaymentLayout: RelativeLayout
    lateinit var removeSetmoreBrandingLayout: RelativeLayout
    lateinit var zoomVideoMeetingLayout: RelativeLayout
    lateinit var zapierAppointmentsLayout: RelativeLayout

    /**
     * Activate buttons. Each is paired with the matching indicator below in setViewVisibility, and
     * only one of the pair is visible at a time.
     */
    lateinit var customizedNotificationSelectButton: TextView
    lateinit var googleSyncSelectButton: TextView
    lateinit var officeSyncSelectButton: TextView
    lateinit var smsReminderSelectButton: TextView
    lateinit var onlinePaymentSelectButton: TextView
    lateinit var removeSetmoreBrandingSelectButton: TextView
    lateinit var zoomVideoMeetingSelectButton: TextView

    lateinit var backButton: ImageView

    lateinit var latoBold: Typeface
    lateinit var latoRegular: Typeface

    /**
     * Last state reported for "customized_notifications". It stays false until the presenter
     * reports it, so a tap before then shows the deactivated message instead of opening the
     * customization screen.
     */
    private var customizedNotificationEnabled = false
    /**
     * Reassigned on every showProgressDialog call, so hideProgressDialog only ever dismisses the
     * most recent dialog.
     */
    lateinit var progressDialog: Dialog

    /**
     * Activated indicators, visible while the matching feature is reported enabled.
     */
    lateinit var customizedNotificationSelected: ImageView
    lateinit var googleSyncSelected: ImageView
    lateinit var officeSyncSelected: ImageView
    lateinit var smsReminderSelected: ImageView
    lateinit var onlinePaymentSelected: ImageView
    lateinit var removeSetmoreBrandingSelected: ImageView
    lateinit var zoomVideoMeetingSelected: ImageView

    /**
     * Keyed by view id and filled only by findViewByIdCached. Nothing removes entries, so they
     * live as long as the activity.
     */
    private var viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any findViewById below. Otherwise the lookups return null and the
        // non-null assignments throw.
        setContentView(R.layout.premium_features_listing_improved_layout)

        context = this
        remoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
        presenter = PremiumFeaturesPresenter(context, this)
        firebaseAnalyticHelper = AnalyticsTracker()

        // The !! throws if a font resource cannot be loaded. Both fonts are needed later by
        // applyTypeface.
        latoBold = ResourcesCompat.getFont(context, R.font.lato_bold)!!
        latoRegular = ResourcesCompat.getFont(context, R.font.lato_regular)!!

        presenter.setUp()

        /* Feature row layouts */
        val recurringApptsLayout = findViewById<RelativeLayout>(R.id.recurring_appts_layout)
        val recurringClassLayout = findViewById<RelativeLayout>(R.id.recurring_class_layout)
        customizedNotificationLayout = findViewById(R.id.customized_notification_layout)
        googleSyncLayout = findViewById(R.id.google_sync_layout)
        officeSyncLayout = findViewById(R.id.office_sync_layout)
        smsReminderLayout = findViewById(R.id.sms_reminders_layout)
        onlinePaymentLayout = findViewById(R.id.online_payments_layout)
        removeSetmoreBrandingLayout = findViewById(R.id.setmore_branding_layout)
        zoomVideoMeetingLayout = findViewById(R.id.zoom_meeting_layout)
        zapierAppointmentsLayout = findViewById(R.id.zapier_layout)

        /* Activated indicators */
        val recurringApptsActivated = findViewById<ImageView>(R.id.recurring_appts_activated)
        val recurringClassActivated = findViewById<ImageView>(R.id.recurring_class_activated)
        customizedNotificationSelected = findViewById(R.id.customized_notification_activated)
        googleSyncSelected = findViewById(R.id.google_sync_activated)
        officeSyncSelected = findViewById(R.id.office_sync_activated)
        smsReminderSelected = findViewById(R.id.sms_reminders_activated)
        onlinePaymentSelected = findViewById(R.id.online_payments_activated)
        removeSetmoreBrandingSelected = findViewById(R.id.setmore_branding_activated)
        zoomVideoMeetingSelected = findViewById(R.id.zoom_meeting_activated)

        /* Activate buttons */
        val recurringApptsActivate = findViewById<TextView>(R.id.recurring_appts_activate)
        val recurringClassActivate = findViewById<TextView>(R.id.recurring_class_activate)
        customizedNotificationSelectButton = findViewById(R.id.customized_notification_activate)
        googleSyncSelectButton = findViewById(R.id.google_sync_activate)
        officeSyncSelectButton = findViewById(R.id.office_sync_activate)
        smsReminderSelectButton = findViewById(R.id.sms_reminders_activate)
        onlinePaymentSelectButton = findViewById(R.id.online_payments_activate)
        removeSetmoreBrandingSelectButton = findViewById(R.id.setmore_branding_activate)
        zoomVideoMeetingSelectButton = findViewById(R.id.zoom_meeting_activate)

        backButton = findViewById(R.id.back)

        (findViewById<TextView>(R.id.recurring_appts_text)).typeface = latoBold
        (findViewById<TextView>(R.id.recurring_class_text)).typeface = latoBold
        (findViewById<TextView>(R.id.customized_notification_text)).typeface = latoBold


        // Only these eight rows and the back button get the listener. The recurring rows are
        // looked up but get none, so taps on them are not handled here.
        customizedNotificationLayout.setOnClickListener(this)
        googleSyncLayout.setOnClickListener(this)
        officeSyncLayout.setOnClickListener(this)
        smsReminderLayout.setOnClickListener(this)
        onlinePaymentLayout.setOnClickListener(this)
        removeSetmoreBrandingLayout.setOnClickListener(this)
        zoomVideoMeetingLayout.setOnClickListener(this)
        zapierAppointmentsLayout.setOnClickListener(this)
        backButton.setOnClickListener(this)

        (findViewById<TextView>(R.id.premium_features_title)).setText(remoteConfig.getString("premium_features"))

        (findViewById<TextView>(R.id.recurring_appts_text)).setText(remoteConfig.getString("recurring_appts"))
        (findViewById<TextView>(R.id.recurring_class_text)).setText(remoteConfig.getString("recurring_classes"))

        (findViewById<TextView>(R.id.customized_notification_text)).setText(remoteConfig.getString("customized_notification_label"))
        (findViewById<TextView>(R.id.google_sync_text)).setText(remoteConfig.getString("google_2way_sync"))
        (findViewById<TextView>(R.id.office_sync_text)).setText(remoteConfig.getString("office_2way_sync"))
        (findViewById<TextView>(R.id.sms_reminders_text)).setText(remoteConfig.getString("text_reminders"))
        (findViewById<TextView>(R.id.online_payments_text)).setText(remoteConfig.getString("online_payments"))
        (findViewById<TextView>(R.id.setmore_branding_text)).setText(remoteConfig.getString("hide_setmore_branding_text"))
        (findViewById<TextView>(R.id.zoom_meeting_text)).setText(remoteConfig.getString("zoom_video_meetings"))
        (findViewById<TextView>(R.id.zapier_text)).setText(remoteConfig.getString("zapier_appointments"))


        // For restricted users, hides the zoom, customized notification and branding sections.
        // State updates for those rows still run on the hidden views.
        if (UserSession.getInstance(context).isRestrictedUser()) {
            (findViewById<LinearLayout>(R.id.zoom_meeting_top_view)).visibility = View.GONE
            (findViewById<LinearLayout>(R.id.customized_notification_top_view)).visibility =
                View.GONE
            (findViewById<LinearLayout>(R.id.remove_branding_top_view)).visibility = View.GONE
        }
    }

    /**
     * Runs on every return to the foreground, so changes made in screens opened from onClick are
     * reflected when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        presenter.loadFeatureStates()
        presenter.loadIntegrationStates()
    }

    /*
        Shows the activated indicator or the activate button and sets the label weight.
     */
    private fun setViewVisibility(
        selectedView: View,
        selectButton: View,
        isEnabled: Boolean,
        textViewId: Int
    ) {
        // Exactly one of the pair is visible. GONE also removes the hidden view from layout, so
        // the row does not keep empty space for it.
        if (isEnabled) {
            selectedView.visibility = View.VISIBLE
            selectButton.visibility = View.GONE
        } else {
            selectButton.visibility = View.VISIBLE
            selectedView.visibility = View.GONE
        }
        // The label is bold when enabled and regular when not. The cast assumes the id refers to a
        // TextView, and the cache saves a repeated lookup on each refresh.
        applyTypeface(findViewByIdCached(textViewId) as TextView, isEnabled)
    }

    /**
     * Keys that match no branch are ignored. For example, ("sms_reminder", true) shows the SMS
     * indicator, hides its button and bolds its label. Only the customized notification branch
     * also stores the state for onClick.
     */
    override fun updateFeatureState(feature: String, isEnabled: Boolean) {
        when (feature) {
            "customized_notifications" -> {
                setViewVisibility(customizedNotificationSelected, customizedNotificationSelectButton, isEnabled, R.id.customized_notification_text)
                customizedNotificationEnabled = isEnabled
            }
            "google_sync" -> {
                setViewVisibility(googleSyncSelected, googleSyncSelectButton, isEnabled, R.id.google_sync_text)
            }
            "office_sync" -> {
                setViewVisibility(officeSyncSelected, officeSyncSelectButton, isEnabled, R.id.office_sync_text)
            }
            "sms_reminder" -> {
                setViewVisibility(smsReminderSelected, smsReminderSelectButton, isEnabled, R.id.sms_reminders_text)
            }
            "online_payments" -> {
                setViewVisibility(onlinePaymentSelected, onlinePaymentSelectButton, isEnabled, R.id.online_payments_text)
            }
            "remove_setmore_branding" -> {
                setViewVisibility(removeSetmoreBrandingSelected, removeSetmoreBrandingSelectButton, isEnabled, R.id.setmore_branding_text)
            }
            "zoom_video_meetings" -> {
                setViewVisibility(zoomVideoMeetingSelected, zoomVideoMeetingSelectButton, isEnabled, R.id.zoom_meeting_text)
            }
        }
    }

    /**
     * Checking isShowing means a repeated call, or a call after the dialog has already closed,
     * does nothing.
     */
    override fun hideProgressDialog() {
        if (progressDialog.isShowing) progressDialog.dismiss()
    }

    /**
     * Keeps the dialog returned by ViewUtils so hideProgressDialog can dismiss it. The message
     * comes from the remote config key please_wait.
     */
    override fun showProgressDialog() {
        progressDialog = ViewUtils().displayProgressDialog(
            remoteConfig.getString("please_wait"),
            context
        )
    }

    private fun applyTypeface(textView: TextView, isEnabled: Boolean) {
        textView.typeface = if (isEnabled) latoBold else latoRegular
    }

    /*
        This function is used to find the view by ID only if its not already cached.
     */
    fun findViewByIdCached(viewId: Int): View? {
        // Returns the cached view if there is one. Otherwise it looks the id up and stores a
        // non-null result. A missing id returns null and is not cached, so later calls search
        // again. For example, the first call for R.id.google_sync_text searches and caches, and
        // the second reads the map.
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    private fun startIntegrationDetail(service: String) {
        val integrationIntent = Intent(this, IntegrationDetailActivity::class.java)
        // Only "Google" and "Office365" set the icon, name, description and support link. Any
        // other value leaves those extras unset but still adds the flags below and starts the
        // screen.
        when (service) {
            "Office365" -> {
                integrationIntent.putExtra("iconUrl", R.drawable.ofiice365_logo_padding)
                integrationIntent.putExtra("name", "Office 365")
                integrationIntent.putExtra(
                    "desc",
                    "Microsoft Office Suite’s built-in calendar solution. With Planora Premium, display your Office 365 events on your Planora calendar."
                )
                integrationIntent.putExtra(
                    "supportUrl",
                    "https://support.planora.example/en/articles/491012-2-way-office-365-calendar-sync-premium-feature"
                )
            }

            "Google" -> {
                integrationIntent.putExtra("iconUrl", R.drawable.google_cal_logo)
                integrationIntent.putExtra("name", "Google Calendar")
                integrationIntent.putExtra(
                    "desc",
                    "A free calendar with a simple and user-friendly interface that lets you manage your schedule. With Planora Premium, display your Google events on your Planora calendar."
                )
                integrationIntent.putExtra(
                    "supportUrl",
                    "https://support.planora.example/en/articles/491007-2-way-google-calendar-sync-premium-feature"
                )
            }
        }
        // Both calendar services are marked as premium and activatable, unlike Zapier and the zoom
        // fallback, which pass canBeActivate false.
        integrationIntent.putExtra("canBeActivate", true)
        integrationIntent.putExtra("isPremium", true)
        integrationIntent.putExtra("isfeatured", false)
        startActivity(integrationIntent)
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
        // The same event name is logged whichever calendar service was opened.
        firebaseAnalyticHelper.logEvent(context, "", "PremiumList","PremiumList_Google_Office_Sync")
    }

    override fun onClick(view: View?) {
        // Branches are checked in order by reference equality and the first match wins. A null
        // view or one that matches no field does nothing.
        when {
            view === customizedNotificationLayout -> {
                // Relies on the flag set by updateFeatureState, so the result depends on whether
                // the presenter has reported this feature yet.
                if (customizedNotificationEnabled) {
                    val customizedNotificationIntent = Intent(this, CustomizationActivity::class.java)
                    startActivity(customizedNotificationIntent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                    firebaseAnalyticHelper.logEvent(context, "", "PremiumList","PremiumList_Customized_Notification")
                }
                else  {
                    // Shows the remote-config deactivated message as a failure status instead of
                    // navigating.
                    ViewUtils().showStatusMessage(
                        remoteConfig.getString("notifications_deactivated_message"),
                        "failure",
                        this,
                        ""
                    )
                }
            }
            view === googleSyncLayout -> {
                startIntegrationDetail("Google")
            }
            view === officeSyncLayout -> {
                startIntegrationDetail("Office365")
            }
            view === smsReminderLayout -> {
                val reminderIntent = Intent(this, Notification::class.java)
                // Opens the notification screen with notifications_type set to Customer.
                reminderIntent.putExtra("notifications_type", "Customer")
                startActivity(reminderIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                firebaseAnalyticHelper.logEvent(context, "", "PremiumList","PremiumList_Reminder_Notification")
            }
            view === onlinePaymentLayout -> {
                val paymentIntent = Intent(this, PaymentsActivity::class.java)
                startActivity(paymentIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                firebaseAnalyticHelper.logEvent(context, "", "PremiumList","PremiumList_Payments")
            }
            view === removeSetmoreBrandingLayout -> {
                val branding = Intent(this, BookingPolicies::class.java)
                startActivity(branding)
                overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                firebaseAnalyticHelper.logEvent(context, "", "PremiumList","PremiumList_Setmore_Branding")
            }
            view === zoomVideoMeetingLayout -> {
                // Zoom has three outcomes. If connected, it opens the meeting detail screen.
                // Otherwise, if activation is allowed, it opens the activation screen, and both of
                // these pass type "zoom". Otherwise it opens the generic integration detail with
                // canBeActivate false.
                if (UserSession.getInstance(context).isZoomConnected()) {
                    val i = Intent(context, VideoMeetingIntegrationDetailActivity::class.java)
                    i.putExtra("type", "zoom")
                    startActivity(i)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                }
                else if (UserSession.getInstance(context).canActivateVideoMeeting()) {
                    val intent = Intent(context, VideoMeetingActivationActivity::class.java)
                    intent.putExtra("type", "zoom")
                    startActivity(intent)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                    firebaseAnalyticHelper.logEvent(context,"","Integration Page", "Integrations_Teleport_Activate_View")
                }
                else  {
                    // Its description and support link come from string resources, while the
                    // calendar and Zapier rows use inline text.
                    val zoomIntegration = Intent(this, IntegrationDetailActivity::class.java)
                    zoomIntegration.putExtra("iconUrl", R.drawable.zoom_integration)
                    zoomIntegration.putExtra("name", "Zoom")
                    zoomIntegration.putExtra("desc", getString(R.string.zoom_tab_integration_desc))
                    zoomIntegration.putExtra("supportUrl", getString(R.string.zoom_support_url))
                    zoomIntegration.putExtra("canBeActivate", false)
                    zoomIntegration.putExtra("isPremium", true)
                    zoomIntegration.putExtra("isfeatured", false)
                    startActivity(zoomIntegration)
                    overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                    firebaseAnalyticHelper.logEvent(context, "", "PremiumList","PremiumList_Zoom_Premium")
                }
            }
            view === zapierAppointmentsLayout -> {
                val zapierIntegrationIntent = Intent(this, IntegrationDetailActivity::class.java)
                zapierIntegrationIntent.putExtra("iconUrl", R.drawable.zapier_logo)
                zapierIntegrationIntent.putExtra("name", "Zapier")
                zapierIntegrationIntent.putExtra(
                    "desc",
                    "Zapier lets you set up triggers in one platform and resulting actions in the other platform. Import appointments, events, and customer contact into your Planora account from 3rd party apps."
                )
                zapierIntegrationIntent.putExtra(
                    "supportUrl",
                    "https://support.planora.example/integrations/zapier"
                )
                // Zapier is passed as neither activatable nor premium, unlike the calendar
                // services.
                zapierIntegrationIntent.putExtra("canBeActivate", false)
                zapierIntegrationIntent.putExtra("isPremium", false)
                zapierIntegrationIntent.putExtra("isfeatured", false)
                startActivity(zapierIntegrationIntent)
                overridePendingTransition(R.anim.slide_in_right, R.anim.hold_anim)
                firebaseAnalyticHelper.logEvent(context, "", "PremiumList","PremiumList_Zapier")
            }
            // Closing the screen is left to ViewUtils, and no analytics event is logged for it.
            view === backButton -> ViewUtils().closeScreen(this)
        }
    }
}
