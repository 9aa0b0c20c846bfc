/*
 * Parcelable launch arguments: the club service id and whether the application tab is shown.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ClubMemberApplicationListActivityParameter(
    val clubServiceId: String,
    val showApplicationTab: Boolean
) : Parcelable
