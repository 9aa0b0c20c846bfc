/*
 * Shows status tags in a four-row vertical pager that scrolls up one row at a time without end. A
 * huge page count is mapped back onto the list by modulo, a coroutine keyed on the tags drives the
 * scrolling, and each row's alpha follows its distance from the current page.
 */
package com.tordenix.netcasttennis.components.publish

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import kotlinx.coroutines.delay

/**
 * @description: 滚动展示当前蜂窝群状态/AI 分析状态，自动向上滚动循环
 */
@Composable
fun RollingAnalyzeTags(
    modifier: Modifier = Modifier,
    tags: List<String>
) {
    // An empty list renders nothing, which also keeps the modulo below from dividing by zero.
    if (tags.isEmpty()) return
    val pageHeight = 44.s

    val pageCount = if (tags.size > 1) Int.MAX_VALUE else 1
    // With three tags the start is page 3000, and 3000 % 3 = 0, so the first tag shows first.
    val initialPage = if (tags.size > 1) tags.size * 1000 else 0

    val pagerState = rememberPagerState(
        initialPage = initialPage,
        pageCount = { pageCount }
    )

    // Keyed on tags, so a new list restarts the scrolling loop.
    LaunchedEffect(tags) {
        if (tags.size > 1) {
            delay(1500L)
            while (true) {
                // Each step pauses 1500 ms and then animates for 1250 ms, because this call
                // suspends until the scroll ends.
                pagerState.animateScrollToPage(
                    page = pagerState.currentPage + 1,
                    animationSpec = tween(1250, easing = FastOutSlowInEasing)
                )
                delay(1500L)
            }
        }
    }

    VerticalPager(
        state = pagerState,
        modifier = modifier
            .height(pageHeight * 4)
            .fillMaxWidth(),
        pageSize = PageSize.Fixed(pageHeight),
        beyondViewportPageCount = 2,
        userScrollEnabled = false,
    ) { page ->
        val realIndex = page % tags.size
        // Distance from the settled position; mid-scroll, a page leaving upward has offset -0.4
        // and so alpha 0.6.
        val pageOffset = (page - pagerState.currentPage - pagerState.currentPageOffsetFraction)
        // Pages above the current one fade out; pages below fade gradually
        val alpha = when {
            pageOffset < 0.0f -> 1.0f + pageOffset
            // The current row stays opaque, while rows below lose 0.15 per row, so offset 2 gives
            // 0.7.
            pageOffset < 1.0f -> 1.0f
            else -> (1.0f - pageOffset * 0.15f).coerceIn(0.0f, 1.0f)
        }
        AnalyzePendingTag(
            text = tags[realIndex],
            modifier = Modifier
                .graphicsLayer { this.alpha = alpha }
                .fillMaxWidth(),
        )
    }
}

@Composable
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    widthDp = 400,
    heightDp = 100
)
fun Preview() {
    NetcastTennisTheme {
        RollingAnalyzeTags(
            tags = listOf("当前蜂窝群: #2 示例用户A", "AI 分析中", "正在推送 [127: 示例用户A VS 示例用户B]"),
            modifier = Modifier.padding(20.dp)
        )
    }
}
