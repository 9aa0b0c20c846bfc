package com.tordenix.netcasttennis.activities.main

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.activities.main.screens.syncChatSessions
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.model.notice.UnreadNoticeCount
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource
import com.tordenix.netcasttennis.utils.ChatSocketManager
import com.tordenix.netcasttennis.utils.NetworkConnectivityMonitor
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Log tag; private, so visible only within this file.
 */
private const val TAG = "MainViewModel"

/**
 * Holds what the main shell shows across tabs: the unread dot of the message tab and the reconnect
 * tick that makes the tabs reload.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    @ApplicationContext context: Context,
    private val localChatDataSource: LocalChatDataSource,
    private val remoteChatDataSource: ChatDataSource,
    private val noticeDataSource: NoticeDataSource,
    networkConnectivityMonitor: NetworkConnectivityMonitor,
) : ViewModel() {

    // Starts at 0; each time the network comes back after being lost it goes up by one.
    private val _networkReconnectRefreshTick = MutableStateFlow(0)
    val networkReconnectRefreshTick: StateFlow<Int> = _networkReconnectRefreshTick.asStateFlow()

    private val _messageNoticeUnreadCount = MutableStateFlow(UnreadNoticeCount())
    val messageNoticeUnreadCount: StateFlow<UnreadNoticeCount> = _messageNoticeUnreadCount.asStateFlow()

    private val _chatUnreadCount = MutableStateFlow(0)
    val chatUnreadCount: StateFlow<Int> = _chatUnreadCount.asStateFlow()

    init {
        refreshMessageUnreadCounts()
        // The chat socket tells of new messages; one in a session other than the chat on screen
        // (which syncs its own) updates the sessions and the unread dot.
        ChatSocketManager.connect()
        viewModelScope.launch {
            ChatSocketManager.messageFlow.collect { socketMsg ->
                val sync = socketMsg.parseSyncChatSessionMsg() ?: return@collect
                if (sync.sessionId != ChatSocketManager.activeSessionId) refreshMessageUnreadCounts()
            }
        }
        viewModelScope.launch {
            // The state at start-up is skipped, so only a later change back to connected counts.
            networkConnectivityMonitor.isConnected.drop(1).filter { it }.collect {
                _networkReconnectRefreshTick.update { it + 1 }
                refreshMessageUnreadCounts()
            }
        }
    }

    /**
     * Reloads the notice counts, then syncs the chat sessions and sums their unread messages.
     */
    fun refreshMessageUnreadCounts() {
        viewModelScope.launch {
            noticeDataSource.queryUnreadNoticeCount()
                .onSuccess { count -> if (count != null) _messageNoticeUnreadCount.value = count }
                .onFailure { Log.e(TAG, "query unread notice count fail: ${it.message}") }
            syncChatSessions(localChatDataSource, remoteChatDataSource)
            _chatUnreadCount.value = localChatDataSource.getTotalUnreadCount()
        }
    }
}
