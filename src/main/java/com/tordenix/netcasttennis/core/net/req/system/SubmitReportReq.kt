/*
 * Serializable report request naming the reported entity by id, numeric type and author user id,
 * plus content, image strings and a contact.
 */
package com.tordenix.netcasttennis.core.net.req.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SubmitReportReq(
    @SerialName("entity_id")
    val entityId: String,
    @SerialName("entity_type")
    val entityType: Int,
    @SerialName("author_user_id")
    val authorUserId: String,
    val content: String,
    val images: List<String>,
    val contact: String
)
