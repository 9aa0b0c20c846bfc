/*
 * Builds the AI report list screen: a white navigation bar above a pull-to-refresh lazy list whose
 * header holds the statistics card, the report-type tabs and a sort/manage toolbar, followed by
 * one row per report and a status footer. Data comes in as ReportListState, ReportManagementState
 * and ReportStatistics, and every user action goes back out through a callback. AiReportListScreen
 * picks a scroll state for the current type and watches the last visible index to request the next
 * page. The footer reads the same list state to choose a loading, error, empty or end message, and
 * a delete dialog is layered on top while a deletion is pending.
 */
package com.tordenix.netcasttennis.activities.aireport

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.aireport.ReportStatistics
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.remember
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.aireport.ReportItem
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.tooling.preview.Preview
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.tordenix.netcasttennis.components.utils.fsp
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.ui.draw.shadow
import java.util.Locale
import androidx.compose.foundation.border
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

/** AI 报告列表页。 */
@Composable
fun AiReportListScreen(
    summary: ReportStatistics?,
    onBack: () -> Unit,
    list: ReportListState = ReportListState(),
    nickname: String = "",
    avatar: String = "",
    onSelectType: (String) -> Unit = {},
    onRetry: () -> Unit = {},
    onLoadMore: () -> Unit = {},
    onRetryLoadMore: () -> Unit = {},
    onSelectSort: (ReportSort) -> Unit = {},
    management: ReportManagementState = ReportManagementState(),
    onToggleManagement: () -> Unit = {},
    onRequestDelete: (String) -> Unit = {},
    onConfirmDelete: () -> Unit = {},
    onDismissDelete: () -> Unit = {},
    onOpen: (String) -> Unit = {},
) {
    // Order must match the tab titles in ReportTypeTabs, because a tab index is turned into a type
    // by reportTypes[index] and a type back into a scroll state by its position here.
    val types = listOf("all", "comparison", "video")
    // One scroll state per report type, reset when the account or sort order changes.
    val listStates = key(list.account, list.sort) { List(types.size) { rememberLazyListState() } }
    // An unknown reportType gives indexOf -1, which is coerced to 0, so it shares the "all" scroll
    // state. For example "video" maps to 2 and "x" maps to 0.
    val listState = listStates[types.indexOf(list.reportType).coerceAtLeast(0)]
    // The collector closes over this composition's list, so the keys restart it with fresh values
    // whenever the page size or any loading, error or hasMore flag changes. Each restart also
    // re-reads the current index at once, so a page that still leaves the bottom in view asks for
    // another.
    LaunchedEffect(listState, list.items.size, list.hasMore, list.refreshing, list.loadingMore, list.error) {
        // The index is a LazyColumn index, in which the header is item 0. With 20 reports,
        // lastIndex is 19 and the threshold is 16, so loading starts once report 15 is the last
        // one visible. An empty list gives a threshold of -4, so the first emission of 0 already
        // requests a page whenever hasMore is set.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0 }.distinctUntilChanged().collect { index ->
            if (list.hasMore && !list.refreshing && !list.loadingMore && list.error == null && index >= list.items.lastIndex - 3) { onLoadMore() }
        }
    }
    // The background image is drawn before the Column, so it stays behind the list and is pinned
    // to the bottom whatever the scroll position.
    Box(Modifier.fillMaxSize().background(Color(0xFFF9F9FB)), Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.ai_report_list_background),
            contentDescription = null,
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(238.708.getS()).clipToBounds(),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.FillWidth,
        )
        // The navigation bar sits outside the refresh box, so pulling the list never moves it. The
        // refresh box takes all remaining height through weight(1f).
        Column(Modifier.fillMaxSize()) {
            ReportNavigationBar(onBack)
            // The spinner is shown only when refreshing and showIndicator are both set, so a
            // refresh can run without it. A pull gesture calls onRetry.
            PullToRefreshBox(
                isRefreshing = list.refreshing && list.showIndicator,
                onRefresh = onRetry,
                modifier = Modifier.weight(1f).fillMaxWidth().navigationBarsPadding(),
            ) { ReportListContent(listState, summary, list, nickname, avatar, onSelectType, onRetryLoadMore, onSelectSort, management, onToggleManagement, onRequestDelete, onOpen, types) }
        }
    }
    // The dialog is composed for as long as pendingDelete is non-null. It leaves the screen only
    // when the caller clears that field, after onConfirmDelete or onDismissDelete.
    if (management.pendingDelete != null) ReportDeleteDialog(onConfirmDelete, onDismissDelete)
}

