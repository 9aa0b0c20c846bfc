package com.tordenix.netcasttennis.activities.space

import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.space.ActionClipResult
import kotlinx.parcelize.Parcelize

/**
 * Creates an action clip activity parameter
 */
@Parcelize
data class ActionClipActivityParameter(
    val actionClipResults: List<ActionClipResult>,
) : Parcelable
