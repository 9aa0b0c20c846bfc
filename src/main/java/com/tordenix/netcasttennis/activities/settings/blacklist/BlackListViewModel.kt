/*
 * Turns the search keyword into blacklist screen state. Keystrokes land in a MutableStateFlow.
 * That flow is debounced, deduplicated and switched to a new request each time. Each request emits
 * Loading, then Empty, Success or Error, and the result is shared as a StateFlow while the UI
 * observes it. A newer keyword cancels a request that is still running.
 */
package com.tordenix.netcasttennis.activities.settings.blacklist

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn

// 黑名单页面的ViewModel，处理数据请求与状态管理
@HiltViewModel
class BlackListViewModel @Inject constructor(
    private val userDataSource: UserDataSource,
    @ApplicationContext private val appContext: Context
) : ViewModel() {
        // 搜索框的关键词状态流
        private val _keyword = MutableStateFlow("")
        // 暴露关键词状态流，供UI层观察
        val keyword: StateFlow<String> = _keyword.asStateFlow()

        // UI状态流，根据keyword自动更新黑名单列表
        val uiState: StateFlow<BlackListUiState> = _keyword
            .debounce(300) // 输入防抖，减少请求频率
            .distinctUntilChanged() // 仅当关键词变化时才请求
            .flatMapLatest { currentKeyword ->
                // 关键词变化时，切换到新的数据请求流
                flow {
                    // Loading is emitted before every request, so each new keyword brings the
                    // spinner back even when a list is already shown.
                    emit(BlackListUiState.Loading) // 先发射加载中状态
                    // The keyword is passed unchanged, the empty initial one included. The first
                    // load therefore also waits the 300 ms debounce.
                    val result = userDataSource.getUserBlackList(currentKeyword)
                    // fold is inline, so emit can be called from its lambdas inside this flow
                    // builder.
                    result.fold(
                        onSuccess = {userList ->
                            // 请求成功，若为空则显示空状态，否则显示成功
                            if (userList.isEmpty()) {
                                // A successful but empty result maps to the empty hint, not to an
                                // empty list.
                                emit(BlackListUiState.Empty)
                            } else {
                                // Any non-empty result is shown as-is.
                                emit(BlackListUiState.Success(userList))
                            }
                        },
                        onFailure = {exception ->
                            Log.e("Setting","黑名单加载失败："+exception.message)
                            emit(BlackListUiState.Error(appContext.getString(R.string.settings_blacklist_load_failed)))
                        }
                    )
                }

            }
            // 转换为StateFlow，供UI观察
            .stateIn(
                scope = viewModelScope, // 协程作用域
                started = SharingStarted.WhileSubscribed(5000), // 有订阅者时收集，最后一个订阅者离开后保留5秒
                initialValue = BlackListUiState.Loading // 初始状态为加载中
            )
    // 更新搜索关键词
    fun updateKeyword(newKeyword: String) {
        // StateFlow ignores a value equal to the current one. After debounce, a quick edit from
        // "ab" to "a" and back to "ab" gives only "ab", which distinctUntilChanged drops, so no
        // new request is made.
        _keyword.value = newKeyword
    }
}
