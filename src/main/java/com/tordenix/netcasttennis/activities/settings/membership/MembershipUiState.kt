package com.tordenix.netcasttennis.activities.settings.membership

import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.SystemUtil

// UI 状态
data class MembershipUiState(
    val user: User = AccountUtil.getUser(),
    val targetMemberLevel: String = "MemberMonthly",
    val targetProduct: String = "TwentyAnalyzePoint",
    val downgrade: Boolean = SystemUtil.getAppConfig().uiConfig.downgradeMembershipPage,
    val isMembershipButtonAvailable: Boolean = true,
    val isPointButtonAvailable: Boolean = true,
)
