/*
 * Holds the publish-video-post screen state as one immutable value, copied on each change;
 * nickname and serialIndex defaults are read from AccountUtil.user whenever an instance is built
 * without them.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.graphics.Bitmap
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.utils.AccountUtil

data class PublishVideoPostUiState(

    val nickname: String = AccountUtil.user.nickname,

    val serialIndex: String = AccountUtil.user.serialIndex,

    val content: String = "",

    val address: GeoAddress = GeoAddress.empty,

    val onlySelfAvailable: Boolean = false,

    val submitStatus: String = "waiting",

    val buttonText: String = "",

    val editLocked: Boolean = false,

    val comparisonCoverBitmap: Bitmap? = null,

    val uploadedCoverUrl: String? = null,

    val coverFailed: Boolean = false,
)