// Scrollable report list inside the pull-to-refresh box: a header with statistics, type tabs
// and a toolbar, then one row per report and a footer.
@Composable
private fun BoxScope.ReportListContent(
    listState: LazyListState,
    statistics: ReportStatistics?,
    reportState: ReportListState,
    nickname: String,
    avatar: String,
    onTypeChange: (String) -> Unit,
    onRetryLoadMore: () -> Unit,
    onSortChange: (ReportSort) -> Unit,
    managementState: ReportManagementState,
    onToggleManagement: () -> Unit,
    onRequestDelete: (String) -> Unit,
    onItemClick: (String) -> Unit,
    reportTypes: List<String>
) {
    // The 11.s spacing also applies between the header, the rows and the footer, because all three
    // are items of this one list.
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 16.s, bottom = 20.s),
        verticalArrangement = Arrangement.spacedBy(11.s)
    ) {
        // Fixed keys for the header and footer let them keep their identity while report rows are
        // inserted or removed between them.
        item(key = "report_list_header") {
            Column {
                ReportStatisticsCard(
                    statistics,
                    Modifier.padding(horizontal = 16.s)
                )
                Spacer(Modifier.height(16.s))
                // This uses the same -1 to 0 fallback as the scroll-state lookup, so the
                // highlighted tab and the restored scroll position agree for an unknown type.
                val selectedIndex = reportTypes.indexOf(reportState.reportType).coerceAtLeast(0)
                // Keyed on onTypeChange only, the tabs receive the same lambda across
                // recompositions until that callback changes.
                val onTabSelected = remember(onTypeChange) {
                    { index: Int -> onTypeChange(reportTypes[index]) }
                }
                ReportTypeTabs(
                    selectedIndex,
                    onTabSelected
                )
                Spacer(Modifier.height(12.s))
                // Keying on the account recreates the toolbar, so its remembered sort-menu flag
                // starts closed again after the account switches.
                key(reportState.account) {
                    ReportListToolbar(
                        reportState.sort,
                        onSortChange,
                        managementState.enabled,
                        onToggleManagement
                    )
                }
                Spacer(Modifier.height(1.s))
            }
        }
        // LazyColumn requires item keys to be unique, so reportId must not repeat within items.
        // Keys let a row's state follow its report when the order changes.
        val reportItems = reportState.items
        // Every row shares one contentType, so composed rows can be reused for any report while
        // scrolling.
        items(
            count = reportItems.size,
            key = { index -> reportItems[index].reportId },
            contentType = { "report" },
            itemContent = ReportItemContent(
                items = reportItems,
                nickname = nickname,
                avatar = avatar,
                state = reportState,
                management = managementState,
                onDelete = onRequestDelete,
                onViewReport = onItemClick
            )
        )
        // This item comes after all reports, so the footer becomes visible exactly when the list
        // is scrolled to its end.
        item(key = "report_list_footer") {
            ReportListFooter(reportState, onRetryLoadMore)
        }
    }
}

/**
 * Turns the list state into at most one footer message, picked by the first matching case of the
 * when. It can also show a retry link or a dedicated end-of-list block.
 */
