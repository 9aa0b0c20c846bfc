package com.tordenix.netcasttennis.core.net.req.application

import com.tordenix.netcasttennis.core.model.user.UserIdentity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 负重陪打
 */
@Serializable
data class CreateOrUpdateCaddiesServiceReq(
    @SerialName("service_name")
    val serviceName: String,
    @SerialName("brief_intro")
    val briefIntro: String,
    @SerialName("keyword")
    val keyword: String,
    @SerialName("price")
    val price: Long,
    @SerialName("duration")
    val duration: Int,
    @SerialName("weight")
    val weight: Double,
    @SerialName("height")
    val height: Double,
    @SerialName("photos")
    val photos: List<String>,
    @SerialName("identity")
    val identity: UserIdentity
)
