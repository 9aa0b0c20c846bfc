/*
 * Callback contract that receives the WeChat SDK's login (SendAuth) response.
 */
package com.tordenix.netcasttennis.wxapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

public interface WXAuthRespHandler {
    public void handleAuthResp(SendAuth.Resp authResp);
}
