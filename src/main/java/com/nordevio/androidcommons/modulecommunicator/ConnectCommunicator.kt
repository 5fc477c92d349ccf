/*
 * Declares chat actions that open chat screens through a NavController, read recent contacts, and
 * share an interaction with a chosen contact. Openers take contacts or conversations as JSON
 * strings, while reads and shares use CommonContact values.
 */
package com.nordevio.androidcommons.modulecommunicator

import androidx.navigation.NavController

import com.nordevio.androidcommons.iam.data.jdo.CommonContact

import kotlinx.coroutines.flow.Flow

interface ConnectCommunicator {
    fun openConnectChat(contactJson: String, navController: NavController)

    fun openConnectChatFromInboxDetails(
        convJson: String,
        interactionId: String,
        navController: NavController
    )

    /**
     * Unlike getAllRecents, this returns a Flow of lists, so collectors can receive several
     * snapshots; it also takes a list of type strings.
     */
    fun fetchRecentChatList(types: List<String>): Flow<List<CommonContact>>
    suspend fun getAllRecents(): List<CommonContact>
    suspend fun shareInteractionToConnect(
        interactionId: String,
        uniquePin: String,
        commonContact: CommonContact
    )

    fun launchShareRecentChatsForInteraction(
        interactionId: String,
        uniquePin: String,
        navController: NavController
    )
}
