/*
 * Declares the suspend contract for club and service-role applications. Paged searches find
 * instructors, caddies and club services. Application calls submit, list, handle and cancel user
 * club applications and let a user exit a club. Four create-or-update calls register a role's
 * service profile. Every call returns a Result; most writes yield a String on success.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserClubApplication
import com.tordenix.netcasttennis.core.net.req.application.CancelUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCaddiesServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateClubServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateCoachServiceReq
import com.tordenix.netcasttennis.core.net.req.application.CreateOrUpdateInstructorServiceReq
import com.tordenix.netcasttennis.core.net.req.application.ExitClubReq
import com.tordenix.netcasttennis.core.net.req.application.HandleUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.req.application.SubmitUserClubApplicationReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData

interface ApplicationDataSource {

    /**
     * The three searches share one shape: pageNum and pageSize pick the page and keyword filters
     * it. Each returns a NetPageData of User, the club service search included.
     */
    suspend fun searchInstructor(
        pageNum: Int,
        pageSize: Int,
        keyword: String
    ): Result<NetPageData<User>>

    suspend fun searchCaddies(
        pageNum: Int,
        pageSize: Int,
        keyword: String
    ): Result<NetPageData<User>>

    suspend fun searchClubServices(
        pageNum: Int,
        pageSize: Int,
        keyword: String
    ): Result<NetPageData<User>>

    suspend fun submitUserClubApplication(
        req: SubmitUserClubApplicationReq
    ): Result<String>

    /**
     * All three filters default to null, so calling with no arguments passes no filter at all; how
     * a null filter is treated is left to the implementation.
     */
    suspend fun queryUserClubApplicationList(
        userId: String? = null,
        clubServiceId: String? = null,
        status: String? = null
    ): Result<List<UserClubApplication>>

    suspend fun handleUserClubApplication(
        req: HandleUserClubApplicationReq
    ): Result<String>

    suspend fun exitClub(
        req: ExitClubReq
    ): Result<String>

    suspend fun cancelUserClubApplication(
        req: CancelUserClubApplicationReq
    ): Result<String>

    /**
     * Each create-or-update call takes its own request type but shares the String result, so one
     * method serves both creating and editing that role's service.
     */
    suspend fun createOrUpdateInstructorService(
        req: CreateOrUpdateInstructorServiceReq
    ): Result<String>

    suspend fun createOrUpdateCoachService(
        req: CreateOrUpdateCoachServiceReq
    ): Result<String>

    suspend fun createOrUpdateCaddiesService(
        req: CreateOrUpdateCaddiesServiceReq
    ): Result<String>

    suspend fun createOrUpdateClubService(
        req: CreateOrUpdateClubServiceReq
    ): Result<String>

}
