/*
 * Wraps each schedule endpoint of ScheduleApi in a suspend function that returns a Kotlin Result
 * instead of throwing. Every method takes the same path: the API call runs on Dispatchers.IO, the
 * reply's code is compared with 200, the payload is unwrapped, and any exception from the call or
 * the checks becomes Result.failure. Methods returning an Activity or a page treat a missing
 * payload as an error, while the action methods returning String fall back to an empty string. The
 * class keeps no state between calls, so its methods can be called in any order.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.net.api.ScheduleApi
import com.tordenix.netcasttennis.core.net.req.schedule.CancelActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.CloseActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.ConfirmActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.CreateActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.RemoveMemberReq
import com.tordenix.netcasttennis.core.net.req.schedule.UpdateActivityReq
import com.tordenix.netcasttennis.core.net.resp.CreateActivityRespData
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Receives ScheduleApi through constructor injection and holds no other fields.
 */
class ScheduleDataSourceImpl @Inject constructor(
    private val scheduleApi: ScheduleApi
): ScheduleDataSource {

    override suspend fun createActivity(req: CreateActivityReq): Result<CreateActivityRespData> {
        return try {
            // Only the network call runs inside withContext(Dispatchers.IO); the let block then
            // checks the reply back on the caller's dispatcher, and anything it throws is caught
            // below before Result.success is built.
            Result.success(withContext(Dispatchers.IO) { scheduleApi.createActivity(req) }.let {
              if (it.code==200){
                  // A 200 reply with null data still counts as a failure: the code is kept, and
                  // msg is used unless it is blank, in which case a fixed fallback text is used
                  // instead, so this error never carries an empty message.
                  it.data?:throw ResponseServerError(it.code,it.msg.ifBlank { "响应数据为空" })
              }else{
                  // For any code other than 200, the server's code and msg are passed on
                  // unchanged, even when msg is blank.
                  throw ResponseServerError(it.code,it.msg)
              }
            })
        } catch (e: Exception) {
            // Exceptions from the API call and the ResponseServerError thrown above both end up
            // here, so callers only have to inspect the Result.
            Result.failure(e)
        }
    }


    override suspend fun confirmActivity(req: ConfirmActivityReq): Result<String> {
        return try {
            Result.success(withContext(Dispatchers.IO){scheduleApi.confirmActivity(req)}.let {
                if (it.code==200){
                    // Action endpoints need only code 200 to succeed; for example, code 200 with
                    // data null yields Result.success("").
                    it.data?:""
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun cancelActivity(req: CancelActivityReq): Result<String> {
        return try {
            // Same reply handling as confirmActivity: a payload is optional, and only the code
            // decides success.
            Result.success(withContext(Dispatchers.IO){scheduleApi.cancelActivity(req)} .let {
                if (it.code==200){
                    it.data?:""
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getActivityDetail(activityId: String): Result<Activity> {
        return try {
            // Unlike the action calls, the detail lookup needs a non-null Activity, so a 200 reply
            // without data becomes a failure.
            Result.success(withContext(Dispatchers.IO){scheduleApi.getActivityDetail(activityId)} .let {
                if (it.code==200){
                    it.data?:throw ResponseServerError(it.code,it.msg.ifBlank { "响应数据为空" })
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun updateActivity(req: UpdateActivityReq): Result<String> {
        return try {
            Result.success(withContext(Dispatchers.IO){scheduleApi.updateActivity(req)} .let {
                if (it.code==200){
                    it.data?:""
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getActivityList(
        pageNum: Int,
        pageSize: Int,
        activityType: String?,
        activityStatus: String?
    ): Result<NetPageData<Activity>> {
        return try {
            // The nullable activityType and activityStatus filters go to the API unchanged, and
            // pageNum and pageSize are not checked here.
            Result.success(withContext(Dispatchers.IO){scheduleApi.getActivityList(pageNum, pageSize,activityType,activityStatus)} .let {
                if (it.code==200){
                    it.data?:throw ResponseServerError(it.code,it.msg.ifBlank { "响应数据为空" })
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun removeMember(req: RemoveMemberReq): Result<String> {
        return try {
            // Removing a member follows the action pattern, so a 200 reply with no data still
            // succeeds with an empty string.
            Result.success(withContext(Dispatchers.IO){scheduleApi.removeMember(req)} .let {
                if (it.code==200){
                    it.data?:""
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun recommendActivityList(
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<Activity>> {
        return try {
            Result.success(withContext(Dispatchers.IO){
                scheduleApi.recommendActivityList(pageNum, pageSize)
            }.let {
                if (it.code==200){
                    // Any non-null page is returned as it is, so a page with no entries still
                    // counts as success.
                    it.data?:throw ResponseServerError(it.code,it.msg.ifBlank { "响应数据为空" })
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getClubTournamentList(
        clubUserId: String,
        pageNum: Int,
        pageSize: Int,
        participation: String
    ): Result<NetPageData<Activity>> {
        return try {
            Result.success(withContext(Dispatchers.IO){
                // All four arguments are forwarded unchanged; participation is a required String
                // here, unlike the nullable filters of getActivityList.
                scheduleApi.getClubTournamentList(clubUserId, pageNum, pageSize, participation)
            }.let {
                if (it.code==200){
                    it.data?:throw ResponseServerError(it.code,it.msg.ifBlank { "响应数据为空" })
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun closeActivity(req: CloseActivityReq): Result<String> {
        return try {
            Result.success(withContext(Dispatchers.IO){
                scheduleApi.closeActivity(req)
            }.let {
                if (it.code==200){
                    // As with the other action calls, a 200 reply without data succeeds and gives
                    // an empty string rather than an error.
                    it.data?:""
                }else{
                    throw ResponseServerError(it.code,it.msg)
                }
            })
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
