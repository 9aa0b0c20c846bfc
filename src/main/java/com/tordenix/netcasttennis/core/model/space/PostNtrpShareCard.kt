/*
 * Holds the NTRP share card for one post: an overall NTRP score, four sub-scores, a certification
 * time and a rank percentile. Each SerialName maps a property to its snake_case JSON key for
 * kotlinx.serialization. Parcelize generates the Parcelable code, so the same object can go into
 * an Android Bundle or Intent.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * NTRP share card summary tied to a post.
 */
@Serializable
@Parcelize
data class PostNtrpShareCard(
    @SerialName("post_id") val postId: String,
    @SerialName("ntrp_score") val ntrpScore: Double,
    @SerialName("power_score") val powerScore: Double,
    @SerialName("stability_score") val stabilityScore: Double,
    @SerialName("positioning_score") val positioningScore: Double,
    @SerialName("technique_score") val techniqueScore: Double,
    @SerialName("certified_at") val certifiedAt: String,
    @SerialName("rank_percentile") val rankPercentile: Double,
) : Parcelable {
    companion object {
        /**
         * Empty has a getter, so each read builds a new instance rather than sharing one object.
         * Two reads still compare equal because this is a data class.
         */
        val Empty: PostNtrpShareCard
            get() = PostNtrpShareCard(
                postId = "",
                ntrpScore = 0.0,
                powerScore = 0.0,
                stabilityScore = 0.0,
                positioningScore = 0.0,
                techniqueScore = 0.0,
                certifiedAt = "",
                rankPercentile = 0.0,
            )
    }
}
