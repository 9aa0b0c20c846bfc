/*
 * Provides shared loading, empty and append-loading views. The first two fill their whole parent
 * and center their content. The append indicator takes its size from the caller's modifier and
 * centers a spinner sized getS(24) inside it. Sizes go through getS and text through sansCNStyle,
 * and the two spinners share one purple while both texts share one grey.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Default first-load view of [PagingListContent]: a spinner over the loading text.
 */
@Composable
fun NetworkLoadingUi() {
    // fillMaxSize together with center alignment puts the column in the middle of whatever space
    // the list leaves.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(getS(16))
        ) {
            // Same purple as the append spinner, so both loading states look alike.
            CircularProgressIndicator(color = Color(0xFF6126C0))
            Text(
                text = stringResource(R.string.common_loading),
                style = sansCNStyle(color = Color(0xFF999999))
            )
        }
    }
}

/**
 * Default empty view of [PagingListContent].
 */
@Composable
fun NetworkEmptyUi() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.common_empty),
            style = sansCNStyle(color = Color(0xFF999999))
        )
    }
}

/**
 * Trailing row of a paged list while the next page loads.
 */
@Composable
fun AppendLoadingIndicator(modifier: Modifier = Modifier) {
    // Uses the caller's modifier, so the row's width and height come from the list item that
    // places it.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(
            modifier = Modifier.size(getS(24)),
            color = Color(0xFF6126C0),
            strokeWidth = getS(2)
        )
    }
}
