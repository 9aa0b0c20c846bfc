/*
 * Describes one feature of an app version, read from JSON, and chooses English or default text for
 * display.
 */
package com.tordenix.netcasttennis.core.model.system

import com.tordenix.netcasttennis.utils.AppLocaleUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to empty, so missing JSON keys still deserialize.
 */
@Serializable
data class AppVersionFeature(
    @SerialName("icon_url") val iconUrl: String = "",
    val title: String = "",
    val desc: String = "",
    @SerialName("title_en") val titleEn: String = "",
    @SerialName("desc_en") val descEn: String = "",
) {
    /**
     * In English output, a blank titleEn falls back to title; otherwise title is used.
     */
    fun localizedTitle() = if (AppLocaleUtil.isEnglishOutput()) titleEn.ifBlank { title } else title
    fun localizedDesc() = if (AppLocaleUtil.isEnglishOutput()) descEn.ifBlank { desc } else desc
}
