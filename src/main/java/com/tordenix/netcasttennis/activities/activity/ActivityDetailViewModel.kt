/*
 * Backs the activity detail screen. It fetches one activity through ScheduleDataSource, checks the
 * local chat store for the activity's related session, and exposes the result with a loading flag
 * and attender-management mode as one StateFlow. Removing a member, joining, confirming and
 * cancelling each call the schedule source and show a toast. On success they start a fresh
 * loadActivityDetail, so screen state is rebuilt from the server rather than patched locally. A
 * second StateFlow holds a contact list built once from local chat sessions on the IO dispatcher.
 * All work runs in viewModelScope and stops when the ViewModel is cleared.
 */
package com.tordenix.netcasttennis.activities.activity

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource
import com.tordenix.netcasttennis.core.model.chat.ParticipantStatus
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.core.model.user.FriendInfo
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource
import com.tordenix.netcasttennis.core.net.req.schedule.CancelActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.ConfirmActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.RemoveMemberReq
import com.tordenix.netcasttennis.utils.AccountUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

private const val TAG = "ActivityDetailViewModel"


/**
 * 活动详情页面ViewModel
 */
@HiltViewModel
class ActivityDetailViewModel @Inject constructor(
    private val scheduleDataSource: ScheduleDataSource,
    private val localChatDataSource: LocalChatDataSource,
    @ApplicationContext private val context: Context
) : ViewModel() {

    /**
     * Every write goes through update, so concurrent coroutines do atomic read-modify-write on the
     * whole state instead of overwriting each other's fields.
     */
    private val _uiState = MutableStateFlow(ActivityDetailUiState())
    val uiState: StateFlow<ActivityDetailUiState> = _uiState.asStateFlow()

    /**
     * Starts empty; loadFriends treats any non-empty value as already loaded and does not scan
     * again.
     */
    private val _friends = MutableStateFlow<List<FriendInfo>>(emptyList())
    val friends: StateFlow<List<FriendInfo>> = _friends.asStateFlow()

    /**
     * 加载活动详情
     */
    fun loadActivityDetail(activityId: String) {
        // An empty id returns before isLoading is touched, so no spinner is shown and no request
        // is made.
        if (activityId.isEmpty()) {
            return
        }

        // Set synchronously, before the coroutine starts, so collectors see the loading state at
        // once; activity and sessionExists keep their previous values during a refresh.
        _uiState.update { current ->
            // 先立刻更新加载状态为 true
            current.copy(isLoading = true)
        }

        viewModelScope.launch {
            try {
                // The coroutine resumes on viewModelScope's main dispatcher, so the state updates
                // and toasts below run on the main thread.
                val result = scheduleDataSource.getActivityDetail(activityId)

                // The activity is published before the session lookup, so the screen can render it
                // without waiting for the local chat store.
                result.onSuccess { activity ->
                    // 数据拉取成功后，再次原子化更新 state
                    _uiState.update { current ->
                        current.copy(activity = activity)
                    }
                    // The lookup is skipped for an empty id or "0", and then sessionExists is not
                    // reset and keeps whatever an earlier load set.
                    if (activity.relatedSessionId.isNotEmpty() && activity.relatedSessionId != "0") {
                        // sessionExists becomes true only when the local chat store returns a
                        // session for this id.
                        val session = localChatDataSource.fetchSession(activity.relatedSessionId)
                        _uiState.update { current ->
                            current.copy(sessionExists = session != null)
                        }

                    }

                }.onFailure { error ->
                    Log.e("ActivityDetailViewModel", "加载活动详情失败: ${error.message}")
                    // On a failed result the previously loaded activity, if any, stays in state;
                    // only a log line and a toast report the failure.
                    showToast(context, context.getString(R.string.activity_detail_load_failed))
                }

            } catch (e: Exception) {
                // Exceptions thrown by the data source or the session lookup land here and get the
                // same toast as a failed result.
                Log.e("ActivityDetailViewModel", "加载活动详情异常: ${e.message}", e)
                showToast(context, context.getString(R.string.activity_detail_load_failed))
            } finally {
                // 不管成功失败，最后都把 loading 设为 false
                _uiState.update { current ->
                    current.copy(isLoading = false)
                }
            }
        }
    }

    /**
     * 刷新活动详情
     */
    fun refreshActivityDetail(activityId: String) {
        // Same path as the first load: the current activity stays visible while isLoading is true.
        loadActivityDetail(activityId)
    }

    /**
     * 切换管理参与者模式
     */
    fun toggleManageAttenders() {
        // Flipping inside update means two quick toggles each read the latest value rather than
        // the same old one.
        _uiState.update { it.copy(manageAttenders = !it.manageAttenders) }
    }

    fun setManageAttenders(value: Boolean) {
        // Sets the mode outright, whatever its current value, unlike toggleManageAttenders.
        _uiState.update { it.copy(manageAttenders = value) }
    }

    /**
     * 移除成员
     */
    fun removeMember(activityId: String, userId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                // leaveActivity also comes through here, passing the caller's own user id, so
                // leaving shows the remove-member toasts.
                val result = scheduleDataSource.removeMember(RemoveMemberReq(activityId, userId))

                result.onSuccess {
                    showToast(context, context.getString(R.string.activity_remove_member_success))
                    // 重新加载活动详情
                    loadActivityDetail(activityId)
                    // loadActivityDetail only launches its coroutine, so onSuccess runs before the
                    // refreshed activity arrives in uiState.
                    onSuccess()
                }.onFailure { error ->
                    Log.e("ActivityDetailViewModel", "移除成员失败: ${error.message}")
                    // onSuccess is not called on a failed result or a caught exception.
                    showToast(context, context.getString(R.string.activity_remove_member_failed))
                }

            } catch (e: Exception) {
                Log.e("ActivityDetailViewModel", "移除成员异常: ${e.message}", e)
                showToast(context, context.getString(R.string.activity_remove_member_failed))
            }
        }
    }

    /**
     * 加入活动
     */
    fun joinActivity(activityId: String, onResult: () -> Unit) {
        viewModelScope.launch {
            try {
                val confirmReq = ConfirmActivityReq(activityId)
                // Joining sends the same ConfirmActivityReq as confirmActivity; only the toasts
                // and the callback handling differ.
                val result = scheduleDataSource.confirmActivity(confirmReq)

                result.onSuccess {
                    showToast(context, context.getString(R.string.activity_join_success))
                    // 重新加载活动详情
                    loadActivityDetail(activityId)
                }.onFailure { error ->
                    Log.e("ActivityDetailViewModel", "加入活动失败: ${error.message}", error)
                    showToast(context, context.getString(R.string.activity_join_failed))
                }

            } catch (e: Exception) {
                Log.e("ActivityDetailViewModel", "加入活动异常: ${e.message}", e)
                showToast(context, context.getString(R.string.activity_join_failed))
            } finally {
                // Runs after success, failure or a caught exception alike: once the 300 ms delay
                // passes, onResult fires, so the callback does not tell the caller the outcome.
                kotlinx.coroutines.delay(300)
                onResult()
            }
        }
    }

    /**
     * 确认活动
     */
    fun confirmActivity(activityId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                val confirmReq = ConfirmActivityReq(activityId)
                val result = scheduleDataSource.confirmActivity(confirmReq)

                result.onSuccess {
                    showToast(context, context.getString(R.string.common_confirm_success))
                    // 重新加载活动详情
                    loadActivityDetail(activityId)
                    // As in removeMember, onSuccess fires right after the reload is launched, not
                    // after it completes.
                    onSuccess()
                }.onFailure { error ->
                    Log.e("ActivityDetailViewModel", "确认失败: ${error.message}")
                    showToast(context, context.getString(R.string.common_confirm_failed))
                }

            } catch (e: Exception) {
                Log.e("ActivityDetailViewModel", "确认异常: ${e.message}", e)
                showToast(context, context.getString(R.string.common_confirm_failed))
            }
        }
    }

    /**
     * 取消活动
     */
    fun cancelActivity(activityId: String, onSuccess: () -> Unit) {
        viewModelScope.launch {
            try {
                val cancelReq = CancelActivityReq(activityId)
                // Only the activity id is sent; the cancelled state the screen shows comes from
                // the reload that follows success.
                val result = scheduleDataSource.cancelActivity(cancelReq)

                result.onSuccess {
                    showToast(context, context.getString(R.string.activity_cancel_success))
                    // 重新加载活动详情
                    loadActivityDetail(activityId)
                    onSuccess()
                }.onFailure { error ->
                    Log.e("ActivityDetailViewModel", "取消活动失败: ${error.message}")
                    showToast(context, context.getString(R.string.activity_cancel_failed))
                }

            } catch (e: Exception) {
                Log.e("ActivityDetailViewModel", "取消活动异常: ${e.message}")
                showToast(context, context.getString(R.string.activity_cancel_failed))
            }
        }
    }

    /**
     * 离开活动
     */
    fun leaveActivity(activityId: String, userId: String, onSuccess: () -> Unit) {
        // 直接调用移除成员的方法
        removeMember(activityId, userId, onSuccess)
    }

    /**
     * 加载好友列表
     */
    fun loadFriends() {
        // A loaded list is reused on later calls. An empty list, whether from a failure or from no
        // matching sessions, lets the next call scan again.
        if (_friends.value.isNotEmpty()) return

        viewModelScope.launch {
            try {
                // The session scan and list building run on the IO dispatcher; only the finished
                // list is handed back to the main thread.
                val friendList = withContext(Dispatchers.IO) {
                    val list = mutableListOf<FriendInfo>()
                    // One set holds both partner ids and group session ids, so an entry is dropped
                    // if its id was already added by either kind. Example: two single chats with
                    // the same partner give one entry, carrying the first session's id.
                    val addedIds = mutableSetOf<String>()

                    // 获取所有会话
                    val sessions = localChatDataSource.getAllSessionsSync()
                    // Used to exclude the current user when picking the partner in a single chat.
                    val myId = AccountUtil.getUser().id

                    // 遍历会话，收集好友
                    sessions.forEach { session ->
                        if (session.sessionType == SessionType.SINGLE.value) {
                            // 单聊：找到对方
                            val friend = session.participants.firstOrNull {
                                // Takes the first participant who is neither the current user nor
                                // DELETED; if no one qualifies, the session adds nothing.
                                it.participantId != myId && it.status != ParticipantStatus.DELETED
                            }
                            if (friend != null && friend.participantId !in addedIds) {
                                list.add(
                                    FriendInfo(
                                        id = friend.participantId,
                                        sessionId = session.id,
                                        nickname = friend.nickname,
                                        avatar = friend.avatar,
                                        sessionType = SessionType.SINGLE.value
                                    )
                                )
                                addedIds.add(friend.participantId)
                            }
                        } else if (session.sessionType == SessionType.GROUP.value) {
                            // 群聊：添加群聊本身
                            if (session.id !in addedIds) {
                                // A group is listed as itself, with its session id serving as both
                                // id and sessionId, and its title and avatar as nickname and
                                // avatar.
                                list.add(
                                    FriendInfo(
                                        id = session.id,
                                        sessionId = session.id,
                                        nickname = session.title,
                                        avatar = session.avatar,
                                        sessionType = SessionType.GROUP.value
                                    )
                                )
                                addedIds.add(session.id)
                            }
                        }
                    }

                    // Sessions of any other type are ignored; entries keep the order in which
                    // getAllSessionsSync returned the sessions.
                    list
                }

                // Assigned only after the whole scan succeeds, so collectors never see a partial
                // list.
                _friends.value = friendList
            } catch (e: Exception) {
                Log.e("ActivityDetailViewModel", "操作异常: ${e.message}")
                // On failure _friends keeps its old value, so while it is still empty a later
                // loadFriends call tries again.
                showToast(context, context.getString(R.string.common_load_failed_short))
            }
        }
    }
}
