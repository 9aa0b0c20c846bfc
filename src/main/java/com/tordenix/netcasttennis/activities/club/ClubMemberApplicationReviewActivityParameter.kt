package com.tordenix.netcasttennis.activities.club

import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import kotlinx.parcelize.Parcelize

/**
 * 协会申请审核页面参数。
 *
 * @param application 待审核申请数据。
 */
@Parcelize
data class ClubMemberApplicationReviewActivityParameter(
    val application: UserClubApplication,
) : Parcelable
