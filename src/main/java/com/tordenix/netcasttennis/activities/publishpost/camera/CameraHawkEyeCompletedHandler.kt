/*
 * Wraps hawk-eye completion as a function object. It stores the context and the four toast texts,
 * and each invoke passes them, with the finished record, to handleHawkEyeCompleted. Because these
 * are stored as fields, one instance can be built once and handed to a callback parameter.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord

/** 鹰眼分析完成回调 */
internal class CameraHawkEyeCompletedHandler(
    private val context: Context,
    private val hawkEyeAnalyzeFailedToast: String,
    private val hawkEyeResultInToast: String,
    private val hawkEyeResultOutToast: String,
    private val hawkEyeAnalyzeCompletedToast: String,
) : (CameraHawkEyeRecord) -> Unit {
    override fun invoke(record: CameraHawkEyeRecord) {
        handleHawkEyeCompleted(
            context = context,
            hawkEyeAnalyzeFailedToast = hawkEyeAnalyzeFailedToast,
            hawkEyeResultInToast = hawkEyeResultInToast,
            hawkEyeResultOutToast = hawkEyeResultOutToast,
            hawkEyeAnalyzeCompletedToast = hawkEyeAnalyzeCompletedToast,
            record = record,
        )
    }
}
