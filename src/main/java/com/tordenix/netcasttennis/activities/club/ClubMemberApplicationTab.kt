/*
 * Pairs each tab with a status wire value: MEMBER with approved, APPLICATION with pending.
 */
package com.tordenix.netcasttennis.activities.club

import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus

enum class ClubMemberApplicationTab(val statusValue: String) {
    MEMBER(ClubApplicationStatus.APPROVED.value),
    APPLICATION(ClubApplicationStatus.PENDING.value),
}
