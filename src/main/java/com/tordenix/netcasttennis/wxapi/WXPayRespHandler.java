/*
 * Callback contract that receives the WeChat SDK's payment result response.
 */
package com.tordenix.netcasttennis.wxapi;

import com.tencent.mm.opensdk.modelpay.PayResp;

public interface WXPayRespHandler {
    void handlePayResp(PayResp payResp);
}
