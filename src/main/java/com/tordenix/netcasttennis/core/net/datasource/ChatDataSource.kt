/*
 * Declares the chat contract: resolving a session with a target by type and id, pulling sessions
 * and messages incrementally, appending a message and marking a session read, each as a suspend
 * call returning Result.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.chat.ChatSession
import com.tordenix.netcasttennis.core.model.chat.ChatSessionIncrementalData
import com.tordenix.netcasttennis.core.model.chat.SessionReadState
import com.tordenix.netcasttennis.core.net.req.chat.AddMessageReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalMessagesReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalSessionsReq
import com.tordenix.netcasttennis.core.net.req.chat.MarkSessionReadReq

interface ChatDataSource {
    /**
     * Takes display nick and avatar for both the target and the current user, besides the session
     * type and target id.
     */
    suspend fun querySession(
        sessionType: String,
        targetId: String,
        targetNick: String,
        targetAvatar: String,
        selfNick: String,
        selfAvatar: String
    ): Result<ChatSession>

    suspend fun getIncrementalSessions(
        req: GetIncrementalSessionsReq
    ): Result<List<ChatSessionIncrementalData>>

    suspend fun getIncrementalMessages(
        req: GetIncrementalMessagesReq
    ): Result<ChatSessionIncrementalData>

    /**
     * Returns incremental session data, the same type getIncrementalMessages yields, rather than
     * only the added message.
     */
    suspend fun addMessage(
        req: AddMessageReq
    ): Result<ChatSessionIncrementalData>

    suspend fun markSessionRead(
        req: MarkSessionReadReq
    ): Result<SessionReadState>
}
