/*
 * Builds a sectioned list of integration entries and routes a tap on any entry to a detail,
 * payment, video-meeting activation or subscription screen. loadIntegrations assembles a flat list
 * of IntegrationJdo objects. In it, "header" items split six sections and "list" items carry text,
 * icons and flags. It runs in onCreate and again in every onResume, each time replacing both the
 * integrations list and the ListView adapter. The list's click listener hands the tapped position
 * to the companion's onIntegrationClicked, which reads that same list and the shared preferences
 * to pick the next screen. A local broadcast receiver, live from onCreate to onDestroy, opens the
 * activation screen for a purchased video-meeting type.
 */
package com.obmelin.setmore.ui

import com.braledor.library.util.AccountSettings
import adapters.IntegrationAdapter
import analytics.AnalyticsTracker
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import base.BaseActivity
import com.obmelin.setmore.R
import com.obmelin.setmore.integration.FacebookIntegrationDetail
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.braledor.library.jdo.IntegrationJdo
import config.RemoteConfigHolder
import helpers.ActivityNavigator
import dialogs.DialogHelper
import util.StringUtils

/**
 * All state is per activity instance. The click router lives in the companion and takes the
 * activity as an argument, which still lets it read the private integrations and analytics members
 * because a companion shares its class's private scope.
 */
class IntegrationActivity : BaseActivity() {

    /**
     * Shared by the adapter and the click router. The adapter is built on this very list object,
     * so a ListView position indexes it directly, and header rows take positions too (position 0
     * is the social header). loadIntegrations swaps in a new list rather than editing this one.
     */
    private var integrations = ArrayList<IntegrationJdo>()
    /**
     * Assigned in onCreate before loadIntegrations sets its adapter; touching it earlier throws
     * the lateinit access exception.
     */
    lateinit var mIntegrationListView: ListView
    /**
     * Set to the activity itself in onCreate. The receiver, the adapter, the AccountSettings
     * lookups and every analytics call use it, so it must be assigned before any of them run.
     */
    lateinit var mContext: Context

    /**
     * Created with the activity and used only from the companion click router, always with
     * mContext as the first argument.
     */
    private val analytics = AnalyticsTracker()
    /**
     * Opened on the private "com.obmelin.setmore" file in onCreate. This class only reads it,
     * through the keys "isVideoMeetingEnabled", "videoMeetingtype" and "lPlanType"; nothing here
     * writes those values.
     */
    lateinit var mPreference: SharedPreferences
    /**
     * Taken from the holder once, when the activity object is built. It supplies the screen title
     * and the six section header titles by key.
     */
    private val remoteConfig: FirebaseRemoteConfig = RemoteConfigHolder.mFirebaseRemoteConfig
    /**
     * View id to view, filled lazily by findCachedView. Only lookups that found a view are stored,
     * so a missing id is searched again on every call.
     */
    private val viewCache = mutableMapOf<Int, View>()


    /**
     * Registered in onCreate for the "com.braledor.subscriptionPurchased" local broadcast and
     * removed in onDestroy. It uses mContext, which is assigned before registration.
     */
    private val integrationReceiver = object : BroadcastReceiver() {
        // Turns the broadcast's "integrationType" into the activation screen's "type" extra:
        // "zoom" stays "zoom" and "google_meet" becomes "googlemeet". Those two inputs are the
        // same strings the click router passes as the last argument of
        // ActivityNavigator.openSubscription. Any other value, "teleport" included, starts
        // nothing.
        override fun onReceive(c: Context?, i: Intent?) {
            // The intent is force-unwrapped, so a null intent throws here. An intent without the
            // extra is ignored.
            if (i!!.hasExtra("integrationType")) {
                // A missing or null extra becomes the text "null" after toString(), which matches
                // neither branch, so nothing starts.
                when (i.getStringExtra("integrationType").toString()) {
                    "zoom" -> {
                        val popupIntent = Intent(
                            mContext,
                            VideoMeetingActivationActivity::class.java
                        )
                        popupIntent.putExtra("type", "zoom")
                        // Started from the activity rather than the receiver's context parameter,
                        // so the new screen joins this activity's task.
                        startActivity(popupIntent)
                    }
                    "google_meet" -> {
                        val popupIntent = Intent(
                            mContext,
                            VideoMeetingActivationActivity::class.java
                        )
                        // The activation screen's type uses "googlemeet" without an underscore,
                        // the same spelling the click router uses, not the incoming "google_meet".
                        popupIntent.putExtra("type", "googlemeet")
                        startActivity(popupIntent)
                    }
                }
            }
        }
    }

    // Fills the list item fields shared by every integration entry.
    private fun IntegrationJdo.setAll(
        title: String,
        largeIconRes: Int,
        thumbIconRes: Int,
        featured: Boolean,
        beta: Boolean,
        premium: Boolean,
        description: String
    ) {
        // Marks the entry as a selectable row. loadIntegrations gives section titles "header"
        // instead, and those are the only two values used here.
        itemType = "list"
        // The click router compares this name with exact string equality, so renaming an entry
        // such as "Stripe" or "Zoom" changes where a tap on it leads.
        name = title
        // Holds a drawable resource id, not a URL. The click router forwards it to detail screens
        // under the extra "iconUrl"; the thumbnail id in smallIconUrl is never forwarded.
        IconUrl = largeIconRes
        smallIconUrl = thumbIconRes
        // All three flags are stored as given. The click router forwards isFeatured and isPremium
        // to detail screens as "isfeatured" and "isPremium", and it never reads isBeta.
        isFeatured = featured
        isBeta = beta
        isPremium = premium
        listDescription = description
    }

