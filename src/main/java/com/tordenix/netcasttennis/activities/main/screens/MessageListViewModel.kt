package com.tordenix.netcasttennis.activities.main.screens

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.model.chat.isUserLeftSession
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalMessagesReq
import com.tordenix.netcasttennis.core.net.req.chat.GetIncrementalSessionsReq
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val TAG = "MessageListViewModel"

/**
 * Pulls what is new on the server for every local chat session, and any new session, into the
 * local database. Shared by the message tab and the main screen's unread dot.
 */
internal suspend fun syncChatSessions(
    localChatDataSource: LocalChatDataSource,
    remoteChatDataSource: ChatDataSource,
) {
    val currentUserId = AccountUtil.getUser().id
    val localMessages = localChatDataSource.getAllSessionsSync().map { session ->
        // Messages not yet confirmed by the server carry their clientMsgId as id, so the newest
        // server-known id is sent, or "0" when there is none.
        val latestId = localChatDataSource.fetchMessagesSync(session.id).lastOrNull { it.id != it.clientMsgId }?.id ?: "0"
        GetIncrementalMessagesReq(session.id, latestId)
    }
    remoteChatDataSource.getIncrementalSessions(GetIncrementalSessionsReq(localMessages))
        .onSuccess { list ->
            list.forEach { data ->
                // A session the user has left is dropped from the local list.
                if (data.session.isUserLeftSession(currentUserId)) {
                    localChatDataSource.deleteSession(data.session.id)
                    return@forEach
                }
                localChatDataSource.saveSession(data.session)
                data.messages.forEach { localChatDataSource.saveMessage(it, false) }
                localChatDataSource.applyServerReadState(data.session.id, data.lastReadMessageId, data.unreadCount, false)
            }
        }
        .onFailure { Log.e(TAG, "sync sessions fail: ${it.message}") }
}

/**
 * The message tab: notice counts and the chat sessions, which follow the local database.
 */
@HiltViewModel
class MessageListViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val localChatDataSource: LocalChatDataSource,
    private val remoteChatDataSource: ChatDataSource,
    private val noticeDataSource: NoticeDataSource,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MessageListUiState())
    val uiState: StateFlow<MessageListUiState> = _uiState.asStateFlow()

    private var unreadNoticePollingJob: Job? = null

    init {
        // Syncs, deletes and reads show up at once, as the list is read from the database.
        viewModelScope.launch {
            localChatDataSource.getAllSessions().collect { sessions ->
                _uiState.update { it.copy(sessions = sessions) }
            }
        }
        refresh(true)
    }

    /**
     * Syncs the sessions with the server and reloads the notice counts. showLoading drives the
     * refresh indicator; a silent refresh leaves it alone.
     */
    fun refresh(showLoading: Boolean) {
        viewModelScope.launch {
            if (showLoading) _uiState.update { it.copy(isLoading = true) }
            syncChatSessions(localChatDataSource, remoteChatDataSource)
            loadUnreadNoticeCount()
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    fun refreshUnreadNoticeCount() {
        viewModelScope.launch { loadUnreadNoticeCount() }
    }

    /**
     * Reloads the notice counts every intervalMillis until stopped; a second start replaces the
     * first.
     */
    fun startUnreadNoticePolling(intervalMillis: Long) {
        unreadNoticePollingJob?.cancel()
        unreadNoticePollingJob = viewModelScope.launch {
            while (isActive) {
                loadUnreadNoticeCount()
                delay(intervalMillis)
            }
        }
    }

    fun stopUnreadNoticePolling() {
        unreadNoticePollingJob?.cancel()
        unreadNoticePollingJob = null
    }

    /**
     * Removes the session from this device only; the list updates from the database.
     */
    fun delete(sessionId: String) {
        viewModelScope.launch { localChatDataSource.deleteSession(sessionId) }
    }

    private suspend fun loadUnreadNoticeCount() {
        noticeDataSource.queryUnreadNoticeCount()
            .onSuccess { count -> if (count != null) _uiState.update { it.copy(unreadNoticeCount = count) } }
            .onFailure { Log.e(TAG, "query unread notice count fail: ${it.message}") }
    }
}
