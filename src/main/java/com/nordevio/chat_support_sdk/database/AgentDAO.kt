/*
 * Gives Room access to the ChatAgent table: save one agent, clear all agents, or look agents up by
 * agentId.
 */
package com.nordevio.chat_support_sdk.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.nordevio.chat_support_sdk.jdos.AgentJDO

@Dao
interface AgentDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertMessage(agentJDO: AgentJDO)


    @Query("delete from ChatAgent")
    fun deleteAgentDetails()

    /**
     * Returns a list, empty when no agent matches, rather than a nullable single row.
     */
    @Query("select * from ChatAgent where agentId=:id")
    fun getAgentFromDB(id: String): List<AgentJDO>
}
