/*
 * Holds one news item decoded from JSON with snake_case keys; every field has a default, so
 * missing keys give empty values. Computed members check validity and content kind, clean up the
 * source link, and turn the numeric type into a localized label through a Context.
 */
package com.tordenix.netcasttennis.core.model.space

import android.content.Context
import com.tordenix.netcasttennis.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 赛事资讯。
 */
@Serializable
data class News(
    val id: String = "",
    @SerialName("cover_image") val coverImage: String = "",
    @SerialName("news_type") val newsType: Int = -1,
    @SerialName("content_type") val contentType: Int = 0,
    @SerialName("published_at") val publishedAt: String = "",
    val source: String = "",
    @SerialName("source_url") val sourceUrl: String = "",
    @SerialName("video_meta") val videoMeta: PostVideoMeta = PostVideoMeta.empty,
    val summary: String = "",
    val title: String = "",
) {
    /**
     * Both fields must be non-empty; a title of only whitespace still passes.
     */
    val isValid: Boolean
        get() = title.isNotEmpty() && sourceUrl.isNotEmpty()

    val isVideoContent: Boolean
        get() = contentType == CONTENT_TYPE_VIDEO

    fun normalizedSourceUrl(): String? {
        val raw = sourceUrl.trim()
        if (raw.isEmpty()) return null
        return if (raw.startsWith("http://") || raw.startsWith("https://")) raw else "https://$raw"
    }

    /**
     * Any other code, including the default -1, gives an empty label.
     */
    fun newsTypeText(context: Context): String = when (newsType) {
        0 -> context.getString(R.string.news_type_activity)
        1 -> context.getString(R.string.news_type_match)
        2 -> context.getString(R.string.news_type_interview)
        else -> ""
    }

    companion object {
        const val CONTENT_TYPE_WEB = 0
        const val CONTENT_TYPE_VIDEO = 1
        /**
         * The getter builds a new default instance on every access.
         */
        val empty: News
            get() = News()
    }
}
