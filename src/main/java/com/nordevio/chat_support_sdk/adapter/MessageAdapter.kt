/*
 * Shows a list of chat messages in a RecyclerView, using one row layout whose parts are shown or
 * hidden by message type. setMessages swaps in a new list and rebinds every row. onBindViewHolder
 * first hides every section. It then adds a day divider when a message falls on a different
 * calendar day than the one before it. Finally it fills either the content block (HTML chat text,
 * a WebView for broadcast or campaign HTML, and a read or delivered tick on the visitor's own
 * messages) or the centred system-message block.
 */
package com.nordevio.chat_support_sdk.adapter

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nordevio.chat_support_sdk.ChatSupportPreferences
import com.nordevio.chat_support_sdk.helper.SupportPreferenceHelper
import com.nordevio.chat_support_sdk.helper.TimeHelper
import com.nordevio.chat_support_sdk.jdos.MessageJDO
import com.nordevio.chatsupportlibrary.R
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MessageAdapter internal constructor(context: Context) :
    RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {
    /**
     * Looks up the row's child views once per inflated row, so binding a recycled row only sets
     * their contents.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageItemView: TextView
        val photoItemView: ImageView
        val nameItemView: TextView
        val timeItemView: TextView
        val dateIV: TextView
        val statusIV: ImageView
        val systemMessageLayout: RelativeLayout
        val systemMessageTv: TextView
        val systemMessageTimeTv: TextView
        val contentLayout: RelativeLayout
        val campaignWebView: WebView

        init {
            messageItemView = itemView.findViewById(R.id.chat_message_tv)
            photoItemView = itemView.findViewById(R.id.user_profile_iv)
            nameItemView = itemView.findViewById(R.id.user_name_tv)
            timeItemView = itemView.findViewById(R.id.chat_time_tv)
            dateIV = itemView.findViewById(R.id.date_tv)
            statusIV = itemView.findViewById(R.id.read_status_iv)
            systemMessageLayout = itemView.findViewById(R.id.system_message_layout)
            systemMessageTv = itemView.findViewById(R.id.system_msg_tv)
            systemMessageTimeTv = itemView.findViewById(R.id.system_msg_time)
            contentLayout = itemView.findViewById(R.id.content_layout)
            campaignWebView = itemView.findViewById(R.id.campaign_view)
        }
    }

    private val TAG = "MessageAdapter"

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mMessagesJDOList: List<MessageJDO> = emptyList()

    private var mTimeHelper: TimeHelper = TimeHelper()
    /**
     * Uses the default locale. Two timestamps that give the same string count as the same day, and
     * this string is also the divider text for days before yesterday.
     */
    private var mDateFormat: SimpleDateFormat = SimpleDateFormat("dd MMM yyyy")
    /**
     * Set again on every bind, so it only holds the result for the most recently bound row, and
     * rows can bind in any order.
     */
    var mIsDateAdded: Boolean = false

    private var mPreference: SharedPreferences = SupportPreferenceHelper(context).getSharedPreference()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val itemView = mInflater.inflate(R.layout.support_chat_message_row, parent, false)
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        // Cleared first so a divider result from an earlier bind never carries over.
        mIsDateAdded = false

        holder.dateIV.visibility = View.GONE
        val current = mMessagesJDOList[position]
        var prev: MessageJDO? = null
        val pos = position - 1

        if (pos >= 0)
            prev = mMessagesJDOList[pos]

        // Rows are recycled, so every optional section is hidden before the type branches show the
        // right one. INVISIBLE keeps the tick's space so row layout stays steady.
        holder.contentLayout.visibility = View.GONE
        holder.systemMessageLayout.visibility = View.GONE
        holder.campaignWebView.visibility = View.GONE
        holder.statusIV.visibility = View.INVISIBLE

        // (Date) compare
        if (position > 0 && prev != null) {
            // Comparing formatted day strings compares calendar days, not 24-hour gaps. Position 0
            // never gets a divider.
            val c = mDateFormat.format(current.timestamp)
            val p = mDateFormat.format(prev.timestamp)
            if (!c.equals(p, ignoreCase = true)) {
                holder.dateIV.visibility = View.VISIBLE
                mIsDateAdded = true
                // Today runs from midnight (milliseconds are not cleared) up to the current
                // moment. Yesterday is the 24 hours before that midnight. If midnight is M, a
                // message at M minus 3h shows Yesterday, and one at M minus 25h shows the
                // formatted date.
                val todayStartCal = Calendar.getInstance()
                todayStartCal.time = Date(Date().time)
                todayStartCal[Calendar.HOUR_OF_DAY] = 0
                todayStartCal[Calendar.MINUTE] = 0
                todayStartCal[Calendar.SECOND] = 0
                val todayEndCal = Calendar.getInstance()
                todayEndCal.time = Date(Date().time)
                val yesterdayLong = todayStartCal.timeInMillis - 1000 * 60 * 60 * 24
                if (current.timestamp >= todayStartCal.timeInMillis && current.timestamp <= todayEndCal.timeInMillis) {
                    holder.dateIV.text = "Today"
                } else if (current.timestamp >= yesterdayLong && current.timestamp < todayStartCal.timeInMillis) {
                    holder.dateIV.text = "Yesterday"
                } else {
                    holder.dateIV.text = mDateFormat.format(current.timestamp)
                }
            } else {
                holder.dateIV.visibility = View.GONE
            }
        }


        // Only these three exact type strings use the content block. Any other type, in any other
        // case, goes to the system branch.
        if (current.type == "CHAT" || current.type == "BROADCAST_MESSAGE"
            || current.type == "CAMPAIGN_ANNOUNCEMENT"
        ) {
            holder.contentLayout.visibility = View.VISIBLE
            val layoutParams = holder.contentLayout.layoutParams as LinearLayout.LayoutParams
            var name = ""
            // Capitalises the first letter and lowercases the rest, so "jOHN" becomes "John". A
            // null or empty name leaves the label blank.
            if (current.senderName != null && current.senderName != "") {
                name = current.senderName.substring(0, 1).uppercase(Locale.getDefault()) +
                        current.senderName.substring(1).lowercase(Locale.getDefault())
            }
            holder.nameItemView.text = name
            holder.timeItemView.text = mTimeHelper.convertTime(current.timestamp)
            // Loads the avatar into a circle crop and shows the placeholder drawable until the
            // image arrives.
            Glide.with(holder.itemView)
                .load(current.photoUrl)
                .centerCrop()
                .circleCrop()
                .placeholder(R.drawable.ic_place_holder)
                .into(holder.photoItemView)

            if (current.type.equals("CHAT", ignoreCase = true)) {
                holder.campaignWebView.visibility = View.GONE
                holder.messageItemView.visibility = View.VISIBLE
                // FROM_HTML_MODE_COMPACT exists only from API 24, so older devices use the
                // one-argument overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    holder.messageItemView.text =
                        Html.fromHtml(current.message, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    holder.messageItemView.text = Html.fromHtml(current.message)
                }
            } else if (current.type.equals("BROADCAST_MESSAGE", ignoreCase = true)
                || current.type.equals("CAMPAIGN_ANNOUNCEMENT", ignoreCase = true)
            ) {
                holder.messageItemView.visibility = View.GONE
                holder.campaignWebView.visibility = View.VISIBLE
                // The message is rendered as raw HTML with a null base URL and a null history URL.
                holder.campaignWebView.loadDataWithBaseURL(
                    null, current.message,
                    "text/html", "UTF-8", null
                )
            }

            // The tick shows only on messages whose sender is the current visitor. Other rows keep
            // the INVISIBLE state set at the top. CHAT_READ shows the read icon, and any other
            // status, null included, shows delivered.
            if (current.senderId == ChatSupportPreferences.visitorID) {
                holder.statusIV.visibility = View.VISIBLE
                if (current.deliveryStatus != null && current.deliveryStatus == "CHAT_READ") {
                    holder.statusIV.setImageResource(R.drawable.ic_read)
                } else {
                    holder.statusIV.setImageResource(R.drawable.ic_delivered)
                }
            }
        }
        // System message
        else {
            // Cleared because only STAFF_JOINED_CONVERSATION sets a time here. Types not listed
            // below leave the system layout hidden, so the row shows at most a day divider.
            holder.systemMessageTimeTv.text = ""
            when (current.type) {
                "AGENT_ASSIGNED" -> {
                    holder.systemMessageLayout.visibility = View.VISIBLE
                    holder.systemMessageTv.text = "You are chatting with " + current.message

                }
                "STAFF_JOINED_CONVERSATION" -> {
                    holder.systemMessageLayout.visibility = View.VISIBLE
                    holder.systemMessageTimeTv.text =
                        mTimeHelper.convertTime(current.timestamp)
                    // Checks for the literal text "null" as well as a real null before falling
                    // back to "Agent joined".
                    holder.systemMessageTv.text =
                        if (current.message != null && current.message != "null") {
                            current.message + " joined"
                        } else {
                            "Agent joined"
                        }
                }
                "CONVERSATION_CLOSED", "OVERFLOW_CHAT_CLOSED_ON_AVAILABLE" -> {
                    holder.systemMessageLayout.visibility = View.VISIBLE
                    holder.systemMessageTv.text = "Conversation closed"
                }
                "UNANSWERED_AUTO_REPLY" -> {
                    holder.systemMessageLayout.visibility = View.VISIBLE
                    holder.systemMessageTv.text = current.message
                }
            }
        }
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged without diffing, so every visible row
     * rebinds and divider checks run again against the new neighbours.
     */
    internal fun setMessages(msgs: List<MessageJDO>) {
        mMessagesJDOList = msgs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mMessagesJDOList.size
    }
}
