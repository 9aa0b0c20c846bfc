/*
 * Submission stages shown on the feedback screen's button.
 */
package com.tordenix.netcasttennis.activities.settings.opinion

enum class OpinionSubmitStatus {
    Waiting,
    Submitting,
    Success
}
