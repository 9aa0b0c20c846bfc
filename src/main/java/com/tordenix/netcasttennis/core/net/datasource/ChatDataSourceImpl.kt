/*
 * Turns chat network calls into Kotlin Result values instead of letting them throw. Each method
 * runs its ChatApi call inside withContext(Dispatchers.IO), so the call leaves the caller's
 * dispatcher, and the caller resumes with the response. It then maps the response envelope to
 * success or failure. Any Exception thrown along the way is caught and returned as Result.failure.
 * querySession checks the status code and payload itself, while the other four methods hand the
 * envelope to toResult. The class keeps no mutable state beyond the injected chatApi, so calls can
 * be made in any order.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.chat.ChatSession
import com.tordenix.netcasttennis.core.model.chat.ChatSessionIncrementalData
import com.tordenix.netcasttennis.core.model.chat.SessionReadState
import com.tordenix.netcasttennis.core.net.api.ChatApi
import com.tordenix.netcasttennis.core.net.req.chat.AddMessageReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalMessagesReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalSessionsReq
import com.tordenix.netcasttennis.core.net.req.chat.MarkSessionReadReq
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.core.net.resp.toResult

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Supplied to callers through its ChatDataSource interface by constructor injection.
 */
class ChatDataSourceImpl @Inject constructor(
    private val chatApi: ChatApi
) : ChatDataSource {
    override suspend fun querySession(
        sessionType: String,
        targetId: String,
        targetNick: String,
        targetAvatar: String,
        selfNick: String,
        selfAvatar: String
    ): Result<ChatSession> {
        return try {
            val response = withContext(Dispatchers.IO) {
                chatApi.querySession(
                    sessionType = sessionType,
                    targetId = targetId,
                    targetNick = targetNick,
                    targetAvatar = targetAvatar,
                    selfNick = selfNick,
                    selfAvatar = selfAvatar
                )
            }
            // Only code 200 can yield success; any other code, such as 404 or 500, becomes a
            // ResponseServerError carrying the server's code and msg unchanged.
            when (response.code) {
                200 -> {
                    val data = response.data
                    // A 200 response with null data is not treated as success. In that case the
                    // failure keeps code 200 and falls back to a fixed message when msg is blank.
                    when {
                        data != null -> Result.success(data)
                        // A missing String payload counts as an empty string rather than an error
                        ChatSession::class == String::class -> {
                            @Suppress("UNCHECKED_CAST")
                            Result.success("" as ChatSession)
                        }
                        else -> Result.failure(
                            ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" })
                        )
                    }
                }
                else -> Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (exception: Exception) {
            // Network and parsing errors end up here, so callers only inspect the returned Result
            // and never need their own try/catch.
            Result.failure(exception)
        }
    }

    override suspend fun addMessage(req: AddMessageReq): Result<ChatSessionIncrementalData> {
        return try {
            val response = withContext(Dispatchers.IO) {
                chatApi.addMessage(req)
            }
            // Unlike querySession, the code and data checks here are left to toResult.
            response.toResult()
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    override suspend fun getIncrementalMessages(req: GetIncrementalMessagesReq): Result<ChatSessionIncrementalData> {
        return try {
            val response = withContext(Dispatchers.IO) {
                chatApi.getIncrementalMessages(req)
            }
            response.toResult()
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    override suspend fun getIncrementalSessions(req: GetIncrementalSessionsReq): Result<List<ChatSessionIncrementalData>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                chatApi.getIncrementalSessions(req)
            }
            // The same envelope handling as the single-object calls applies here, with a list
            // payload.
            response.toResult()
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }

    /**
     * The returned SessionReadState comes straight from toResult with no extra checks.
     */
    override suspend fun markSessionRead(req: MarkSessionReadReq): Result<SessionReadState> {
        return try {
            val response = withContext(Dispatchers.IO) {
                chatApi.markSessionRead(req)
            }
            response.toResult()
        } catch (exception: Exception) {
            Result.failure(exception)
        }
    }
}
