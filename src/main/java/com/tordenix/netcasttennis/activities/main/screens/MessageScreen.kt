package com.tordenix.netcasttennis.activities.main.screens

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.chat.launchMessageSearchActivity
import com.tordenix.netcasttennis.activities.notice.createNoticeCommentActivityIntent
import com.tordenix.netcasttennis.activities.notice.createNoticeFocusActivityIntent
import com.tordenix.netcasttennis.activities.notice.createNoticeLikeActivityIntent
import com.tordenix.netcasttennis.activities.notice.createSystemNoticeActivityIntent
import com.tordenix.netcasttennis.components.notice.NoticeItemView
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomTabBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.topBarHeight
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.DateUtil

@Composable
fun MessageScreen(
    refreshSignal: Int = 0,
    onRefreshConsumed: () -> Unit = {},
    onUnreadNoticeCountChanged: () -> Unit = {},
    viewModel: MessageListViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val title = stringResource(R.string.message_title)
    val emptyHint = stringResource(R.string.message_empty_hint)
    val likeTitle = stringResource(R.string.message_notice_like)
    val newFollowTitle = stringResource(R.string.message_notice_new_follow)
    val commentReplyTitle = stringResource(R.string.message_notice_comment_reply)
    val systemNoticeTitle = stringResource(R.string.settings_system_notice)
    val systemNotice = uiState.unreadNoticeCount.latestSystemNotice
    val topSectionHeight = getS(68)
    val lifecycleOwner = LocalLifecycleOwner.current
    // The notice screens set a result when closed: the counts reload as soon as one returns.
    val noticeLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.refreshUnreadNoticeCount()
        onUnreadNoticeCountChanged()
    }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                viewModel.refreshUnreadNoticeCount()
                onUnreadNoticeCountChanged()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    DisposableEffect(Unit) {
        // Poll unread notice counts every 30 seconds while the screen is shown
        viewModel.startUnreadNoticePolling(30_000L)
        onDispose { viewModel.stopUnreadNoticePolling() }
    }

    LaunchedEffect(refreshSignal) {
        if (refreshSignal > 0) {
            viewModel.refresh(false)
            onUnreadNoticeCountChanged()
            onRefreshConsumed()
        }
    }

    LaunchedEffect(uiState.unreadNoticeCount) {
        onUnreadNoticeCountChanged()
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFFDFAFF)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(topBarHeight))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(topSectionHeight)
                        .padding(horizontal = sectionMargin),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = title,
                        style = urbanistStyle(fontSize = getFsp(36), fontWeight = FontWeight.Light)
                            .copy(color = Color(0xFF202020)),
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    Box(
                        modifier = Modifier
                            .size(getS(40))
                            .clickable { launchMessageSearchActivity(context) },
                        contentAlignment = Alignment.Center,
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.search_icon_purple),
                            contentDescription = null,
                            modifier = Modifier.size(getS(40)),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .padding(
                        horizontal = getS(48),
                        vertical = getS(24),
                    ),
                verticalAlignment = Alignment.Top,
            ) {
                NoticeItemView(
                    iconRes = R.drawable.notice_like_icon,
                    unreadCount = uiState.unreadNoticeCount.likeUnreadCount,
                    title = likeTitle,
                    modifier = Modifier.weight(1f),
                ) {
                    noticeLauncher.launch(createNoticeLikeActivityIntent(context))
                }
                NoticeItemView(
                    iconRes = R.drawable.notice_focus_icon,
                    unreadCount = uiState.unreadNoticeCount.focusUnreadCount,
                    title = newFollowTitle,
                    modifier = Modifier.weight(1f),
                ) {
                    noticeLauncher.launch(createNoticeFocusActivityIntent(context))
                }
                NoticeItemView(
                    iconRes = R.drawable.notice_comment_icon,
                    unreadCount = uiState.unreadNoticeCount.commentUnreadCount,
                    title = commentReplyTitle,
                    modifier = Modifier.weight(1f),
                ) {
                    noticeLauncher.launch(createNoticeCommentActivityIntent(context))
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .weight(1f),
                contentAlignment = Alignment.TopStart,
            ) {
                PullToRefreshBox(
                    isRefreshing = uiState.isLoading,
                    onRefresh = { viewModel.refresh(true) },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White),
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(
                            top = getS(8),
                            bottom = bottomNavBarHeight + bottomTabBarHeight + sectionMargin,
                        ),
                    ) {
                        item(key = "system_notice") {
                            Column {
                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = getS(30))
                                        .height(getS(72))
                                        .clickable { noticeLauncher.launch(createSystemNoticeActivityIntent(context)) },
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Box(
                                        modifier = Modifier.size(getS(48)),
                                        contentAlignment = Alignment.TopEnd,
                                    ) {
                                        Image(
                                            painter = painterResource(R.drawable.ic_system_notice),
                                            contentDescription = null,
                                            modifier = Modifier
                                                .size(getS(48))
                                                .clip(CircleShape),
                                            contentScale = ContentScale.Crop,
                                        )
                                        if (uiState.unreadNoticeCount.systemUnreadCount > 0) {
                                            Box(
                                                modifier = Modifier
                                                    .height(getS(24))
                                                    .offset(
                                                        x = getS(12),
                                                        y = getS(-2),
                                                    )
                                                    .clip(RoundedCornerShape(getS(16)))
                                                    .background(
                                                        color = Color(0xFFE43D3D),
                                                        shape = RoundedCornerShape(getS(16)),
                                                    )
                                                    .padding(horizontal = getS(8)),
                                                contentAlignment = Alignment.Center,
                                            ) {
                                                Text(
                                                    text = if (uiState.unreadNoticeCount.systemUnreadCount > 99) {
                                                        "99+"
                                                    } else {
                                                        uiState.unreadNoticeCount.systemUnreadCount.toString()
                                                    },
                                                    style = sansCNStyle(
                                                        fontSize = getFsp(12),
                                                        fontWeight = FontWeight.Medium,
                                                        color = Color.White,
                                                    ),
                                                )
                                            }
                                        }
                                    }
                                    Spacer(modifier = Modifier.width(getS(12)))
                                    Column(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxWidth(),
                                        horizontalAlignment = Alignment.Start,
                                    ) {
                                        val createdAt = systemNotice?.createdAt
                                        Row(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(top = getS(15)),
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            Text(
                                                text = systemNoticeTitle,
                                                style = sansCNStyle(
                                                    fontSize = getFsp(16),
                                                    fontWeight = FontWeight.Medium,
                                                    color = Color(0xFF202020),
                                                ),
                                            )
                                            if (createdAt != null) {
                                                Text(
                                                    text = DateUtil.formatMessageTime(context, createdAt),
                                                    style = sansCNStyle(
                                                        fontSize = getFsp(12),
                                                        color = Color(0xFF9A9A9A),
                                                    ),
                                                )
                                            }
                                        }
                                        Spacer(modifier = Modifier.weight(1f))
                                        val summary = systemNotice?.displayContent()?.takeIf { it.isNotEmpty() }
                                        if (summary != null) {
                                            Text(
                                                text = summary,
                                                modifier = Modifier.padding(bottom = getS(12)),
                                                style = sansCNStyle(
                                                    fontSize = getFsp(14),
                                                    color = Color(0xFF666666),
                                                ),
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis,
                                            )
                                        }
                                    }
                                    Spacer(modifier = Modifier.width(sectionMargin))
                                }
                                HorizontalDivider(color = Color(0xFFF0EDF6))
                            }
                        }

                        if (uiState.sessions.isEmpty()) {
                            item(key = "empty_sessions") {
                                Column(
                                    modifier = Modifier
                                        .fillParentMaxWidth()
                                        .fillParentMaxHeight()
                                        .offset(y = getS(-60)),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                ) {
                                    Image(
                                        painter = painterResource(R.drawable.person_message_icon),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(getS(48))
                                            .clip(CircleShape),
                                        contentScale = ContentScale.Crop,
                                    )
                                    Spacer(modifier = Modifier.height(getS(16)))
                                    Text(
                                        text = emptyHint,
                                        style = sansCNStyle(fontSize = getFsp(16), color = Color(0xFF999999)),
                                    )
                                }
                            }
                        }

                        items(
                            uiState.sessions,
                            key = { it.id },
                        ) { session ->
                            SwipeActionCard(
                                onDelete = { viewModel.delete(session.id) },
                                onClick = { launchChatActivity(context, ChatActivityParameter.forSession(session)) },
                                content = {
                                    MessageSessionItem(
                                        session = session,
                                        onClick = { launchChatActivity(context, ChatActivityParameter.forSession(session)) },
                                    )
                                },
                            )
                        }
                    }
                }
                if (uiState.isLoading && uiState.sessions.isEmpty()) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = getS(20)),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(getS(24)),
                            color = Color(0xFF202020),
                        )
                    }
                }
            }
        }
    }
}
