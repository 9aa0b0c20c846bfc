/*
 * Serializable request payload that bundles a service's text fields, price, duration, weight,
 * height, photo list and a UserIdentity into one object for encoding.
 */
package com.tordenix.netcasttennis.core.net.req.application

import com.tordenix.netcasttennis.core.model.user.UserIdentity
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only serviceName and briefIntro are renamed to snake_case keys; every other property is encoded
 * under its own Kotlin name.
 */
@Serializable
data class CreateOrUpdateInstructorServiceReq(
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