    /**
     * Rebuilds the whole list from current preferences and account settings, in fixed section
     * order: social, video meetings, payment, calendar, website booking, business. Three things
     * vary. The Teleport row depends on preferences, the Zoom, Google Meet and AnswerConnect rows
     * on the restricted-account check, and the LawPay row on isVersion2. So the list holds 44
     * items at least and 49 at most, always with six headers. It needs mContext, mPreference and
     * mIntegrationListView already assigned.
     */
    fun loadIntegrations() {
        // Built locally and assigned to integrations only at the end, so the field is replaced in
        // one step once every entry is in place.
        val intList = ArrayList<IntegrationJdo>()

        // --- Social ---
        val bookginHeader = IntegrationJdo()
        // Header rows get only itemType and name. Their title is read from remote config by key,
        // so the key strings must match the configured keys exactly.
        bookginHeader.itemType = "header"
        bookginHeader.name = remoteConfig.getString("social_integrations")
        intList.add(bookginHeader)

        // Not activatable, yet it does not get the generic detail page. The router's
        // non-activatable branch checks for the exact name "Facebook" and opens
        // FacebookIntegrationDetail for it.
        val facebook = IntegrationJdo()
        facebook.setAll(
            "Facebook",
            R.drawable.facebook_booking_large,
            R.drawable.facebook_booking_thumb,
            false,
            false,
            false,
            "Seamlessly move profile visitors from liking and sharing to booking an appointment."
        )

        // Support links come from string resources and reach detail screens under the extra
        // "supportUrl".
        facebook.supportArticle = getString(R.string.facebook_link)
        facebook.viewDescription =
            "Facebook provides business-ready pages to help you connect with customers. Add a “Book Now” button and let customers book appointments from your Facebook business page."
        // Setting canBeActivated to false sends a tap to the router's last branch. There the entry
        // opens a detail page, with only Facebook treated apart.
        facebook.canBeActivated = false
        intList.add(facebook)

        val instagram = IntegrationJdo()
        instagram.setAll(
            "Instagram",
            R.drawable.instagram_booking_large,
            R.drawable.instagram_booking_thumb,
            false,
            false,
            false,
            "Empower customers to book appointments directly from your Instagram page."
        )

        instagram.supportArticle = getString(R.string.instagram_link)
        instagram.viewDescription =
            "Showcase your services in visual formats on Instagram. Configure your contact options to link your Setmore Booking Page and let followers book appointments with you."
        // A tap lands on the generic detail page and logs the event
        // "integration_Instagram_detail", built from this entry's name.
        instagram.canBeActivated = false
        intList.add(instagram)

        val slack = IntegrationJdo()
        slack.setAll(
            "Slack",
            R.drawable.slack_large,
            R.drawable.slack_thumb,
            false,
            false,
            false,
            "Receive Setmore alerts and updates as feeds directly to your Slack channel."
        )

        slack.supportArticle = getString(R.string.slack_link)
        slack.viewDescription =
            "Slack is the go-to solution for peer-to-peer work messaging programs. Ping a designated Slack channel with Setmore notifications of new appointments are created, rescheduled, or cancelled."
        // Same route as Instagram; the logged event is "integration_Slack_detail".
        slack.canBeActivated = false
        intList.add(slack)


        // --- Video meetings ---
        val headerjdo = IntegrationJdo()
        // This header is added even when none of the three video rows below qualify, for example
        // on a restricted account whose stored meeting type is not "teleport". The section then
        // shows a title with no rows.
        headerjdo.itemType = "header"
        headerjdo.name = remoteConfig.getString("video_meetings")
        intList.add(headerjdo)

        // A missing "isVideoMeetingEnabled" counts as true here, but "videoMeetingtype" must still
        // equal "teleport". The click router reads the same flag with a default of false, so with
        // the key absent Teleport is listed but, once tapped, takes the disabled path.
        if (mPreference.getBoolean("isVideoMeetingEnabled", true) &&
            StringUtils.textEquals(
                mPreference.getString(
                    "videoMeetingtype", ""
                ), "teleport", false)
        ) {
            // Featured and activatable, so a tap goes to the router's video-meeting branch. When
            // meetings are disabled it opens the activation screen directly, without a
            // subscription check.
            val integration = IntegrationJdo()
            integration.setAll(
                "Teleport",
                R.drawable.teleport_large,
                R.drawable.teleport_thumb,
                true,
                false,
                false,
                "Add 1-click video meetings to appointments and classes on your calendar."
            )
            integration.viewDescription =
                "Teleport.video empowers you to have video meetings online via your web browser or the Teleport.video app. Add video meetings to appointments and classes, and meet clients online."
            integration.supportArticle = getString(R.string.teleport_link)
            integration.canBeActivated = true
            intList.add(integration)
        }

        // One check gates both Zoom and Google Meet, and AnswerConnect later uses the same check.
        // A restricted account loses all three rows, and every later row moves up by that count.
        if (!AccountSettings.getInstance(mContext).isRestrictedAccount()) {
            val zoom = IntegrationJdo()
            // Marked beta and activatable. In the router, tapping it when it is not the stored
            // meeting type requires a subscription, checked through
            // ActivityNavigator.isSubscribed.
            zoom.setAll(
                "Zoom",
                R.drawable.zoom_large,
                R.drawable.zoom_thumb,
                false,
                true,
                false,
                "Add Zoom meetings to appointments and classes on your calendar."
            )
            // Unlike most entries, the long description comes from a string resource.
            zoom.viewDescription = getString(R.string.zoom_integration_desc)
            zoom.supportArticle = getString(R.string.zoom_link)
            zoom.canBeActivated = true
            intList.add(zoom)

            val googlemeet = IntegrationJdo()
            // The only entry flagged beta and premium at once. Its subscription key in the router
            // is "google_meet", but its activation type is "googlemeet".
            googlemeet.setAll(
                "Google Meet",
                R.drawable.google_meet_large,
                R.drawable.google_meet_thumb,
                false,
                true,
                true,
                "Add Google Meet to appointments and classes on your calendar."
            )
            googlemeet.viewDescription =
                "Offer virtual appointments and reach a wider audience with the Google Meet integration. When a video-enabled service is scheduled, you and your customer are emailed the meeting link. At the start time, simply click it to join!"
            // Set from a literal rather than a string resource, unlike the other entries.
            googlemeet.supportArticle =
                "https://support.example/en/articles/4118573-zoom"
            googlemeet.canBeActivated = true
            intList.add(googlemeet)
        }

        // --- Payment ---
        val paymentHeader = IntegrationJdo()
        // Position example: on an unrestricted account with the Teleport row shown, positions 0 to
        // 3 are social, 4 is the video header, 5 to 7 are Teleport, Zoom and Google Meet, and this
        // header lands at 8.
        paymentHeader.itemType = "header"
        paymentHeader.name = remoteConfig.getString("payment_integrations")
        intList.add(paymentHeader)

        val payment = IntegrationJdo()
        // Featured and activatable. The router sends the exact name "Square" to PaymentsActivity
        // with "paymentMethod" set to that name.
        payment.setAll(
            "Square",
            R.drawable.square_large,
            R.drawable.square_thumb,
            true,
            false,
            false,
            "Accept all kinds of payments for appointments, from Anywhere."
        )
        payment.viewDescription =
            "Square makes it simple to process payments and track sales in real-time. With Square, take customers payments from your calendar, your Booking Page, and the Setmore mobile app."
        payment.supportArticle = getString(R.string.square_link)
        payment.canBeActivated = true
        intList.add(payment)

        val stripe = IntegrationJdo()
        // Activatable and beta. A tap opens PaymentsActivity like Square. If the stored plan
        // matches "freePlan_v3" it first logs "integration_stripe_premium", but nothing is
        // blocked.
        stripe.setAll(
            "Stripe",
            R.drawable.stripe_large,
            R.drawable.stripe_thumb,
            false,
            true,
            false,
            "Take credit and debit card payments from your customers."
        )
        stripe.viewDescription =
            "Stripe supports taking credit/debit card transactions online, safely and securely. With the Stripe, accept payments from your customers directly on your calendar or via the Booking Page."
        stripe.supportArticle = getString(R.string.stripe_link)
        stripe.canBeActivated = true
        intList.add(stripe)

        val paypal = IntegrationJdo()
        paypal.setAll(
            "Paypal",
            R.drawable.paypal_large,
            R.drawable.paypal_thumb,
            false,
            true,
            false,
            "Accept easy contactless payments via Paypal, credit or debit cards, and more."
        )
        paypal.viewDescription =
            "Accept easy contactless payments via Paypal, credit or debit cards, and more."
        paypal.supportArticle = getString(R.string.paypal_link)
        // Although it sits in the payment section, it is not activatable, so it never reaches
        // PaymentsActivity; a tap opens the generic detail page and logs
        // "integration_Paypal_detail".
        paypal.canBeActivated = false
        intList.add(paypal)

        // isVersion2 alone decides whether LawPay is listed. When it is false, every later row,
        // calendar header onward, sits one position earlier.
        val hasPaymentIntegration = AccountSettings.getInstance(mContext).isVersion2
        if (hasPaymentIntegration) {
            val lD = IntegrationJdo()
            lD.setAll(
                "LawPay",
                R.drawable.lawpay_large,
                R.drawable.lawpay_thumb,
                false,
                false,
                false,
                "Enable leads and clients to pay in advance through your booking page."
            )
            lD.viewDescription =
                "Empower your clients to pay ahead of consultations with the LawPay integration. A payment gateway is added to your Booking Page, enabling visitors to schedule and pay securely via credit or debit card."
            lD.supportArticle = getString(R.string.lawpay_link)
            lD.canBeActivated = false
            // Not activatable, so a tap goes to the generic detail page.
            intList.add(lD)
        }


        // --- Calender ---
        val calendarHeader = IntegrationJdo()
        calendarHeader.itemType = "header"
        // Continuing the position example with LawPay absent: Square, Stripe and Paypal take 9 to
        // 11, so this header is at 12 and the two calendar rows at 13 and 14.
        calendarHeader.name = remoteConfig.getString("calendar_integrations")
        intList.add(calendarHeader)

        val google = IntegrationJdo()
        // Premium and activatable. The router sends both calendar entries through a plan check on
        // "lPlanType" before any detail page opens.
        google.setAll(
            "Google Calendar",
            R.drawable.google_calendar_large,
            R.drawable.google_calendar_thumb,
            false,
            false,
            true,
            "Sync calendar events between Google and Setmore."
        )
        google.viewDescription =
            "A free calendar with a simple and user-friendly interface that lets you manage your schedule. With Setmore Premium, display your Google events on your Setmore calendar."
        google.supportArticle = getString(R.string.google_calendar_link)
        google.canBeActivated = true
        intList.add(google)

        val oLive = IntegrationJdo()
        // Shares Google Calendar's route by exact name "Office 365". On the "freePlan_v3" plan it
        // opens the subscription flow; otherwise it opens IntegrationDetailActivity with the usual
        // extras.
        oLive.setAll(
            "Office 365",
            R.drawable.office_365_large,
            R.drawable.office_365_thumb,
            false,
            false,
            true,
            "Sync calendar events between Office 365 and Setmore."
        )
        oLive.viewDescription =
            "Microsoft Office Suite’s built-in calendar solution. With Setmore Premium, display your Office 365 events on your Setmore calendar."
        oLive.supportArticle = getString(R.string.office_365_link)
        oLive.canBeActivated = true
        intList.add(oLive)


        // --- Website Booking ---
        val websiteBookingHead = IntegrationJdo()
        websiteBookingHead.itemType = "header"
        websiteBookingHead.name = remoteConfig.getString("website_booking")
        intList.add(websiteBookingHead)

        // The short description ends in a newline character, which is carried into the list row as
        // is.
        val bookingWi = IntegrationJdo()
        bookingWi.setAll(
            "Booking Widget",
            R.drawable.booking_widget_large,
            R.drawable.booking_widget_thumb,
            false,
            false,
            false,
            "Add a \"Book Appointment\" button to your website.\n"
        )
        bookingWi.viewDescription =
            "Your website is often the first point of contact with new and potential customers. Add the “Book Appointment” button on your website and allow online visitors to book appointments with you."
        bookingWi.supportArticle = getString(R.string.booking_widget)
        bookingWi.canBeActivated = false
        // This and the ten website-builder entries after it are all non-activatable. Each tap
        // opens the generic detail page and logs "integration_" plus the name plus "_detail".
        intList.add(bookingWi)

        val wordpress = IntegrationJdo()
        wordpress.setAll(
            "WordPress",
            R.drawable.word_press_large,
            R.drawable.wordpress_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your WordPress website."
        )
        wordpress.viewDescription =
            "The quintessential open-platform website builder preferred by many. Integrate Setmore through a copy-and-paste code or the Setmore plugin for WordPress and start accepting appointments."
        wordpress.supportArticle = getString(R.string.wordpress_link)
        wordpress.canBeActivated = false
        intList.add(wordpress)

        val weebly = IntegrationJdo()
        weebly.setAll(
            "Weebly",
            R.drawable.weebly_large,
            R.drawable.weebly_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your Weebly website."
        )
        weebly.viewDescription =
            "A user-friendly website builder for creating stunning websites with zero coding experience. Add Setmore’s snippet of code and start taking appointments from customers and website visitors."
        weebly.supportArticle = getString(R.string.weebly_link)
        weebly.canBeActivated = false
        intList.add(weebly)

        // Its large icon is the general website-booking drawable; only its thumbnail is specific
        // to it.
        val wix = IntegrationJdo()
        wix.setAll(
            "Wix.com",
            R.drawable.web_site_booking_large,
            R.drawable.wix_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your Wix website."
        )
        wix.viewDescription =
            "A website builder for users of all experience levels. Add the Setmore Booking Page using Wix’s built-in iFrame/Embed tool and accept customer appointments directly from your wix website."
        wix.supportArticle = getString(R.string.wix_link)
        wix.canBeActivated = false
        intList.add(wix)

        val joomla = IntegrationJdo()
        joomla.setAll(
            "Joomla",
            R.drawable.joomla_large,
            R.drawable.joomla_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your Joomla website."
        )
        joomla.viewDescription =
            "This free website builder is a great way for businesses to go online. Download the Setmore extension to feature a Book Appointment button on your Joomla website."
        joomla.supportArticle = getString(R.string.joomla_link)
        joomla.canBeActivated = false
        intList.add(joomla)

        val drupal = IntegrationJdo()
        drupal.setAll(
            "Drupal",
            R.drawable.drupal_large,
            R.drawable.drupal_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your Drupal website."
        )
        drupal.viewDescription =
            "An open-source website builder for taking your business online. Download the Setmore plugin to add the Booking Page to your Drupal interface and get appointments booked."
        drupal.supportArticle = getString(R.string.drupal_link)
        drupal.canBeActivated = false
        intList.add(drupal)

        val adobe = IntegrationJdo()
        adobe.setAll(
            "Adobe Muse",
            R.drawable.adobe_muse_large,
            R.drawable.adobe_thumb,
            false,
            false,
            false,
            "Add a \"Book Appointment\" button to your Muse website."
        )
        adobe.viewDescription =
            "Adobe’s version of a website builder, with a comprehensive toolset for pros and beginners alike. With Setmore’s widget, add the Booking Page and accept appointments on your Muse website."
        adobe.supportArticle = getString(R.string.adobe_muse_link)
        adobe.canBeActivated = false
        intList.add(adobe)

        val jimbo = IntegrationJdo()
        jimbo.setAll(
            "Jimdo",
            R.drawable.jimdo_large,
            R.drawable.jimdo_thumb,
            false,
            false,
            false,
            "Add your Booking Page to your Jimdo-powered website."
        )
        jimbo.viewDescription =
            "A website builder that requires no coding skills and is ideal for small business. Add the code snippet of the Book Appointment button and start taking appointments from your Jimdo website."
        jimbo.supportArticle = getString(R.string.jimbo_link)
        jimbo.canBeActivated = false
        intList.add(jimbo)

        val shopify = IntegrationJdo()
        shopify.setAll(
            "Shopify",
            R.drawable.shopify_large,
            R.drawable.shopify_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your Shopify-powered website."
        )
        shopify.viewDescription =
            "Choose a theme to create a standout website and grow your business online. Add a ‘Book Appointment’ button to your Shopify site and accept appointments 24/7."
        shopify.supportArticle = getString(R.string.shopify_link)
        shopify.canBeActivated = false
        intList.add(shopify)

        val squarespace = IntegrationJdo()
        squarespace.setAll(
            "Squarespace",
            R.drawable.squarespace_large,
            R.drawable.squarespace_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your Squarespace website."
        )
        squarespace.viewDescription =
            "The all-in-one solution to create a website easily. Add the Setmore ‘Book Appointment’ button to your Squarespace site and turn visitors into your newest customers."
        squarespace.supportArticle = getString(R.string.squarespace_link)
        squarespace.canBeActivated = false
        intList.add(squarespace)

        // Reuses the Square drawables, but the name "Square Online" fails the router's exact
        // "Square" check. Being non-activatable, it goes to the generic detail page instead of
        // PaymentsActivity.
        val squareOnline = IntegrationJdo()
        squareOnline.setAll(
            "Square Online",
            R.drawable.square_large,
            R.drawable.square_thumb,
            false,
            false,
            false,
            "Add your Setmore Booking Page to your Square Online website."
        )
        squareOnline.viewDescription =
            "Build an ecommerce website and take your business online. Add a Book Appointment button to your Square Online Site and accept appointments 24/7."
        squareOnline.supportArticle = getString(R.string.square_online_link)
        squareOnline.canBeActivated = false
        intList.add(squareOnline)


        //---Business Integration---
        val bizHead = IntegrationJdo()
        bizHead.itemType = "header"
        // The remote config key is used exactly as written here, and a different spelling in the
        // configuration would give this header a different title.
        bizHead.name = remoteConfig.getString("business_interations")
        intList.add(bizHead)

        val zeddesk = IntegrationJdo()
        zeddesk.setAll(
            "Zendesk",
            R.drawable.zendesk_large,
            R.drawable.zendesk_thumb,
            false,
            false,
            false,
            "Tackle helpdesk queries and book Setmore appointments at the same time."
        )
        zeddesk.viewDescription =
            "Zendesk is a CRM built exclusively for helpdesk support. Add the Setmore plugin to your Zendesk dashboard, and let your sales team tackle helpdesk query and book appointments. "
        zeddesk.supportArticle = getString(R.string.zendesk_link)
        zeddesk.canBeActivated = false
        // Every entry in the business section is non-activatable. All of them share the generic
        // detail route, each logging an event built from its name, for example
        // "integration_Zendesk_detail".
        intList.add(zeddesk)

        val mailchimp = IntegrationJdo()
        mailchimp.setAll(
            "MailChimp",
            R.drawable.mailchimp_large,
            R.drawable.mailchimp_thumb,
            false,
            false,
            false,
            "Export Setmore customer data straight to your email marketing campaigns."
        )
        mailchimp.viewDescription =
            "Mailchimp lets you create design rich email campaigns for all businesses. Export Setmore customers to your Mailchimp listing automatically and engage customers with email campaigns."
        mailchimp.supportArticle = getString(R.string.mailchimp_link)
        mailchimp.canBeActivated = false
        intList.add(mailchimp)

        val constantContact = IntegrationJdo()
        constantContact.setAll(
            "ConstantContact",
            R.drawable.constant_contact_large,
            R.drawable.constant_contact_thumb,
            false,
            false,
            false,
            "Export Setmore contacts for hassle-free campaigns."
        )
        constantContact.viewDescription =
            "Email marketing platform for businesses of all sizes. Create engaging campaigns and send them to your Setmore contacts that are automatically imported to your campaign listing."
        constantContact.supportArticle = getString(R.string.constant_contact)
        constantContact.canBeActivated = false
        intList.add(constantContact)

        val salesForce = IntegrationJdo()
        salesForce.setAll(
            "Salesforce",
            R.drawable.salesforce_large,
            R.drawable.salesforce_thumb,
            false,
            false,
            false,
            "Import new Setmore customers to your Salesforce client list."
        )
        salesForce.viewDescription =
            "The standard in cloud-based CRM software. Export Setmore customer contacts to Salesforce, providing your sales team with updated information for client onboarding and more."
        salesForce.supportArticle = getString(R.string.salesforce_link)
        salesForce.canBeActivated = false
        intList.add(salesForce)

        val google1 = IntegrationJdo()
        google1.setAll(
            "Google Analytics",
            R.drawable.google_analytics_large,
            R.drawable.google_analytics_thumb,
            false,
            false,
            false,
            "Get visitor and behavior data from your Booking Page."
        )
        google1.viewDescription =
            "Google Analytics provides detailed reporting for user behavior across your websites. Integrate with Google Analytics to track user behavior patterns, clicks, engagement, and more."
        google1.supportArticle = getString(R.string.google_analytics_link)
        google1.canBeActivated = false
        intList.add(google1)

        val infusionsoft = IntegrationJdo()
        infusionsoft.setAll(
            "Keap",
            R.drawable.keap_large,
            R.drawable.keap_thumb,
            false,
            false,
            false,
            "Export new Setmore customers to Infusionsoft by Keap."
        )
        infusionsoft.viewDescription =
            "Small business CRM that tracks leads and encourages greater customer satisfaction & success. export Setmore customer profiles to Infusionsoft by Keap for lead and conversion tracking."
        infusionsoft.supportArticle = getString(R.string.keap)
        infusionsoft.canBeActivated = false
        intList.add(infusionsoft)

        val zapier = IntegrationJdo()
        zapier.setAll(
            "Zapier",
            R.drawable.zapier_large,
            R.drawable.zapier_thumb,
            false,
            false,
            false,
            "Create custom Zaps to connect Setmore with other apps."
        )
        zapier.viewDescription =
            "Zapier lets you set up triggers in one platform and resulting actions in the other platform. Import appointments, events, and customer contact into your Setmore account from 3rd party apps."
        zapier.supportArticle = getString(R.string.zapier_link)
        zapier.canBeActivated = false
        intList.add(zapier)
        // Same restricted-account gate as the video entries. When it excludes AnswerConnect,
        // HubSpot and everything after it move up one position.
        if (!AccountSettings.getInstance(mContext).isRestrictedAccount()) {
            val answerConnect = IntegrationJdo()
            answerConnect.setAll(
                "AnswerConnect",
                R.drawable.answerconnect_large,
                R.drawable.answerconnect_thumb,
                false,
                false,
                false,
                "Enable call agents to book appointments for you."
            )
            answerConnect.viewDescription =
                "AnswerConnect provides call answering for businesses of all sizes. Empower your call center agents to answer calls from leads and customers, and schedule appointments with you."
            answerConnect.supportArticle = getString(R.string.answerconnect_link)
            answerConnect.canBeActivated = false
            intList.add(answerConnect)
        }

        val hubspot = IntegrationJdo()
        hubspot.setAll(
            "HubSpot",
            R.drawable.hubspot_large,
            R.drawable.hubspot_thumb,
            false,
            false,
            false,
            "Automatically add new Setmore customers to HubSpot."
        )
        hubspot.viewDescription =
            "HubSpot is a leading online marketing and sales CRM. Export Setmore customer contact to HubSpot and keep marketing campaigns up-to-date with the newest customer information."
        hubspot.supportArticle = getString(R.string.hubspot_link)
        hubspot.canBeActivated = false
        intList.add(hubspot)

        val zohoCrm = IntegrationJdo()
        zohoCrm.setAll(
            "Zoho",
            R.drawable.zoho_crm_large,
            R.drawable.zoho_crm_thumb,
            false,
            false,
            false,
            "Book appointments and push contacts to Zoho CRM."
        )
        // The name "Zoho" is what appears in the list and in the logged event
        // "integration_Zoho_detail".
        zohoCrm.viewDescription =
            "Secure more leads, expand market outreach, and manage client data with Zoho CRM. Import your Setmore contacts to Zoho CRM to keep your client list fresh with the latest contact details."
        zohoCrm.supportArticle = getString(R.string.zoho_crm_link)
        zohoCrm.canBeActivated = false
        intList.add(zohoCrm)

        val quickBooks = IntegrationJdo()
        quickBooks.setAll(
            "QuickBooks",
            R.drawable.quickbook_ic_payment_integration_large,
            R.drawable.quickbook_ic_payment_integration_thumb,
            false,
            false,
            false,
            "Export payment data from Setmore to QuickBooks."
        )
        quickBooks.viewDescription =
            "QuickBooks lets you track income, generate reports, send invoices and accept payments. Export payment data from Setmore invoices to Quick Books for better bookkeeping."
        quickBooks.supportArticle = getString(R.string.quickbook_link)
        quickBooks.canBeActivated = false
        intList.add(quickBooks)

        val freshsales = IntegrationJdo()
        freshsales.setAll(
            "Freshsales",
            R.drawable.freshsales_crm_large,
            R.drawable.freshsales_crm_thumb,
            false,
            false,
            false,
            "Book appointments and export contacts to Freshsales."
        )
        freshsales.viewDescription =
            "Freshsales is a CRM offering real-time tracking and AI-based lead assessment. Export Setmore customers to Freshsales to spot the best leads and improve lead conversions."
        freshsales.supportArticle = getString(R.string.freshsales_crm_link)
        freshsales.canBeActivated = false
        intList.add(freshsales)

        val insightly = IntegrationJdo()
        insightly.setAll(
            "Insightly",
            R.drawable.insightly_large,
            R.drawable.insightly_thumb,
            false,
            false,
            false,
            "Export contacts to Insightly when you book appointments."
        )
        insightly.viewDescription =
            "Insightly’s relationship maps unlock opportunities to build stronger customer relationships. Import Setmore customer contacts to your campaign list and improve business engagement."
        insightly.supportArticle = getString(R.string.insightly_link)
        insightly.canBeActivated = false
        intList.add(insightly)

        val serviceminder = IntegrationJdo()
        serviceminder.setAll(
            "Serviceminder",
            R.drawable.serviceminder_large,
            R.drawable.serviceminder_thumb,
            false,
            false,
            false,
            "Automatically export Setmore contacts to Serviceminder."
        )
        serviceminder.viewDescription =
            "Serviceminder is a CRM ideal for franchise owners, and resellers. Import Setmore contacts to ServiceMinder and give your sales team updated information while engaging with clients."
        serviceminder.supportArticle = getString(R.string.serviceminder_link)
        serviceminder.canBeActivated = false
        intList.add(serviceminder)

        val xero = IntegrationJdo()
        xero.setAll(
            "Xero",
            R.drawable.xero_large,
            R.drawable.xero_thumb,
            false,
            false,
            false,
            "Export customer payment data from Setmore to Xero."
        )
        xero.viewDescription =
            "Xero empowers you to track business revenue, cash flow, and manage your inventory online. Export Setmore invoices and customer information to Xero and streamline bookkeeping."
        xero.supportArticle = getString(R.string.xero_link)
        xero.canBeActivated = false
        intList.add(xero)

        val gmail = IntegrationJdo()
        gmail.setAll(
            "Gmail",
            R.drawable.gmail_large,
            R.drawable.gmail_thumb,
            false,
            false,
            false,
            "Book appointments from your Gmail inbox."
        )
        gmail.viewDescription =
            "Gmail is a user-friendly email client from Google that works on any device. Install the Setmore add-on and start booking appointments by pulling the date and time from your emails."
        gmail.supportArticle = getString(R.string.gmail_link)
        gmail.canBeActivated = false
        intList.add(gmail)

        val googleTagManager = IntegrationJdo()
        googleTagManager.setAll(
            "Google Tag Manager",
            R.drawable.google_tag_manager_large,
            R.drawable.google_tag_manager_thumb,
            false,
            false,
            false,
            "Find out how visitors engage with your Booking Page."
        )
        googleTagManager.viewDescription =
            "Google Tag Manager enables you to track visitor interaction on a website through tags. Deploy tags to your Booking Page and fine-tune the user experience and improve website engagement."
        googleTagManager.supportArticle = getString(R.string.google_tag_link)
        googleTagManager.canBeActivated = false
        intList.add(googleTagManager)

        val freshdesk = IntegrationJdo()
        freshdesk.setAll(
            "Freshdesk",
            R.drawable.freshdesk_large,
            R.drawable.freshdesk_thumb,
            false,
            false,
            false,
            "Respond to tickets and book customer appointments within the Freshdesk app."
        )
        freshdesk.viewDescription =
            "A cloud-based helpdesk for exceptional customer service. Install the Setmore plugin and let help agents schedule appointments while handling support tickets."
        freshdesk.supportArticle = getString(R.string.freshdesk_link)
        freshdesk.canBeActivated = false
        intList.add(freshdesk)

        val mailerlite = IntegrationJdo()
        mailerlite.setAll(
            "MailerLite",
            R.drawable.mailerlite_large,
            R.drawable.mailerlite_thumb,
            false,
            false,
            false,
            "Export your Setmore contacts to your email campaigns."
        )
        mailerlite.viewDescription =
            "MailerLite lets you create email campaigns to market new features and announcements. Export client contact data and engage your customers with rich campaigns."
        mailerlite.supportArticle = getString(R.string.mailerlite_link)
        mailerlite.canBeActivated = false
        intList.add(mailerlite)

        val clio = IntegrationJdo()
        clio.setAll(
            "Clio",
            R.drawable.clio_large,
            R.drawable.clio_thumb,
            false,
            false,
            false,
            "Auto-import your Setmore customers to your Clio account."
        )
        clio.viewDescription =
            "A cloud-based helpdesk for exceptional customer service. Install the Setmore plugin and let help agents schedule appointments while handling support tickets."
        clio.supportArticle = getString(R.string.clio_link)
        clio.canBeActivated = false
        // Clio is always added last, so it is always the final row: position 43 in the smallest
        // list and 48 in the largest.
        intList.add(clio)

        // From here on the click router sees the new list; before this line it still read the
        // previous one.
        integrations = intList
        // A new adapter over the new list replaces the old one on every load, so positions and the
        // integrations field always agree.
        val adapter = IntegrationAdapter(mContext, integrations)
        mIntegrationListView.adapter = adapter
    }

