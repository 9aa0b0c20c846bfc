/*
 * Backs a chat search screen with one UI state exposed as a StateFlow. On creation it loads every
 * local session once, deletes the ones the current user has left, and caches the rest in memory.
 * Every later view is computed from that cached list. Keyword changes are debounced, then lead
 * either to a default view (recent, friend and group sessions) or to a search over titles, last
 * messages and stored messages. The expand flags and both show-more checks read the same state, so
 * the buttons depend on which lists the last display step filled.
 */
package com.tordenix.netcasttennis.activities.chat

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.db.entity.getNormalizedLastMessageText
import com.tordenix.netcasttennis.core.db.entity.isUserLeftSession
import com.tordenix.netcasttennis.core.model.chat.MessageType
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.core.model.chat.parseMsgPreview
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
import kotlinx.coroutines.launch

private const val TAG = "MessageSearchViewModel"

/**
 * 消息搜索页ViewModel
 */
@HiltViewModel
class MessageSearchViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val localChatDataSource: LocalChatDataSource
) : ViewModel() {

    /**
     * Every method below writes this through update with copy, so any field not named in a copy
     * keeps its previous value.
     */
    private val _uiState = MutableStateFlow(MessageSearchUiState())
    val uiState: StateFlow<MessageSearchUiState> = _uiState.asStateFlow()

    // 所有本地会话记录
    private var allSessions = emptyList<LocalChatSession>()

    // 默认显示的记录数量限制
    private val defaultDisplayCount = 5
    private val recentDisplayCount = 3 // 最近聊天最多显示3条
    private val moreLoadCount = 5

    // 搜索防抖
    private var searchJob: Job? = null
    /**
     * Milliseconds to wait after the last keystroke; typing "a" then "ab" within 300 ms cancels
     * the first job, so only "ab" is searched.
     */
    private val searchDebounceTime = 300L

    init {
        loadAllSessions()
    }

    /**
     * 从本地数据库加载所有会话记录
     */
    fun loadAllSessions() {
        viewModelScope.launch {
            // 从数据库获取所有会话
            val sessionList = localChatDataSource.getAllSessionsSync()
            val currentUserId = AccountUtil.user.id

            // 从本地数据源中静默删除数据库中的已退出会话，并从列表中剔除
            allSessions = sessionList.filter { session ->
                if (session.isUserLeftSession(currentUserId)) {
                    Log.d(TAG, "搜索页检测到用户已退出会话: ${session.id} - ${session.title}，删除本地记录")
                    // Deletion happens inside the filter predicate, so each departed session is
                    // removed from storage while the cached list is being built.
                    localChatDataSource.deleteSession(session.id)
                    false
                } else {
                    true
                }
            }

            Log.d(TAG, "本地加载${allSessions.size}条会话记录")
            // Runs only after allSessions is replaced, so the default lists are built from the
            // filtered sessions.
            updateDefaultDisplay()
        }
    }

    /**
     * 更新搜索关键词
     */
    fun updateSearchKeyword(keyword: String) {
        searchJob?.cancel()
        // The keyword is stored at once, before the delay, so the field follows typing while the
        // search itself waits.
        _uiState.update { it.copy(searchKeyword = keyword) }

        searchJob = viewModelScope.launch {
            delay(searchDebounceTime)
            searchMessages()
        }
    }

    /**
     * 执行消息搜索
     */
    fun searchMessages() {
        val keyword = _uiState.value.searchKeyword
        // Clearing the keyword returns to the default view, which also empties the search results
        // and match counts.
        if (keyword.isEmpty()) {
            // 关键词为空，显示默认内容
            updateDefaultDisplay()
            return
        }

        // 有搜索关键词，本地搜索消息内容和会话记录
        performSearch()
    }

    /**
     * 展开更多好友聊天
     */
    fun loadMoreFriends() {
        // The flag is set before rerunning so the rebuild sees it; in the default view,
        // updateDefaultDisplay shows all friends and then clears the flag again.
        _uiState.update { it.copy(showMoreFriends = true) }
        // 立即重新搜索以显示所有好友记录
        searchMessages()
    }

    /**
     * 展开更多群聊
     */
    fun loadMoreGroups() {
        _uiState.update { it.copy(showMoreGroups = true) }
        // 立即重新搜索以显示所有群聊记录
        searchMessages()
    }

    /**
     * 更新默认显示内容（无搜索关键词时）
     */
    private fun updateDefaultDisplay() {
        Log.d(TAG, "更新默认显示（无搜索时）")

        // 最近聊天记录 - 从所有会话中取前3条
        val recentSessions = allSessions.take(recentDisplayCount)

        // 好友聊天记录 (all of them once "More" has been tapped)
        val friendSessions = allSessions
            .filter { it.sessionType == SessionType.SINGLE.value }
            .let { all -> if (_uiState.value.showMoreFriends || _uiState.value.friendSessions.size > defaultDisplayCount) all else all.take(defaultDisplayCount) }

        // 群聊记录
        val groupSessions = allSessions
            .filter { it.sessionType == SessionType.GROUP.value }
            .let { all -> if (_uiState.value.showMoreGroups || _uiState.value.groupSessions.size > defaultDisplayCount) all else all.take(defaultDisplayCount) }

        // The expand flags are cleared here, but a list already longer than five stays full on the
        // next default rebuild, because the size checks above read the current state. Results and
        // totals are zeroed for the search-mode button checks.
        _uiState.update {
            it.copy(
                recentSessions = recentSessions,
                friendSessions = friendSessions,
                groupSessions = groupSessions,
                friendResults = emptyList(),
                groupResults = emptyList(),
                showMoreFriends = false,
                showMoreGroups = false,
                totalMatchedFriends = 0,
                totalMatchedGroups = 0
            )
        }
    }

    /**
     * 执行本地搜索
     */
    private fun performSearch() {
        Log.d(TAG, "执行搜索")
        viewModelScope.launch {
            // Lowercasing both sides makes matching case-insensitive; the keyword is read when the
            // coroutine runs, so it is the latest stored value.
            val keyword = _uiState.value.searchKeyword.lowercase()

            // 在本地搜索消息内容和会话记录
            val allMatchedResults = mutableListOf<SearchResultItem>()

            allSessions.forEach { session ->
                var matchTime = ""
                var matchTextPreview = ""
                var isMatched = false
                val lastMessageText = session.getNormalizedLastMessageText()

                // 1. 检查会话名称是否匹配
                if (session.title.lowercase().contains(keyword)) {
                    // A title match shows the last message as its preview, not the title, with the
                    // session's last message time.
                    matchTime = session.lastMessageAt
                    matchTextPreview = lastMessageText
                    isMatched = true
                }

                // 2. 检查最新消息内容是否匹配
                if (!isMatched && lastMessageText.lowercase().contains(keyword)) {
                    matchTime = session.lastMessageAt
                    matchTextPreview = lastMessageText
                    isMatched = true
                }

                // 3. 检查所有消息内容是否匹配（匹配到任意一条就行）
                if (!isMatched) {
                    // The full history is fetched only when neither the title nor the last message
                    // matched, which makes this the costly path of the loop.
                    val allMessages = localChatDataSource.fetchMessagesSync(session.id)
                    // Scans from the end of the fetched list and stops at the first hit, so each
                    // session yields at most one result.
                    for (msg in allMessages.reversed()) {
                        val msgTextPreview = parseMessageText(msg.messageContent, msg.messageType)
                        if (msgTextPreview.lowercase().contains(keyword)) {
                            // 找到匹配的消息，使用该消息的时间和预览
                            matchTime = msg.createdAt
                            matchTextPreview = msgTextPreview
                            isMatched = true
                            break
                        }
                    }
                }

                // 如果匹配成功，添加到结果列表
                if (isMatched) {
                    // The item carries the preview and time from whichever check matched first.
                    allMatchedResults.add(
                        SearchResultItem(
                            session,
                            matchTextPreview,
                            matchTime
                        )
                    )
                }
            }

            // 按匹配时间降序排序（最新的在前）
            allMatchedResults.sortByDescending { it.matchTime }

            // 分离好友聊天和群聊
            val allFriendResults = allMatchedResults.filter { it.session.sessionType == SessionType.SINGLE.value }
            // Sessions of any other type can match but land in neither list. Both lists keep the
            // descending matchTime order, and matchTime is a String, so it sorts
            // lexicographically.
            val allGroupResults = allMatchedResults.filter { it.session.sessionType == SessionType.GROUP.value }

            // 搜索模式下，隐藏"最近聊天记录"，只显示"好友聊天记录"和"群聊记录"
            _uiState.update {
                // 根据showMoreFriends/showMoreGroups查看显示策略
                val friendResults = if (it.showMoreFriends) {
                    // 展开状态：显示所有匹配结果
                    allFriendResults
                } else {
                    // 默认状态：只显示前5条
                    allFriendResults.take(defaultDisplayCount)
                }

                // Flags are not reset in search mode, so an expanded list stays expanded for later
                // keywords until the default view clears it.
                val groupResults = if (it.showMoreGroups) {
                    // 展开状态：显示所有匹配结果
                    allGroupResults
                } else {
                    // 默认状态：只显示前5条
                    allGroupResults.take(defaultDisplayCount)
                }

                // friendSessions and groupSessions are left untouched; the totals keep the
                // unclipped counts that the show-more checks compare against.
                it.copy(
                    recentSessions = emptyList(), // 搜索时不显示最近聊天记录
                    friendResults = friendResults,
                    groupResults = groupResults,
                    totalMatchedFriends = allFriendResults.size,  // 保存好友总匹配数
                    totalMatchedGroups = allGroupResults.size    // 保存群聊总匹配数
                )
            }
        }
    }

    /**
     * 解析消息文本
     */
    private fun parseMessageText(messageContent: String, messageType: String): String {
        // Any exception from the type lookup or preview parsing yields an empty preview, so a
        // message that cannot be parsed never matches.
        return try {
            val type = MessageType.fromValue(messageType)
            parseMsgPreview(context, type, messageContent)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 判断是否需要显示"展开更多好友聊天记录"按钮
     */
    fun shouldShowMoreFriendsButton(): Boolean {
        val totalFriendSessions = allSessions.filter { it.sessionType == SessionType.SINGLE.value }

        // Default mode compares all friend sessions with those displayed: 8 friends with 5 shown
        // gives 8 > 5, true; after expansion, 8 > 8 is false.
        return if (_uiState.value.searchKeyword.isEmpty()) {
            // 默认显示：判断原始数据是否多于当前显示数
            totalFriendSessions.size > _uiState.value.friendSessions.size
        } else {
            // 搜索模式：匹配总数 > 当前显示数（还有更多记录未展开）
            _uiState.value.totalMatchedFriends > _uiState.value.friendResults.size
        }
    }

    /**
     * 判断是否需要显示"展开更多群聊记录"按钮
     */
    fun shouldShowMoreGroupsButton(): Boolean {
        val totalGroupSessions = allSessions.filter { it.sessionType == SessionType.GROUP.value }

        // Search mode compares the unclipped match total with the shown results; for example, 7
        // matches with 5 shown gives true.
        return if (_uiState.value.searchKeyword.isEmpty()) {
            // 默认显示：判断原始数据是否多于当前显示数
            totalGroupSessions.size > _uiState.value.groupSessions.size
        } else {
            // 搜索模式：匹配总数 > 当前显示数（还有更多记录未展开）
            _uiState.value.totalMatchedGroups > _uiState.value.groupResults.size
        }
    }
}
