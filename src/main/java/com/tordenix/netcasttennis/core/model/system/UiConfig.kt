package com.tordenix.netcasttennis.core.model.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 界面配置
 * [downgradeMembershipPage] 降级会员界面
 * [downgradeCommunityPage] 降级社区界面
 */
@Serializable
data class UiConfig(
    @SerialName("downgrade_membership_page")
        val downgradeMembershipPage: Boolean,
    @SerialName("downgrade_community_page")
        val downgradeCommunityPage: Boolean,
)
