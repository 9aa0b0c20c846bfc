package com.tordenix.netcasttennis.core.model.system

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A picked place: [displayAddress] is its short name, [detailAddress] the full street address;
 * an empty detailAddress means no place was picked.
 */
@Parcelize
@Serializable
data class GeoAddress(
    @SerialName("display_address")
    val displayAddress: String = "",
    @SerialName("detail_address")
    val detailAddress: String = "",
    val city: String = "",
    val district: String = "",
) : Parcelable {
    companion object {
        val empty = GeoAddress()
    }
}
