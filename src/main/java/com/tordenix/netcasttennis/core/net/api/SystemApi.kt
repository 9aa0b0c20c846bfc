/*
 * Declares Retrofit endpoints for app-level services: client configuration, place search by
 * keyword near a point, and submitting opinions and reports. Each suspend function goes to the
 * absolute URL in its annotation and returns its body wrapped in NetRespBase.
 */
package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.system.AppConfig
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.core.net.req.system.SubmitOpinionReq
import com.tordenix.netcasttennis.core.net.req.system.SubmitReportReq
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SystemApi {

    /**
     * All three values are non-null Strings, so each is always sent, even when empty.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/system/getAppConfig")
    suspend fun getAppConfig(
        @Query("platform") platform: String,
        @Query("brand") brand: String,
        @Query("version_number") versionNumber: String
    ): NetRespBase<AppConfig>

    /**
     * Coordinates are sent as Doubles in decimal form; results are paged through NetPageData.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/system/searchPoiByKeyword")
    suspend fun searchPoiByKeyword(
        @Query("keyword") keyword: String,
        @Query("longitude") longitude: Double,
        @Query("latitude") latitude: Double,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): NetRespBase<NetPageData<GeoAddress>>

    /**
     * Both submissions return only a String payload.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/system/submitOpinion")
    suspend fun submitOpinion(@Body req: SubmitOpinionReq): NetRespBase<String>

    @POST("https://api.tennisapp.example/appTennisApi/v1/system/submitReport")
    suspend fun submitReport(@Body req: SubmitReportReq): NetRespBase<String>
}
