/*
 * Exception with a default message, for a leaderboard that is not generated yet.
 */
package com.tordenix.netcasttennis.core.model.leaderboard

class LeaderboardNotGeneratedException(
    message: String = "排行榜生成中",
) : Exception(message)
