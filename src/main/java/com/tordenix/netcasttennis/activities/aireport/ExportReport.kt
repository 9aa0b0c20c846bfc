/*
 * Saves a rendered report bitmap off the main thread, then either shows a toast with the outcome
 * or shares the image through WechatUtil. The result is shown only while the caller's active flag
 * is set, the account is unchanged and the lifecycle is at least STARTED. A save that finishes
 * after the screen closes or the account changes therefore stays silent.
 */
package com.tordenix.netcasttennis.activities.aireport

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.aireport.ReportDetail
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.WechatUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportReport(
    owner: LifecycleOwner,
    context: Context,
    reportSaveFailedMessage: String,
    share: Boolean,
    reportSavedMessage: String,
    report: ReportDetail,
    shareDescription: String,
    bitmap: Bitmap?,
    active: MutableState<Boolean>,
    account: State<String?>,
    exporting: MutableState<Boolean>,
) {
    try {
        // saveBitmap recycles the bitmap in every case, so the bitmap must not be drawn again
        // after this call.
        val uri = withContext(Dispatchers.IO) { saveBitmap(bitmap, context) }
        // Only report the result while the screen is still shown for the same account
        if (
            active.value &&
            AccountUtil.accountId.value == account.value &&
            owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            when {
                // A null uri covers both a missing bitmap and a failed save, so a failure is
                // reported instead of attempting a share.
                uri == null -> showToast(context, reportSaveFailedMessage)
                !share -> showToast(context, reportSavedMessage)
                else ->
                    WechatUtil.sharePictureByImgUri(
                        context,
                        uri,
                        0,
                        report.title,
                        shareDescription,
                    )
            }
        }
    } finally {
        // Runs even when saving throws or the coroutine is cancelled, so the exporting flag never
        // stays stuck at true.
        exporting.value = false
    }
}
