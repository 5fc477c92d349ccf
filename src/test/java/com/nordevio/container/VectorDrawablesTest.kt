/*
 * Loads each drawable in a fixed list through Compose's ImageVector.vectorResource and checks that
 * none of the loads throws. The test runs under a plain Application, so only resource lookup
 * happens and none of the app's own start-up code runs. Each failed load is collected rather than
 * asserted one at a time, so a single run reports every drawable that is not a vector.
 */
package com.nordevio.container

import android.app.Application
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The screens' Compose icons load these drawables with ImageVector.vectorResource, which reads only a
 * vector drawable's XML (a bitmap throws, and the screen with it): each one that the code names there,
 * directly or through the icon that a composable's caller hands it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VectorDrawablesTest {

    /**
     * Order does not matter here, and a duplicate id is simply checked twice. Adding an id means
     * its resource must be a vector XML for this test to pass.
     */
    private val readAsVectors = listOf(
        R.drawable.arrow_back, R.drawable.cash_ic, R.drawable.discount, R.drawable.ic_add_circle_blue,
        R.drawable.ic_add_icon, R.drawable.ic_add_more, R.drawable.ic_addition_cb,
        R.drawable.ic_appointment_button, R.drawable.ic_arrow_down, R.drawable.ic_arrow_down_black,
        R.drawable.ic_arrow_drop_down, R.drawable.ic_arrow_left, R.drawable.ic_arrow_revamp,
        R.drawable.ic_arrow_right, R.drawable.ic_brand_logo, R.drawable.ic_call_button,
        R.drawable.ic_cash_mode, R.drawable.ic_cash_paid, R.drawable.ic_cash_payment, R.drawable.ic_charges,
        R.drawable.ic_chart, R.drawable.ic_checkout_detail_arrow, R.drawable.ic_clock, R.drawable.ic_close_x,
        R.drawable.ic_collect_full_payments, R.drawable.ic_copy, R.drawable.ic_credit_card,
        R.drawable.ic_currency, R.drawable.ic_customer_booking, R.drawable.ic_default_profile_placeholder,
        R.drawable.ic_dot, R.drawable.ic_dropdown_down, R.drawable.ic_error, R.drawable.ic_external_link,
        R.drawable.ic_failed, R.drawable.ic_failed_cash, R.drawable.ic_generic_back_arrow,
        R.drawable.ic_generic_check, R.drawable.ic_generic_close_black, R.drawable.ic_generic_delete,
        R.drawable.ic_generic_error, R.drawable.ic_generic_guest, R.drawable.ic_generic_info,
        R.drawable.ic_generic_right_arrow, R.drawable.ic_generic_search, R.drawable.ic_generic_selected_check,
        R.drawable.ic_generic_unselected_check, R.drawable.ic_generic_unverified,
        R.drawable.ic_generic_verified, R.drawable.ic_generic_warning, R.drawable.ic_get_pro,
        R.drawable.ic_getpro_white, R.drawable.ic_icon_notes, R.drawable.ic_icon_share,
        R.drawable.ic_info_grey500, R.drawable.ic_information, R.drawable.ic_item_icon,
        R.drawable.ic_label_overview, R.drawable.ic_location, R.drawable.ic_mail_button,
        R.drawable.ic_message_button, R.drawable.ic_paid_revamp, R.drawable.ic_payment_history,
        R.drawable.ic_payment_is_optional, R.drawable.ic_payment_paypal, R.drawable.ic_payment_square,
        R.drawable.ic_pending, R.drawable.ic_percent, R.drawable.ic_reduction_cb, R.drawable.ic_reductions,
        R.drawable.ic_refund_card, R.drawable.ic_refund_cash, R.drawable.ic_right_arrow_new,
        R.drawable.ic_service_right_arrow, R.drawable.ic_single_user, R.drawable.ic_square_logo_name2,
        R.drawable.ic_square_payment, R.drawable.ic_stripe_payment, R.drawable.ic_support_article,
        R.drawable.ic_tap_to_pay_circle, R.drawable.ic_video_icon, R.drawable.ic_video_meeting,
        R.drawable.logo_stripe, R.drawable.radio_btn_selected, R.drawable.radio_btn_selected_inversed,
        R.drawable.radio_button_unselected, R.drawable.setmore_logo_loader, R.drawable.share_receipt
    )

    @Test
    fun everyDrawableThatTheScreensReadAsAVectorIsOne() {
        // These resources come from the plain Application that @Config sets, so R.drawable ids are
        // looked up without any of the app's own code running.
        val resources = RuntimeEnvironment.getApplication().resources
        // runCatching turns a throwing load into a failed Result, and isFailure keeps only those
        // ids. For a list of three ids where only the second is a bitmap, notVectors holds just
        // that second id, and the loop still tries the third.
        val notVectors = readAsVectors.filter { runCatching { ImageVector.vectorResource(res = resources, resId = it) }.isFailure }
        // Comparing entry names rather than raw ints makes a failure readable: the assertion
        // prints a list like [ic_copy] next to the expected empty list, instead of resource
        // numbers.
        assertEquals(emptyList<String>(), notVectors.map(resources::getResourceEntryName))
    }
}
