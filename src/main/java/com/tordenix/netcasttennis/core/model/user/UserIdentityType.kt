/*
 * Lists the user identity kinds. Each one carries the wire string used by
 * UserIdentityTypeSerializer and maps to a string resource for display.
 */
package com.tordenix.netcasttennis.core.model.user

import androidx.annotation.StringRes
import com.tordenix.netcasttennis.R
import kotlinx.serialization.Serializable

@Serializable(with = UserIdentityTypeSerializer::class)
enum class UserIdentityType(val value: String) {
    NORMAL(value = "Normal"),
    COACH(value = "Coach"),
    INSTRUCTOR(value = "Instructor"),
    CADDIES(value = "Caddies"),
    CLUB(value = "Club");

    @StringRes
    fun displayStringRes(): Int = when (this) {
        NORMAL -> R.string.user_identity_label_normal
        COACH -> R.string.user_service_type_coach
        INSTRUCTOR -> R.string.user_service_type_instructor
        CADDIES -> R.string.user_service_type_caddie
        CLUB -> R.string.person_identity_club
    }
}
