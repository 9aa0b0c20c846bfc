/*
 * Phases of the camera page; both camera screens choose their layout by them.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

/** 页面阶段 */
enum class CameraPagePhase {
    LOADING,
    NO_VIDEO,
    NOT_SELF_RECORDING,
    RECORDING,
    PROCESSING,
    COMPLETED,
    FAILED,
}
