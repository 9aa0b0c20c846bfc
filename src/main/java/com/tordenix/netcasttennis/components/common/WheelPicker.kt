/*
 * A vertical wheel picker: a snapping LazyColumn whose scroll position is turned into an item
 * index and reported through onSelectedIndexChange. The parent is expected to feed that index back
 * as selectedIndex, which drives the item colours. A change made from outside scrolls the list
 * there with an animation. Taps on an item report its index directly. A gradient layer and a
 * highlight band sit behind the list and mark the centre row.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.urbanist
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlin.math.roundToInt

@Composable
fun WheelPicker(
    items: List<String>,
    selectedIndex: Int,
    onSelectedIndexChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    itemHeight: Dp = getS(52),
    itemWidth: Dp = getS(52),
    visibleItemCount: Int = 5,
    selectedTextColor: Color = Color(0xFF353535),
    enabled: Boolean = true
) {
    val density = LocalDensity.current

    // 将 Dp 转换为 Float (px)
    val itemHeightPx = with(density) { itemHeight.toPx() }

    // Integer division, so 5 gives 2 and 4 gives 1; it sizes the top and bottom content padding
    // that lets the first and last items reach the centre row.
    val halfVisibleCount = (visibleItemCount - 1) / 2
    // coerceIn(0, items.size - 1) throws when items is empty, because the upper bound would be -1.
    val listState = rememberLazyListState(
        initialFirstVisibleItemIndex = selectedIndex.coerceIn(0, items.size - 1)
    )

    // Keyed on listState so the provider is rebuilt only with a new list state; the snap fling
    // behaviour stops flings on an item boundary.
    val snapLayoutInfoProvider = remember(listState) { SnapLayoutInfoProvider(listState) }
    val flingBehavior = rememberSnapFlingBehavior(snapLayoutInfoProvider)

    // 状态更新
    val enabledState = rememberUpdatedState(enabled)
    // These wrappers let the effect below, which is started once per listState, always read the
    // latest callback, enabled flag and list without restarting.
    val onIndexChangeState = rememberUpdatedState(onSelectedIndexChange)
    val itemsState = rememberUpdatedState(items)

    // Emits whenever the derived index changes, including during a drag or fling, not only when
    // scrolling stops.
    LaunchedEffect(listState) {
        snapshotFlow {
            val offset = listState.firstVisibleItemScrollOffset
            // The pixel offset is divided by the item height to get a fraction of an item. For
            // example, with a 100 px item height, index 3 and offset 60 give 3.6.
            val index = listState.firstVisibleItemIndex + (offset / itemHeightPx)
            // 3.6 rounds to 4. The result is clamped to the current list, which also throws on an
            // empty list.
            index.roundToInt().coerceIn(0, itemsState.value.size - 1)
        }
            .distinctUntilChanged()
            .collect { index ->
                if (enabledState.value) {
                    // While disabled, scroll-derived changes are dropped rather than queued.
                    onIndexChangeState.value(index)
                }
            }
    }

    // Runs again each time selectedIndex changes. It is skipped while the user is scrolling, so an
    // index reported from a scroll and fed back by the parent does not start a competing
    // animation.
    LaunchedEffect(selectedIndex) {
        if (selectedIndex != listState.firstVisibleItemIndex && !listState.isScrollInProgress) {
            listState.animateScrollToItem(selectedIndex.coerceIn(0, items.size - 1))
        }
    }

    // Children draw in order, so the list is painted over the gradient and over the highlight
    // band.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // 上下两端的渐隐遮罩
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            Color.White.copy(alpha = 0.6f),
                            Color.White.copy(alpha = 0.0f),
                            Color.White.copy(alpha = 0.0f),
                            Color.White.copy(alpha = 0.0f),
                            Color.White.copy(alpha = 0.6f),
                        )
                    )
                )
        )

        // 选中项高亮背景
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(itemHeight)
                .padding(horizontal = getS(24)) // 两侧留一些边距
                .background(
                    color = Color(0xFFF5F4F5).copy(alpha = 0.7f), // 半透明
                    shape = RoundedCornerShape(getS(8))
                )
        )

        // userScrollEnabled only blocks user gestures; the animateScrollToItem call above still
        // moves the list when disabled.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                vertical = itemHeight * halfVisibleCount
            ),
            flingBehavior = flingBehavior,
            horizontalAlignment = Alignment.CenterHorizontally,
            userScrollEnabled = enabled
        ) {
            itemsIndexed(
                items = items
            ) { index, item ->
                val isSelected = index == selectedIndex

                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .height(itemHeight)
                        .then(
                            if (enabled) {
                                // A tap reports the index at once. The list then scrolls there
                                // through the selectedIndex effect, but only if the parent updates
                                // that value.
                                Modifier.pointerInput(Unit) {
                                    detectTapGestures(
                                        onTap = { onSelectedIndexChange(index) }
                                    )
                                }
                            } else {
                                Modifier
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = item,
                        fontSize = getFsp(18),
                        fontWeight = FontWeight.Bold,
                        color = when {
                            // Order matters: when disabled, the selected item keeps its colour and
                            // all others turn light grey. When enabled, neighbours at distance 1
                            // get half opacity and everything else 0.3.
                            !enabled && isSelected -> selectedTextColor // 禁用模式：选中项颜色
                            !enabled -> Color(0xFFE0E0E0) // 禁用模式：非选中项颜色
                            isSelected -> selectedTextColor // 正常模式：选中项颜色
                            kotlin.math.abs(index - selectedIndex) == 1 ->
                                Color.Black.copy(alpha = 0.5f) // 正常模式：相邻项
                            else ->
                                Color.Black.copy(alpha = 0.3f) // 正常模式：其他项
                        },
                        fontFamily = urbanist
                    )
                }
            }
        }
    }
}
