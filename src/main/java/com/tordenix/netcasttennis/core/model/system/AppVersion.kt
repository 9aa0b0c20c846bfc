/*
 * Holds one app release record read from snake_case JSON keys, and picks update text for the
 * current output language and compares this release's version against another by integer segments.
 */
package com.tordenix.netcasttennis.core.model.system

import com.tordenix.netcasttennis.utils.AppLocaleUtil
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppVersion(
    val id: String,
    val platform: String,
    @SerialName("version_number")
    val versionNumber: String,
    @SerialName("download_url")
    val downloadUrl: String,
    @SerialName("is_force")
    val isForce: Boolean,
    @SerialName("update_text")
    val updateText: String,
    @SerialName("update_text_en")
    val updateTextEn: String = "",
    val features: List<AppVersionFeature> = emptyList(),
    @SerialName("created_at")
    val createdAt: String,
) {

    fun localizedUpdateText(): String =
        if (AppLocaleUtil.isEnglishOutput())
            /**
             * English output falls back to the default text when the English text is blank,
             * including when it defaulted to empty.
             */
            this.updateTextEn.takeIf { it.isNotBlank() } ?: this.updateText
        else
            this.updateText

    /** True if this release's version is equal to or lower than [version]. */
    fun isVersionEqualOrSmaller(version: String): Boolean {
        // An exact string match returns before any parsing.
        if (version == this.versionNumber) return true

        val currentParts = versionStringToIntList(this.versionNumber)
        val otherParts = versionStringToIntList(version)

        for (i in 0 until minOf(currentParts.size, otherParts.size)) {
            when {
                currentParts[i] > otherParts[i] -> return false
                currentParts[i] < otherParts[i] -> return true
            }
        }
        // When all shared segments are equal, the shorter list counts as equal or smaller, so
        // "1.2" against "1.2.0" gives true, but "1.2.0" against "1.2" gives false.
        return currentParts.size <= otherParts.size
    }

    private fun versionStringToIntList(version: String): List<Int> {
        // Segments that are not integers are dropped, so "2.x.5" becomes [2, 5].
        return version.split(".")
            .mapNotNull { it.toIntOrNull() }
    }
}