@Composable
private fun ReportListFooter(
    state: ReportListState,
    onRetry: () -> Unit,
) {
    // Order decides which message wins. Errors come first, then loading, then staleness, then
    // emptiness. For example, a NETWORK error during loadingMore shows the network message, and an
    // empty list that is still refreshing shows the loading text rather than the empty text.
    val message = when {
        state.error == ReportListError.UNAVAILABLE -> R.string.ai_report_list_unavailable
        state.error == ReportListError.LOGIN -> R.string.ai_report_list_login
        state.error == ReportListError.NETWORK -> R.string.ai_report_list_network
        state.refreshing || state.loadingMore -> R.string.common_loading
        state.paginationStale -> R.string.ai_report_list_changed
        // This case is reached only with no error, no loading and no stale pagination, so an empty
        // list waiting on a request never shows as empty.
        state.items.isEmpty() -> R.string.ai_report_list_empty
        // More pages remain: no footer is shown.
        state.hasMore -> return
        else -> R.string.ai_report_list_end
    }
    // The end-of-list case uses its own illustrated layout rather than the plain text column
    // below.
    if (message == R.string.ai_report_list_end) {
        ReportListEnd()
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(20.getS()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(message),
            style = pingFangStyle(12.getFsp(), 18.getFsp(), color = Color(0xFF837D87)),
        )
        // Retry is offered for NETWORK, UNAVAILABLE and stale pagination only. A LOGIN error, the
        // loading text and the empty text show no link.
        if (state.error == ReportListError.NETWORK ||
            state.error == ReportListError.UNAVAILABLE ||
            state.paginationStale
        ) {
            // The 12.getS() padding after clickable enlarges the tap area around the short retry
            // label.
            Text(
                text = stringResource(R.string.ai_report_retry),
                modifier = Modifier
                    .clickable(role = Role.Button, onClick = onRetry)
                    .padding(12.getS()),
                style = pingFangStyle(12.getFsp(), 18.getFsp(), color = Color(0xFF8148DE)),
            )
        }
    }
}

/**
 * Shows the end-of-list illustration beside a title and a smaller hint. The footer uses it when no
 * more pages remain and the list is not empty.
 */
@Composable
fun ReportListEnd() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.getS(), vertical = 20.getS()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.ai_report_list_end),
            contentDescription = null,
            modifier = Modifier
                .width(57.5.getS())
                .height(50.getS()),
        )
        // The 220 width cap makes a long translated hint wrap under the title instead of pushing
        // the image aside.
        Column(
            modifier = Modifier.widthIn(max = 220.getS()),
            verticalArrangement = Arrangement.spacedBy(4.getS()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.ai_report_list_end),
                style = pingFangStyle(12.getFsp(), 17.getFsp(), FontWeight.Medium, Color(0xFF837D87)),
                textAlign = TextAlign.Center,
            )
            Text(
                text = stringResource(R.string.ai_report_list_end_hint),
                style = pingFangStyle(8.getFsp(), 11.getFsp(), FontWeight.Medium, Color(0xFF837D87)),
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The 120 height gives the 50-high image and the 20 vertical padding room to render on their own.
 */
@Preview(showBackground = true, heightDp = 120)
@Composable
private fun ReportListEndPreview() {
    NetcastTennisTheme {
        ReportListEnd()
    }
}

/**
 * Fixed title bar with a back button on the left and the title and subtitle centred across the
 * full width.
 */
@Composable
private fun ReportNavigationBar(
    onBackClick: () -> Unit,
) {
    // The background comes before statusBarsPadding, so the white also fills the status-bar inset.
    // The 52.4 height applies below that inset, so the bar's total height is the inset plus 52.4.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .statusBarsPadding()
            .height(getS(52.4)),
    ) {
        // The tap target is 58.688 wide and as tall as the bar, much larger than the 25.152 icon
        // it centres.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .width(getS(58.688))
                .fillMaxHeight()
                .clickable(
                    role = Role.Button,
                    onClick = onBackClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.ai_report_back),
                contentDescription = stringResource(R.string.common_back),
                modifier = Modifier.size(getS(25.152)),
            )
        }
        // The title is centred on the whole bar, not on the space right of the back button, so it
        // stays visually centred on screen.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.ai_report_list_title),
                style = pingFangStyle(
                    fontSize = getFsp(20),
                    lineHeight = getFsp(28),
                    fontWeight = FontWeight.SemiBold,
                    color = Color(0xFF1A1A2E),
                ),
            )
            Text(
                text = stringResource(R.string.ai_report_list_subtitle),
                style = pingFangStyle(
                    fontSize = getFsp(10),
                    lineHeight = getFsp(14),
                    color = Color(0xFF8C8CA1),
                ),
            )
        }
    }
}

