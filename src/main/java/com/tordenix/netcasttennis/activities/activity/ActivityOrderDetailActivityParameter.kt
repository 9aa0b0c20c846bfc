/*
 * Parcelable input for the order detail page, carried in the intent extra "PAGE_PARAMETER".
 */
package com.tordenix.netcasttennis.activities.activity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ActivityOrderDetailActivityParameter(
    val activityId: String,
    val orderPrice: Long,
    val orderPayload: String,
    val orderProductType: String,
    val isPayOrder: Boolean,
) : Parcelable
