/*
 * Disposal result for a Compose effect that clears the WeChat pay response handler by registering
 * null.
 */
package com.tordenix.netcasttennis.activities.settings.membership

import androidx.compose.runtime.DisposableEffectResult
import com.tordenix.netcasttennis.wxapi.WXEntryActivity

class PayResponseHandlerDisposable: DisposableEffectResult {
    override fun dispose() {
        WXEntryActivity.registerWXPayRespHandler(null)
    }
}
