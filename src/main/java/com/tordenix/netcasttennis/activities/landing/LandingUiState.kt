/*
 * Holds the state that LandingScreen reads to choose its route, background, countdown badge and
 * forced-update dialog.
 */
package com.tordenix.netcasttennis.activities.landing

import com.tordenix.netcasttennis.core.model.system.AppConfig
import com.tordenix.netcasttennis.core.model.system.AppVersion
import com.tordenix.netcasttennis.utils.AccountUtil

/**
 * The default for isLoggedIn is read from the stored token each time a state is built without it,
 * while copy keeps the value already held.
 */
data class LandingUiState(
    /** 是否已登录（有 token） */
    val isLoggedIn: Boolean = AccountUtil.getToken().isNotEmpty(),
    /** 全局配置 */
    val appConfig: AppConfig? = null,
    /** 倒计时 */
    val countdown: Int = 0,
    /** 缓存的落地页视频路径 */
    val cachedLandingVideoPath: String? = null,
    /** 配置请求是否已结束 */
    val configSettled: Boolean = false,
    /** 强制更新版本信息 */
    val forceUpdate: AppVersion? = null,
)
