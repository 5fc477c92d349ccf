/*
 * Groups analytics string constants. NOTIFICATION_SECTION is the component that JSCommunication
 * attaches to every event it tracks, and its value equals
 * FirebaseAnalyticsComponents.NOTIFICATION.
 */
package com.nordevio.notifications.utils

object Analytics {
    const val NOTIFICATION_SETTING_CC_EMAIL_FREE_TRIAL = "notirwd_ccemail_gettrial"
    const val NOTIFICATION_SETTING_CC_EMAIL_GET_PRO = "notirwd_ccemail_getpro"
    const val NOTIFICATION_SETTING_SMS_FREE_TRIAL = "notirwd_sms_gettrial"
    const val NOTIFICATION_SETTING_SMS_GET_PRO = "notirwd_sms_getpro"
    const val NOTIFICATION_SETTING_MAIL_SIGN_FREE_TRIAL = "notirwd_mailsgn_gettrial"
    const val NOTIFICATION_SETTING_EMAIL_SIGN_GET_PRO = "notirwd_mailsgn_getpro"
    const val NOTIFICATION_SECTION = "Notification"
}
