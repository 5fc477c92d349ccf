/*
 * Collects fixed string names for other code to pass around, grouped by integration, plus one
 * function that builds a per-step name. The object keeps no state and does nothing on its own:
 * callers read its constants or call the function. A const val is inlined at each use site, so
 * callers hold only the text. Renaming a constant leaves what callers send unchanged, while
 * editing a value changes what every caller sends.
 */
package com.nordevio.integration_module.analytics

/**
 * All shown values are distinct, so keep any new value unique; otherwise two constants would
 * produce the same text.
 */
object FirebaseAnalytics {

    /**
     * These three values differ in case ("Fragment" versus "fragment"), and string comparison is
     * case-sensitive, so match them only through the constants.
     */
    const val INTEGRATION_LISTING_FRAGMENT = "Integration_Listing_Fragment"
    const val INTEGRATION_MANAGE_FRAGMENT = "Integration_Management_fragment"
    const val INTEGRATION_DETAIL_FRAGMENT = "Integration_Detail_fragment"

    //Square
    const val INTEGRATE_SQUARE_SUPARTICLE = "integrate_square_suparticle"
    /**
     * The INTEGRATE_SQUARE_, INTEGRATE_STRIPE_, INTEGRATE_GCAL_, INTEGRATE_MCAL_ and
     * INTEGRATE_CASH_ groups each form a SUPARTICLE, CONNECT, DISCONNECT trio whose values are the
     * constant names in lowercase.
     */
    const val INTEGRATE_SQUARE_CONNECT = "integrate_square_connect"
    const val INTEGRATE_SQUARE_DISCONNECT = "integrate_square_disconnect"

    //Stripe
    const val INTEGRATE_STRIPE_SUPARTICLE = "integrate_stripe_suparticle"
    const val INTEGRATE_STRIPE_CONNECT = "integrate_stripe_connect"
    const val INTEGRATE_STRIPE_DISCONNECT = "integrate_stripe_disconnect"

    //Google Calendar
    const val INTEGRATE_GCAL_SUPARTICLE = "integrate_gcal_suparticle"
    const val INTEGRATE_GCAL_CONNECT = "integrate_gcal_connect"
    const val INTEGRATE_GCAL_DISCONNECT = "integrate_gcal_disconnect"

    //Microsoft Calendar
    const val INTEGRATE_MCAL_SUPARTICLE = "integrate_mcal_suparticle"
    const val INTEGRATE_MCAL_CONNECT = "integrate_mcal_connect"
    const val INTEGRATE_MCAL_DISCONNECT = "integrate_mcal_disconnect"

    //Google Meet
    const val INTEGRATE_GMEET_SUPARTICLE = "integrate_gmeet_suparticle"
    /**
     * Most constant names in this group drop the INTEGRATE_ prefix that some values still carry,
     * so a value cannot be predicted from its name; read the string before reusing one.
     */
    const val GOOGLE_MEET_OPENED = "sett_gmeet_open"
    const val GOOGLE_MEET_CONNECT = "integrate_gmeet_connect"
    const val GOOGLE_MEET_CLASSES_ASSIGN = "gmeet_cls_assign"
    const val GOOGLE_MEET_DISCONNECT_DIALOG = "mnggmeet_disconnect_select"
    const val GOOGLE_MEET_MANAGE_BOTTOM_SHEET = "integrate_gmeet_mnggmeet"
    const val GOOGLE_MEET_MANAGEMENT_OPENED = "mnggmeet_editsett_select"
    const val GOOGLE_MEET_DISCONNECT_CONFIRM = "mnggmeet_disconnect_confirm"
    const val GOOGLE_MEET_DOWNLOAD = "gmeet_dload_gmeetapp"
    const val GOOGLE_MEET_CLASSES_NEXT = "gmeet_cls_next"
    const val GOOGLE_MEET_SERVICES_ASSIGN = "gmeet_srvc_assign"
    const val GOOGLE_MEET_SERVICES_NEXT = "gmeet_srvc_next"
    const val GOOGLE_MEET_STAFF_NEXT = "gmeet_teammem_next"


    //Zoom
    const val INTEGRATE_ZOOM_SUPARTICLE = "integrate_zoom_suparticle"
    /**
     * This group matches the previous one value for value with gmeet swapped for zoom, plus
     * ZOOM_STAFF_ASSIGNED, which has no counterpart there.
     */
    const val ZOOM_OPENED = "sett_zoom_open"
    const val ZOOM_CONNECT = "integrate_zoom_connect"
    const val ZOOM_CLASSES_ASSIGN = "zoom_cls_assign"
    const val ZOOM_DISCONNECT_DIALOG = "mngzoom_disconnect_select"
    const val ZOOM_MANAGE_BOTTOM_SHEET = "integrate_zoom_mngzoom"
    const val ZOOM_MANAGEMENT_OPENED = "mngzoom_editsett_select"
    const val ZOOM_DISCONNECT_CONFIRM = "mngzoom_disconnect_confirm"
    const val ZOOM_DOWNLOAD = "zoom_dload_zoomapp"
    const val ZOOM_CLASSES_NEXT = "zoom_cls_next"
    const val ZOOM_SERVICES_ASSIGN = "zoom_srvc_assign"
    const val ZOOM_SERVICES_NEXT = "zoom_srvc_next"
    const val ZOOM_STAFF_ASSIGNED = "zoom_teammem_assign"
    const val ZOOM_STAFF_NEXT = "zoom_teammem_next"