// Draws a label above a value with an optional count unit.
@Composable
private fun ReportStatistic(
    title: String,
    value: String?,
    valueColor: Color,
    visible: Boolean = false,
) {
    // The 40 minimum width keeps narrow values such as "0" from shrinking a column, so the
    // SpaceBetween gaps in the card stay balanced.
    Column(
        modifier = Modifier.widthIn(min = 40.s),
        verticalArrangement = Arrangement.spacedBy(10.s),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = title,
            style = pingFangStyle(
                fontSize = 10.fsp,
                lineHeight = 10.fsp,
                fontWeight = FontWeight.Medium,
                color = Color(0xFF948C9A),
            ),
        )
        Text(
            text = buildAnnotatedString {
                // A null value shows a dash placeholder. The unit below is still appended whenever
                // visible is true.
                append(value ?: "—")
                if (visible) {
                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF424242),
                            fontSize = 16.fsp,
                        ),
                    ) {
                        // The unit uses a smaller 16 size and a fixed dark colour inside the
                        // 20-size value text, so it reads as a suffix whatever valueColor is.
                        append(stringResource(R.string.ai_report_count_unit))
                    }
                }
            },
            style = pingFangStyle(
                fontSize = 20.fsp,
                lineHeight = 20.fsp,
                fontWeight = FontWeight.SemiBold,
                color = valueColor,
            ),
        )
    }
}

// Tab row of the AI report list screen for picking a report type.
@Composable
private fun ReportTypeTabs(selectedIndex: Int, onSelect: (Int) -> Unit) {
    // The position of each title is the index passed to onSelect, so this order must stay in step
    // with the types list in AiReportListScreen.
    val tabs = listOf(
        R.string.ai_report_tab_all,
        R.string.ai_report_tab_comparison,
        R.string.ai_report_tab_video
    )
    // 整行底部灰线。
    Box(Modifier.fillMaxWidth()) {
        // The grey line is bottom-aligned in the same Box as the 32-high tabs, and the selected
        // tab's 2-high bar is drawn later, so it paints over the grey line.
        Box(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(getS(1))
                .background(Color(0xFFECEAF5))
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(16))
                .selectableGroup(),
            horizontalArrangement = Arrangement.spacedBy(getS(20)),
            verticalAlignment = Alignment.Top
        ) {
            // Each tab compares its own index to selectedIndex. An out-of-range index highlights
            // nothing.
            tabs.forEachIndexed { index, titleRes ->
                val isSelected = index == selectedIndex
                // The minimum width of 48 keeps a one-character title from producing a tiny tap
                // target and underline.
                Box(
                    modifier = Modifier
                        // 按文字测宽
                        .width(IntrinsicSize.Max)
                        .widthIn(min = getS(48))
                        .height(getS(32))
                        .selectable(
                            selected = isSelected,
                            role = Role.Tab,
                            onClick = remember(onSelect, index) { { onSelect(index) } }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(titleRes),
                        style = pingFangStyle(
                            fontSize = 12.getFsp(),
                            lineHeight = 17.getFsp(),
                            fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Medium,
                            color = if (isSelected) Color(0xFF6B4EFF) else Color(0xFF837D87)
                        )
                    )
                    if (isSelected) {
                        // The fillMaxWidth here resolves to the tab's text-measured width, so the
                        // underline spans the same width as the title.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(getS(2))
                                .background(Color(0xFF6B4EFF))
                        )
                    }
                }
            }
        }
    }
}

/**
 * The when expression over the enum must be exhaustive, so adding a ReportSort entry fails to
 * compile until it has a label here.
 */
private fun ReportSort.labelResource(): Int = when (this) {
    ReportSort.CREATED_DESC -> R.string.ai_report_sort_created_desc
    ReportSort.CREATED_ASC -> R.string.ai_report_sort_created_asc
    ReportSort.DURATION_DESC -> R.string.ai_report_sort_duration_desc
    ReportSort.DURATION_ASC -> R.string.ai_report_sort_duration_asc
}

/**
 * Lists every ReportSort entry in declaration order as a radio-style row, and reports a tap
 * through onSelect. Closing the menu is left to the caller.
 */
