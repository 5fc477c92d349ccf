package com.nordevio.chat_support_sdk.activities

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.nordevio.chat_support_sdk.ChatSupportPreferences
import com.nordevio.chat_support_sdk.CustomAvatarView
import com.nordevio.chat_support_sdk.LatoTextView
import com.nordevio.chat_support_sdk.adapter.MessageAdapter
import com.nordevio.chat_support_sdk.constants.ToastConstant
import com.nordevio.chat_support_sdk.contracts.SupportChatContract
import com.nordevio.chat_support_sdk.database.AgentDAO
import com.nordevio.chat_support_sdk.database.ChatDatabase
import com.nordevio.chat_support_sdk.database.ChatViewModel
import com.nordevio.chat_support_sdk.helper.ChatDatabaseHelper
import com.nordevio.chat_support_sdk.helper.Logger
import com.nordevio.chat_support_sdk.helper.NetworkHelper
import com.nordevio.chat_support_sdk.helper.PayLoadConstructor
import com.nordevio.chat_support_sdk.helper.SupportPreferenceHelper
import com.nordevio.chat_support_sdk.helper.ViewHelper
import com.nordevio.chat_support_sdk.jdos.MessageJDO
import com.nordevio.chat_support_sdk.presenter.SupportChatPresenter
import com.nordevio.chat_support_sdk.websocket.ChatWebSocketClient
import com.nordevio.chatsupportlibrary.R
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.SortedSet
import java.util.TreeSet

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class SupportChatActivity : AppCompatActivity(),
    SupportChatContract.View {

    val TAG: String = "SupportChatActivity"

    private lateinit var mSupportPreferenceHelper: SupportPreferenceHelper
    private lateinit var mPresenter: SupportChatPresenter
    private lateinit var mViewHelper: ViewHelper
    private lateinit var mSocketClient: ChatWebSocketClient
    private lateinit var mPayloadConstructor: PayLoadConstructor
    private lateinit var mDatabaseHelper: ChatDatabaseHelper
    private lateinit var mDatabase: ChatDatabase


    private lateinit var mChatRecyclerView: RecyclerView
    private lateinit var mChatRefreshLayout: SwipeRefreshLayout
    private lateinit var mMessageAdapter: MessageAdapter
    private lateinit var mAgentDAO: AgentDAO

    lateinit var mProgressDialog: Dialog
    private var mMessageJdoList = mutableListOf<MessageJDO>()
    lateinit var mChatViewModel: ChatViewModel
    private lateinit var mPreferences: SharedPreferences

    private val mCoroutineScope = CoroutineScope(Dispatchers.Main)
    private val mCoroutineScopeIO = CoroutineScope(Dispatchers.IO)

    /**
     * The set is ordered and deduplicated by messageId through MessageComp, so a message read
     * twice counts once toward the remaining unread total.
     */
    private val mMarkMessagesAsReadSet: SortedSet<MessageJDO> = TreeSet<MessageJDO>(MessageComp())

    private var mUnreadCount: Int = 0

    private var last_text_edit:Long=0
    private var mIsTypingStop: Boolean = true
    private var delay: Long = 2500
    private var handler: Handler = Handler()
    private val input_finish_checker =
        Runnable {
            // Runs 2500 ms after the last keystroke and passes when more than 2000 ms have gone
            // since it, e.g. a last edit at 10000 checked at about 12500 clears 12000, so the stop
            // status goes out once.
            if (System.currentTimeMillis() > last_text_edit + delay - 500) {
                Logger.debug(TAG, "Typing Stop")
                mIsTypingStop = true
                sendTypingStatus(false)
            }
        }

    private var mScrollToBottom: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_support)
        Logger.info(TAG, "----------  In  $TAG -----------")

        mSupportPreferenceHelper = SupportPreferenceHelper(this)
        mChatViewModel = ViewModelProviders.of(this).get(ChatViewModel::class.java)
        mPresenter = SupportChatPresenter(this, this, mChatViewModel)
        mViewHelper = ViewHelper()
        mPreferences = mSupportPreferenceHelper.getSharedPreference()
        val brandName: String? = ChatSupportPreferences.brandName
        findViewById<LatoTextView>(R.id.toolbar_heading_tv).text = brandName

        val requestOptions: RequestOptions = RequestOptions.circleCropTransform()
            .circleCrop()
            .placeholder(R.drawable.ic_place_holder)
            .error(R.drawable.ic_place_holder)

        val brandImage = ChatSupportPreferences.brandImageUrl
        // With no image URL the avatar falls back to the brand name's first character, so this
        // branch needs a non-null, non-empty brandName.
        if (!brandImage.equals("")) {
            Glide.with(this)
                .load(brandImage)
                .apply(requestOptions)
                .into(findViewById<CustomAvatarView>(R.id.user_image))
        } else {
            val character = brandName?.get(0)!!
            findViewById<CustomAvatarView>(R.id.user_image)
                .setInitialAndColor(character, resources.getColor(R.color.white))
        }

        mSocketClient = ChatWebSocketClient.getInstance(this)
        mPayloadConstructor = PayLoadConstructor(this)
        mDatabaseHelper = ChatDatabaseHelper(this)
        mTypingLayout = findViewById(R.id.typing_layout)
        mTypingUserIV = findViewById(R.id.typing_user_iv)
        mTypingAnimationView = findViewById(R.id.animation_view)
        mChatRecyclerView = findViewById(R.id.chat_rv)
        mChatRefreshLayout = findViewById(R.id.chat_swipe_refresh_layout)
        mMessageAdapter = MessageAdapter(this)
        mChatRecyclerView.adapter = mMessageAdapter
        mDatabase = ChatDatabase.getInstance(this)
        mMessageJdoList = mutableListOf()
        mAgentDAO = mDatabase.agentDAO
        val layoutManager = LinearLayoutManager(this)
        // New items stack from the bottom, so the latest messages sit near the input field.
        layoutManager.stackFromEnd = true
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.isMeasurementCacheEnabled = false
        mChatRecyclerView.layoutManager = layoutManager
        changeUserStatus(true)

        findViewById<EditText>(R.id.message_edt).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Both branches do the same thing, so clearing the field also restarts the stop timer
            // and still ends with a stop status.
            override fun afterTextChanged(editable: Editable?) {
                if (editable?.length!! > 0) {
                    last_text_edit = System.currentTimeMillis()
                    handler.postDelayed(input_finish_checker, delay)
                } else if (editable?.length == 0) {
                    last_text_edit = System.currentTimeMillis()
                    handler.postDelayed(input_finish_checker, delay)
                }
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                val typedMessage: String = findViewById<EditText>(R.id.message_edt).text.toString()
                if (typedMessage.trim().isNotEmpty()) {
                    findViewById<AppCompatImageView>(R.id.send_bt)
                        .setImageResource(R.drawable.ic_send_active)
                } else {
                    findViewById<AppCompatImageView>(R.id.send_bt)
                        .setImageResource(R.drawable.ic_send_inactive)
                }
                // Only the first keystroke of a burst sends the start status. The stop checker
                // sets the flag back to true after the pause.
                if (mIsTypingStop) {
                    Logger.debug(TAG, "Typing Start")
                    sendTypingStatus(true)
                    mIsTypingStop = false
                }
                // onTextChanged runs before afterTextChanged, so the previous checker is cancelled
                // here and afterTextChanged posts a fresh one. Only the checker from the latest
                // keystroke is left pending.
                handler.removeCallbacks(input_finish_checker)
            }
        })

        findViewById<AppCompatImageView>(R.id.send_bt).setOnClickListener {
            val typedMessage: String = findViewById<EditText>(R.id.message_edt).text.toString()
                .trim()
            // Whitespace-only input is trimmed to empty and ignored.
            if (typedMessage != "") {
                val isFirstMessage = ChatSupportPreferences.isFirstMessage
                // The first message opens a conversation through the presenter, and the field is
                // not cleared on this path. Later messages go straight over the socket and the
                // field is cleared immediately.
                if (isFirstMessage) {
                    mPresenter.createNewConversation(typedMessage)
                } else {
                    mSocketClient.sendMessage(
                        mPayloadConstructor.sendMessagePayLoad(typedMessage, false, null),
                        true
                    )
                    findViewById<EditText>(R.id.message_edt).text.clear()
                }
            }
        }

        findViewById<AppCompatImageView>(R.id.attach_file_iv).setOnClickListener {
            if (!NetworkHelper().isNetworkAvailable(this)) {
                showToast(ToastConstant.NO_INTERNET)
                return@setOnClickListener
            }
        }

        findViewById<AppCompatImageView>(R.id.back_iv).setOnClickListener {
            closeKeyBoard()
            onBackPressed()
        }

        // Replaces the mirrored list completely on each emission so that layout manager positions
        // keep lining up with mMessageJdoList indices.
        mChatViewModel.allMessages.observe(this, Observer<List<MessageJDO>> { pMessages ->
            if (pMessages != null) {
                Logger.info("Message List", pMessages.size.toString())
                mMessageJdoList.clear()
                mMessageJdoList.addAll(pMessages)
                Logger.info("mMessageJdoList ", mMessageJdoList.size.toString())
                mMessageAdapter.setMessages(pMessages)
                // Stays off after a pull-to-refresh, so loading earlier messages does not jump the
                // list back to the bottom.
                if (mScrollToBottom) {
                    mChatRecyclerView.smoothScrollToPosition(mChatRecyclerView.bottom)
                }
                mMessageAdapter.notifyDataSetChanged()
                findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh_layout).visibility =
                    View.VISIBLE
            }
        })

        mChatRefreshLayout.setOnRefreshListener {
            // A timestamp of 0 means none is stored, so there is nothing to page back from and the
            // spinner is stopped at once.
            val lastMessageTime = ChatSupportPreferences.lastMessageTimestamp
            if (lastMessageTime != 0L) {
                mScrollToBottom = false
                // With no network the spinner is not stopped here.
                if (NetworkHelper().isNetworkAvailable(this)) {
                    mPresenter.fetchRecentMessages(true, lastMessageTime)
                }
            } else {
                if (mChatRefreshLayout.isRefreshing) {
                    mChatRefreshLayout.isRefreshing = false
                }
            }
        }

        mChatRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val mPosition: IntArray = getFirstAndLastPositionFromList()
                    addMessagesToReadMap(mPosition[0], mPosition[1])
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val mFirstAndLastItem: IntArray = getFirstAndLastPositionFromList()
                // Both visible positions must be real indices into the list before the first one's
                // timestamp is read for the date label.
                if (mMessageJdoList.size >= mFirstAndLastItem.get(0)
                    && mFirstAndLastItem.get(1) >= 0
                    && mFirstAndLastItem.get(0) >= 0 && mFirstAndLastItem.get(1) < mMessageJdoList.size
                ) {
                    val handler = Handler()
                    // The label is set 100 ms later from the captured first position. Failures are
                    // only printed, so a list that changed meanwhile does not crash the scroll.
                    handler.postDelayed(Runnable {
                        try {
                            findViewById<LatoTextView>(R.id.chat_date_tv).visibility = View.VISIBLE
                            val messageTimestamp =
                                mMessageJdoList.get(mFirstAndLastItem[0]).timestamp
                            // Messages from today show "Today", and older ones show a day, short
                            // month and year.
                            if (DateUtils.isToday(messageTimestamp)) {
                                findViewById<LatoTextView>(R.id.chat_date_tv).text = "Today"
                            } else {
                                findViewById<LatoTextView>(R.id.chat_date_tv)
                                    .text =
                                    SimpleDateFormat("dd MMM yyyy").format(messageTimestamp)
                            }
                        } catch (exc: Exception) {
                            exc.printStackTrace()
                        }

                    }, 100)
                }
            }
        })

        findViewById<AppCompatImageView>(R.id.unread_close_iv).setOnClickListener {
            findViewById<RelativeLayout>(R.id.unread_messages_layout).visibility =
                View.GONE
            mPresenter.clearUnreadCount()
        }

        val intentFilter = IntentFilter()
        intentFilter.addAction("STAFF_JOINED_CONVERSATION")
        intentFilter.addAction("CONVERSATION_CLOSED")
        intentFilter.addAction("handle_typing")
        intentFilter.addAction("visitor_message")
        intentFilter.addAction("agent_message")
        intentFilter.addAction("handle_chat_read")
        intentFilter.addAction("AGENT_ASSIGNED")
        intentFilter.addAction("listener_network_change")
        // The same receiver is registered with both the local manager and the context, not
        // exported. onDestroy must undo both registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter)
        ContextCompat.registerReceiver(
            this,
            mBroadcastReceiver,
            intentFilter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    // if internet is available, fetch messages and unread count from web service.
    override fun onResume() {
        // Unread count and recent messages are fetched again every time the activity comes back to
        // the foreground. Offline, the status shows Offline and the empty-chat placeholder is
        // shown.
        super.onResume()
        Logger.debug(TAG, "OnResume")
        if (NetworkHelper().isNetworkAvailable(this)) {
            mPresenter.fetchUnreadCount()
            mPresenter.fetchRecentMessages(false, 0)
        } else {
            changeUserStatus(false)
            updatePlaceHolder(true, "")
            showToast(ToastConstant.NO_INTERNET)
        }
    }

    /**
     * Only logs whether any agent message is still unread and changes no state.
     */
    private fun checkUnreadMessage(pMessageJdoList: ArrayList<MessageJDO>) {
        var mIsUnreadMessage = false
        for (mMessageJdo: MessageJDO in pMessageJdoList) {
            if (mMessageJdo.messageFrom.equals("AGENT") && (mMessageJdo.deliveryStatus == null
                        || mMessageJdo.deliveryStatus.equals("CHAT_SENT"))
            ) {
                mIsUnreadMessage = true
            }
        }
        Logger.info("checkUnreadMessage", mIsUnreadMessage.toString())
    }

    /**
     * Launched on the main scope, so presenter callbacks from other threads can touch the view.
     */
    override fun clearMessageEditText() {
        mCoroutineScope.launch {
            findViewById<EditText>(R.id.message_edt).text.clear()
        }
    }

    /**
     * Runs on the main scope because handleSystemMessage calls it from the IO scope. An empty
     * agent name means the generic hint without showing the empty-chat layout, unless isFirstTime
     * is set.
     */
    override fun updatePlaceHolder(isFirstTime: Boolean, pAgentName: String) {
        mCoroutineScope.launch {
            when {
                isFirstTime -> {
                    findViewById<EditText>(R.id.message_edt).hint = "Send your message"
                    findViewById<LinearLayout>(R.id.empty_chat_layout).visibility =
                        View.VISIBLE
                    findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh_layout).visibility =
                        View.VISIBLE
                }
                !isFirstTime && !pAgentName.equals("") -> {
                    findViewById<EditText>(R.id.message_edt).hint =
                        "Send your message to $pAgentName"
                    findViewById<LinearLayout>(R.id.empty_chat_layout).visibility =
                        View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh_layout).visibility =
                        View.VISIBLE
                }
                else -> {
                    findViewById<EditText>(R.id.message_edt).hint = "Send your message"
                    findViewById<LinearLayout>(R.id.empty_chat_layout).visibility =
                        View.GONE
                    findViewById<SwipeRefreshLayout>(R.id.chat_swipe_refresh_layout).visibility =
                        View.VISIBLE
                }
            }
        }
    }

    /**
     * Walks the visible positions from first to last, both included, and does nothing when first
     * is after last. Positions index mMessageJdoList, which must match the adapter's list.
     */
    private fun addMessagesToReadMap(pFirstPosition: Int, pLastPosition: Int) {
        val mUnreadMessages = ArrayList<MessageJDO>()
        mUnreadMessages.clear()
        if (pFirstPosition <= pLastPosition) {
            var mPosition: Int = pFirstPosition
            while (true) {
                Logger.debug(TAG, "---- Message List $mPosition")
                val mCurrentChat: MessageJDO = mMessageJdoList.get(mPosition)
                // Only agent chat messages that are not yet read qualify. Marking them CHAT_READ
                // here means scrolling over them again sends no second receipt.
                if (mCurrentChat.messageFrom.equals("AGENT")
                    && mCurrentChat.type.equals("CHAT")
                    && (mCurrentChat.deliveryStatus == null || mCurrentChat.deliveryStatus.equals("CHAT_SENT"))
                ) {
                    Logger.debug(TAG, "unread message ${mCurrentChat.message}")
                    mSocketClient.sendMessage(
                        mPayloadConstructor.chatReadPayLoad(mCurrentChat),
                        false
                    )
                    mMarkMessagesAsReadSet.add(mCurrentChat)
                    mCurrentChat.deliveryStatus = "CHAT_READ"
                    mPresenter.updateChatMessageTable(mCurrentChat)
                }
                Logger.info("Unread count", mUnreadCount.toString())
                Logger.info("Unread count list", mMarkMessagesAsReadSet.size.toString())
                Logger.info(
                    "Remaining unread list",
                    (mUnreadCount - mMarkMessagesAsReadSet.size).toString()
                )

                // Runs once per visible position, so each call also sends an unread count
                // broadcast. With 5 unread and 3 marked, the banner shows 2.
                showUnreadCount(
                    mUnreadCount - mMarkMessagesAsReadSet.size,
                    ChatSupportPreferences.lastUnreadMessageTime
                )

                if (mPosition == pLastPosition) {
                    return@addMessagesToReadMap
                }
                mPosition++
            }
        }
    }

    /**
     * Other components are told the conversation is inactive and the open flag is cleared before
     * finishing. The back arrow routes through here as well.
     */
    override fun onBackPressed() {
        var intent = Intent();
        intent.putExtra("is_active", false)
        intent.action = "handle_active_conv"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        ChatSupportPreferences.isChatActivityOpen = false
        finish()
    }

    /**
     * Posted to the main scope so the broadcast receiver and onCreate can both call it.
     */
    fun changeUserStatus(pIsAvailable: Boolean) {
        mCoroutineScope.launch {
            if (pIsAvailable) {
                findViewById<LatoTextView>(R.id.toolbar_status_tv).text = "Available"
                findViewById<AppCompatImageView>(R.id.availability_iv)
                    .setImageResource(R.drawable.status_circle_available_bg)
            } else {
                findViewById<LatoTextView>(R.id.toolbar_status_tv).text = "Offline"
                findViewById<AppCompatImageView>(R.id.availability_iv)
                    .setImageResource(R.drawable.status_circle_offline_bg)
            }
        }
    }

    /**
     * Typing status is only sent once ChatSupportPreferences no longer marks the next message as
     * the first.
     */
    private fun sendTypingStatus(isTyping: Boolean) {
        val isFirstMessage = ChatSupportPreferences.isFirstMessage
        if (!isFirstMessage) {
            mSocketClient.sendMessage(
                mPayloadConstructor.chatTypingPayload(isTyping), false
            )
        }
    }

    private fun closeKeyBoard() {
        val view = this.currentFocus
        if (view != null) {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Either position can be -1 when no item is visible, as LinearLayoutManager reports no
     * position that way.
     */
    fun getFirstAndLastPositionFromList(): IntArray {
        val firstPosition: Int =
            (mChatRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastPosition: Int =
            (mChatRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        return intArrayOf(firstPosition, lastPosition)
    }

    @Throws(JSONException::class)
    fun onSendMessage(pMessage: String) {
        Logger.info(TAG + "Visitor Msg: ", pMessage)
        val mMessageJson: JSONObject = JSONObject(pMessage).getJSONObject("data")
        mDatabaseHelper.insertUserMessageInDB(mMessageJson, mChatViewModel)
    }

    @Throws(JSONException::class)
    fun onChat(pMessageJson: JSONObject) {
        Logger.info("Agent Message : ", pMessageJson.toString())
        val pMessage = pMessageJson.getJSONObject("data")
        val pSenderDetails = pMessageJson.getJSONObject("userInfo")
        mDatabaseHelper.insertAgentMessageInDB(pMessage, pSenderDetails, mChatViewModel)
    }

    /**
     * Runs on the IO scope. Any missing required field such as conversationId or firstName throws,
     * is caught below, and nothing is inserted.
     */
    fun handleSystemMessage(pMessageJson: JSONObject,isAgentJoin:Boolean) {
        mCoroutineScopeIO.launch {
            val mMessageJDO = MessageJDO()

            try {
                if (isAgentJoin) {
                    Logger.info(TAG, "------ handleSystemMessage AGENT_ASSIGNED ------ ")

                    // The agent key is optional. When it is absent the message keeps MessageJDO's
                    // default messageId.
                    if (pMessageJson.getJSONObject("agentDetails").has("key")) {
                        mMessageJDO.messageId =
                            pMessageJson.getJSONObject("agentDetails")
                                .getString("key")
                    }
                    mMessageJDO.conversationId =
                        pMessageJson.getString("conversationId")
                    mMessageJDO.message =
                        pMessageJson.getJSONObject("agentDetails").getString("firstName")
                    // The agent name is stored before the insert, so it is saved even if the
                    // insert later fails.
                    ChatSupportPreferences.agentName = pMessageJson.getJSONObject("agentDetails").getString("firstName")
                    mMessageJDO.messageFrom = "AGENT"
                    mMessageJDO.timestamp = Date().time
                    mMessageJDO.type = "AGENT_ASSIGNED"
                    // System rows for agent assignment are stored as already read, so
                    // addMessagesToReadMap never sends a receipt for them.
                    mMessageJDO.deliveryStatus = "CHAT_READ"

                    mChatViewModel.insertChatMessages(mMessageJDO)
                    updatePlaceHolder(false, pMessageJson.getJSONObject("agentDetails")
                        .getString("firstName"))
                } else {
                    // messageId, messageFrom and timestamp are optional. Without them the defaults
                    // from MessageJDO remain.
                    if (pMessageJson.has("messageId"))
                        mMessageJDO.messageId =
                            pMessageJson.getString("messageId")

                    if (pMessageJson.has("messageFrom"))
                        mMessageJDO.messageFrom =
                            pMessageJson.getString("messageFrom")

                    mMessageJDO.conversationId =
                        pMessageJson.getString("conversationId")

                    when {
                        pMessageJson.getString("type")
                            .equals("STAFF_JOINED_CONVERSATION") -> {
                            mMessageJDO.type = "STAFF_JOINED_CONVERSATION"
                        }
                        else -> {
                            mMessageJDO.type = "CONVERSATION_CLOSED"
                        }
                    }
                    mMessageJDO.type = pMessageJson.getString("type")
                    if (pMessageJson.has("timestamp"))
                        mMessageJDO.timestamp = pMessageJson.getLong("timestamp")
                    mChatViewModel.insertChatMessages(mMessageJDO)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    lateinit var mTypingLayout: RelativeLayout
    lateinit var mTypingUserIV: ImageView
    lateinit var mTypingAnimationView: ImageView
    /**
     * View changes are posted to the main scope because the broadcast that triggers this may
     * arrive from any sender.
     */
    private fun handleTypingResponse(pIsTyping: Boolean) {
        mCoroutineScope.launch {
            if (pIsTyping) {
                Logger.info(TAG, pIsTyping.toString())
                mTypingLayout.visibility = View.VISIBLE
                Glide.with(this@SupportChatActivity)
                    .load(ChatSupportPreferences.agentPhotoUrl)
                    .centerCrop()
                    .circleCrop()
                    .placeholder(R.drawable.ic_place_holder)
                    .into(mTypingUserIV)
                Glide.with(this@SupportChatActivity)
                    .load(R.drawable.typing)
                    .into(mTypingAnimationView)
            } else {
                Logger.info(TAG, pIsTyping.toString())
                mTypingLayout.visibility = View.GONE
            }
        }
    }

    var mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Any failure while handling a broadcast, including a malformed JSON payload, is only
            // printed so the activity keeps running.
            try {
                if (intent?.getAction() != null) {
                    when (intent?.getAction()) {
                        "STAFF_JOINED_CONVERSATION" -> {
                            Logger.debug(TAG, "------------ Receiver STAFF_JOINED_CONVERSATION -------------")
                            if (intent.hasExtra("system_message")) {
                                // The extra is required to be non-null once the key is present,
                                // since it is forced here and parsed as JSON.
                                val SystemMessage = intent.extras?.getString("system_message")!!
                                handleSystemMessage(JSONObject(SystemMessage),true)
                            }
                        }
                        "CONVERSATION_CLOSED" -> {
                            Logger.debug(TAG, "------------ Receiver CONVERSATION_CLOSED -------------")
                            updatePlaceHolder(false, "")
                        }
                        "visitor_message" -> {
                            Logger.debug(TAG, "------------ Receiver VISITOR_MESSAGE -------------")
                            if (intent.hasExtra("chat_message")) {
                                val VisitorMessage = intent.extras?.getString("chat_message")
                                onSendMessage(VisitorMessage!!)
                            }
                        }
                        "handle_typing" -> {
                            Logger.debug(TAG, "------------ Receiver HANDLE_TYPING -------------")
                            if (intent.hasExtra("chat_typing")) {
                                val isTyping: Boolean? = intent.extras?.getBoolean("chat_typing")
                                handleTypingResponse(isTyping!!)
                            }
                        }
                        "handle_chat_read" -> {
                            Logger.debug(TAG, "------------ Receiver AGENT_MESSAGE -------------")
                            if (intent.hasExtra("chat_message")) {
                                val pSystemMessage = intent.extras?.getString("chat_message")
                                mPresenter.updateChatReadStatus(JSONObject(pSystemMessage))
                            }
                        }
                        "agent_message" -> {
                            Logger.debug(TAG, "------------ Receiver AGENT_MESSAGE -------------")
                            if (intent.hasExtra("chat_message")) {
                                val AgentMessage = intent.extras?.getString("chat_message")
                                onChat(JSONObject(AgentMessage))
                            }
                        }
                        "AGENT_ASSIGNED" -> {
                            Logger.debug(TAG, "------------ Receiver AGENT_ASSIGNED -------------")
                            if (intent.hasExtra("system_message")) {
                                val pSystemMessage2 = intent.extras?.getString("system_message")!!
                            }
                        }
                        "listener_network_change" -> {
                            Logger.debug(TAG, "------------ Receiver NETWORK_CHANGER_LISTENER -------------")
                            // On each connectivity change the status is updated, and when back
                            // online the unread count and messages are fetched again.
                            if (NetworkHelper().isNetworkAvailable(this@SupportChatActivity)) {
                                changeUserStatus(true)
                                mPresenter.fetchUnreadCount()
                                mPresenter.fetchRecentMessages(false, 0)
                            } else {
                                changeUserStatus(false)
                            }
                        }
                        else -> {
                        }
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
    }

    override fun showToast(pMessage: String) {
        mViewHelper.displayToast(this, pMessage)
    }

    /**
     * Creates a new dialog each time, so hideProgressDialog only dismisses the most recent one and
     * must not run before this has run once.
     */
    override fun showProgressDialog() {
        mProgressDialog = mViewHelper.progressDialog(this, "Loading...")
        mProgressDialog.show()
    }

    override fun hideProgressDialog() {
        if (mProgressDialog.isShowing) {
            mProgressDialog.dismiss()
        }
    }

    override fun hideSwipeRefresh() {
        if (mChatRefreshLayout.isRefreshing) {
            mChatRefreshLayout.isRefreshing = false
        }
    }

    override fun setUnreadCount(pCount: Int) {
        mUnreadCount = pCount
    }

    /**
     * The count is broadcast even when it is zero or negative. The banner only appears when the
     * count is above zero.
     */
    override fun showUnreadCount(pCount: Int, pTime: Long) {

        var intent = Intent();
        intent.putExtra("message_count", pCount)
        intent.action = "unread_message_count"
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        mCoroutineScope.launch {
            if (pCount > 0) {
                findViewById<RelativeLayout>(R.id.unread_messages_layout).visibility =
                    View.VISIBLE
                val mDateFormat = SimpleDateFormat("hh:mm a dd, MMM yyyy")
                findViewById<TextView>(R.id.unread_messages_tv).text =
                    "$pCount Unread Messages since ${mDateFormat.format(Date(pTime))}"
            } else {
                findViewById<RelativeLayout>(R.id.unread_messages_layout).visibility =
                    View.GONE
            }
        }
    }

    /**
     * The TreeSet treats two messages as the same when their messageIds compare equal, even if
     * other fields differ.
     */
    class MessageComp : Comparator<MessageJDO> {
        override fun compare(pChatMessage1: MessageJDO, pChatMessage2: MessageJDO): Int {
            return pChatMessage1.messageId.compareTo(pChatMessage2.messageId)
        }
    }

    override fun onDestroy() {
        Logger.debug(TAG, "Typing Stop")
        // Both registrations from onCreate are removed here. Dropping either one leaves the
        // receiver registered after the activity is gone.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver)
        unregisterReceiver(mBroadcastReceiver)
        super.onDestroy()
    }
}
