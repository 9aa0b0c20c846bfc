package com.tordenix.netcasttennis.activities.main.screens

import androidx.compose.runtime.Composable
import com.tordenix.netcasttennis.utils.AccountUtil

/**
 * 个人页 Compose 入口。
 */
@Composable
fun PersonScreen(
    selectedTab: Int = 0,
    onTabSelected: () -> Unit = {},
    count: Int = 0,
    onItemClick: () -> Unit = {},
    level: Int = 0,
    onRetry: () -> Unit = {},
) {
    // Read on every recomposition; this screen always shows the signed-in user's own profile,
    // hence isSelf is true.
    val accountId = AccountUtil.getUser().id
    PersonInnerPage(
        profileUserId = accountId,
        isSelf = true,
        onNavigateBack = { /* 自己的主页不需要返回 */ },
        selectedTab = selectedTab,
        onTabSelected = onTabSelected,
        count = count,
        onItemClick = onItemClick,
        level = level,
        onRetry = onRetry,
    )
}
