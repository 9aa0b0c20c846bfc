/*
 * Holds the latest system notice as a serializable record with a base and an English title and
 * content, and chooses which one to show through localizedNoticeText.
 */
package com.tordenix.netcasttennis.core.model.notice

import com.tordenix.netcasttennis.utils.AppLocaleUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON without a key still deserializes.
 */
@Serializable
data class LatestSystemNotice(
    val title: String = "",
    val content: String = "",
    @SerialName("title_en") val titleEn: String = "",
    @SerialName("content_en") val contentEn: String = "",
    val createdAt: String = ""
) {
    /**
     * The default is evaluated at each call, so a locale change applies without rebuilding the
     * notice.
     */
    fun displayTitle(preferEnglish: Boolean = AppLocaleUtil.isEnglishOutput()): String {
        return localizedNoticeText(title, titleEn, preferEnglish)
    }

    fun displayContent(preferEnglish: Boolean = AppLocaleUtil.isEnglishOutput()): String {
        return localizedNoticeText(content, contentEn, preferEnglish)
    }
}
