package com.tordenix.netcasttennis.core.net.req.application

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 取消用户加入俱乐部申请
 */
@Serializable
data class CancelUserClubApplicationReq(
    @SerialName("application_id")
    val applicationId: String
)
