/*
 * Pairs each showcased premium feature with a banner image, a title and a description resource,
 * and decides which features to show. getEntries returns either a fixed four-feature subset or
 * every constant in declaration order. fromBillingView maps the billing view a user came from to
 * the feature that view concerns, so the showcase can open on it.
 */
package com.nordevio.billingSDK.premiumUpgrade.presentation.model

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import com.nordevio.billingSDK.R
import com.nordevio.billingSDK.navigation.BillingViews

@Keep
enum class ShowcaseScreen(
    @DrawableRes val imageRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int
) {
    SMS_REMINDER(
        R.drawable.ic_banner_sms_remainder,
        R.string.billing_text_reminder,
        R.string.billing_text_reminder_desc
    ),
    REMOVE_BRANDING(
        R.drawable.ic_banner_remove_branding,
        R.string.billing_remove_setmore_branding,
        R.string.billing_remove_setmore_branding_desc
    ),
    VIDEO_MEETINGS(
        R.drawable.ic_banner_video_meeting,
        R.string.billing_video_meetings,
        R.string.billing_video_meetings_desc
    ),
    CALENDAR_SYNC(
        R.drawable.ic_banner_calendar_sync,
        R.string.billing_calendar_sync,
        R.string.billing_calendar_sync_desc
    ),
    RECURRING(
        R.drawable.ic_banner_recurring,
        R.string.billing_recurring,
        R.string.billing_recurring_desc
    ),
    REVIEWS(
        R.drawable.ic_banner_reviews,
        R.string.billing_reviews_title,
        R.string.billing_reviews_description
    );

    companion object {
        /**
         * When isMMSU is true, returns four features in the order SMS reminder, branding removal,
         * video meetings, reviews, leaving out calendar sync and recurring; otherwise returns all
         * six.
         */
        fun getEntries(isMMSU: Boolean): List<ShowcaseScreen> {
            return if (isMMSU) {
                listOf(SMS_REMINDER, REMOVE_BRANDING, VIDEO_MEETINGS, REVIEWS)
            } else {
                entries
            }
        }

        /**
         * Several views can share one feature; for example, both the Google and Zoom integration
         * views give VIDEO_MEETINGS. Any view not listed falls back to SMS_REMINDER, so every view
         * gets a result.
         */
        fun fromBillingView(billingView: BillingViews) : ShowcaseScreen {
            return when (billingView) {
                BillingViews.IntegrationsGoogle,
                BillingViews.IntegrationsZoom  -> {
                    VIDEO_MEETINGS
                }
                 BillingViews.ReviewsForm,
                BillingViews.ReviewsHeader -> {
                    REVIEWS
                }
                BillingViews.SMSRemainder -> {
                    SMS_REMINDER
                }
                BillingViews.Recurring -> {
                     RECURRING
                }
                BillingViews.RemoveBranding -> {
                    REMOVE_BRANDING
                }
                BillingViews.CalendarSyncGoogle,
                BillingViews.CalendarSyncMicroSoft,
                BillingViews.IntegrationCalendarSyncGoogle,
                BillingViews.IntegrationCalendarSyncMicroSoft -> {
                    CALENDAR_SYNC
                }
                else -> SMS_REMINDER
            }
        }
    }

}
