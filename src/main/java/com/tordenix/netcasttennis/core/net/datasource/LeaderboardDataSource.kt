/*
 * Declares a single suspend call that fetches the NTRP rank list for a request, returned as a
 * Result.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.leaderboard.NtrpLeaderboard
import com.tordenix.netcasttennis.core.net.req.leaderboard.GetNtrpRankListReq

interface LeaderboardDataSource {
    suspend fun getNtrpRankList(
        req: GetNtrpRankListReq,
    ): Result<NtrpLeaderboard>
}
