/*
 * Declares the activity operations a schedule data source provides: creating, reading, listing and
 * changing activities and removing members. Every call suspends and reports its outcome as a
 * Result. List queries return one page at a time as NetPageData, chosen by pageNum and pageSize.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.net.req.schedule.CancelActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.CloseActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.ConfirmActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.CreateActivityReq
import com.tordenix.netcasttennis.core.net.req.schedule.RemoveMemberReq
import com.tordenix.netcasttennis.core.net.req.schedule.UpdateActivityReq
import com.tordenix.netcasttennis.core.net.resp.CreateActivityRespData
import com.tordenix.netcasttennis.core.net.resp.NetPageData

interface ScheduleDataSource {
    suspend fun createActivity(req: CreateActivityReq): Result<CreateActivityRespData>
    suspend fun getActivityDetail(activityId: String): Result<Activity>
    /**
     * activityType and activityStatus default to null, so callers may leave out either filter.
     */
    suspend fun getActivityList(pageNum: Int, pageSize: Int, activityType: String? = null, activityStatus: String? = null): Result<NetPageData<Activity>>
    suspend fun recommendActivityList(pageNum: Int, pageSize: Int): Result<NetPageData<Activity>>
    /**
     * participation defaults to "all" when the caller does not pass it.
     */
    suspend fun getClubTournamentList(clubUserId: String, pageNum: Int, pageSize: Int, participation: String = "all"): Result<NetPageData<Activity>>
    /**
     * This call and the four after it take a request object and return only a String result, not
     * an updated Activity.
     */
    suspend fun updateActivity(req: UpdateActivityReq): Result<String>
    suspend fun confirmActivity(req: ConfirmActivityReq): Result<String>
    suspend fun closeActivity(req: CloseActivityReq): Result<String>
    suspend fun cancelActivity(req: CancelActivityReq): Result<String>
    suspend fun removeMember(req: RemoveMemberReq): Result<String>
}
