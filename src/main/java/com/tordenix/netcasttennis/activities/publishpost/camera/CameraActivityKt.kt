package com.tordenix.netcasttennis.activities.publishpost.camera

import android.content.Context
import android.content.Intent

private const val CAMERA_STATUS_PAGE_PREFS = "camera_status_page"
private const val SHOW_DURATION_AFTER_STOP_KEY = "show_duration_after_stop"

private const val HAWK_EYE_CONFIRM_DONT_REMIND_KEY = "hawkEyeConfirmDontRemind"
private const val SPEED_CONFIRM_DONT_REMIND_KEY = "speedAnalysisConfirmDontRemind"

fun launchCameraActivity(
    context: Context,
    cameraActivityParameter: CameraActivityParameter
) {
    val intent = createCameraActivityIntent(context, cameraActivityParameter)
    // No new-task flag is added, so pass an Activity context; an application context makes
    // startActivity throw.
    context.startActivity(intent)
}

fun createCameraActivityIntent(
    context: Context,
    cameraActivityParameter: CameraActivityParameter
): Intent {
    val intent = Intent(context, CameraActivity::class.java)
    // Readers of the parameter must use this exact "PAGE_PARAMETER" key.
    intent.putExtra("PAGE_PARAMETER", cameraActivityParameter)
    return intent
}
