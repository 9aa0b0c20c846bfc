/*
 * Starts app-wide services once when the process starts, through Hilt's generated application
 * base, and calls AppLocaleUtil.apply again after every configuration change.
 */
package com.tordenix.netcasttennis

import android.app.Application
import android.content.res.Configuration

import com.tordenix.netcasttennis.utils.AppLocaleUtil
import com.tordenix.netcasttennis.utils.OssUtil
import com.tordenix.netcasttennis.utils.WechatUtil
import com.tencent.mmkv.MMKV

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class NetcastTennisApp : Hilt_NetcastTennisApp() {
    override fun onCreate() {
        super.onCreate()
        MMKV.initialize(this)
        AppLocaleUtil.apply(this)
        WechatUtil.initWXAPI(this)
        OssUtil.setUp(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The Context that apply returns is discarded here, unlike in BaseActivity, which passes
        // it on to attachBaseContext.
        AppLocaleUtil.apply(this)
    }

}