@Composable
fun ReportSortMenu(
    sort: ReportSort,
    onSelect: (ReportSort) -> Unit,
) {
    Surface(
        shape = RoundedCornerShape(8.s),
        color = Color.White,
        border = BorderStroke(1.s, Color(0xFFE5E3F0)),
    ) {
        Column(
            modifier =
                Modifier
                    .widthIn(min = 120.s)
                    .width(IntrinsicSize.Max)
                    .padding(vertical = 4.s)
                    .selectableGroup(),
        ) {
            ReportSort.entries.forEach { option ->
                val selected = sort == option
                // One remembered lambda per option avoids rebuilding the click handlers each time
                // the menu recomposes.
                val onClick = remember(onSelect, option) { { onSelect(option) } }

                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(38.s)
                            .selectable(
                                selected = selected,
                                role = Role.RadioButton,
                                onClick = onClick,
                            )
                            .padding(horizontal = 22.s),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment =
                        Alignment
                            .CenterVertically,
                ) {
                    Text(
                        text = stringResource(option.labelResource()),
                        style =
                            pingFangStyle(
                                fontSize = 12.fsp,
                                lineHeight = 17.fsp,
                                color =
                                    Color(
                                        if (selected) 0xFF837D87 else 0xFF161616,
                                    ),
                            ),
                    )
                    if (selected) {
                        Spacer(modifier = Modifier.width(5.s))
                        Image(
                            painter = painterResource(R.drawable.ai_report_sort_arrow),
                            contentDescription = null,
                            modifier = Modifier.width(10.s).height(6.s),
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun ReportSortMenuPreview() {
    NetcastTennisTheme {
        ReportSortMenu(sort = ReportSort.CREATED_DESC, onSelect = {})
    }
}

/**
 * Builds a fixed clock and four sample reports to show the row variants together.
 */
@Preview
@Composable
private fun ReportListPreview() {
    // The !! makes the preview fail outright if parsing returns null, instead of rendering with a
    // missing clock.
    val now = parseReportTime("2026-10-13T10:03:00+08:00")!!
    val item = ReportItem(
        reportId = "preview-video",
        reportType = "video",
        status = "Active",
        analysisStatus = "AnalyzeSuccess",
        canDelete = true,
        title = "视频分析报告",
        createdAt = "2026-10-13T10:00:00+08:00",
        updatedAt = "2026-10-13T10:00:00+08:00",
        durationMs = 125_000L,
        ntrpScore = 4.6,
        publishedPostCount = 0L,
        hasPublicPost = false
    )
    // The processing and overdue entries differ only in their estimated time relative to the clock
    val reports = listOf(
        item.copy(
            reportId = "preview-comparison",
            reportType = "comparison",
            comparisonMode = "self_timeline",
            title = "对比分析报告",
            ntrpScore = null
        ),
        item,
        item.copy(
            reportId = "preview-processing",
            reportType = "comparison",
            analysisStatus = "AnalyzeProcessing",
            canDelete = false,
            estimatedDurationSeconds = 300L
        ),
        item.copy(
            reportId = "preview-overdue",
            analysisStatus = "AnalyzeProcessing",
            canDelete = false,
            estimatedDurationSeconds = 120L
        )
    )
    // The clock is passed in the state rather than read from the device, so the preview renders
    // the same on every run.
    val state = ReportListState(
        items = reports,
        clock = ReportClock(serverMillis = now)
    )
    NetcastTennisTheme {
        val statistics = ReportStatistics(24L, 8L, 4.6)
        // The avatar is left at its default empty string, so rows preview without an avatar value.
        AiReportListScreen(statistics, {}, state, "超级会拉球")
    }
}

@Preview
@Composable
// 预览报告列表不可用时的状态
private fun ReportListUnavailablePreview() {
    NetcastTennisTheme {
        // Only the unavailable error is set; statistics and reports fall back to their defaults.
        AiReportListScreen(
            summary = null,
            onBack = {},
            list = ReportListState(
                error = ReportListError.UNAVAILABLE
            )
        )
    }
}

// The statistics card and the divider drawn between its figures.
@Composable
private fun ReportStatisticsCard(
    statistics: ReportStatistics?,
    modifier: Modifier = Modifier
) {
    // The shadow comes before the background, so it is drawn outside the rounded white area. Both
    // use the same 16 radius, so the edges line up.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shadow(
                elevation = getS(15),
                shape = RoundedCornerShape(getS(16)),
                spotColor = Color(0x80E3E3E3)
            )
            .background(Color.White, RoundedCornerShape(getS(16)))
            .padding(getS(16)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The box reserves 50 while the image is forced to 55 by requiredSize, so the icon
        // overflows its slot evenly on every side without widening the row.
        Box(
            modifier = Modifier.size(getS(50)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ai_report_statistics_icon),
                contentDescription = null,
                modifier = Modifier.requiredSize(getS(55))
            )
        }

        Spacer(modifier = Modifier.width(getS(15)))

        // This Row takes the width left after the icon. The third figure formats the NTRP with
        // Locale.US, so the decimal separator is a dot on any device locale (4.0 shows as "4.0").
        // It gets no count unit because visible keeps its false default.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // visible follows statistics being non-null, so the count unit appears only when real
            // counts are shown.
            ReportStatistic(
                title = stringResource(R.string.person_ai_report_total),
                value = statistics?.totalCount?.toString(),
                valueColor = Color(0xFF424242),
                visible = statistics != null
            )
            StatisticsDivider()
            ReportStatistic(
                title = stringResource(R.string.person_ai_report_month),
                value = statistics?.monthNewCount?.toString(),
                valueColor = Color(0xFF8148DE),
                visible = statistics != null
            )
            StatisticsDivider()
            // Only finite values are shown, with one decimal place
            ReportStatistic(
                title = stringResource(R.string.person_ai_report_highest_ntrp),
                value = statistics?.highestNtrp?.takeIf { it.isFinite() }?.let { "%.1f".format(Locale.US, it) },
                valueColor = Color(0xFF8148DE)
            )
        }
    }
}

/**
 * A 1-wide divider 50 high, matching the icon box, so the dividers line up with the card's content
 * height.
 */
@Composable
private fun StatisticsDivider() {
    Box(
        modifier = Modifier
            .width(getS(1))
            .height(getS(50))
            .background(Color(0xFFEEE9F2))
    )
}

// Toolbar of the AI report list: a sort button that opens the sort menu popup,
// and a button that toggles manage mode.
@Composable
private fun ReportListToolbar(
    sort: ReportSort,
    onSortChange: (ReportSort) -> Unit,
    isManageMode: Boolean,
    onToggleManage: () -> Unit
) {
    // Held locally and reset to closed when the caller's key on the account recreates this
    // composable.
    var sortMenuExpanded by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getS(16)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The Box holds both the button and the popup, so the popup is laid out relative to the
        // button. With TopStart alignment, the menu opens over the button's top-left corner.
        Box {
            Row(
                modifier = Modifier
                    .height(getS(32))
                    .background(Color.White, RoundedCornerShape(getS(8)))
                    .border(getS(1), Color(0xFFE5E3F0), RoundedCornerShape(getS(8)))
                    .clickable(
                        role = Role.Button,
                        onClick = { sortMenuExpanded = true }
                    )
                    .padding(horizontal = getS(10)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(getS(4))
            ) {
                Text(
                    text = stringResource(sort.labelResource()),
                    style = pingFangStyle(
                        fontSize = getFsp(12),
                        lineHeight = getFsp(17),
                        color = Color(0xFF837D87)
                    )
                )
                Image(
                    painter = painterResource(R.drawable.ai_report_sort_arrow),
                    contentDescription = null,
                    modifier = Modifier.width(getS(10)).height(getS(6))
                )
            }
            if (sortMenuExpanded) {
                // With focusable set, a back press or a tap outside the popup calls
                // onDismissRequest, which closes the menu.
                Popup(
                    alignment = Alignment.TopStart,
                    onDismissRequest = { sortMenuExpanded = false },
                    properties = PopupProperties(focusable = true)
                ) {
                    // The menu closes before the choice is passed on. Picking the option that is
                    // already current still calls onSortChange.
                    ReportSortMenu(sort = sort, onSelect = {
                        sortMenuExpanded = false
                        onSortChange(it)
                    })
                }
            }
        }
        // The icon and its accessibility label both switch with manage mode, so a screen reader
        // announces the action the tap will perform.
        Image(
            painter = painterResource(if (isManageMode) R.drawable.ai_report_manage_active else R.drawable.ai_report_filter),
            contentDescription = stringResource(if (isManageMode) R.string.ai_report_manage_done else R.string.ai_report_manage),
            modifier = Modifier
                .size(getS(22))
                .clickable(
                    role = Role.Button,
                    onClick = onToggleManage
                )
        )
    }
}
