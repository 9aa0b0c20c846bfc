/*
 * Serializable request body for updating a user profile, which also turns its integer gender into
 * a localized label using Android string resources.
 */
package com.tordenix.netcasttennis.core.net.req.user

import android.content.Context
import com.tordenix.netcasttennis.R
import kotlinx.serialization.Serializable

@Serializable
data class UpdateUserInfoReq(
    val nickname: String,
    val avatar: String,
    val gender: Int,
    val city: String,
    val photos: List<String>,
    val signature: String
) {
    fun getGenderDesc(context: Context): String {
        // Only 0 and 1 are matched explicitly, so any other value, such as 2 or -1, falls through
        // to the female label.
        return when (gender) {
            0 -> context.getString(R.string.userinfo_gender_hidden)
            1 -> context.getString(R.string.userinfo_gender_male)
            else -> context.getString(R.string.userinfo_gender_female)
        }
    }
}
