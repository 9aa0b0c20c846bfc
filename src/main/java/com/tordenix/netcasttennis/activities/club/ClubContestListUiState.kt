/*
 * Holds the club contest list screen's state: the selected category, the resolved club user id,
 * and whether the list is shown from the club's own view.
 */
package com.tordenix.netcasttennis.activities.club

import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.utils.AccountUtil

/**
 * The isClubUser default is read from the logged-in account's identity when each instance is
 * constructed.
 */
data class ClubContestListUiState(
    val selectedCategory: ClubContestListCategory = ClubContestListCategory.PARTICIPATED,
    val clubUserId: String = "",
    val isClubUser: Boolean = AccountUtil.user.identity == UserIdentityType.CLUB
)
