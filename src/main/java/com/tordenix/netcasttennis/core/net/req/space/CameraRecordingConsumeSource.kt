/*
 * Pairs each camera recording consume source with the lowercase string held in value.
 */
package com.tordenix.netcasttennis.core.net.req.space

enum class CameraRecordingConsumeSource(val value: String) {
    MEMBERSHIP("membership"),
    PURCHASE("purchase")
}
