/*
 * Parcelable holder for one activity id, with the Parcelable code generated by kotlinx.parcelize.
 */
package com.tordenix.netcasttennis.activities.activity

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivityDetailPageParameter(
    val activityId: String
) : Parcelable
