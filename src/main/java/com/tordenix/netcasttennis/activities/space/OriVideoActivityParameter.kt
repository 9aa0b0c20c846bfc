package com.tordenix.netcasttennis.activities.space

import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import kotlinx.parcelize.Parcelize

/**
 * OriVideoActivity 的参数数据类。
 */
@Parcelize
data class OriVideoActivityParameter(
    val postVideoResult: PostVideoResult
) : Parcelable
