package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.user.UserLoginData
import com.tordenix.netcasttennis.core.net.req.login.LoginByEmailAndCodeReq
import com.tordenix.netcasttennis.core.net.req.login.LoginByPhoneAndCodeReq
import com.tordenix.netcasttennis.core.net.req.login.SendCodeReq
import com.tordenix.netcasttennis.core.net.resp.NetRespBase
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 登录模块 Retrofit 接口（未封装）
 */
interface LoginApi {

    /**
     * 验证码发送接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/validate/sendValidationCode")
    suspend fun sendCode(@Body req: SendCodeReq): NetRespBase<String>

    /**
     * 邮箱和验证码登录接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/account/loginByEmailAndCode")
    suspend fun loginByEmailAndCode(@Body req: LoginByEmailAndCodeReq): NetRespBase<UserLoginData>

    /**
     * 手机号和验证码登录接口
     */
    @POST("https://api.tennis-app.example/tennisApi/v1/account/loginByPhoneAndCode")
    suspend fun loginByPhoneAndCode(@Body req: LoginByPhoneAndCodeReq): NetRespBase<UserLoginData>
}
