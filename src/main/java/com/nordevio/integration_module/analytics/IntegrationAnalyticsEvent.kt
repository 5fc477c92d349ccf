/*
 * Turns an integration name and a user action into an analytics key string. Each subclass of the
 * sealed class stands for one action. Its constructor matches the name against
 * SupportedIntegration entries' integrationName values, plus extra literal names for support
 * articles, in a when expression and passes the result up as key. Matching is exact,
 * case-sensitive string equality checked top to bottom, so the first equal branch wins. Any name a
 * subclass does not list gives a null key, so one name can produce a key for one action and null
 * for another.
 */
package com.nordevio.integration_module.analytics

import com.nordevio.integration_module.domain.model.SupportedIntegration

/**
 * key is set once in the constructor and never recomputed. Null means this action has no key for
 * the given name; what happens to a null key is decided by whatever reads it.
 */
sealed class IntegrationAnalyticsEvent(val key: String?) {

    /**
     * Accepts the widest set of names: SupportedIntegration entries first, then plain literals for
     * integrations with no enum entry referenced here. If an entry's integrationName ever equals
     * one of those literals, the enum branch wins, because when stops at the first match.
     */
    class SupportArticle(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.CASH.integrationName -> "integrate_cash_suparticle"
            SupportedIntegration.SQUARE.integrationName -> "integrate_square_suparticle"
            SupportedIntegration.STRIPE.integrationName -> "integrate_stripe_suparticle"
            SupportedIntegration.GOOGLE_CALENDAR.integrationName -> "integrate_gcal_suparticle"
            SupportedIntegration.OFFICE_365_CALENDAR.integrationName -> "integrate_mcal_suparticle"
            SupportedIntegration.GOOGLE_REVIEWS.integrationName -> "integrate_grreviews_suparticle"
            SupportedIntegration.SETMORE_REVIEWS.integrationName -> "integrate_smreviews_suparticle"
            SupportedIntegration.ZOOM.integrationName -> "integrate_zoom_suparticle"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "integrate_gmeet_suparticle"
            "Teleport" -> "integrate_teleport_suparticle"
            "Facebook" -> "integrate_fb_suparticle"
            "Instagram Streaming" -> "integrate_instagramstream_suparticle"
            "PayPal" -> "integrate_paypal_suparticle"
            "LawPay" -> "integrate_lawpay_suparticle"
            "Booking Widget" -> "integrate_bookingwidget_suparticle"
            "Joomla" -> "integrate_joomla_suparticle"
            "Jimdo" -> "integrate_jimdo_suparticle"
            "Shopify" -> "integrate_shopify_suparticle"
            "Squarespace" -> "integrate_squarespace_suparticle"
            "Wix" -> "integrate_wix_suparticle"
            "WordPress" -> "integrate_wordpress_suparticle"
            "Drupal" -> "integrate_drupal_suparticle"
            "Weebly" -> "integrate_weebly_suparticle"
            "Square Online" -> "integrate_squareonline_suparticle"
            "Salesforce" -> "integrate_slaesforce_suparticle"
            "Insightly" -> "integrate_insightly_suparticle"
            "Clio" -> "integrate_clio_suparticle"
            "Zoho CRM" -> "integrate_zoho_suparticle"
            "QuickBooks" -> "integrate_quickbooks_suparticle"
            "Slack" -> "integrate_slack_suparticle"
            "Gmail" -> "integrate_gmail_suparticle"
            else -> null
        }
    )

    /**
     * Only the SupportedIntegration entries listed below get a key. A literal accepted by
     * SupportArticle, such as "Slack", falls to else and gives null here.
     */
    class Connected(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.CASH.integrationName -> "integrate_cash_connect"
            SupportedIntegration.SQUARE.integrationName -> "integrate_square_connect"
            SupportedIntegration.STRIPE.integrationName -> "integrate_stripe_connect"
            SupportedIntegration.GOOGLE_CALENDAR.integrationName -> "integrate_gcal_connect"
            SupportedIntegration.OFFICE_365_CALENDAR.integrationName -> "integrate_mcal_connect"
            // Instagram Bookings is listed here but not in SupportArticle or Disconnected, so a
            // connect yields this getinstructs key while a disconnect or support-article event for
            // it yields null.
            SupportedIntegration.INSTAGRAM_BOOKINGS.integrationName -> "integrate_instabook_getinstructs"
            SupportedIntegration.GOOGLE_REVIEWS.integrationName -> "integrate_grreviews_connect"
            SupportedIntegration.SETMORE_REVIEWS.integrationName -> "integrate_smreviews_connect"
            SupportedIntegration.ZOOM.integrationName -> "integrate_zoom_connect"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "integrate_gmeet_connect"
            else -> null
        }
    )

    /**
     * Mirrors Connected's list minus Instagram Bookings. Any name not listed here falls to else
     * and gives null.
     */
    class Disconnected(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.CASH.integrationName -> "integrate_cash_disconnect"
            SupportedIntegration.SQUARE.integrationName -> "integrate_square_disconnect"
            SupportedIntegration.STRIPE.integrationName -> "integrate_stripe_disconnect"
            SupportedIntegration.GOOGLE_CALENDAR.integrationName -> "integrate_gcal_disconnect"
            SupportedIntegration.OFFICE_365_CALENDAR.integrationName -> "integrate_mcal_disconnect"
            SupportedIntegration.GOOGLE_REVIEWS.integrationName -> "integrate_grreviews_disconnect"
            SupportedIntegration.SETMORE_REVIEWS.integrationName -> "integrate_smreviews_disconnect"
            // Zoom and Google Meet use mng…_confirm keys instead of the integrate_…_disconnect
            // pattern. Each pairs with DisconnectDialog's mng…_select key for the same
            // integration.
            SupportedIntegration.ZOOM.integrationName -> "mngzoom_disconnect_confirm"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "mnggmeet_disconnect_confirm"
            else -> null
        }
    )

    /**
     * Only Zoom and Google Meet have a key; every other name, including the review integrations,
     * yields null.
     */
    class ManagementOpened(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "mngzoom_editsett_select"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "mnggmeet_editsett_select"
            else -> null
        }
    )

    /**
     * Example: DetailsOpened(SupportedIntegration.ZOOM.integrationName).key is "sett_zoom_open".
     * Passing SupportedIntegration.CASH.integrationName falls to else and gives null.
     */
    class DetailsOpened(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.GOOGLE_REVIEWS.integrationName -> "integrate_grreviews_open"
            SupportedIntegration.SETMORE_REVIEWS.integrationName -> "integrate_smreviews_open"
            SupportedIntegration.ZOOM.integrationName -> "sett_zoom_open"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "sett_gmeet_open"
            else -> null
        }
    )

    class ManageBottomSheet(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "integrate_zoom_mngzoom"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "integrate_gmeet_mnggmeet"
            else -> null
        }
    )

    /**
     * pageNumber is read only in the Instagram Bookings branch. There it goes to
     * FirebaseAnalytics.createInstagramBookingConnectClickEvent, and the returned value becomes
     * the key. For every other name pageNumber is ignored and key is null.
     */
    class ActivateWithExternalApp(integrationName: String, pageNumber: Int) :
        IntegrationAnalyticsEvent(
            key = when (integrationName) {
                SupportedIntegration.INSTAGRAM_BOOKINGS.integrationName -> FirebaseAnalytics.createInstagramBookingConnectClickEvent(
                    pageNumber
                )
                else -> null
            }
        )

    /**
     * Instagram Bookings is the only integration with a help key, so this event is null for every
     * other name.
     */
    class GetHelp(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.INSTAGRAM_BOOKINGS.integrationName -> "integrate_instabook_needhelp"
            else -> null
        }
    )

    /**
     * Only Google Reviews maps here; Setmore Reviews and all other names give null.
     */
    class BusinessLocationSelected(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.GOOGLE_REVIEWS.integrationName -> "integrate_grreviews_multbusicnnct"
            else -> null
        }
    )

    /**
     * ClassSelected, ServiceSelected and StaffAssigned produce _assign keys. The matching
     * …ScreenClosed classes produce _next keys with the same integration prefix.
     */
    class ClassSelected(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "zoom_cls_assign"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "gmeet_cls_assign"
            else -> null
        }
    )

    class ClassScreenClosed(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "zoom_cls_next"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "gmeet_cls_next"
            else -> null
        }
    )

    class ServiceSelected(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "zoom_srvc_assign"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "gmeet_srvc_assign"
            else -> null
        }
    )

    class ServiceScreenClosed(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "zoom_srvc_next"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "gmeet_srvc_next"
            else -> null
        }
    )

    /**
     * Both Zoom and Google Meet get a _next key here. StaffAssigned below lists only Zoom, so for
     * Google Meet closing the staff screen has a key but assigning staff does not.
     */
    class StaffScreenClosed(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "zoom_teammem_next"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "gmeet_teammem_next"
            else -> null
        }
    )

    /**
     * The Zoom and Google Meet keys are distinct strings, so downloads of each integration's app
     * are keyed separately.
     */
    class AppDownload(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "zoom_dload_zoomapp"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "gmeet_dload_gmeetapp"
            else -> null
        }
    )

    /**
     * Google Meet's integrationName falls to else here and yields null, unlike every other
     * Zoom-and-Google-Meet pair in this class.
     */
    class StaffAssigned(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "zoom_teammem_assign"
            else -> null
        }
    )

    /**
     * Yields the _select half of the pair whose _confirm half comes from Disconnected for the same
     * integration.
     */
    class DisconnectDialog(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.ZOOM.integrationName -> "mngzoom_disconnect_select"
            SupportedIntegration.GOOGLE_MEET.integrationName -> "mnggmeet_disconnect_select"
            else -> null
        }
    )

    /**
     * Only the two review integrations map here. Instagram Bookings' instruction key,
     * integrate_instabook_getinstructs, comes from Connected instead.
     */
    class Instructions(integrationName: String) : IntegrationAnalyticsEvent(
        key = when (integrationName) {
            SupportedIntegration.GOOGLE_REVIEWS.integrationName -> "integrate_grreviews_instructions"
            SupportedIntegration.SETMORE_REVIEWS.integrationName -> "integrate_smreviews_instructions"
            else -> null
        }
    )

}
