/*
 * Renders a paged list of scheduling events in a RecyclerView, one row per Event supplied by
 * Paging. onBindViewHolder tags each row's view with its event, may fill a missing title from the
 * first service's meeting type in a main-thread coroutine, then calls QuoteViewHolder.bind. bind
 * sets the title, contact line, avatar, status icon and styling at once, and sets the
 * time-and-price line later, after a time zone lookup on the IO dispatcher. Both asynchronous
 * paths compare the view tag with the event by identity, so a result that arrives after the row
 * was recycled is dropped.
 */
package com.nordevio.eventplugin.appointmentListing.domain.appointmentListPaging

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.toArgb
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.androidcommons.utils.Helper
import com.nordevio.androiddesignsystem.components.attributes.Theme
import com.nordevio.androiddesignsystem.enums.ImageSize
import com.nordevio.androiddesignsystem.utils.appendImageSize
import com.nordevio.contactmodule.domain.model.contact.Contact
import com.nordevio.contactmodule.domain.utils.DisplayNameHelper
import com.nordevio.eventplugin.EventPluginPreferences
import com.nordevio.eventplugin.EventPluginSDK
import com.nordevio.eventplugin.R
import com.nordevio.eventplugin.commonUtil.util.TimeZoneAndCurrencyHelper
import com.nordevio.eventplugin.databinding.ItemAllAppointmentsLayoutBinding
import com.nordevio.schedulingcommons.repository.SchedulingCommonsRepository
import com.nordevio.schedulingcommons.util.SchedulingCommonsServiceLocator
import com.nordevio.schedulingengine.models.Event
import com.nordevio.workinghours_module.utilities.WorkingHoursServiceLocator
import com.bumptech.glide.Glide
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * COMPARATOR lets PagingDataAdapter diff successive pages, so only changed rows are rebound.
 */
