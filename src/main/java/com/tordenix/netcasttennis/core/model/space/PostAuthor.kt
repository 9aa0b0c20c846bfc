/*
 * Holds a post author's ID, name, avatar and NTRP detail, which can be read from JSON and passed
 * between Android components as a Parcelable.
 */
package com.tordenix.netcasttennis.core.model.space

import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class PostAuthor(
    @SerialName("user_id")
    val userId: String,
    @SerialName("name")
    val name: String,
    @SerialName("avatar")
    val avatar: String,
    @SerialName("ntrp_detail")
    val ntrpDetail: NtrpDetail,
) : Parcelable {
    companion object {
        /**
         * This is a getter, so every access builds a new placeholder author with blank strings.
         */
        val empty: PostAuthor
            get() {
                return PostAuthor(
                    userId = "",
                    name = "",
                    avatar = "",
                    ntrpDetail = NtrpDetail.empty
                )
            }
    }
}
