/*
 * Request body for creating or updating a coach service; serviceName and briefIntro use snake_case
 * JSON keys, and the other fields keep their property names.
 */
package com.tordenix.netcasttennis.core.net.req.application

import com.tordenix.netcasttennis.core.model.user.UserIdentity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding with kotlinx.serialization fails if any of the nine keys
 * is missing.
 */
@Serializable
data class CreateOrUpdateCoachServiceReq(
    @SerialName("service_name")
    val serviceName: String,
    @SerialName("brief_intro")
    val briefIntro: String,
    val keyword: String,
    val price: Long,
    val duration: Int,
    val weight: Double,
    val height: Double,
    val photos: List<String>,
    val identity: UserIdentity
)
