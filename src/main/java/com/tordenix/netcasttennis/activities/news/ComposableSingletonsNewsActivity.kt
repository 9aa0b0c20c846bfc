/*
 * Defines two lazy-list item bodies for the news list: a trailing loading row with a centered
 * spinner and vertical padding, and a plain fixed-height gap.
 */
package com.tordenix.netcasttennis.activities.news

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.tordenix.netcasttennis.components.utils.getS

/**
 * 资讯列表尾部加载动画。
 */
internal val newsLoadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = getS(18)),
        contentAlignment = Alignment.Center
    ) {
        // The Box spans the full width, so contentAlignment puts the spinner in the middle of the
        // row, not at its start.
        CircularProgressIndicator()
    }
}

/**
 * Adds a getS(10) gap and draws nothing.
 */
internal val newsSpacerItem: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(getS(10)))
}