    //Google Reviews
    const val GOOGLE_REVIEWS_ARTICLE = "integrate_grreviews_suparticle"
    /**
     * Values here do not follow the constant names (ARTICLE maps to a value ending in suparticle),
     * so look up the string before reusing one.
     */
    const val GOOGLE_REVIEWS_OPENED = "integrate_grreviews_open"
    const val GOOGLE_REVIEWS_DISCONNECT = "integrate_grreviews_disconnect"
    const val GOOGLE_REVIEWS_CONNECT = "integrate_grreviews_connect"
    const val GOOGLE_REVIEWS_INSTRUCTIONS = "integrate_grreviews_instructions"
    const val GOOGLE_REVIEWS_LOCATION_SELECTED = "integrate_grreviews_multbusicnnct"
    
    //Reviews
    const val SETMORE_REVIEWS_ARTICLE = "integrate_smreviews_suparticle"
    /**
     * This group repeats the previous group's value pattern with smreviews in place of grreviews
     * but has no LOCATION_SELECTED entry.
     */
    const val SETMORE_REVIEWS_OPENED = "integrate_smreviews_open"
    const val SETMORE_REVIEWS_DISCONNECT = "integrate_smreviews_disconnect"
    const val SETMORE_REVIEWS_CONNECT = "integrate_smreviews_connect"
    const val SETMORE_REVIEWS_INSTRUCTIONS = "integrate_smreviews_instructions"

    //Instagram Booking
    const val INTEGRATE_INSTAGRAM_BOOKINGS_INSTRUCTIONS = "integrate_instabook_getinstructs"
    const val INTEGRATE_INSTAGRAM_BOOKINGS_NEED_HELP = "integrate_instabook_needhelp"
    /**
     * This is a function rather than a const because it builds the text at call time. The step
     * number sits between the fixed prefix and "connect" with no separator, so step 2 gives
     * "integrate_instabook_instructs2connect" and step -1 gives
     * "integrate_instabook_instructs-1connect".
     */
    fun createInstagramBookingConnectClickEvent(step:Int)= "integrate_instabook_instructs$step" + "connect"

    /**
     * From here on every value is its constant name in lowercase, so a new entry should follow
     * that rule to stay consistent.
     */
    const val INTEGRATE_LAWPAY_SUPARTICLE = "integrate_lawpay_suparticle"
    const val INTEGRATE_CLIO_SUPARTICLE = "integrate_clio_suparticle"
    const val INTEGRATE_RESERVEGOOGLE_SUPARTICLE = "integrate_reservegoogle_suparticle"
    const val INTEGRATE_INSIGHTLY_SUPARTICLE = "integrate_insightly_suparticle"
    const val INTEGRATE_TELEPORT_SUPARTICLE = "integrate_teleport_suparticle"
    const val INTEGRATE_SERVICEMINDER_SUPARTICLE = "integrate_serviceminder_suparticle"
    const val INTEGRATE_ZENDESK_SUPARTICLE = "integrate_zendesk_suparticle"
    const val INTEGRATE_CASH_SUPARTICLE = "integrate_cash_suparticle"
    /**
     * INTEGRATE_CASH_ is the only group in this block with CONNECT and DISCONNECT entries besides
     * SUPARTICLE.
     */
    const val INTEGRATE_CASH_CONNECT = "integrate_cash_connect"
    const val INTEGRATE_CASH_DISCONNECT = "integrate_cash_disconnect"
    const val INTEGRATE_SLAESFORCE_SUPARTICLE = "integrate_slaesforce_suparticle"
    const val INTEGRATE_JOOMLA_SUPARTICLE = "integrate_joomla_suparticle"
    const val INTEGRATE_DRUPAL_SUPARTICLE = "integrate_drupal_suparticle"
    const val INTEGRATE_FB_SUPARTICLE = "integrate_fb_suparticle"
    const val INTEGRATE_SQUARESPACE_SUPARTICLE = "integrate_squarespace_suparticle"
    const val INTEGRATE_WEEBLY_SUPARTICLE = "integrate_weebly_suparticle"
    const val INTEGRATE_WORDPRESS_SUPARTICLE = "integrate_wordpress_suparticle"
    const val INTEGRATE_GOOGLEANALYTIC_SUPARTICLE = "integrate_googleanalytic_suparticle"
    const val INTEGRATE_BOOKINGWIDGET_SUPARTICLE = "integrate_bookingwidget_suparticle"
    const val INTEGRATE_FRESHDESK_SUPARTICLE = "integrate_freshdesk_suparticle"
    const val INTEGRATE_WIX_SUPARTICLE = "integrate_wix_suparticle"
    const val INTEGRATE_SLACK_SUPARTICLE = "integrate_slack_suparticle"
    const val INTEGRATE_QUICKBOOKS_SUPARTICLE = "integrate_quickbooks_suparticle"
    const val INTEGRATE_ZAPIER_SUPARTICLE = "integrate_zapier_suparticle"
    const val INTEGRATE_SHOPIFY_SUPARTICLE = "integrate_shopify_suparticle"
    const val INTEGRATE_PAYPAL_SUPARTICLE = "integrate_paypal_suparticle"
    const val INTEGRATE_INSTAGRAMSTREAM_SUPARTICLE = "integrate_instagramstream_suparticle"
    const val INTEGRATE_JIMDO_SUPARTICLE = "integrate_jimdo_suparticle"
    const val INTEGRATE_ANSWERCONNECT_SUPARTICLE = "integrate_answerconnect_suparticle"
    const val INTEGRATE_SQUAREONLINE_SUPARTICLE = "integrate_squareonline_suparticle"
    const val INTEGRATE_GTAGMANAGER_SUPARTICLE = "integrate_gtagmanager_suparticle"
    const val INTEGRATE_GMAIL_SUPARTICLE = "integrate_gmail_suparticle"
    const val INTEGRATE_ZOHO_SUPARTICLE = "integrate_zoho_suparticle"

}
