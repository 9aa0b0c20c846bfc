/*
 * Enumerates two reasons a video selection can be rejected.
 */
package com.tordenix.netcasttennis.utils

enum class VideoSelectError {
    TOO_LARGE,           // 视频过大
    UNSUPPORTED_FORMAT   // 不支持的格式
}
