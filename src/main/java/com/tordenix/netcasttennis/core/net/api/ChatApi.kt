/*
 * Declares the chat server's Retrofit calls as suspend functions, each returning the shared
 * NetRespBase wrapper around a chat model. Every path is an absolute URL under chatServer, so
 * Retrofit ignores the configured base URL for these calls. Fetching, sending and read marking
 * carry request bodies, while looking up one session uses query parameters.
 */
package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.chat.ChatSession
import com.tordenix.netcasttennis.core.model.chat.ChatSessionIncrementalData
import com.tordenix.netcasttennis.core.model.chat.SessionReadState
import com.tordenix.netcasttennis.core.net.req.chat.AddMessageReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalMessagesReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalSessionsReq
import com.tordenix.netcasttennis.core.net.req.chat.MarkSessionReadReq
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Chat 模块 Retrofit 接口（未封装）
 */
interface ChatApi {

    /**
     * Returns a list with one incremental data entry per session, unlike the single entry from the
     * message calls.
     */
    @POST("https://api.tennis-app.example/chatServer/chat/getIncrementalSessions")
    suspend fun getIncrementalSessions(
        @Body req: GetIncrementalSessionsReq
    ): NetRespBase<List<ChatSessionIncrementalData>>

    /**
     * All six parameters are non-null, so Retrofit always appends each one, URL-encoded, including
     * both sides' nick and avatar.
     */
    @GET("https://api.tennis-app.example/chatServer/chat/querySession")
    suspend fun querySession(
        @Query("session_type") sessionType: String,
        @Query("target_id") targetId: String,
        @Query("target_nick") targetNick: String,
        @Query("target_avatar") targetAvatar: String,
        @Query("self_nick") selfNick: String,
        @Query("self_avatar") selfAvatar: String,
    ): NetRespBase<ChatSession>

    @POST("https://api.tennis-app.example/chatServer/chat/getIncrementalMessages")
    suspend fun getIncrementalMessages(
        @Body req: GetIncrementalMessagesReq
    ): NetRespBase<ChatSessionIncrementalData>

    @POST("https://api.tennis-app.example/chatServer/chat/markSessionRead")
    suspend fun markSessionRead(
        @Body req: MarkSessionReadReq
    ): NetRespBase<SessionReadState>

    /**
     * Answers with the same type as getIncrementalMessages.
     */
    @POST("https://api.tennis-app.example/chatServer/chat/addMessage")
    suspend fun addMessage(
        @Body req: AddMessageReq
    ): NetRespBase<ChatSessionIncrementalData>
}
