/*
 * Runs one chat conversation screen. It shows the session's messages from the local database and
 * sends text, image, video and activity-card messages. It also keeps the session in step with the
 * server, marks it read and hosts one video player. Each send first adds a local temporary row
 * under a fresh client id, uploads media to OSS where needed, then posts the message; the server's
 * reply swaps that row's id for the real one and brings back incremental messages and read state.
 * Socket sync events and session switches fetch messages newer than the latest server-known local
 * message. The session id in uiState gates sending and read marking until it is neither empty nor
 * "0", so updateSession must set a session before messages load.
 */
package com.tordenix.netcasttennis.activities.chat

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayerState
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.model.chat.ActivityCardContent
import com.tordenix.netcasttennis.core.model.chat.ChatMessage
import com.tordenix.netcasttennis.core.model.chat.ChatSessionIncrementalData
import com.tordenix.netcasttennis.core.model.chat.ImageMessageContent
import com.tordenix.netcasttennis.core.model.chat.MessageStatus
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.model.chat.SocketMsg
import com.tordenix.netcasttennis.core.model.chat.TextMessageContent
import com.tordenix.netcasttennis.core.model.chat.VideoMessageContent
import com.tordenix.netcasttennis.core.model.chat.getMessagePreviewText
import com.tordenix.netcasttennis.core.model.chat.toLocalChatMessage
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource
import com.tordenix.netcasttennis.core.net.req.chat.AddMessageReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalMessagesReq
import com.tordenix.netcasttennis.core.net.req.chat.MarkSessionReadReq
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.ChatSocketManager
import com.tordenix.netcasttennis.utils.DateUtil
import com.tordenix.netcasttennis.utils.OssUtil
import com.tordenix.netcasttennis.utils.VideoUploadManager
import com.tordenix.netcasttennis.utils.json
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.encodeToString
import kotlinx.serialization.serializer

/**
 * Toasts, string lookups, uploads and the video player all receive the injected application
 * context, not an activity.
 */
