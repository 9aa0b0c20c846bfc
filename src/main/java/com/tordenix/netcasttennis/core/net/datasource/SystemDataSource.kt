/*
 * Declares suspend calls for app-wide services: fetching configuration for a platform, brand and
 * version, sending feedback and reports with image lists, and paging through place search around a
 * coordinate. Each call returns a Result.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.system.AppConfig
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.core.net.resp.NetPageData

interface SystemDataSource {

    suspend fun getAppConfig(
        platform: String,
        brand: String,
        versionNumber: String
    ): Result<AppConfig>

    suspend fun submitOpinion(
        content: String,
        images: List<String>,
        contact: String
    ): Result<String>

    suspend fun submitReport(
        entityId: String,
        entityType: Int,
        authorUserId: String,
        content: String,
        images: List<String>,
        contact: String,
    ): Result<String>

    /**
     * Longitude comes before latitude here, so positional callers must keep that order.
     */
    suspend fun searchPoiByKeyword(
        keyword: String,
        longitude: Double,
        latitude: Double,
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<GeoAddress>>

}
