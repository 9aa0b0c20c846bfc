/*
 * Holds one analysis record decoded from JSON, with snake_case keys mapped to fields and a missing
 * detailed_text read as null; being Parcelable, it can travel in Android bundles.
 */
package com.tordenix.netcasttennis.core.model.schedule

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class AIAnalysis(
    val status: String,
    @SerialName("generated_at") val generatedAt: String,
    @SerialName("analysis_type") val analysisType: String,
    val title: String,
    @SerialName("detailed_text") val detailedText: List<String>? = null,
    val team: Team
) : Parcelable {
    companion object{
        /**
         * Declared as a getter, so each access builds a fresh placeholder with pending status,
         * blank strings and an empty list rather than null.
         */
        val empty: AIAnalysis get() {
            return AIAnalysis(
                status = "pending",
                generatedAt = "",
                analysisType = "",
                title = "",
                detailedText = emptyList(),
                team = Team.empty
            )
        }
    }
}
