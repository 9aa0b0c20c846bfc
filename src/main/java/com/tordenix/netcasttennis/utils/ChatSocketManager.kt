package com.tordenix.netcasttennis.utils

import android.util.Log
import com.tordenix.netcasttennis.core.di.ApiModule
import com.tordenix.netcasttennis.core.model.chat.SocketMsg
import com.tordenix.netcasttennis.core.net.base.ApiUrl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object ChatSocketManager {
    private const val TAG = "ChatSocketManager"

    /** ApiModule's interceptor sends the login token and, with USE_LOCAL_API, reaches the server on this machine. */
    private val client by lazy { OkHttpClient.Builder().addInterceptor(ApiModule.provideAuthInterceptor()).build() }

    private var webSocket: WebSocket? = null

    private val _messageFlow = MutableSharedFlow<SocketMsg>(extraBufferCapacity = 64)
    val messageFlow: SharedFlow<SocketMsg> = _messageFlow.asSharedFlow()

    /** 当前打开的聊天会话，由聊天页写入 */
    @Volatile
    var activeSessionId: String? = null

    /** The login token the open socket was made with. */
    private var socketToken: String? = null

    /**
     * 建立聊天 Socket 连接。已连接时不做任何事；连接断开后再次调用会重连。
     * A socket made for another login (the user signed in again, as themselves or as someone else) is replaced.
     */
    @Synchronized
    fun connect() {
        val token = AccountUtil.getToken()
        if (webSocket != null && token == socketToken) return
        webSocket?.close(1000, null)
        socketToken = token
        val request = Request.Builder().url("${ApiUrl.PROD_BASE_URL}/chatServer/ws").build()
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                try {
                    _messageFlow.tryEmit(json.decodeFromString(SocketMsg.serializer(), text))
                } catch (e: Exception) {
                    Log.e(TAG, "无法解析Socket消息: $text")
                }
            }

            // The server closing its side ends this socket too, so the next connect() opens a new one.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
                clear(webSocket)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                clear(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "Socket连接失败: ${t.message}")
                clear(webSocket)
            }
        })
    }

    @Synchronized
    private fun clear(closed: WebSocket) {
        if (webSocket === closed) webSocket = null
    }
}
