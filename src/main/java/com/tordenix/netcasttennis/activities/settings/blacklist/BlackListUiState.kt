package com.tordenix.netcasttennis.activities.settings.blacklist

import com.tordenix.netcasttennis.core.model.user.User

// 定义黑名单页面的各种状态，便于UI层根据状态显示不同内容
sealed interface BlackListUiState {
    // 加载中状态
    object Loading : BlackListUiState
    // 加载成功，包含黑名单用户列表
    data class Success(val list: List<User>) : BlackListUiState
    // 无数据状态
    object Empty : BlackListUiState
    // 加载失败，包含错误信息
    data class Error(val message: String) : BlackListUiState
}
