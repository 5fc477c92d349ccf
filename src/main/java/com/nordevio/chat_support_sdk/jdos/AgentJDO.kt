/*
 * Room entity that stores one chat agent per row of the ChatAgent table, with the agent's id as
 * the primary key.
 */
package com.nordevio.chat_support_sdk.jdos

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The userId property is stored in the agentId column, so SQL written against this table must use
 * agentId.
 */
@Entity(tableName = "ChatAgent")
data class AgentJDO (@PrimaryKey @ColumnInfo(name = "agentId") val userId: String,
                     val agentLogin : String,
                     val aliasName : String,
                     val firstName: String,
                     val lastName: String,
                     val name: String,
                     val photoUrl: String)
