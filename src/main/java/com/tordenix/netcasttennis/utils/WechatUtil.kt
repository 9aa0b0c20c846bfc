/*
 * Wraps the WeChat OpenSDK for payment, authorisation login and sharing around one lazily created
 * IWXAPI kept in wxApi. initWXAPI creates that instance once and checks the supported API level on
 * each call before registering the app id. startWXPay and startWXAuth call it first and stop when
 * it returns false. The share methods build a WXMediaMessage and pass it to sendMessage without
 * calling initWXAPI, so they depend on an earlier initialisation. Pay and auth handlers are handed
 * to WXEntryActivity, and image URIs are opened to the com.tencent.mm package through content URIs
 * with read grants.
 */
package com.tordenix.netcasttennis.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.util.Base64
import android.util.Log

import androidx.core.content.FileProvider
import androidx.core.net.toFile

import com.tordenix.netcasttennis.core.model.order.WechatAppPayContext
import com.tordenix.netcasttennis.wxapi.WXAuthRespHandler
import com.tordenix.netcasttennis.wxapi.WXEntryActivity
import com.tordenix.netcasttennis.wxapi.WXPayRespHandler
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.io.File

object WechatUtil {
    private const val TAG = "WechatUtil"

    // 微信分配的 AppID，请替换为实际值
    const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    /**
     * Shared by every method; null until initWXAPI first runs, and never reset in this object.
     */
    private var wxApi: IWXAPI? = null

    /**
     * 获取微信 API 实例
     */
    fun getWXAPI(): IWXAPI? {
        return wxApi
    }

    /**
     * 初始化微信 SDK (支付和分享)
     * @param context 应用上下文
     * @return 是否初始化成功
     */
    fun initWXAPI(context: Context): Boolean {
        // 如果已经初始化，直接使用
        if (null == wxApi) {
            // Created only on the first call; later calls reuse this instance even when a
            // different context is passed.
            wxApi = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true)
            wxApi?.let { api ->
                val apiSupport = api.wxAppSupportAPI
                val installed = api.isWXAppInstalled
                Log.d(TAG, "微信wxApi: $apiSupport $installed $api")
            }
        }
        
        // 检查微信是否安装
        val isWechatInstalled = wxApi?.isWXAppInstalled ?: false
        // Installation state is only logged; the gate below uses the support-API value, taken as 0
        // when there is no instance.
        val micmsgVersion = wxApi?.wxAppSupportAPI ?: 0
        
        Log.d(TAG, "微信是否安装: $isWechatInstalled")
        Log.d(TAG, "微信API版本: $micmsgVersion")
        
        // 检查版本是否支持支付
        if (micmsgVersion < 0x22000001) { // 支付功能
            Log.e(TAG, "微信版本过低，不支持支付")
            return false
        }
        
        // Registration is reached only after the payment version check passes, so startWXAuth is
        // refused by the same threshold.
        val isAppRegistered = wxApi?.registerApp(WECHAT_APP_ID) ?: false
        
