/*
 * Holds integer error codes as compile-time constants: 401 and 426 match standard HTTP status
 * codes, while the rest are negative, with UNAVAILABLE through VIDEO_TOO_LARGE running
 * consecutively from -400410 to -400421.
 */
package com.tordenix.netcasttennis.core.net.resp

object ReportErrorCodes {
    const val UNAUTHORIZED = 401
    const val UPGRADE_REQUIRED = 426

    const val INVALID_PARAMS = -400300
    const val UNAVAILABLE = -400410
    const val NOT_FOUND = -400411
    const val DELETED = -400412
    const val PROCESSING = -400413
    const val SHARE_UNAVAILABLE = -400414
    const val PUBLISH_UNAVAILABLE = -400415
    const val NOT_PUBLISHABLE = -400416
    const val CONTENT_REJECTED = -400417
    const val COMMUNITY_REPORT_UNAVAILABLE = -400418
    const val POST_UNAVAILABLE = -400419
    const val POST_DELETED = -400420
    const val VIDEO_TOO_LARGE = -400421
}
