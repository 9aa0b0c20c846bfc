/*
 * Serializable payload of a club service's text details, photo list and the sender's identity,
 * with some properties mapped to snake_case JSON keys.
 */
package com.tordenix.netcasttennis.core.net.req.application

import com.tordenix.netcasttennis.core.model.user.UserIdentity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only clubLevel may be absent when decoding, defaulting to "Emerging"; any other missing field
 * fails decoding.
 */
@Serializable
data class CreateOrUpdateClubServiceReq(
    @SerialName("service_name")
    val serviceName: String,
    @SerialName("brief_intro")
    val briefIntro: String,
    val keyword: String,
    val slogan: String,
    val region: String,
    val address: String,
    @SerialName("activity_intro")
    val activityIntro: String,
    @SerialName("club_level")
    val clubLevel: String = "Emerging",
    val photos: List<String>,
    val identity: UserIdentity,
)
