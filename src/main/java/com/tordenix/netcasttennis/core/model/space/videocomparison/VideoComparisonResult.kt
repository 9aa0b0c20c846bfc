/*
 * Holds a video comparison result whose overview and AI report stay as raw JSON until a caller
 * asks for them. Both decode methods switch on comparisonMode to pick a concrete serializer, and
 * they repeat the decode on every call instead of caching it.
 */
package com.tordenix.netcasttennis.core.model.space.videocomparison

import com.tordenix.netcasttennis.utils.json
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * 二次结构：overview / aiReport 先单独放进通用条目，再按 comparison_mode 分流解析具体对象。
 */
@Serializable
data class VideoComparisonResult(
    @SerialName("comparison_mode")
    val comparisonMode: String,
    @SerialName("generated_at")
    val generatedAt: String? = null,
    @SerialName("analysis_version")
    val analysisVersion: String? = null,
    val overview: JsonElement? = null,
    @SerialName("ai_report")
    val aiReport: JsonElement? = null,
) {
    /**
     * Returns null when overview is missing or the mode is not one of the three listed strings.
     * Decoding errors from the shared json instance reach the caller.
     */
    fun decodeOverview(): VideoComparisonOverview? = when (comparisonMode) {
        "self_timeline" ->
            overview?.let { json.decodeFromJsonElement(SelfTimelineOverview.serializer(), it) }

        "self_vs_other" ->
            overview?.let { json.decodeFromJsonElement(SelfVsOtherOverview.serializer(), it) }

        "multi_custom" ->
            overview?.let { json.decodeFromJsonElement(MultiCustomOverview.serializer(), it) }

        else -> null
    }

    /**
     * Uses the same mode strings as decodeOverview, so "self_vs_other" yields a
     * SelfVsOtherAiReport. A new mode must be added to both when blocks, or it decodes to null
     * here.
     */
    fun decodeAiReport(): VideoComparisonAiReport? = when (comparisonMode) {
        "self_timeline" ->
            aiReport?.let { json.decodeFromJsonElement(SelfTimelineAiReport.serializer(), it) }

        "self_vs_other" ->
            aiReport?.let { json.decodeFromJsonElement(SelfVsOtherAiReport.serializer(), it) }

        "multi_custom" ->
            aiReport?.let { json.decodeFromJsonElement(MultiCustomAiReport.serializer(), it) }

        else -> null
    }
}