class AppointmentsPagingAdapter :
    PagingDataAdapter<Event, AppointmentsPagingAdapter.QuoteViewHolder>(COMPARATOR) {
    /**
     * Holders copy this value when they are created, so it must be set before the first rows are
     * created; holders made earlier keep the old value, possibly null.
     */
    var onItemClick: ((Event) -> Unit)? = null


    fun onItemClickCallBack(onItemClick: (Event) -> Unit) {
        this.onItemClick = onItemClick
    }

    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int) {
        // getItem can return null for a placeholder slot; such rows are left as they are.
        val event = getItem(position)

        event?.let {
            // The holder remembers the item it shows now; a late bind of an item it no longer shows is dropped.
            holder.itemView.tag = it
            // Only the four listed types get the lookup; any other untitled event goes straight to
            // bind and shows the no-title text.
            if (it.title.isNullOrEmpty() && (it.type == "CLASS" || it.type == "SERVICE" || it.type == "APPOINTMENT" || it.type == "SESSION")) {
                // Untitled scheduled items take their title from the meeting type of their first service
                CoroutineScope(Dispatchers.Main).launch {
                    // An event with no service, or an empty service list, is bound with its empty
                    // title.
                    if (event.service?.firstOrNull()!=null) {
                        val meetingTypeRepository: SchedulingCommonsRepository =
                            SchedulingCommonsServiceLocator.provideSchedulingCommonsRepository(
                                holder.itemView.context
                            )
                        val service = meetingTypeRepository.getSingleMeetingTypeById(event.service?.firstOrNull()!!)
                        if(service != null){
                            // The title is written onto the event itself, so a later bind of the
                            // same object has a title and skips this lookup.
                            event.title = service.title
                            // The item was tagged before launching, so bind's identity check
                            // passes only if the row still shows this event.
                            holder.bind(it, holder.itemView.context)

                        } else{
                            holder.bind(it, holder.itemView.context)
                        }

                    } else  holder.bind(it, holder.itemView.context)
                }
            } else holder.bind(it, holder.itemView.context)
        }
    }

    /**
     * The row layout is inflated without attaching to the parent; RecyclerView attaches it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuoteViewHolder {
        val apBinding = ItemAllAppointmentsLayoutBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_all_appointments_layout,
                parent,
                false
            )
        )
        return QuoteViewHolder(apBinding, onItemClick)
    }

    class QuoteViewHolder(
        private val binding: ItemAllAppointmentsLayoutBinding,
        private val onItemClick: ((Event) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The repositories and helper are created once per holder from the row's context and
         * reused by every bind of that holder.
         */
        private val workingHoursRepo = WorkingHoursServiceLocator.provideWorkingHoursRepository(binding.root.context)
        private val timezoneRepo = WorkingHoursServiceLocator.provideTimeZoneRepository(binding.root.context)
        private val helper = Helper()

        /**
         * Every view is reset or rewritten on each call, because a recycled holder still carries
         * the previous event's text, image and listener.
         */
        fun bind(event: Event, context: Context) = with(binding) {
            // After a lookup the holder may have been recycled for another item.
            if (root.tag !== event) return@with
            // Blank titles, such as whitespace only, fall back to the localized no-title string.
            if (!event.title.isNullOrBlank()) {
                evTitle.text = event.title
            } else {
                evTitle.text = context.getString(R.string.event_widget_common_no_title_text)
            }

            // The time line is cleared, then filled in later on the main thread once the zone lookup
            // finishes, unless the holder shows another item by then; without a stored user id it stays empty.
            evTimePrice.text = ""
            // This coroutine is not tied to the holder's lifetime; the tag check on the main
            // thread is what keeps a stale result off the row.
            CoroutineScope(Dispatchers.IO).launch {
                var id = EventPluginPreferences.userId ?: return@launch
                // Falls back to a default zone when the user has none stored
                val timeZoneid =
                    workingHoursRepo.getTimeZoneIdFromDB(id, false)
                        .firstOrNull() ?: "Asia/Kolkata"
                // If no zone data is found, the parentheses are shown empty, as in "3:05 PM ()".
                val timeZoneData = timezoneRepo.getTimeZoneById(timeZoneid)

                withContext(Dispatchers.Main) {
                    if (root.tag !== event) return@withContext
                    // Reads like "3:05 PM (short zone name)", plus " · " with the currency symbol
                    // and the cost when it is not zero; "0.##" shows 12.0 as "12", 12.5 as
                    // "12.5" and 9.99 as "9.99".
                    evTimePrice.text = getTime(event.startTime) +
                            " (" + (timeZoneData?.shortName ?: "") + ")" +
                            if (event.cost == 0.0) "" else " · ${TimeZoneAndCurrencyHelper.getCurrencySymbol()}" + DecimalFormat(
                        "0.##"
                    ).format(
                        event.cost
                    )
                }
            }

            // The date line and avatar are cleared, and only filled when the event carries a contact.
            evDate.text = ""
            // Clearing the Glide request stops an image that is still loading for the previous
            // event from landing in this row.
            Glide.with(root.context).clear(useImage)
            myImageViewText.text = ""
            (event.metaData?.get("contact") as? Contact)?.let {
                val imageUri =
                    it.photoID?.let { photoId ->
                        photoId.appendImageSize(ImageSize.SIZE_64)
                    }
                if (imageUri != null) {
                    // With a photo, the avatar comes from the photo ID with the 64 size appended
                    // and is cropped to a circle. Without one, the avatar card shows the contact's
                    // initial on the theme avatar colour.
                    Glide.with(root.context).load(imageUri).circleCrop().into(binding.useImage)
                } else {
                    val name = DisplayNameHelper.getContactDisplayName(it).first
                    val initialLetter = helper.getInitialFromFullName(name)
                    myImageViewBack.setCardBackgroundColor(
                        Theme.color.background.avatar.toArgb()
                    )
                    myImageViewText.setText(initialLetter)
                    myImageViewText.setTextColor(Theme.color.text.primary.toArgb())
                }
                // The date line is the contact's first name, a middle dot, then weekday, day,
                // short month and year in the SDK time zone.
                evDate.text = it.firstName + " · " + getDayAndDate(event.startTime)
            }

            // The status icon is picked from the end time at bind time, so it does not change
            // while the row stays on screen.
            eventIcon.setImageResource(getDrawableFromTime(event.endTime))

            evDate.isSingleLine = true

            // Compose theme sizes and colours are read as raw values and applied to the classic
            // Views; textSize takes the value as sp.
            val fontBodyDate = Theme.typography.text.t12.regular.fontSize.value
            val secondary = Theme.color.text.secondary
            val fontBodyTitle = Theme.typography.text.t15.regular.fontSize.value
            val primary = Theme.color.text.primary

            evTitle.textSize = fontBodyTitle
            evTitle.setTextColor(primary.toArgb())
            evDate.textSize = fontBodyDate
            evDate.setTextColor(secondary.toArgb())

            evTimePrice.textSize = fontBodyDate
            evTimePrice.setTextColor(secondary.toArgb())

            // The listener is replaced on each bind, so a tap always reports the event this row
            // was last bound to.
            binding.mainlayout.setOnClickListener {
                onItemClick?.invoke(event)
            }
        }

        /**
         * The instant is shifted into the SDK's time zone before formatting, so the weekday and
         * date can differ from the device's own zone near midnight.
         */
        private fun getDayAndDate(presentDateTimeInMilli: Long): String {
            val localDate = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(presentDateTimeInMilli),
                EventPluginSDK.getTimeZone()
            )
            val formatter = DateTimeFormatter.ofPattern("EEE d MMM yyyy")
            return localDate.format(formatter)
        }

        private fun getTime(presentDateTimeInMilli: Long): String {
            val localDate = LocalDateTime.ofInstant(
                Instant.ofEpochMilli(presentDateTimeInMilli),
                EventPluginSDK.getTimeZone()
            )
            // "h:mm a" gives a 12-hour time with no leading zero, for example 9:05 and then the
            // AM/PM marker.
            val formatter = DateTimeFormatter.ofPattern("h:mm a")
            val localTime = localDate.format(formatter)
            // Some locales give a lowercase marker; it is changed to upper case so rows read the
            // same everywhere.
            return localTime.replace("am", "AM").replace("pm", "PM")
        }

        private fun getDrawableFromTime(endTime: Long): Int {

            // An event whose end time is now or earlier counts as finished and gets the grey tick;
            // any later end time gets the blue one.
            if (System.currentTimeMillis() >= endTime) {
                return com.nordevio.androiddesignsystem.R.drawable.ic_generic_circle_tick_grey
            } else {
                return com.nordevio.androiddesignsystem.R.drawable.ic_generic_circle_tick_blue
            }
        }
    }

    companion object {
        private val COMPARATOR = object : DiffUtil.ItemCallback<Event>() {
            // Rows are matched by id, so an event whose fields changed is updated in place rather
            // than removed and inserted.
            override fun areItemsTheSame(oldItem: Event, newItem: Event): Boolean =
                oldItem.id == newItem.id

            // Uses Event's equals; when this returns false for a matched id, the row is rebound.
            override fun areContentsTheSame(oldItem: Event, newItem: Event): Boolean =
                oldItem == newItem
        }
    }
}
