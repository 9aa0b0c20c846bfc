/*
 * Declares Retrofit endpoints for user accounts: WeChat binding, profile reads and updates,
 * search, follow and block toggles, follower and following lists, and account deletion. Each
 * suspend function calls the absolute URL in its annotation and returns its body wrapped in
 * NetRespBase. Lookups return a single User, a plain List or a paged NetPageData, and writes send
 * a request object as the JSON body. Most writes return only a String payload, while
 * updateUserInfo returns the updated User.
 */
package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserBlackReq
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserFocusReq
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserInfoReq
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserSettingReq
import com.tordenix.netcasttennis.core.net.req.user.WechatBindReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    @POST("https://api.tennisapp.example/appTennisApi/v1/account/wechatBind")
    suspend fun wechatBind(@Body req: WechatBindReq): NetRespBase<String>

    @GET("https://api.tennisapp.example/appTennisApi/v1/account/queryUserInfo")
    suspend fun queryUserInfo(
        @Query("user_id") userId: String
    ): NetRespBase<User>

    /**
     * Not paged: all matching users come back in one List.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/account/searchUsers")
    suspend fun searchUser(
        @Query("keyword") keyword: String
    ): NetRespBase<List<User>>

    /**
     * Returns the updated User, unlike updateUserSetting, which returns only a String.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/account/updateUserInfo")
    suspend fun updateUserInfo(@Body req: UpdateUserInfoReq): NetRespBase<User>

    @POST("https://api.tennisapp.example/appTennisApi/v1/account/updateUserSetting")
    suspend fun updateUserSetting(@Body req: UpdateUserSettingReq): NetRespBase<String>

    /**
     * Takes only paging arguments, so the server chooses which users appear in each page.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/account/recommendCoachAndInstructorServices")
    suspend fun recommendCoachAndInstructorServices(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): NetRespBase<NetPageData<User>>

    /**
     * Both toggles return only a String payload, so the resulting follow or block state is not
     * included in the response.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/account/toggleUserFocus")
    suspend fun toggleUserFocus(@Body req: ToggleUserFocusReq): NetRespBase<String>

    @POST("https://api.tennisapp.example/appTennisApi/v1/account/toggleUserBlack")
    suspend fun toggleUserBlack(@Body req: ToggleUserBlackReq): NetRespBase<String>

    /**
     * Every parameter is a non-null String, so phone, nickname and user_index are always sent; a
     * caller filtering by nickname alone still sends phone= and user_index= as empty values.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/account/queryUserByPage")
    suspend fun queryUserByPage(
        @Query("phone") phone: String,
        @Query("nickname") nickname: String,
        @Query("user_index") userIndex: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): NetRespBase<NetPageData<User>>

    /**
     * Not paged; keyword is required and is always sent.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/account/getUserBlackList")
    suspend fun getUserBlackList(
        @Query("keyword") keyword: String
    ): NetRespBase<List<User>>

    /**
     * Following and follower lists take the same four arguments and differ only in their endpoint.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/account/getUserFollowingListByPage")
    suspend fun getUserFollowingListByPage(
        @Query("keyword") keyword: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("user_id") userId: String
    ): NetRespBase<NetPageData<User>>

    @GET("https://api.tennisapp.example/appTennisApi/v1/account/getUserFollowerListByPage")
    suspend fun getUserFollowerListByPage(
        @Query("keyword") keyword: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("user_id") userId: String
    ): NetRespBase<NetPageData<User>>

    /**
     * Takes no body and no parameters, so nothing in the request itself names the account to
     * delete.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/account/deleteAccount")
    suspend fun deleteAccount(): NetRespBase<String>
}
