/*
 * Receives callbacks from the WeChat SDK. Each incoming intent goes to IWXAPI.handleIntent, which
 * calls back onReq or onResp on this activity. onResp closes the activity and forwards pay and
 * auth responses to the handlers registered through the static methods. Every instance shares
 * those handlers, and a later registration replaces an earlier one.
 */
package com.tordenix.netcasttennis.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Static, so handlers registered before the activity exists still receive responses. While a
     * handler is null, the matching response is dropped.
     */
    private static WXAuthRespHandler wxAuthRespHandler;
    private static WXPayRespHandler wxPayRespHandler;


    private IWXAPI api;

    public static void registerWXAuthRespHandler(WXAuthRespHandler handler) {
        wxAuthRespHandler = handler;
    }

    public static void registerWXPayRespHandler(WXPayRespHandler handler) {
        wxPayRespHandler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent() calls return this one rather than
        // the intent from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // 微信请求
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                // The finish is requested before the handler runs, so the handler is called while
                // this activity is already closing.
                finish();
                if (wxPayRespHandler != null) {
                    wxPayRespHandler.handlePayResp((PayResp) resp);
                }
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                finish();
                if (wxAuthRespHandler != null) {
                    wxAuthRespHandler.handleAuthResp((SendAuth.Resp) resp);
                }
                break;
            default:
                finish();
                break;
        }
    }

}
