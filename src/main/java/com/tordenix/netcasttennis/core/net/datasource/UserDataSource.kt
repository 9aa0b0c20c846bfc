/*
 * Declares suspend calls for user profiles and relationships: paged and keyword lookups, profile
 * and settings updates, block and follow toggles, account binding and account deletion. Every
 * result is wrapped in Result. Paged queries return NetPageData, while keyword searches without
 * paging return a plain List.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.net.req.user.QueryUserByPageReq
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserBlackReq
import com.tordenix.netcasttennis.core.net.req.user.ToggleUserFocusReq
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserInfoReq
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserSettingReq
import com.tordenix.netcasttennis.core.net.req.user.WechatBindReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData

interface UserDataSource {

    suspend fun queryUserByPage(req: QueryUserByPageReq): Result<NetPageData<User>>

    suspend fun queryUserInfo(userId: String): Result<User>

    suspend fun recommendCoachAndInstructorServices(pageNum: Int, pageSize: Int): Result<NetPageData<User>>

    suspend fun searchUser(keyword: String): Result<List<User>>

    suspend fun updateUserInfo(req: UpdateUserInfoReq): Result<User>

    suspend fun updateUserSetting(req: UpdateUserSettingReq): Result<String>

    /**
     * The toggle calls carry only a request object and return a String, so the resulting block or
     * follow state is not returned by these calls.
     */
    suspend fun toggleUserBlack(req: ToggleUserBlackReq): Result<String>

    suspend fun toggleUserFocus(req: ToggleUserFocusReq): Result<String>

    suspend fun wechatBind(req: WechatBindReq): Result<String>

    /**
     * Takes no arguments, so the call itself does not name the account it acts on.
     */
    suspend fun deleteAccount(): Result<String>

    /**
     * The following and follower queries share one signature, with keyword first and the target
     * userId last.
     */
    suspend fun getUserFollowingListByPage(
        keyword: String,
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Result<NetPageData<User>>

    suspend fun getUserFollowerListByPage(
        keyword: String,
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Result<NetPageData<User>>

    suspend fun getUserBlackList(keyword: String): Result<List<User>>
}
