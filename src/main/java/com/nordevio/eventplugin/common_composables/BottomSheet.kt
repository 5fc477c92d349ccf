/*
 * Builds three Material bottom-sheet dialogs, each from its own XML layout inflated with the
 * activity's inflater. In every sheet a tapped row runs the caller's callback first and then
 * dismisses the dialog. Each method also forces the sheet fully expanded when it is shown. The
 * class keeps no state, so every call builds a new dialog, and the caller must call show() on the
 * one it gets back.
 */
package com.nordevio.eventplugin.common_composables

import android.app.Activity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.enums.LocationType
import com.nordevio.eventplugin.commonUtil.util.onClickWithDebounce
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class BottomSheet {

    /**
     * Row visibility follows a fixed order. Out-of-office hides share and overrides every other
     * flag. An external event hides both share and duplicate. A deleted host hides only duplicate.
     * Any other case shows share.
     */
    fun duplicateEventsNew(
        context: Activity,
        onDeleteClick: () -> Unit,
        onDuplicateClick: () -> Unit,
        isOutOfOffice: Boolean,
        isClassSession: Boolean,
        isShareClick:(Boolean) -> Unit,
        eventType: String,
        isExternalEvent: Boolean = false,
        isHostDeleted: Boolean = false
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheet)
        val view = context.layoutInflater.inflate(R.layout.duplicate_events_bottom_sheet_new, null)
        val duplicate = view.findViewById<TextView>(R.id.duplicate)
        val delete = view.findViewById<TextView>(R.id.delete)
        val share = view.findViewById<TextView>(R.id.share)

        // "SESSION" relabels the share row here and is reported as true to isShareClick further
        // down.
        if (eventType == "SESSION") {
            share.text = context.getString(R.string.event_widget_copy_booking_link)
        }
        if (isOutOfOffice) {
            share.isVisible = false
        } else {
            if(isExternalEvent) {
                share.isVisible = false
                duplicate.isVisible = false
            } else if(isHostDeleted) {
                duplicate.isVisible = false
            }
            else share.isVisible = true
        }

        // The callback runs before dismiss, so the caller's handler still sees the dialog as
        // showing.
        duplicate.onClickWithDebounce {
            onDuplicateClick.invoke()
            dialog.dismiss()
        }

        delete.onClickWithDebounce {
            onDeleteClick.invoke()
            dialog.dismiss()
        }
        // The share listener is attached only when share can be visible, which matches the
        // out-of-office branch above.
        if (!isOutOfOffice) {
            share.onClickWithDebounce {
                // For example, eventType "SESSION" passes true and "MEETING" passes false.
                isShareClick.invoke(eventType == "SESSION")
                dialog.dismiss()
            }
        }

        dialog.setOnCancelListener {
            dialog.dismiss()
        }
        // Forcing the expanded state shows every row at once instead of the sheet stopping at its
        // peek height.
        dialog.setOnShowListener {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setCancelable(true)
        // The content view is set before returning, but the dialog is not shown here.
        dialog.setContentView(view)
        return dialog
    }

    /**
     * These rows use plain setOnClickListener, not onClickWithDebounce. Tapping the username title
     * only closes the sheet without calling any callback.
     */
    fun userOptionEvents(
        context: Activity,
        guestUserName: String,
        takePaymentEvent: () -> Unit,
        viewPaymentEvent: () -> Unit,
        editGuestEvent: () -> Unit,
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheet)
        val view = context.layoutInflater.inflate(R.layout.user_option_events_bottom_sheet_new, null)
        val username = view.findViewById<TextView>(R.id.username_title)
        val takePayment = view.findViewById<TextView>(R.id.take_payment)
        val viewPayment = view.findViewById<TextView>(R.id.view_payment)
        val editGuest = view.findViewById<TextView>(R.id.edit_guest)

        username.text = guestUserName
        username.setOnClickListener {
            dialog.dismiss()
        }

        takePayment.setOnClickListener {
            takePaymentEvent.invoke()
            dialog.dismiss()
        }

        viewPayment.setOnClickListener {
            viewPaymentEvent.invoke()
            dialog.dismiss()
        }

        editGuest.setOnClickListener {
            editGuestEvent.invoke()
            dialog.dismiss()
        }

        dialog.setOnCancelListener {
            dialog.dismiss()
        }
        dialog.setOnShowListener {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setCancelable(true)
        dialog.setContentView(view)
        return dialog
    }

    /**
     * Reuses the view ids duplicate, delete and share but relabels them. share becomes open or
     * show-on-map, duplicate becomes copy, and delete becomes share. Unlike the other two sheets,
     * no cancel listener is set here.
     */
    fun shareLocation(
        context: Activity,
        locationType: LocationType,
        openLocation: () -> Unit,
        copyLocation: () -> Unit,
        shareLocation: () -> Unit
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, R.style.BottomSheet)
        val view = context.layoutInflater.inflate(R.layout.location_bottom_sheet, null)
        val duplicate = view.findViewById<TextView>(R.id.duplicate)
        val delete = view.findViewById<TextView>(R.id.delete)
        val share = view.findViewById<TextView>(R.id.share)
        // A video location gets the "open" label with no icon. Every other LocationType gets "show
        // on map" with a pin drawable on the start side.
        if(locationType == LocationType.VIDEO_LOCATION) {
            share.text = context.getString(R.string.event_widget_open)
        } else {
            share.text = context.getString(R.string.event_widget_show_on_map)
            share.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(context, R.drawable.pin), null, null, null
            )
        }

        duplicate.text = context.getString(R.string.event_widget_copy)
        delete.text = context.getString(R.string.event_widget_share)

        share.setOnClickListener {
            openLocation.invoke()
            dialog.dismiss()
        }
        duplicate.setOnClickListener {
            copyLocation.invoke()
            dialog.dismiss()
        }

        delete.setOnClickListener {
            shareLocation.invoke()
            dialog.dismiss()
        }


        dialog.setOnShowListener {
            dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        dialog.setCancelable(true)
        dialog.setContentView(view)
        return dialog
    }
}
