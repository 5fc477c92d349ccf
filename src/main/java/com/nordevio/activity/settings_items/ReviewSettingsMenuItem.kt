/*
 * Adds a reviews entry to the profile section of the settings menu that opens the reviews deep
 * link. Visibility is read from the injected session on each call, so it follows the current
 * account.
 */
package com.nordevio.activity.settings_items

import com.nordevio.activity.R
import com.nordevio.activity.deeplink.ActivityDeepLinkProvider
import com.nordevio.android.session.SessionManager
import com.nordevio.androidcommons.iam.data.jdo.AccessType
import com.nordevio.more.api.SettingsMenuItem

import javax.inject.Inject

private const val REVIEWS = "reviews"
private const val settingsReviews = "sett_reviews_open"

class ReviewSettingsMenuItem @Inject constructor(
    private val sessionManager: SessionManager,
) : SettingsMenuItem {
    override val index = 4

    override val section = SettingsMenuItem.Section.PROFILE

    override val titleRes = R.string.review_title

    override val iconRes = R.drawable.ic_review

    override val testTag = REVIEWS

    override val analyticsTag = settingsReviews

    override val navigationPath = ActivityDeepLinkProvider.getReviewsDeeplink()

    /**
     * Only ADMIN or OWNER access passes, and a HIPAA account hides the entry regardless; for
     * example, an OWNER on a HIPAA account gets false.
     */
    override suspend fun isVisible(): Boolean =
        sessionManager.accessType().let { it == AccessType.ADMIN || it == AccessType.OWNER } &&
            !sessionManager.isHipaaAccount()
}
