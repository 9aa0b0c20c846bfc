package com.tordenix.netcasttennis.utils

import android.view.HapticFeedbackConstants
import android.view.View

object FeedbackUtil {
    /** A light haptic tick on taps. */
    fun triggerImpact(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