        return isAppRegistered
    }

    /**
     * 启动微信支付
     */
    fun startWXPay(context: Context, wechatAppPayContext: WechatAppPayContext): Boolean {
        if (!initWXAPI(context)) {
            return false
        }

        // The prepay fields are copied unchanged into PayReq; only appId comes from this object's
        // constant.
        val prepayRespWithSign = wechatAppPayContext.prepayResponse

        val req = PayReq().apply {
            appId = WECHAT_APP_ID
            partnerId = prepayRespWithSign.partnerId
            prepayId = prepayRespWithSign.prepayId
            packageValue = prepayRespWithSign.packageValue
            nonceStr = prepayRespWithSign.nonceStr
            timeStamp = prepayRespWithSign.timeStamp
            sign = prepayRespWithSign.sign
        }

        // The boolean only reports whether the request was dispatched; the payment outcome is not
        // returned here.
        return wxApi?.sendReq(req) ?: false
    }

    /**
     * 注册支付结果监听
     */
    fun registerPayCallback(handler: WXPayRespHandler) {
        WXEntryActivity.registerWXPayRespHandler(handler)
    }

    /**
     * 启动微信授权登录
     * @param context 应用上下文
     * @param state 自定义参数，用于防止 CSRF 攻击，需要带上
     * @return 是否成功发起授权请求
     */
    fun startWXAuth(context: Context, state: String = ""): Boolean {
        if (!initWXAPI(context)) {
            Log.e(TAG, "微信未安装或版本过低，无法发起授权")
            return false
        }

        val req = SendAuth.Req().apply {
            // 应用授权作用域，如获取用户个人信息则填写 snsapi_userinfo
            scope = "snsapi_userinfo"
            // 用于保持请求和回调的状态，防止 CSRF 攻击
            this.state = state
        }

        val result = wxApi?.sendReq(req) ?: false
        if (result) {
            Log.d(TAG, "微信授权请求已发送，state: $state")
        } else {
            Log.e(TAG, "发送微信授权请求失败")
        }
        return result
    }

    /**
     * 注册授权结果监听
     */
    fun registerAuthCallback(handler: WXAuthRespHandler) {
        WXEntryActivity.registerWXAuthRespHandler(handler)
    }

    /**
     * 分享到微信
     *
     * @param context 上下文
     * @param scene 场景 0-会话，1-朋友圈
     * @param imgUri 图片路径
     **/
    fun sharePictureByImgUri(context: Context, imgUri: Uri, scene: Int, title: String, description: String) {
        var localPath = imgUri.path
        // On Android R and later, with a WeChat API level that passes checkVersionValid, the raw
        // path is replaced by a content URI string WeChat may read; otherwise imgUri.path is used
        // as is.
        if (checkVersionValid() && isAndroidROrAbove()) {
            localPath = getContentUri(context, imgUri)
        }
        //路径为空返回
        if (localPath.isNullOrBlank()) {
            // Covers both a URI with no path and getContentUri returning null for an unsupported
            // scheme or an error.
            Log.e(TAG, "无法获取图片路径")
            return
        }
        val imgObj = WXImageObject().apply {
            imagePath = localPath
        }
        val msg = WXMediaMessage().apply {
            mediaObject = imgObj
            this.title = title
            this.description = description
        }
        sendMessage(msg, scene)
    }

    /**
     * 分享文字到微信
     */
    fun shareText(text: String, scene: Int, title: String, description: String) {
        val textObj = WXTextObject().apply {
            this.text = text
        }
        val msg = WXMediaMessage().apply {
            mediaObject = textObj
            this.title = title
            this.description = description
        }
        sendMessage(msg, scene)
    }

    /**
     * 分享网页到微信
     */
    fun shareWeb(webUrl: String, scene: Int, title: String, description: String, thumbData: String?) {
        val webPage = WXWebpageObject().apply {
            webpageUrl = webUrl
        }
        val msg = WXMediaMessage(webPage).apply {
            this.title = title
            this.description = description
        }
        // The thumbnail may be plain Base64 or a data URL; everything up to and including
        // "base64," is dropped, so data:image/png;base64,<data> is decoded from <data>.
        if (!thumbData.isNullOrBlank()) {
            val decodedString =
                Base64.decode(if (thumbData.contains("base64,")) thumbData.substringAfter("base64,") else thumbData, Base64.DEFAULT)
            // decodeByteArray returns null for bytes that are not an image, and Base64.decode
            // throws IllegalArgumentException on malformed input, which is not caught here.
            msg.setThumbImage(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size))
        }
        sendMessage(msg, scene)
    }

    /**
     * 分享视频到微信
     */
    fun shareVideo(videoUrl: String, scene: Int, title: String, description: String, thumbData: String?) {
        val video = WXVideoObject().apply {
            this.videoUrl = videoUrl
        }

        val msg = WXMediaMessage(video).apply {
            this.title = title
            this.description = description
        }
        // Same thumbnail handling as shareWeb: optional data-URL prefix removed, then Base64
        // decoded into a bitmap.
        if (!thumbData.isNullOrBlank()) {
            val decodedString =
                Base64.decode(if (thumbData.contains("base64,")) thumbData.substringAfter("base64,") else thumbData, Base64.DEFAULT)
            msg.setThumbImage(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size))
        }

        sendMessage(msg, scene)
    }

    /**
     * 发送分享消息
     */
    private fun sendMessage(msg: WXMediaMessage, scene: Int) {
        val req = SendMessageToWX.Req().apply {
            message = msg
            transaction = "supplier"
            // Only scene 1 posts to the timeline. Any other value, 0 or 2 for example, goes to a
            // chat session.
            this.scene = if (scene == 1) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
        }

        // With wxApi still null nothing is sent, and the dispatch result is ignored either way.
        wxApi?.sendReq(req)
    }

    private fun saveBitmapToFile(bitmap: Bitmap): File {
        val outputFile = File.createTempFile("wechat_share_", ".png")
        outputFile.outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        return outputFile
    }

    fun getFileUri(context: Context, file: File?): String? {
        if (file == null || !file.exists()) return null

        // The authority is the package name plus .wechatShare; FileProvider.getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file.
        val fileUri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.wechatShare",
            file
        )
        // Read access goes to the com.tencent.mm package so it can open the content URI.
        context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)

        return fileUri.toString()
    }


    fun getContentUri(context: Context, uri: Uri): String? {
        return try {
            // Content URIs pass through with a read grant, file URIs go through getFileUri, and
            // any other scheme returns null; any exception, such as one from FileProvider, also
            // yields null.
            when (uri.scheme) {
                "content" -> {
                    context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    uri.toString()
                }

                "file" -> getFileUri(context, uri.toFile())
                else -> {
                    Log.e(TAG, "不支持的 URI scheme: ${uri.scheme}")
                    null
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "处理 URI 时出错: ${e.message}")
            null
        }
    }

    fun checkVersionValid(): Boolean {
        // False when wxApi is null, since the level then defaults to 0.
        return (wxApi?.wxAppSupportAPI ?: 0) >= 0x27000D00
    }

    fun isAndroidROrAbove(): Boolean {
        // True on API level 30 (Android 11) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }
}
