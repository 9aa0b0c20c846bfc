/*
 * Enumerates the chat session states; each constant serializes to the same lowercase string it
 * stores in value.
 */
package com.tordenix.netcasttennis.core.model.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SessionStatus(val value: String) {
    @SerialName("initial")
    INITIAL("initial"),
    
    @SerialName("active")
    ACTIVE("active"),
    
    @SerialName("dismissed")
    DISMISSED("dismissed")
}
