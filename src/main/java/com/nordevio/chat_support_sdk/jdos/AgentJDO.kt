package com.nordevio.chat_support_sdk.jdos

/**
 * All seven fields are non-null with no defaults, so every value must be supplied.
 */
data class AgentJDO (val userId: String,
                     val agentLogin : String,
                     val aliasName : String,
                     val firstName: String,
                     val lastName: String,
                     val name: String,
                     val photoUrl: String)
