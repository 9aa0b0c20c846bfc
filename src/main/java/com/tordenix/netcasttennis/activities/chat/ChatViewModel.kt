/*
 * Decides which chat session the chat screen shows and publishes it, along with loading, failure
 * and close flags, through one StateFlow of ChatUiState. initializeSession resolves the session in
 * one of three ways: from a session object passed in, from a local lookup by id, or from a local
 * lookup by target user, falling back to a temporary session with id "0". checkExistingSession
 * swaps that temporary session for the server's real one through querySession.
 * fetchSessionFromServer runs when initializeSession has set needFetchFromServer. Both server
 * paths save what they get locally, or delete it and set shouldClose if the current user has left.
 * checkExistingSession only acts once the temporary session is already in the state, so it must
 * run after initializeSession's coroutine has stored it.
 */
package com.tordenix.netcasttennis.activities.chat

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.db.entity.isUserLeftSession
import com.tordenix.netcasttennis.core.model.chat.SessionStatus
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.core.model.chat.isUserLeftSession
import com.tordenix.netcasttennis.core.model.chat.toLocalChatSession
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalMessagesReq
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Hilt injects both data sources and the application-scoped context, so keeping the context here
 * does not hold on to an Activity.
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    private val localDataSource: LocalChatDataSource,
    private val remoteDataSource: ChatDataSource,
    @ApplicationContext
    @SuppressLint("StaticFieldLeak")
    val context: Context,
) : ViewModel() {

    /**
     * Every write goes through update with copy, so each path changes only its own fields and
     * keeps the others, such as param or shouldClose, set by other calls.
     */
    private val _uiState = MutableStateFlow(ChatUiState())
    /**
     * Read-only view for the screen to collect; only this ViewModel can emit new states.
     */
    val uiState: StateFlow<ChatUiState> = _uiState.asStateFlow()


    /**
     * 初始化会话
     * 三种场景:
     * 1. 传入existingSession,直接使用
     * 2. 传入existingSessionId,从本地数据库查询
     * 3. 都没有,创建临时会话(立即显示)
     */
    fun initializeSession(parameter: ChatActivityParameter) {
        // 保存参数到状态中
        _uiState.update { it.copy(param = parameter) }

        // 场景1: 传入了完整的session对象
        if (parameter.existingSession != null) {
            Log.d("ChatViewModel", "使用传入的已有会话: ${parameter.existingSession.id}, 类型: ${parameter.existingSession.sessionType}")
            // This path sets the state synchronously before returning; every other path sets it
            // later from the coroutine below.
            _uiState.update { it.copy(existingSession = parameter.existingSession) }
            return
        }

        // 场景2: 传入了sessionId,从本地或服务器加载
        viewModelScope.launch {
            // Read once here and used by both left-session checks below.
            val currentUserId = AccountUtil.getUser().id

            if (parameter.existingSessionId != null) {
                // Local lookup by the given id; a hit ends initialization on one of the two
                // branches below.
                val session = localDataSource.fetchSession(parameter.existingSessionId)
                if (session == null) {
                    // 本地无对应记录,需要从服务器获取
                    Log.d("ChatViewModel", "本地无对应sessionId的记录，需要从服务器获取")
                    // existingSession stays null and needFetchFromServer asks the caller to run
                    // fetchSessionFromServer for this id.
                    _uiState.update { it.copy(existingSession = null, needFetchFromServer = true) }
                    return@launch
                } else {
                    // 本地有对应记录,需要判断用户是否被踢出会话
                    Log.d("ChatViewModel", "从本地加载已有会话: ${session.id}")
                    // A local copy of a session the user has left is not shown: it is deleted and
                    // the server is asked again through the needFetchFromServer flag.
                    if (session.isUserLeftSession(currentUserId)) {
                        // 检测到用户已退出会话,删除本地记录并标记需从服务器获取
                        Log.d("ChatViewModel", "初始化时检测到用户已退出会话: ${session.id} - ${session.title}，删除本地记录")
                        localDataSource.deleteSession(session.id)
                        _uiState.update { it.copy(existingSession = null, needFetchFromServer = true) }
                        return@launch
                    } else {
                        // 用户仍在会话中,正常使用
                        _uiState.update { it.copy(existingSession = session) }
                        return@launch
                    }
                }

            }


            // 场景3: 两个参数都没有,需要创建临时会话
            val targetUserId = parameter.targetUserId
            val targetNickname = parameter.targetNickname
            val targetAvatar = parameter.targetAvatar

            // All three target fields are needed to build a temporary session; without them
            // existingSession is null and no fetch flag is raised, so the screen gets no session.
            if (targetUserId == null || targetNickname == null || targetAvatar == null) {
                Log.e("ChatViewModel", "参数不完整，无法创建会话")
                _uiState.update { it.copy(existingSession = null) }
                return@launch
            }

            // 从本地查询是否有单聊会话
            val existingSession = localDataSource.fetchSessionByTargetUser(targetUserId)
            if (existingSession != null) {
                // 本地有会话,直接使用
                Log.d("ChatViewModel", "从本地加载已有会话: ${existingSession.id}")
                // Unlike the id path, a left session here is deleted and then replaced by a new
                // temporary one, because the target user is known and a fresh chat can start.
                if (existingSession.isUserLeftSession(currentUserId)) {
                    // 检测到用户已退出会话,删除本地记录并使用临时会话
                    Log.d("ChatViewModel", "初始化时检测到用户已退出会话: ${existingSession.id} - ${existingSession.title}，删除本地记录并创建新临时会话")
                    localDataSource.deleteSession(existingSession.id)
                    // 不return,继续创建临时会话
                } else {
                    _uiState.update { it.copy(existingSession = existingSession) }
                    return@launch
                }
            }

            // 本地无会话(或刚删除),创建临时会话
            // 立即创建临时会话并显示
            Log.d("ChatViewModel", "本地无会话，立即创建临时会话")
            // The temporary session is made of two participants, the current user and the target,
            // both with placeholder ids and sessionId "0".
            val me = AccountUtil.getUser()

            // 创建临时participants列表
            val tempParticipants = listOf(
                com.tordenix.netcasttennis.core.model.chat.ChatSessionParticipant(
                    id = "temp_1",
                    sessionId = "0",
                    participantId = me.id,
                    role = "user",
                    nickname = me.nickname,
                    avatar = me.avatar,
                    status = com.tordenix.netcasttennis.core.model.chat.ParticipantStatus.NORMAL,
                    null,
                    null,
                ),
                com.tordenix.netcasttennis.core.model.chat.ChatSessionParticipant(
                    id = "temp_2",
                    sessionId = "0",
                    participantId = targetUserId,
                    role = "user",
                    nickname = targetNickname,
                    avatar = targetAvatar,
                    status = com.tordenix.netcasttennis.core.model.chat.ParticipantStatus.NORMAL,
                    null,
                    null,
                )
            )

            // The temporary session uses id "0" and creatorId "0", matching the participants'
            // sessionId. Each timestamp comes from a separate clock read, so they may differ
            // slightly.
            val temporarySession = LocalChatSession(
                id = "0",
                sessionType = SessionType.SINGLE.value,
                title = targetNickname,
                sessionDescription = "",
                avatar = targetAvatar,
                status = SessionStatus.INITIAL.value,
                userId = me.id,
                creatorId = "0",
                lastMessageId = "",
                createdAt = DateUtil.getCurrentDateTimeInISO8601Format(),
                lastMessageText = "",
                updatedAt = DateUtil.getCurrentDateTimeInISO8601Format(),
                lastMessageAt = DateUtil.getCurrentDateTimeInISO8601Format(),
                otherUserId = targetUserId,
                participants = tempParticipants,
                unreadCount = 0,
            )

            // 立即显示临时会话
            _uiState.update { it.copy(existingSession = temporarySession) }
            Log.d("ChatViewModel", "临时会话已在init中创建")
        }
    }


    /**
     * 检查是否需要获取真实session
     * 如果当前是临时会话,调用querySession接口获取真实会话
     * 获取到后更新UI
     */
    fun checkExistingSession(parameter: ChatActivityParameter) {
        // 如果传入了existingSession,说明是真实会话,不需要再查询
        if (parameter.existingSession != null) {
            // A session passed in by the caller counts as real, so no query is made.
            return
        }

        // 检查当前会话是否为临时会话(id="0")
        val currentSession = _uiState.value.existingSession
        // Only the temporary session, marked by id "0", is queried; a null state, which includes
        // the time before initializeSession's coroutine has stored a session, also returns here
        // without retrying.
        if (currentSession == null || currentSession.id != "0") {
            // 不是临时会话,无需查询
            Log.d("ChatViewModel", "非临时会话,无需查询真实会话")
            return
        }

        // 当前是临时会话,调用querySession接口获取真实会话
        val targetUserId = parameter.targetUserId
        val targetNickname = parameter.targetNickname
        val targetAvatar = parameter.targetAvatar

        // The same three target fields as in initializeSession are required, since querySession
        // needs them.
        if (targetUserId == null || targetNickname == null || targetAvatar == null) {
            return
        }

        Log.d("ChatViewModel", "当前是临时会话,异步调用querySession获取真实会话")

        // Read before the launch; its id drives both the left-session check and the conversion to
        // the local form.
        val me = AccountUtil.getUser()
        viewModelScope.launch {
            // Asks the server for the single chat between the current user and the target, sending
            // both sides' nickname and avatar.
            val result = remoteDataSource.querySession(
                sessionType = "single",
                targetId = targetUserId,
                targetNick = targetNickname,
                targetAvatar = targetAvatar,
                selfNick = me.nickname,
                selfAvatar = me.avatar,
            )

            // onFailure is inline, so this return leaves the coroutine; the temporary session
            // stays on screen.
            result.onFailure { error ->
                Log.e("ChatViewModel", "querySession失败: ${error.message}")
                return@launch
            }

            // Cannot throw here, because the failure case has already returned.
            val realSession = result.getOrThrow()

            // 检测用户是否已退出会话
            if (realSession.isUserLeftSession(me.id)) {
                // shouldClose is the only signal sent to the screen; existingSession still holds
                // the temporary session.
                Log.d("ChatViewModel", "检测到用户已退出会话: ${realSession.id} - ${realSession.title}，删除本地记录并关闭页面")
                // 删除本地会话记录
                localDataSource.deleteSession(realSession.id)
                // 设置标志位，通知关闭页面
                _uiState.update { it.copy(shouldClose = true) }
                return@launch
            }

            // 用户仍在会话中，保存到本地
            if (realSession.id != "0") {
                // A returned id of "0" is not saved, so the temporary id never reaches the local
                // database, although the state below is still updated with it.
                localDataSource.saveSession(realSession)
                Log.d("ChatViewModel", "会话已保存到本地数据库")
            }

            // 更新临时会话为真实会话
            _uiState.update {
                // The server model is converted, relative to the current user, into the
                // LocalChatSession form the screen shows.
                it.copy(existingSession = realSession.toLocalChatSession(me.id))
            }
            Log.d("ChatViewModel", "临时会话已更新为真实会话: ${realSession.id}")
        }
    }

    /**
     * 从服务器获取会话信息(当本地没有sessionId对应记录时)
     * 调用getIncrementalMessages接口,获取会话信息和消息并保存到本地
     * 检测用户是否已退出会话，如果已退出则删除本地记录并关闭页面
     */
    fun fetchSessionFromServer(parameter: ChatActivityParameter) {
        // Without an id there is nothing to fetch, and isLoadingSession is left untouched.
        if (parameter.existingSessionId == null) {
            Log.e("ChatViewModel", "没有sessionId，无法从服务器获取")
            return
        }

        Log.d("ChatViewModel", "从服务器获取会话: sessionId=${parameter.existingSessionId}")

        // Set before the launch so the screen can show loading at once; every exit path below
        // clears it again.
        _uiState.update { it.copy(isLoadingSession = true) }

        viewModelScope.launch {
            // 调用client接口获取会话信息和消息
            val req = GetIncrementalMessagesReq(
                sessionId = parameter.existingSessionId,
                localLatestMessageId = "0" // 从头开始获取消息
            )

            // The incremental-messages call returns both the session and its messages in one
            // response.
            val result = remoteDataSource.getIncrementalMessages(req)

            result.onFailure { error ->
                Log.e("ChatViewModel", "从服务器获取会话失败: ${error.message}")
                _uiState.update { it.copy(isLoadingSession = false, loadFailed = true) }
                return@launch
            }

            // Failure has already returned, so null here means the call succeeded with an empty
            // body; that case is treated as a failure too.
            val response = result.getOrNull()
            if (response == null) {
                Log.e("ChatViewModel", "从服务器获取会话失败: 返回数据为null")
                _uiState.update { it.copy(isLoadingSession = false, loadFailed = true) }
                return@launch
            }

            val serverSession = response.session
            Log.d("ChatViewModel", "成功从服务器获取会话: ${serverSession.id}")

            val currentUserId = AccountUtil.getUser().id

            // 检测用户是否已退出会话
            if (serverSession.isUserLeftSession(currentUserId)) {
                // 用户已退出会话，删除本地记录并关闭页面
                Log.d("ChatViewModel", "检测到用户已退出会话: ${serverSession.id} - ${serverSession.title}，删除本地记录并关闭页面")
                // needFetchFromServer stays true on this path and on the failure paths; only the
                // success update below clears it.
                localDataSource.deleteSession(serverSession.id)
                // 设置标志位，通知关闭页面
                _uiState.update { it.copy(isLoadingSession = false, shouldClose = true) }
                return@launch
            }

            // 将会话保存到本地
            localDataSource.saveSession(serverSession)

            // 将消息保存到本地
            response.messages.forEach { message ->
                localDataSource.saveMessage(message, isSending = false)
            }
            // The session is saved before its messages, and each message is stored with isSending
            // = false because it was received from the server.
            Log.d("ChatViewModel", "保存了 ${response.messages.size} 条消息到本地")

            // 更新UI状态,转换为LocalChatSession用于展示
            val localSession = serverSession.toLocalChatSession(currentUserId)

            // Session, loading flag and fetch flag change in one update, so the screen never sees
            // the session loaded while a fetch still appears pending.
            _uiState.update {
                it.copy(
                    existingSession = localSession,
                    isLoadingSession = false,
                    needFetchFromServer = false
                )
            }
            Log.d("ChatViewModel", "会话已加载并显示")
        }
    }
}
