/*
 * Immutable screen state for the member and pending application lists. Each side keeps its own
 * list and its own loading and loaded flags, and the screen starts on the MEMBER tab with an empty
 * keyword.
 */
package com.tordenix.netcasttennis.activities.club

import com.tordenix.netcasttennis.core.model.user.UserClubApplication

data class ClubMemberApplicationListUiState(
    val currentTab: ClubMemberApplicationTab = ClubMemberApplicationTab.MEMBER,
    val currentSearchKeyword: String = "",
    val memberApplications: List<UserClubApplication> = emptyList(),
    val pendingApplications: List<UserClubApplication> = emptyList(),
    val memberLoading: Boolean = false,
    val pendingLoading: Boolean = false,
    val memberLoaded: Boolean = false,
    val pendingLoaded: Boolean = false
)
