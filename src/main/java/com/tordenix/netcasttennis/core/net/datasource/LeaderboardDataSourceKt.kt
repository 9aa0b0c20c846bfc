/*
 * Provides mapLeaderboardFailure under a fixed JVM class name. A ResponseServerError whose message
 * exactly equals the private constant becomes LeaderboardNotGeneratedException with that message;
 * any other throwable returns unchanged.
 */
@file:JvmName("LeaderboardDataSourceKt")

package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.leaderboard.LeaderboardNotGeneratedException
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError

fun mapLeaderboardFailure(error: Throwable): Throwable =
    when {
        error is ResponseServerError && error.message == LEADERBOARD_GENERATING_MSG -> {
            LeaderboardNotGeneratedException(error.message.orEmpty())
        }

        else -> error
    }

private const val LEADERBOARD_GENERATING_MSG = "排行榜生成中"
