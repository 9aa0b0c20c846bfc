/*
 * Two ready-made lazy-list item bodies: a full-width row with a centered spinner for while more
 * entries load, and a purple hint text for the end of the leaderboard. Each is a composable lambda
 * with a LazyItemScope receiver, so it can be passed straight to item() of a LazyColumn.
 */
package com.tordenix.netcasttennis.activities.leaderboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.pingFangStyle

/**
 * List item shown while more leaderboard entries are loading.
 */
internal val leaderboardLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 18.s),
        contentAlignment = Alignment.Center
    ) {
        // An indeterminate spinner with no progress value; the box's vertical padding gives the
        // row its height around it.
        CircularProgressIndicator()
    }
}

/**
 * List item shown once the end of the leaderboard is reached.
 */
internal val leaderboardEndHintItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = stringResource(R.string.leaderboard_end_hint),
        modifier = Modifier.padding(top = 12.s, bottom = 8.s),
        style = pingFangStyle(12.fsp, color = Color(0xFF8148DE))
    )
}
