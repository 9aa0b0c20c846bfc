/*
 * Wraps a LeaderboardViewModel as a no-argument function that calls its loadMore, with the
 * FunctionReferenceImpl base recording receiver, name and signature.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import kotlin.jvm.internal.FunctionReferenceImpl

private class LoadMoreReference(
    viewModel: LeaderboardViewModel
) : FunctionReferenceImpl(0, viewModel, LeaderboardViewModel::class.java, "loadMore", "loadMore()V", 0),
    () -> Unit {
    override fun invoke(): Unit = (receiver as LeaderboardViewModel).loadMore()
}
