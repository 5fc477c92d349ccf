/*
 * Declares a deprecated callback interface that holds no logic of its own: status checks,
 * notifications, asset-account and call-state streams, socket messages, recent-contact search and
 * sharing, chat-support actions, and screen navigation. Values that change over time come back as
 * Flow, and one-shot work is declared as suspend functions. The open methods take the caller's
 * NavController plus their screen arguments passed as plain strings.
 */
package com.nordevio.androidcommons.listeners

import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.navigation.NavController

import com.nordevio.androidcommons.iam.data.jdo.AssetAccountData
import com.nordevio.androidcommons.iam.data.jdo.CommonContact
import com.nordevio.androidcommons.sealed.CallState

import kotlinx.coroutines.flow.Flow

@Deprecated(message = "Scheduling: the moduletocontainerlistener has been removed and moved to the feature-wise communicator interface")
interface ModuleToContainerListener {
    fun isOtpVerified(): Boolean
    /**
     * The notification id, builder, destination Int and args Bundle are all required, and none of
     * them is nullable.
     */
    fun sendNotification(notiId: Int, notiBuilder: NotificationCompat.Builder, destination: Int, args: Bundle)
    fun getEarlyAccessStatus(): Boolean
    fun doNotShowOutBoundCallNotice(): Boolean
    fun getAssetAccountData(): Flow<List<AssetAccountData>>
    fun getAssetAccountId(): String
    fun requestBusinessLineAccess(): Flow<Boolean>
    /**
     * All three numbers may be null, so an implementation must handle a missing from, to or
     * business number.
     */
    suspend fun mapOutBoundCall(doNotShowAgainClick:Boolean, fromNumber: String?, toNumber: String?, businessNumber: String?): Boolean
    /**
     * Returns a stream of CallState for one user id; convType may be null while isGuest is always
     * supplied.
     */
    fun getCallState(userId: String, convType: String?, isGuest: Boolean): Flow<CallState>
    suspend fun getCallerIds(): String

    suspend fun sendSocketMessage(message: String)
    suspend fun fetchAllRecentsBySearch(query: String): List<CommonContact>
    fun launchShareRecentChatsForInteraction(interactionId: String?, uniquePin: String, navController: NavController)
    /**
     * Every argument is nullable, including the contact list, so implementations decide what a
     * call with no contacts or no note does.
     */
    suspend fun addNoteInteractionToConnect(interactionId: String?, uniquePin: String?, listOfContact: List<CommonContact>?, noteInput: String?)
    suspend fun shareInteractionToConnect(interactionId: String?, uniquePin: String?, commonContact: CommonContact?)

    // Inbound Chat Support
    fun fetchRecentChatList(types: List<String>): Flow<List<CommonContact>?>
    suspend fun shareChatSupportMessageToConnect(message: String, createdAt:Long, isSupportAgentWindowOpened: Boolean)
    suspend fun clearAllChatSupportUnreadCount()

    // Click action
    fun openConnectChatByContact(contactJson:String,navController: NavController)
    /**
     * Unlike openConnectChatByConversation, this variant also takes a non-null interactionId.
     */
    fun openConnectChatFromInboxDetails(convJson:String,interactionId:String,navController: NavController)
    fun openConnectChatByConversation(convJson:String,navController: NavController)
    fun openInboxMessageDetails(messageDetailParams:String,navController: NavController)
    fun openInboxSharedMessageDetails(messageDetailParams:String,navController: NavController)
    fun openInboxChooseAssetAccount(navController: NavController)
    fun openContactProfile(contactId:String,originFrom:String, navController: NavController)
    fun openImageViewerPage(imageViewerData:String,navController: NavController)
    fun shareGmeetLink(commonContact: CommonContact)
    fun openRequestEarlyAccess(navController: NavController)
    fun openSearchContact(searchType:String,navController: NavController)
    fun openDialerPage(navController: NavController)
    fun openOtpVerification(nextDestination:String,toNumber:String,navController: NavController)
    fun openChangePassword(navController: NavController)
    fun openChatSupportConversation(navController: NavController)
}
