package com.tordenix.netcasttennis.activities.main.screens

import androidx.compose.runtime.Composable
import com.tordenix.netcasttennis.utils.AccountUtil

/**
 * 个人页 Compose 入口。
 */
@Composable
fun PersonScreen(
    refreshSignal: Int = 0,
    onRefreshSignalHandled: () -> Unit = {},
    personListRefreshSignal: Int = 0,
    onPersonListRefreshSignalHandled: () -> Unit = {},
    clubTournamentRefreshSignal: Int = 0,
    onClubTournamentRefreshConsumed: () -> Unit = {},
) {
    // Read on every recomposition; this screen always shows the signed-in user's own profile,
    // hence no back button and no person menu.
    val accountId = AccountUtil.getUser().id
    PersonInnerPage(
        userId = accountId,
        hideNavIcons = true,
        onFinish = { /* 自己的主页不需要返回 */ },
        profileRefreshSignal = refreshSignal,
        onProfileRefreshConsumed = onRefreshSignalHandled,
        authorPostsRefreshSignal = personListRefreshSignal,
        onAuthorPostsRefreshConsumed = onPersonListRefreshSignalHandled,
        clubTournamentRefreshSignal = clubTournamentRefreshSignal,
        onClubTournamentRefreshConsumed = onClubTournamentRefreshConsumed,
    )
}