@HiltViewModel
class ChatDetailViewModel @Inject constructor(
    private val localChatDataSource: LocalChatDataSource,
    private val netChatDataSource: ChatDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Holds the session, the message list and the isSending flag. Changes go through update, so
     * coroutines running at the same time don't overwrite each other's fields.
     */
    private val _uiState = MutableStateFlow(ChatDetailUiState())
    val uiState: StateFlow<ChatDetailUiState> = _uiState.asStateFlow()

    /**
     * This is non-null while the socket flow is being collected, and registerSocketListener relies
     * on that to avoid starting a second collector.
     */
    private var socketMessageJob: Job? = null
    /**
     * This is the collector of the current session's local messages, and each loadLocalMessages
     * call replaces it.
     */
    private var localMessagesJob: Job? = null
    /**
     * Holds the last message id the server confirmed as read. markCurrentSessionReadInternal skips
     * the network call while the latest server-known id still equals it. It is reset to null on a
     * session switch so the new session is marked at least once.
     */
    private var lastMarkedReadMessageId: String? = null

    // 视频播放器状态
    private val _videoPlayerState = MutableStateFlow<EnhancedVideoPlayerState?>(null)
    /**
     * The value is null while no video is open.
     */
    val videoPlayerState: StateFlow<EnhancedVideoPlayerState?> = _videoPlayerState.asStateFlow()

    // 初始化视频播放器
    fun initVideoPlayer(videoUrl: String) {
        // Only the first call creates a player. Later calls, even with another URL, keep the
        // existing one until closeVideo sets it back to null.
        if (_videoPlayerState.value == null) {
            _videoPlayerState.value = EnhancedVideoPlayerState(
                context = context,
                videoOssUrl = videoUrl,
                coroutineScope = viewModelScope
            )
            // 延迟500毫秒后自动播放
            viewModelScope.launch {
                delay(500)
                // The player is toggled once after the delay. If closeVideo ran in the meantime
                // the value is null and nothing happens.
                _videoPlayerState.value?.let { player ->
                    player.togglePlayPause() // 自动播放
                }
            }
        }
    }

    // 切换播放/暂停
    fun togglePlayPause() {
        _videoPlayerState.value?.togglePlayPause()
    }

    // 拖动进度条结束
    fun onSeekEnd(newProgress: Float) {
        _videoPlayerState.value?.onSeekEnd(newProgress)
    }

    // 关闭视频播放器
    fun closeVideo() {
        val playerState = _videoPlayerState.value
        // The flow is cleared before release, so observers see null before the player's resources
        // are freed.
        _videoPlayerState.value = null
        playerState?.release()
    }

    /**
     * The socket connects once per view model. The listener starts before any session is set, so
     * sync events are compared with the initial session id until updateSession runs.
     */
    init {
        // 建立 Socket 连接并监听
        ChatSocketManager.connect()
        registerSocketListener()
    }

    // 注册Socket消息监听
    fun registerSocketListener() {
        // If a collector already exists, the method returns, so repeated calls never collect the
        // flow twice.
        if (socketMessageJob != null) return

        socketMessageJob = viewModelScope.launch {
            ChatSocketManager.messageFlow.collect { socketMsg ->
                handleSocketMessage(socketMsg)
            }
        }
    }

    // 取消Socket消息监听
    private fun unregisterSocketListener() {
        socketMessageJob?.cancel()
        socketMessageJob = null
    }

    override fun onCleared() {
        super.onCleared()
        // 释放视频播放器资源
        _videoPlayerState.value?.release()
        // 取消监听
        unregisterSocketListener()
        // The shared active session is cleared only if it still names this screen's session, so a
        // value set by another screen is left alone.
        if (ChatSocketManager.activeSessionId == _uiState.value.session.id) {
            ChatSocketManager.activeSessionId = null
        }
        // ViewModel销毁时在IO调度器标记当前会话为已读
        CoroutineScope(Dispatchers.IO).launch {
            markCurrentSessionReadInternal()
        }
    }

    fun updateSession(newSession: LocalChatSession) {
        // A call with the current id returns early, so nothing is reloaded or re-marked.
        if (newSession.id == _uiState.value.session.id) return
        lastMarkedReadMessageId = null
        // The new session is stored first because loadLocalMessages, the read marking and
        // performSync all read the session id from uiState.
        _uiState.update { it.copy(session = newSession) }

        // Tells the socket manager which session is open on screen.
        ChatSocketManager.activeSessionId = newSession.id

        loadLocalMessages()
        viewModelScope.launch {
            markCurrentSessionReadInternal()
        }
        performSync()
    }

    fun sendTextMessage(text: String) {
        // Whitespace-only input is ignored; any other text is sent as typed, without trimming.
        if (text.trim().isEmpty()) return

        val clientMsgId = UUID.randomUUID().toString()
        val content = TextMessageContent(text)
        // The bubble shows at once and is the row that the send result marks.
        viewModelScope.launch {
            // The temporary row is fully created before sendMessage is called, and sendMessage
            // then posts the request in its own coroutine.
            createTempMessageTask(content, clientMsgId, MessageType.TEXT)
            sendMessage(MessageType.TEXT, content, clientMsgId)
        }
    }

    // 发送图片消息
    fun sendImageMessage(imageUri: Uri) {
        viewModelScope.launch {
            sendImageMessageTask(imageUri)
        }
    }

    // 发送视频消息
    fun sendVideoMessage(videoUri: Uri) {
        viewModelScope.launch {
            sendVideoMessageTask(videoUri)
        }
    }

    // 发送活动卡片消息
    fun sendActivityCard(activity: Activity) {
        val clientMsgId = UUID.randomUUID().toString()
        // Uses the same order as text: a temporary row first, then the request under the same
        // client id.
        val content = ActivityCardContent(activity = activity)
        viewModelScope.launch {
            createTempMessageTask(content, clientMsgId, MessageType.ACTIVITY_CARD)
            sendMessage(MessageType.ACTIVITY_CARD, content, clientMsgId)
        }
    }

    private suspend fun sendImageMessageTask(imageUri: Uri) {
        val localId = UUID.randomUUID().toString()
        val mediaUrl = imageUri.toString()
        // Until the upload finishes, both fields hold the local URI string, so the bubble can show
        // the picked image.
        val imageContent = ImageMessageContent(mediaUrl, mediaUrl)
        try {
            createTempMessageTask(imageContent, localId, MessageType.IMAGE)

            val uploadedUrl = withContext(Dispatchers.IO) {
                uploadImageUrl(imageUri)
            }

            // An empty URL counts as a failure and is thrown into the catch below, so it shares
            // the toast and failed-row handling.
            if (uploadedUrl.isEmpty()) {
                throw Exception()
            }

            // The server receives the uploaded URL, while the local row keeps the URI until the
            // server's copy replaces it.
            val finalImageContent = ImageMessageContent(uploadedUrl, uploadedUrl)

            sendMessage(MessageType.IMAGE, finalImageContent, localId)
        } catch (e: Exception) {
            showToast(context, context.getString(R.string.chat_image_upload_failed))
            Log.e("ChatDetailViewModel", "图片上传OSS失败：${e.message}")
            // The temporary row created above is marked failed so it can be resent.
            localChatDataSource.markMessageSendFailed(localId)
            // On success, sendMessage resets isSending once its request has finished.
            _uiState.update {
                it.copy(isSending = false)
            }
        }
    }

    private suspend fun uploadImageUrl(imageUri: Uri): String {
        // Returns the uploaded URL, and sendImageMessageTask treats an empty string as a failure.
        return OssUtil.uploadImageFromUri(context, imageUri)
    }

    /**
     * 发送视频消息 - OSS 直传
     * 先用本地 URI 创建临时消息，视频上传成功后用返回的真实 URL 发送到服务端
     */
    private suspend fun sendVideoMessageTask(videoUri: Uri) {
        // This id is also the clientMsgId that links the temporary row to the server's reply.
        val tempMessageId = UUID.randomUUID().toString()
        // The duration is 0 because it is only known after VideoUploadManager processes the file.
        val tempContent = VideoMessageContent(videoUrl = videoUri.toString(), videoCover = videoUri.toString(), videoDuration = 0)
        try {
            // 先创建一个带本地 URI 的临时消息显示 loading 状态
            createTempMessageTask(tempContent, tempMessageId, MessageType.VIDEO)

            // 使用 OSS 上传视频和封面
            val uploadResult = VideoUploadManager.uploadVideoWithCover(
                context = context,
                videoUri = videoUri,
                onProgress = { progress ->
                    // 进度回调，可选
                }
            )

            // A null result is how VideoUploadManager reports a failed upload.
            if (uploadResult != null) {
                // 上传成功，用真实 URL 发送消息到服务端
                val uploadedContent = VideoMessageContent(
                    videoUrl = uploadResult.videoUrl,
                    videoCover = uploadResult.coverUrl,
                    videoDuration = uploadResult.duration
                )
                sendMessage(MessageType.VIDEO, uploadedContent, tempMessageId)
            } else {
                // 上传失败，交由下方统一处理
                throw Exception()
            }
        } catch (e: Exception) {
            showToast(context, context.getString(R.string.chat_video_upload_failed))
            Log.e("ChatDetailViewModel", "视频上传OSS失败：${e.message}")
            // 标记为发送失败
            localChatDataSource.markMessageSendFailed(tempMessageId)
            // On success, sendMessage resets isSending once its request has finished.
            _uiState.update { it.copy(isSending = false) }
        }
    }

    /**
     * 点击发送后，立即插入一条本地临时消息，并保存到本地数据库。
     */
    private suspend inline fun <reified T> createTempMessageTask(
        content: T,
        clientMsgId: String,
        type: MessageType
    ) {
        // Any failure here, including the 10 s session timeout, is only logged. Callers then go on
        // to sendMessage even though no temporary row was stored.
        try {
            val contentJson = json.encodeToString(content)
            val user = AccountUtil.getUser()
            // A message is stored under its session, so the first one in a new chat waits for the
            // server's session to replace the temporary "0".
            val sessionId = awaitServerSession()
            // Until the server answers, the message's id is its clientMsgId (unique, unlike a
            // shared "0"), which marks it as not yet known to the server; both timestamps are the
            // same send time.
            val message = ChatMessage(
                clientMsgId,
                clientMsgId,
                sessionId,
                user.id,
                type,
                contentJson,
                MessageStatus.NORMAL,
                "",
                DateUtil.getCurrentDateTimeInISO8601Format(),
                DateUtil.getCurrentDateTimeInISO8601Format()
            )
            // The message is added to the on-screen list and isSending is set before the database
            // save. The local messages collector later replaces the whole list with the stored
            // version.
            _uiState.update {
                it.copy(
                    messages = it.messages + message.toLocalChatMessage(true, user.id),
                    isSending = true
                )
            }
            localChatDataSource.saveMessage(message, true)
        } catch (e: Exception) {
            Log.e("ChatDetailViewModel", "临时消息创建失败")
        }
    }

    /**
     * The collector only ever follows the session id read at launch, so a session switch needs a
     * new call.
     */
    private fun loadLocalMessages() {
        // A session switch (the temporary session "0" replaced by the server's) drops the previous
        // session's collector, so only the current session's messages are shown.
        localMessagesJob?.cancel()
        localMessagesJob = viewModelScope.launch {
            // Each emission replaces the list and asks for read marking. That call returns early
            // while the latest server-known id is unchanged.
            localChatDataSource.fetchMessages(_uiState.value.session.id).collect { messages ->
                _uiState.update { it.copy(messages = messages) }

                // 加载消息后标记已读
                this@ChatDetailViewModel.markCurrentSessionReadInternal()
            }
        }
    }

    /**
     * Fetches from the server the messages after the latest server-known local id. It uses "0"
     * when the session has none stored locally.
     */
    private fun performSync() {
        viewModelScope.launch {
            val sessionId = _uiState.value.session.id
            // The session id and the latest id are read once at launch, so a session switch during
            // the request does not change what is asked for.
            val lastId = getLatestMessageId()

            val request = GetIncrementalMessagesReq(sessionId, lastId)

            netChatDataSource.getIncrementalMessages(request)
                .onFailure {
                    Log.e("ChatDetailViewModel", it.message.toString())
                }
                .onSuccess { data ->
                    data?.messages?.forEach { msg ->
                        localChatDataSource.saveMessage(msg)
                    }

                    // 同步后更新已读状态和未读数
                    if (data != null) {
                        // The read state is applied only when the reply carries data, but read
                        // marking runs on every successful reply.
                        localChatDataSource.applyServerReadState(
                            _uiState.value.session.id,
                            data.lastReadMessageId,
                            data.unreadCount,
                            true
                        )
                    }
                    // 当前页面打开中，标记会话已读
                    this@ChatDetailViewModel.markCurrentSessionReadInternal()
                }
        }
    }

    /**
     * Starts createTempMessageTask without waiting for it, so the caller cannot order a send after
     * it.
     */
    private inline fun <reified T> createTempMessage(type: MessageType, content: T, clientMsgId: String) {
        viewModelScope.launch {
            createTempMessageTask(
                content,
                clientMsgId,
                type
            )
        }
    }

    /**
     * This is not a suspend function: it launches its own coroutine and returns at once. The
     * reified T supplies the serializer for the content.
     */
    private inline fun <reified T> sendMessage(
        type: MessageType,
        content: T,
        clientMsgId: String
    ) {
        viewModelScope.launch {
            try {
                // The session id is awaited here, so a send from a brand-new chat waits for the
                // server's session or times out into the catch.
                val request = AddMessageReq(
                    sessionId = awaitServerSession(),
                    localLatestMessageId = getLatestMessageId(),
                    messageType = type.value,
                    messageContent = json.encodeToString(json.serializersModule.serializer<T>(), content),
                    clientMsgId = clientMsgId,
                    extra = ""
                )

                sendAddMessageRequest(request, clientMsgId)
            } catch (e: Exception) {
                Log.e("ChatDetailViewModel", "发送失败: ${e.message}")
                // The catch covers failures while building the request, such as the session
                // timeout. Failures reported by the network call are handled in
                // sendAddMessageRequest.
                localChatDataSource.markMessageSendFailed(clientMsgId)
            } finally {
                // In the finally block, isSending is reset whether the request succeeds, fails or
                // is cancelled.
                _uiState.update {
                    it.copy(isSending = false)
                }
            }
        }
    }

    internal suspend fun sendAddMessageRequest(request: AddMessageReq, clientMsgId: String) {
        // A failed result marks the row failed and shows a toast. A successful result with a body
        // reconciles the row with the server's data.
        netChatDataSource.addMessage(request)
            .onFailure {
                handleMessageSendFailed(clientMsgId, it.message)
            }
            .onSuccess { resp ->
                if (resp != null) {
                    handleMessageSendSuccess(clientMsgId, resp)
                } else {
                    Log.d("ChatDetailViewModel", "发送消息成功但服务器未返回数据")
                    // The message keeps its clientMsgId as id, so getLatestMessageId keeps skipping it.
                    localChatDataSource.markMessageSendSuccess(clientMsgId, clientMsgId)
                }
            }
    }

    // 重发消息
    fun resendMessage(clientMsgId: String) {
        // Looks up the stored row by client id and does nothing if there is none.
        viewModelScope.launch {
            val message = localChatDataSource.fetchMessage(clientMsgId)

            if (message != null) {
                // 先将消息标记为成功
                localChatDataSource.markMessageSendSuccess(clientMsgId, clientMsgId)

                // The session id is taken straight from state, not awaited. The stored type,
                // content and extra are sent again under the same client id.
                val request = AddMessageReq(
                    sessionId = _uiState.value.session.id,
                    localLatestMessageId = getLatestMessageId(),
                    messageType = message.messageType,
                    messageContent = message.messageContent,
                    clientMsgId = clientMsgId,
                    extra = message.extra
                )

                // isSending is true only while this single request runs.
                _uiState.update {
                    it.copy(isSending = true)
                }

                sendAddMessageRequest(request, clientMsgId)

                _uiState.update {
                    it.copy(isSending = false)
                }
            }
        }
    }

    /**
     * Saves every message in the reply, links the sent one to its server id and applies the
     * server's read state to the current session.
     */
    private suspend fun handleMessageSendSuccess(
        clientMsgId: String,
        incrementalData: ChatSessionIncrementalData
    ) {
        // 保存增量消息
        incrementalData.messages.forEach { localChatDataSource.saveMessage(it) }

        // 查找匹配的消息并更新本地状态
        val sentMessage = incrementalData.messages.find { it.clientMsgId == clientMsgId }
        sentMessage?.let {
            // Replaces the temporary id with the server's id, so getLatestMessageId counts this
            // message from now on.
            localChatDataSource.markMessageSendSuccess(clientMsgId, it.id)
            Log.d("ChatDetailViewModel", "消息发送成功: ${it.id}")
            updateSessionLastMessage(it)
        }

        // 更新会话元数据（同步已读状态和未读数）
        localChatDataSource.applyServerReadState(
            _uiState.value.session.id,
            incrementalData.lastReadMessageId,
            incrementalData.unreadCount,
            true
        )
        // A null lastReadMessageId leaves the previous value. A non-null one lets the next read
        // marking skip the request if nothing newer arrives.
        incrementalData.lastReadMessageId?.let { lastMarkedReadMessageId = it }
    }

    private suspend fun handleMessageSendFailed(clientMsgId: String, error: String?) {
        localChatDataSource.markMessageSendFailed(clientMsgId)
        Log.e("ChatDetailViewModel", "消息发送失败: $error")
        showToast(context, context.getString(R.string.chat_send_failed))
    }

    private suspend fun updateSessionLastMessage(message: ChatMessage) {
        // The preview text is built from the message content and passed with its id and time as
        // the session's last message.
        val previewText = message.getMessagePreviewText(context)
        localChatDataSource.updateSessionLastMessage(
            _uiState.value.session.id,
            message.id,
            previewText,
            message.createdAt
        )
    }

    /**
     * The id of the session to send to: the server's, once it has replaced the temporary "0";
     * fails after 10 s without one.
     */
    private suspend fun awaitServerSession(): String =
        withTimeout(10_000) { uiState.first { it.session.id.isNotEmpty() && it.session.id != "0" }.session.id }

    internal suspend fun getLatestMessageId(): String {
        // Example: stored rows [id 101 / client a, id c2 / client c2] give "101", because the
        // second row's id still equals its client id. The last match is taken in the order
        // fetchMessagesSync returns.
        val messages = localChatDataSource.fetchMessagesSync(_uiState.value.session.id)

        // Messages not yet confirmed by the server carry their clientMsgId as id (see
        // createTempMessageTask), so they are skipped. The result always names a server-known
        // message, or "0" when there is none.
        val lastServerMessage = messages.lastOrNull { it.id != it.clientMsgId }

        lastServerMessage?.let {
            Log.d("ChatDetailViewModel", "获取本地最新消息ID: ${it.id}")
            return it.id
        }
        return "0"
    }

    /**
     * 内部实现：真正的标记已读逻辑
     */
    private suspend fun markCurrentSessionReadInternal() {
        val sessionId = _uiState.value.session.id
        // A session that is empty or the temporary "0" has nothing on the server to mark.
        if (sessionId.isEmpty() || sessionId == "0") return

        val currentLatestId = getLatestMessageId()

        // 如果当前的最后一条消息已经等于上次标记的ID，说明未产生新消息，直接返回
        if (currentLatestId == lastMarkedReadMessageId) {
            // 确保本地状态已经清零
            localChatDataSource.clearUnreadCount(sessionId)
            // Even when the request is skipped, the local unread count is cleared above.
            return
        }

        // 更新本地状态，立即更新本地红点（乐观更新）
        localChatDataSource.clearUnreadCount(sessionId)

        // 同步后台
        val request = MarkSessionReadReq(sessionId, currentLatestId)

        // On failure lastMarkedReadMessageId is left unchanged, so the next call tries again.
        netChatDataSource.markSessionRead(request)
            .onFailure {
                Log.e("ChatDetailViewModel", "标记会话已读失败: ${it.message}")
            }
            .onSuccess { resp ->
                val lastReadMessageId = resp?.lastReadMessageId ?: currentLatestId
                lastMarkedReadMessageId = lastReadMessageId

                // 用服务器的真实返回值再对齐一次本地
                localChatDataSource.applyServerReadState(
                    sessionId = sessionId,
                    lastReadMessageId = lastReadMessageId,
                    unreadCount = 0,
                    true
                )
                Log.d(
                    "ChatDetailViewModel",
                    "标记会话已读成功: sessionId=$sessionId, lastRead=$lastMarkedReadMessageId"
                )
            }
    }


    // 处理Socket消息的方法
    private fun handleSocketMessage(socketMsg: SocketMsg) {
        // Only "SyncChatSession" is handled; other socket message types are ignored.
        when (socketMsg.msgType) {
            "SyncChatSession" -> {
                val msg = socketMsg.parseSyncChatSessionMsg()
                // Events for other sessions, or ones that fail to parse into a message, trigger no
                // sync.
                if (msg?.sessionId == _uiState.value.session.id) {
                    performSync()
                }
            }
        }
    }
}