    /**
     * The order matters. mContext and mPreference must exist before loadIntegrations reads
     * preferences and account settings, and the ListView must be found before its adapter is set.
     * The receiver is registered only after the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integration)
        // The activity serves as its own context for everything that follows.
        mContext = this
        // The same file and keys the click router reads later through the activity reference.
        mPreference =
            mContext.getSharedPreferences("com.obmelin.setmore", Context.MODE_PRIVATE)

        // Looked up directly rather than through findCachedView, and kept in its own field.
        mIntegrationListView = findViewById(R.id.integration_list_view)
        (findCachedView(R.id.title) as TextView).setText(remoteConfig.getString("integrations"))
        // Inside this lambda, this is still the activity, so the router gets the instance whose
        // integrations list backs the adapter; the position argument indexes that list.
        mIntegrationListView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ -> onIntegrationClicked(this, position) }
        (findCachedView(R.id.imageView) as AppCompatImageView).setOnClickListener { onBackPressed() }

        // Builds the list once here. onResume, which follows onCreate, builds it a second time.
        loadIntegrations()
        // Registered on the local broadcast manager, so only broadcasts sent within this app on
        // this action reach it. onDestroy removes it with the same receiver object.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(integrationReceiver,
            IntentFilter("com.braledor.subscriptionPurchased")
        )
    }


    /**
     * Holds the click router as a static-style function that takes the activity explicitly instead
     * of using an implicit receiver.
     */
    companion object {
        const val DEFAULT_TYPE : Int = 0

        /**
         * Routes a tap by two tests: canBeActivated first, then exact name matches. Activatable
         * entries split into payments, video meetings, calendars and a generic fallback.
         * Non-activatable ones split into Facebook and the generic detail page. Video-meeting taps
         * also depend on the stored meeting state and ActivityNavigator.isSubscribed. Most routes
         * log an analytics event and set the slide-up transition. The position must be valid for
         * the current list, or indexing throws.
         */
        fun onIntegrationClicked(activity: IntegrationActivity, position: Int) {
            // In the list built by loadIntegrations, seven entries are activatable: Teleport,
            // Zoom, Google Meet, Square, Stripe, Google Calendar and Office 365.
            if (activity.integrations[position].canBeActivated) {
                if (activity.integrations[position].name
                        .equals("Stripe") || activity.integrations[position].name
                        .equals("Square")
                ) {
                    // Only Stripe gets the plan-based event; a tap on Square goes straight to
                    // PaymentsActivity.
                    if (activity.integrations[position].name
                            .equals("Stripe")
                    ) {
                        // The force-unwrap throws if the stored plan type is null. A missing key
                        // returns the empty default instead.
                        if (StringUtils.textMatches(
                                activity.mPreference
                                    .getString("lPlanType", "")!!,
                                "freePlan_v3"
                            )
                        ) {
                            activity.analytics.trackEvent(
                                activity.mContext, "",
                                "Integration Page", "integration_stripe_premium"
                            )
                        }
                    }
                    // Both payment entries share this screen; "fromIntegration" marks the launch
                    // origin and "paymentMethod" carries the exact entry name, "Stripe" or
                    // "Square".
                    val intent = Intent(activity, PaymentsActivity::class.java)
                    intent.putExtra("fromIntegration", true)
                    intent.putExtra("paymentMethod", activity.integrations[position].name)
                    activity.startActivity(intent)
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                } else if (activity.integrations[position].name
                        .equals("Teleport") || activity.integrations[position].name
                        .equals("Zoom") || activity.integrations[position].name
                        .equals("Google Meet")
                ) {
                    // Here a missing flag counts as false, unlike loadIntegrations' default of
                    // true. The true branch treats "videoMeetingtype" as the meeting already in
                    // use and compares the tapped entry against it.
                    if (activity.mPreference
                            .getBoolean("isVideoMeetingEnabled", false)
                    ) {
                        // Created up front but started only when the tapped entry is the stored
                        // meeting type itself. In that case no subscription check or analytics
                        // event happens.
                        val preview =
                            Intent(activity, VideoMeetingIntegrationDetailActivity::class.java)
                        // Stored type "teleport": tapping Zoom or Google Meet needs a
                        // subscription, and tapping Teleport opens the preview. If the stored type
                        // matches none of the three values, no screen starts, yet the transition
                        // after these branches still runs.
                        if (StringUtils.textEquals(
                                activity.mPreference
                                    .getString("videoMeetingtype", ""),
                                "teleport",
                                false
                            )
                        ) {
                            if (activity.integrations[position]
                                    .name.equals("Zoom")
                            ) {
                                // Not subscribed: logs the purchase-flow event and opens the
                                // subscription flow keyed "zoom". The receiver turns a later
                                // "zoom" broadcast into the activation screen.
                                if (!ActivityNavigator.isSubscribed()) {
                                    activity.analytics.trackEvent(
                                        activity.mContext,
                                        "",
                                        "Purchase Flow",
                                        "Subscription_LandingPage_Zoom"
                                    )
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "zoom"
                                    )
                                } else {
                                    // Subscribed: goes straight to activation. Unlike the Google
                                    // Meet case below, this path logs no event.
                                    val activationIntent = Intent(
                                        activity,
                                        VideoMeetingActivationActivity::class.java
                                    )
                                    activationIntent.putExtra("type", "zoom")
                                    activity.startActivity(activationIntent)
                                }
                            } else if (activity.integrations[position].name
                                    .equals("Google Meet")
                            ) {
                                if (!ActivityNavigator.isSubscribed()) {
                                    activity.analytics.trackEvent(
                                        activity.mContext,
                                        "",
                                        "Purchase Flow",
                                        "Subscription_LandingPage_Google_Meet"
                                    )
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "google_meet"
                                    )
                                } else {
                                    val activationIntent = Intent(
                                        activity,
                                        VideoMeetingActivationActivity::class.java
                                    )
                                    activationIntent.putExtra("type", "googlemeet")
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Integration Page", "Integrations_GoogleMeet_Activate_View"
                                    )
                                    activity.startActivity(activationIntent)
                                }
                            } else {
                                // The tapped entry can only be Teleport here, the stored type, so
                                // the preview opens with type "teleport".
                                preview.putExtra("type", "teleport")
                                activity.startActivity(preview)
                            }
                        } else if (StringUtils.textEquals(
                                activity.mPreference
                                    .getString("videoMeetingtype", ""),
                                "zoom",
                                false
                            )
                        ) {
                            // Stored type "zoom": Teleport and Google Meet are the switch targets,
                            // and Zoom itself opens the preview.
                            if (activity.integrations[position]
                                    .name.equals("Teleport")
                            ) {
                                // The unsubscribed Teleport path logs
                                // "Integrations_Teleport_Activate_View" under the "Purchase Flow"
                                // category, then opens the subscription flow keyed "teleport". The
                                // receiver has no case for that key.
                                if (!ActivityNavigator.isSubscribed()) {
                                    activity.analytics.trackEvent(
                                        activity.mContext,
                                        "",
                                        "Purchase Flow",
                                        "Integrations_Teleport_Activate_View"
                                    )
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "teleport"
                                    )
                                } else {
                                    val activationIntent = Intent(
                                        activity,
                                        VideoMeetingActivationActivity::class.java
                                    )
                                    activationIntent.putExtra("type", "teleport")
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Integration Page", "Integrations_Teleport_Activate_View"
                                    )
                                    activity.startActivity(activationIntent)
                                }
                            } else if (activity.integrations[position]
                                    .name.equals("Google Meet")
                            ) {
                                if (!ActivityNavigator.isSubscribed()) {
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Purchase Flow", "Subscription_LandingPage_Google_Meet"
                                    )
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "google_meet"
                                    )
                                } else {
                                    val activationIntent = Intent(
                                        activity,
                                        VideoMeetingActivationActivity::class.java
                                    )
                                    activationIntent.putExtra("type", "googlemeet")
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Integration Page", "Integrations_GoogleMeet_Activate_View"
                                    )
                                    activity.startActivity(activationIntent)
                                }
                            } else {
                                // Reached only by a tap on Zoom while Zoom is the stored type.
                                preview.putExtra("type", "zoom")
                                activity.startActivity(preview)
                            }
                        } else if (StringUtils.textEquals(
                                activity.mPreference
                                    .getString("videoMeetingtype", ""),
                                "googlemeet",
                                false
                            )
                        ) {
                            // Stored type "googlemeet", the activation spelling rather than
                            // "google_meet". Teleport and Zoom are the switch targets here.
                            if (activity.integrations[position]
                                    .name.equals("Teleport")
                            ) {
                                if (!ActivityNavigator.isSubscribed()) {
                                    activity.analytics.trackEvent(
                                        activity.mContext,
                                        "",
                                        "Purchase Flow",
                                        "Integrations_Teleport_Activate_View"
                                    )
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "teleport"
                                    )
                                } else {
                                    val activationIntent = Intent(
                                        activity,
                                        VideoMeetingActivationActivity::class.java
                                    )
                                    activationIntent.putExtra("type", "teleport")
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Integration Page", "Integrations_Teleport_Activate_View"
                                    )
                                    activity.startActivity(activationIntent)
                                }
                            } else if (activity.integrations[position]
                                    .name.equals("Zoom")
                            ) {
                                if (!ActivityNavigator.isSubscribed()) {
                                    activity.analytics.trackEvent(
                                        activity.mContext,
                                        "",
                                        "Purchase Flow",
                                        "Subscription_LandingPage_Zoom"
                                    )
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "zoom"
                                    )
                                } else {
                                    val activationIntent = Intent(
                                        activity,
                                        VideoMeetingActivationActivity::class.java
                                    )
                                    activationIntent.putExtra("type", "zoom")
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Integration Page", "Integrations_Zoom_Activate_View"
                                    )
                                    activity.startActivity(activationIntent)
                                }
                            } else {
                                // Reached only by a tap on Google Meet while it is the stored
                                // type; the preview gets "googlemeet".
                                preview.putExtra("type", "googlemeet")
                                activity.startActivity(preview)
                            }
                        }
                    } else {
                        // Video meetings disabled or the flag missing: no meeting counts as
                        // current, so there is no preview. Zoom and Google Meet still need a
                        // subscription; Teleport does not.
                        if (activity.integrations[position]
                                .name.equals("Zoom") || activity.integrations[position]
                                .name.equals("Google Meet")
                        ) {
                            if (!ActivityNavigator.isSubscribed()) {
                                if (activity.integrations[position].name
                                        .equals("Zoom")
                                ) {
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Purchase Flow", "Subscription_LandingPage_Zoom"
                                    )
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "zoom"
                                    )
                                } else {
                                    // Unlike the Zoom case just above, this path opens the
                                    // subscription flow keyed "google_meet" without logging an
                                    // event.
                                    ActivityNavigator.openSubscription(
                                        activity,
                                        0,
                                        "google_meet"
                                    )
                                }
                            } else {
                                // One intent serves both entries; only its "type" extra and the
                                // logged event differ by name.
                                val activationIntent = Intent(
                                    activity,
                                    VideoMeetingActivationActivity::class.java
                                )
                                if (activity.integrations[position].name
                                        .equals("Zoom")
                                ) {
                                    activationIntent.putExtra("type", "zoom")
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Integration Page", "Integrations_Zoom_Activate_View"
                                    )
                                } else {
                                    activity.analytics.trackEvent(
                                        activity.mContext, "",
                                        "Integration Page", "Integrations_GoogleMeet_Activate_View"
                                    )
                                    activationIntent.putExtra("type", "googlemeet")
                                }
                                activity.startActivity(activationIntent)
                            }
                        } else {
                            // Reached only by Teleport, the one other activatable video entry. It
                            // opens activation with no subscription check, and the event is logged
                            // after the screen starts.
                            val activationIntent = Intent(
                                activity,
                                VideoMeetingActivationActivity::class.java
                            )
                            activationIntent.putExtra("type", "teleport")
                            activity.startActivity(activationIntent)
                            activity.analytics.trackEvent(
                                activity.mContext, "", "Integration Page",
                                "Integrations_Teleport_Activate_View"
                            )
                        }
                    }
                    // Runs after every video branch above, including the case where no screen was
                    // started.
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                } else if (activity.integrations[position]
                        .name.equals("Google Calendar") || activity.integrations[position]
                        .name.equals("Office 365")
                ) {
                    // Example: with "lPlanType" stored as "freePlan_v3", tapping either calendar
                    // entry opens the subscription flow with arguments 1 and "zoom" and logs
                    // "integration_google_office_premium". Any other value opens the detail page.
                    val preferences = activity.mPreference
                    val lPlanType = preferences.getString("lPlanType", "")
                    // The force-unwrap only throws if a null value was stored; a missing key gives
                    // the empty default.
                    if (StringUtils.textMatches(lPlanType!!, "freePlan_v3")) {
                        ActivityNavigator.openSubscription(
                            activity,
                            1,
                            "zoom"
                        )
                        activity.analytics.trackEvent(
                            activity.mContext, "", "Integration Page",
                            "integration_google_office_premium"
                        )
                    } else {
                        // The receiving screen reads these extras by these exact keys, including
                        // the spellings "canBeActivate" and "isfeatured".
                        val detailGoogleIntent = Intent(
                            activity,
                            IntegrationDetailActivity::class.java
                        )
                        detailGoogleIntent.putExtra(
                            "iconUrl",
                            activity.integrations[position].IconUrl
                        )
                        detailGoogleIntent.putExtra("name", activity.integrations[position].name)
                        detailGoogleIntent.putExtra(
                            "desc",
                            activity.integrations[position].viewDescription
                        )
                        detailGoogleIntent.putExtra(
                            "canBeActivate",
                            activity.integrations[position].canBeActivated
                        )
                        detailGoogleIntent.putExtra(
                            "isPremium",
                            activity.integrations[position].isPremium
                        )
                        detailGoogleIntent.putExtra(
                            "isfeatured",
                            activity.integrations[position].isFeatured
                        )
                        detailGoogleIntent.putExtra(
                            "supportUrl",
                            activity.integrations[position].supportArticle
                        )
                        activity.startActivity(detailGoogleIntent)
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                    }
                } else {
                    // Fallback for an activatable entry whose name matches none of the checks
                    // above. It passes the same seven extras as the other detail routes but logs
                    // nothing.
                    val detailIntent = Intent(
                        activity,
                        IntegrationDetailActivity::class.java
                    )
                    detailIntent.putExtra("iconUrl", activity.integrations[position].IconUrl)
                    detailIntent.putExtra("name", activity.integrations[position].name)
                    detailIntent.putExtra("desc", activity.integrations[position].viewDescription)
                    detailIntent.putExtra(
                        "canBeActivate",
                        activity.integrations[position].canBeActivated
                    )
                    detailIntent.putExtra("isPremium", activity.integrations[position].isPremium)
                    detailIntent.putExtra("isfeatured", activity.integrations[position].isFeatured)
                    detailIntent.putExtra(
                        "supportUrl",
                        activity.integrations[position].supportArticle
                    )
                    activity.startActivity(detailIntent)
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                }
            } else {
                // Non-activatable entries: exactly "Facebook" gets its own detail screen, with the
                // generic extras and no event.
                if (activity.integrations[position]
                        .name.equals("Facebook")
                ) {
                    val fbDetailIntent = Intent(
                        activity,
                        FacebookIntegrationDetail::class.java
                    )
                    fbDetailIntent.putExtra("iconUrl", activity.integrations[position].IconUrl)
                    fbDetailIntent.putExtra("name", activity.integrations[position].name)
                    fbDetailIntent.putExtra("desc", activity.integrations[position].viewDescription)
                    fbDetailIntent.putExtra(
                        "canBeActivate",
                        activity.integrations[position].canBeActivated
                    )
                    fbDetailIntent.putExtra("isPremium", activity.integrations[position].isPremium)
                    fbDetailIntent.putExtra("isfeatured", activity.integrations[position].isFeatured)
                    fbDetailIntent.putExtra(
                        "supportUrl",
                        activity.integrations[position].supportArticle
                    )
                    activity.startActivity(fbDetailIntent)
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                } else {
                    // All other non-activatable entries land here, for example Paypal, Slack and
                    // every website and business entry.
                    val detailIntent = Intent(
                        activity,
                        IntegrationDetailActivity::class.java
                    )
                    detailIntent.putExtra("iconUrl", activity.integrations[position].IconUrl)
                    detailIntent.putExtra("name", activity.integrations[position].name)
                    detailIntent.putExtra("desc", activity.integrations[position].viewDescription)
                    detailIntent.putExtra(
                        "canBeActivate",
                        activity.integrations[position].canBeActivated
                    )
                    detailIntent.putExtra("isPremium", activity.integrations[position].isPremium)
                    detailIntent.putExtra("isfeatured", activity.integrations[position].isFeatured)
                    detailIntent.putExtra(
                        "supportUrl",
                        activity.integrations[position].supportArticle
                    )
                    // The event name is built from the raw entry name, for example
                    // "integration_Wix.com_detail" or "integration_Google Tag Manager_detail".
                    activity.analytics.trackEvent(
                        activity.mContext, "",
                        "Integration Page",
                        "integration_" + activity.integrations[position].name + "_detail"
                    )
                    activity.startActivity(detailIntent)
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.stay)
                }
            }
        }
    }

    /**
     * Removes the receiver added in onCreate. mContext is initialized by then, because onCreate
     * assigns it before anything can fail later in that method.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Same manager and same receiver object as registration; after this, purchase broadcasts
        // no longer open activation screens from this activity.
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(integrationReceiver)
    }

    /**
     * The hardware back key runs DialogHelper's handler, then finishes this activity and consumes
     * the event by returning true. The on-screen back icon calls onBackPressed directly, which
     * does not pass through here. Every other key keeps its default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            DialogHelper().handleBackPress(this)
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Rebuilds the list on every return to the foreground. A preference or account change made on
     * another screen, such as the stored meeting type becoming "teleport", adds or removes rows
     * when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        loadIntegrations()
    }

    /**
     * Returns the cached view for the id, looking it up with findViewById on a miss. Only found
     * views are cached, so a null result is never stored and a missing id is looked up again each
     * call. Callers in onCreate cast the result to a non-null type, so both ids used there must
     * exist in the layout or the cast throws.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
