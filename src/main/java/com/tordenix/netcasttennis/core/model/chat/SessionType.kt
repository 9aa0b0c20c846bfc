/*
 * Enumerates the chat session kinds; SerialName and value hold the same string, so serialized and
 * raw forms agree.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SessionType(val value: String) {
    @SerialName("user_ai")
    USER_AI("user_ai"),
    
    @SerialName("single")
    SINGLE("single"),
    
    @SerialName("group")
    GROUP("group")
}
