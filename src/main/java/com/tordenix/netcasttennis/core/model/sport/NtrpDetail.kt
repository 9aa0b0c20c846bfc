/*
 * Holds an NTRP rating breakdown: an overall score, a summary, a list of descriptive lines, and
 * four sub-scores, each paired with a text. kotlinx.serialization maps it from snake_case JSON
 * keys, and Android Parcels carry it between components. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order. Getters derive validity,
 * display text and a level from the overall score.
 */
package com.tordenix.netcasttennis.core.model.sport

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.utils.toPrecision
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmField

/**
 * NTRP评分详情数据类
 * 包含NTRP评分、摘要、综合描述以及各项能力评分和描述
 */
@Serializable
data class NtrpDetail(
    @SerialName("ntrp_score")
    val ntrpScore: Double,                          // NTRP评分

    @SerialName("ntrp_summary")
    val ntrpSummary: String,                        // NTRP评分摘要

    @SerialName("comprehensive_description")
    val comprehensiveDescription: List<String>? = emptyList(),  // 综合描述列表

    @SerialName("power_score")
    val powerScore: Double,                         // 力量评分

    @SerialName("power_description")
    val powerDescription: String,                   // 力量描述

    @SerialName("stability_score")
    val stabilityScore: Double,                     // 稳定性评分

    @SerialName("stability_description")
    val stabilityDescription: String,               // 稳定性描述
    @SerialName("positioning_score")
    val positioningScore: Double,                   // 得分能力评分

    @SerialName("positioning_description")
    val positioningDescription: String,             // 得分能力描述

    @SerialName("technique_score")
    val techniqueScore: Double,                     // 技术评分

    @SerialName("technique_description")
    val techniqueDescription: String                // 技术能力描述
) : Parcelable {
    
    /**
     * Because empty is a getter, each access builds a new instance. Its 0.0 overall score makes
     * isValid false.
     */
    companion object {
        /**
         * 创建空的NTRP评分详情
         */
        val empty: NtrpDetail
            get() = NtrpDetail(
                ntrpScore = 0.0,
                ntrpSummary = "",
                comprehensiveDescription = emptyList(),
                powerScore = 0.0,
                powerDescription = "",
                stabilityScore = 0.0,
                stabilityDescription = "",
                positioningScore = 0.0,
                positioningDescription = "",
                techniqueScore = 0.0,
                techniqueDescription = ""
            )

        @JvmField
        val CREATOR: Parcelable.Creator<NtrpDetail> = Creator()
    }

    class Creator : Parcelable.Creator<NtrpDetail> {
        /**
         * Reads the values back in exactly the order writeToParcel wrote them. Each !! throws if a
         * string slot was written as null. comprehensiveDescription can come back null, because
         * createStringArrayList returns null for a list written as null.
         */
        override fun createFromParcel(parcel: Parcel): NtrpDetail {
            return NtrpDetail(
                ntrpScore = parcel.readDouble(),
                ntrpSummary = parcel.readString()!!,
                comprehensiveDescription = parcel.createStringArrayList(),
                powerScore = parcel.readDouble(),
                powerDescription = parcel.readString()!!,
                stabilityScore = parcel.readDouble(),
                stabilityDescription = parcel.readString()!!,
                positioningScore = parcel.readDouble(),
                positioningDescription = parcel.readString()!!,
                techniqueScore = parcel.readDouble(),
                techniqueDescription = parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size with every slot null, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<NtrpDetail?> {
            return arrayOfNulls(size)
        }
    }
    
    /**
     * 检查评分详情是否有效
     */
    val isValid: Boolean
        get() = ntrpScore >= 1.0
    
    /**
     * 获取NTRP评分的显示文本
     */
    val ntrpScoreText: String
        get() = ntrpScore.toPrecision()
    
    /**
     * 获取NTRP评分等级描述
     */
    val ntrpScoreLevel: NtrpScoreLevel
        get() = NtrpScoreLevel.fromScore(ntrpScore)

    /**
     * 0 means the parcel contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes two kinds of entry: score doubles paired with their description strings, and the
     * description list placed between the summary and the power score. Any new field must go in at
     * the same position here and in createFromParcel, or later reads shift onto the wrong values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(ntrpScore)
        dest.writeString(ntrpSummary)
        // writeStringList accepts the nullable list, so a null comprehensiveDescription survives
        // the round trip as null.
        dest.writeStringList(comprehensiveDescription)
        dest.writeDouble(powerScore)
        dest.writeString(powerDescription)
        dest.writeDouble(stabilityScore)
        dest.writeString(stabilityDescription)
        dest.writeDouble(positioningScore)
        dest.writeString(positioningDescription)
        dest.writeDouble(techniqueScore)
        dest.writeString(techniqueDescription)
    }
}
