/*
 * Implements the leaderboard data source over LeaderboardApi. The request's scope, metric, gender
 * and paging go to the API on the IO dispatcher, and the response envelope is turned into a
 * Result. A 200 code with data gives success; any other envelope becomes a ResponseServerError.
 * Failures then pass through mapLeaderboardFailure, so the fixed generating message becomes
 * LeaderboardNotGeneratedException.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.leaderboard.NtrpLeaderboard
import com.tordenix.netcasttennis.core.net.api.LeaderboardApi
import com.tordenix.netcasttennis.core.net.req.leaderboard.GetNtrpRankListReq
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LeaderboardDataSourceImpl @Inject constructor(
    private val leaderboardApi: LeaderboardApi
) : LeaderboardDataSource {
    override suspend fun getNtrpRankList(
        req: GetNtrpRankListReq
    ): Result<NtrpLeaderboard> {
        val originResp = try {
            withContext(Dispatchers.IO) {
                leaderboardApi.getNtrpRankList(
                    scope = req.scope,
                    metric = req.metric,
                    gender = req.gender,
                    pageNum = req.pageNum,
                    pageSize = req.pageSize
                )
            }
        } catch (e: Exception) {
            // Exceptions from the API call return here directly, so they never pass through
            // mapLeaderboardFailure.
            return Result.failure(e)
        }

        return try {
            val result = if (originResp.code == 200) {
                originResp.data?.let {
                    Result.success(it)
                } ?: if (NtrpLeaderboard::class == String::class) {
                    @Suppress("UNCHECKED_CAST")
                    Result.success("" as NtrpLeaderboard)
                } else {
                    // Example: code 200 with null data and a blank msg gives
                    // ResponseServerError(200, fallback text); a non-blank msg is kept as the
                    // message.
                    Result.failure(
                        ResponseServerError(
                            code = originResp.code,
                            message = originResp.msg.takeIf { it.isNotBlank() } ?: "响应数据为空"
                        )
                    )
                }
            } else {
                Result.failure(
                    ResponseServerError(
                        code = originResp.code,
                        message = originResp.msg
                    )
                )
            }
            // Success passes through unchanged; only failures are rewritten.
            result.fold(
                onSuccess = { Result.success(it) },
                onFailure = { Result.failure(mapLeaderboardFailure(it)) }
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
