package com.tordenix.netcasttennis.utils

import com.tordenix.netcasttennis.core.di.ApiModule
import com.tordenix.netcasttennis.core.model.space.SpeedSocketEvent
import com.tordenix.netcasttennis.core.net.base.ApiUrl
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/**
 * Speed push socket of one court camera while its speed analysis runs. Every text frame is a
 * SpeedSocketEvent ({ type, data }); frames that don't decode are skipped.
 */
object SpeedSocketManager {
    /** ApiModule's interceptor sends the login token and, with USE_LOCAL_API, reaches the server on this machine. */
    private val client = OkHttpClient.Builder().addInterceptor(ApiModule.provideAuthInterceptor()).build()
    private var socket: WebSocket? = null

    private val events = MutableSharedFlow<SpeedSocketEvent>(extraBufferCapacity = 64)
    val speedFlow: Flow<SpeedSocketEvent> = events.asSharedFlow()

    /** Opens the socket for this camera; an earlier connection is closed first. */
    @Synchronized
    fun connect(cameraId: String) {
        disconnect()
        val request = Request.Builder()
            .url("${ApiUrl.PROD_BASE_URL}/tennisApi/v1/space/speedSocket?camera_id=${URLEncoder.encode(cameraId, "UTF-8")}")
            .build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                runCatching { json.decodeFromString(SpeedSocketEvent.serializer(), text) }
                    .onSuccess { events.tryEmit(it) }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed(webSocket)

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed(webSocket)
        })
    }

    @Synchronized
    fun disconnect() {
        socket?.close(1000, null)
        socket = null
    }

    @Synchronized
    private fun closed(webSocket: WebSocket) {
        // A late callback of an old connection must not drop the current one.
        if (socket === webSocket) socket = null
    }
}
