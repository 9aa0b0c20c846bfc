/*
 * Hosts the chat page. ChatActivity reads a ChatActivityParameter from the "PAGE_PARAMETER" extra
 * and shows ChatScreen. ChatScreen drives ChatViewModel through session setup, an optional server
 * fetch and a re-check, and closes after a toast on quit or failure. Once a session exists it
 * shows ChatDetailScreen, which binds ChatDetailViewModel's messages, sending flag and video
 * player state to a nav bar, a bottom-anchored message list and an input bar. Text, images, videos
 * and a shared activity card are sent through ChatDetailViewModel. A full-screen player overlay
 * appears while the player state is non-null, and the back key closes it first.
 */
package com.tordenix.netcasttennis.activities.chat

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.components.chat.ChatNavBar
import com.tordenix.netcasttennis.components.chat.MsgBubbleView
import com.tordenix.netcasttennis.components.chat.MsgInputBar
import com.tordenix.netcasttennis.components.utils.ScreenAdapter
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.imagePickerController
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.components.videoplayer.EnhancedVideoPlayer
import com.tordenix.netcasttennis.core.db.entity.LocalChatMessage
import com.tordenix.netcasttennis.core.db.entity.LocalChatSession
import com.tordenix.netcasttennis.core.model.chat.ParticipantStatus
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.DateUtil
import kotlinx.coroutines.delay

/**
 * Hilt entry point, so hiltViewModel() in the composables below can resolve ChatViewModel and
 * ChatDetailViewModel.
 */
@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从 Intent 获取参数
        val params = IntentCompat.getParcelableExtra(intent, "PAGE_PARAMETER", ChatActivityParameter::class.java)
        if (params == null) {
            // 参数为空，记录日志并关闭页面
            Log.e("ChatActivity", "参数为空，无法打开聊天页面")
            finish()
            // finish() only schedules the close and does not stop this method, so this return is
            // what keeps setContent from running with no parameter.
            return
        }

        // finish is handed down as onFinish, so the composables close the activity only through
        // this callback.
        setContent {
            NetcastTennisTheme {
                ChatScreen(
                    param = params,
                    onFinish = { finish() },
                )
            }
        }
    }
}

private const val TAG = "ChatActivity"

/**
 * Starts the page using the intent built below, so the extra key always matches what onCreate
 * reads.
 */
fun launchChatActivity(context: Context, param: ChatActivityParameter) {
    context.startActivity(createChatActivityIntent(context, param))
}

/**
 * The extra key must stay identical to the one read in onCreate; a mismatch makes onCreate see
 * null and close at once.
 */
fun createChatActivityIntent(context: Context, param: ChatActivityParameter): Intent {
    val intent = Intent(context, ChatActivity::class.java)
    intent.putExtra("PAGE_PARAMETER", param)
    return intent
}

/**
 * 聊天页入口：
 * 1. 初始化会话
 * 2. needFetchFromServer → 从后台获取会话
 * 3. 已有会话 ID 为 "0" → 重新检查已有会话
 * 4. shouldClose / loadFailed → Toast + 自动关闭
 * 5. 有会话时渲染 ChatDetailScreen
 */
@Composable
fun ChatScreen(
    param: ChatActivityParameter,
    onFinish: () -> Unit,
    viewModel: ChatViewModel = hiltViewModel(),
) {
    // Every change to a uiState field recomposes this function and can restart the LaunchedEffects
    // keyed on that field below.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Resolved during composition because the LaunchedEffect bodies are not composable and cannot
    // call stringResource.
    val quitSessionHint = stringResource(R.string.chat_session_quit_hint)
    val loadSessionFailed = stringResource(R.string.chat_session_load_failed)
    val loadingHint = stringResource(R.string.chat_session_loading)

    // Keyed on param, so initialisation runs once on first composition and again only if an
    // unequal parameter is passed in.
    LaunchedEffect(param) {
        viewModel.initializeSession(param)
    }

    // 需要时从后台获取会话
    LaunchedEffect(uiState.needFetchFromServer) {
        // The effect also runs with the initial false value, so this check keeps that run from
        // fetching.
        if (uiState.needFetchFromServer) {
            viewModel.fetchSessionFromServer(param)
        }
    }

    // 已有会话 ID 为 "0" → 重新检查已有会话
    LaunchedEffect(uiState.existingSession) {
        // Keyed on the session value, so the check runs again each time the session changes, and
        // it re-checks only when the id equals "0".
        val session = uiState.existingSession
        if (session != null && session.id == "0") {
            viewModel.checkExistingSession(param)
        }
    }

    // 自动关闭
    LaunchedEffect(uiState.shouldClose) {
        // If shouldClose turns false during the 1500 ms wait, the key change cancels this
        // coroutine and onFinish is not called.
        if (uiState.shouldClose) {
            showToast(context, quitSessionHint)
            delay(1500)
            onFinish()
        }
    }

    // 加载失败
    LaunchedEffect(uiState.loadFailed) {
        // Same toast, 1500 ms wait and close as the shouldClose effect, started independently when
        // loading fails.
        if (uiState.loadFailed) {
            showToast(context, loadSessionFailed)
            delay(1500)
            onFinish()
        }
    }

    // 渲染
    Box(modifier = Modifier.fillMaxSize()) {
        // Loading wins over an existing session; when neither holds, such as while waiting to
        // close after a failure, nothing is drawn.
        when {
            uiState.isLoadingSession -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    // The Box stacks both children at its centre, so the text's 16 dp top padding
                    // only pushes it below the spinner's middle.
                    CircularProgressIndicator()
                    Text(
                        text = loadingHint,
                        fontSize = 14.sp,
                        modifier = Modifier.padding(top = 16.dp),
                    )
                }
            }
            uiState.existingSession != null -> {
                // A delegated property cannot be smart-cast, hence the !! even though the branch
                // condition just read it as non-null.
                ChatDetailScreen(
                    session = uiState.existingSession!!,
                    activity = uiState.param?.activityToShare,
                    onFinish = onFinish,
                )
            }
        }
    }
}

/**
 * Shows the last element of list at the bottom: the list is reversed and laid out bottom-up. For
 * example, [A, B, C] becomes [C, B, A], drawn with C at the bottom and A at the top.
 */
@Composable
private fun MessageList(
    list: List<LocalChatMessage>,
    currentUserId: String,
    isSingleChat: Boolean,
    session: LocalChatSession,
    onPlayVideo: (String) -> Unit,
) {
    val context = LocalContext.current
    val listState = rememberLazyListState()

    // asReversed gives a view over the same list rather than a copy, and it is rebuilt only when a
    // different list instance arrives.
    val reversedList = remember(list) {
        list.asReversed()
    }

    // Keyed on size, so any added or removed message scrolls to item 0, which is the bottom row;
    // an edit that keeps the count does not scroll.
    LaunchedEffect(list.size) {
        if (list.isNotEmpty()) {
            listState.animateScrollToItem(0)
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = sectionMargin, vertical = 16.s),
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(12.s),
        ) {
        // Uses clientMsgId when it is non-empty, otherwise id. LazyColumn requires unique keys, so
        // two messages that resolve to the same key would make it throw.
        itemsIndexed(
            items = reversedList,
            key = { _, message -> message.clientMsgId.ifEmpty { message.id } },
        ) { _, message ->
            val isMyMessage = message.senderId == currentUserId
            // Avatar comes from the session's participant list; see getSenderAvatar for the
            // single-chat rule.
            val avatar = getSenderAvatar(session, message.senderId)
            // 时间戳：第一条消息始终显示，后续消息与上一条间隔不少于1小时才显示
            val showTimestamp = shouldShowTimestamp(
                message = message,
                messages = list,
            )

            // The time label sits centred above the bubble; MsgBubbleView draws every message type
            // with its sending/failed state.
            Column(
                verticalArrangement = Arrangement.spacedBy(8.s),
                horizontalAlignment = Alignment.Start
            ) {
                // When shown, the label sits above the bubble in the same Column, so the 8 dp
                // spacing separates the two.
                if (showTimestamp) {
                    Text(
                        text = DateUtil.formatMessageTime(context, message.createdAt),
                        color = Color(0xFF999999),
                        fontSize = 12.fsp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.s),
                        textAlign = TextAlign.Center
                    )
                }

                MsgBubbleView(
                    message = message,
                    isMine = isMyMessage,
                    showAvatar = true,
                    avatarUrl = avatar,
                    onVideoClick = onPlayVideo
                )
            }
        }
    }
}

/**
 * Returns true for the first message and when a message is at least a whole hour after its
 * predecessor. For example, a 59-minute gap gives toHours() 0 and no label, while 60 minutes gives
 * 1 and a label. A message older than its predecessor gives a negative gap and no label.
 */
private fun shouldShowTimestamp(
    message: LocalChatMessage,
    messages: List<LocalChatMessage>,
): Boolean {
    // 查找消息在列表中的位置（用 id/clientMsgId 匹配，避免引用不一致）
    val index = messages.indexOfFirst { it.id == message.id || (message.clientMsgId.isNotEmpty() && it.clientMsgId == message.clientMsgId) }
    // A message missing from the list gets no label.
    if (index == -1) return false
    if (index == 0) return true
    val previous = messages[index - 1]
    // Instant.parse accepts only ISO-8601 instants; any other createdAt throws, and the catch
    // turns that into no label.
    return try {
        val currentTime = java.time.Instant.parse(message.createdAt)
        val previousTime = java.time.Instant.parse(previous.createdAt)
        val diff = java.time.Duration.between(previousTime, currentTime)
        diff.toHours() >= 1
    } catch (e: Exception) {
        false
    }
}

/**
 * Single sessions skip participants marked DELETED; other session types match on id alone. The
 * result is null when nobody matches or the match has no avatar.
 */
private fun getSenderAvatar(session: LocalChatSession, senderId: String): String? {
    return session.participants.firstOrNull { participant ->
        when (session.sessionType) {
            SessionType.SINGLE.value -> participant.status != ParticipantStatus.DELETED && participant.participantId == senderId
            else -> participant.participantId == senderId
        }
    }?.avatar
}

@Composable
fun ChatDetailScreen(
    session: LocalChatSession,
    activity: Activity?,
    onFinish: () -> Unit,
    chatDetailViewModel: ChatDetailViewModel = hiltViewModel(),
) {
    val chatDetailUiState by chatDetailViewModel.uiState.collectAsStateWithLifecycle()
    val videoPlayerState by chatDetailViewModel.videoPlayerState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Read on every recomposition rather than remembered, so it follows whatever AccountUtil holds
    // at that moment.
    val currentUserId = AccountUtil.user.id
    val isSingleChat = session.sessionType == SessionType.SINGLE.value
    val focusManager = LocalFocusManager.current

    // 当 session 变化时，更新 ViewModel
    LaunchedEffect(session) {
        // Compares ids only, so a new session object with the same id does not reset the view
        // model.
        if (chatDetailUiState.session.id != session.id) {
            chatDetailViewModel.updateSession(session)
        }
    }

    // 延迟发送活动卡片（分享活动时）
    // 使用 hasSharedActivity 防止 recompose 时重复执行
    var hasSharedActivity by remember { mutableStateOf(false) }
    LaunchedEffect(activity) {
        if (activity != null && !hasSharedActivity) {
            // Set before the 500 ms delay, so a restart of this effect finds it true and skips; at
            // most one card is sent while this state is remembered.
            hasSharedActivity = true
            delay(500)
            chatDetailViewModel.sendActivityCard(activity)
        }
    }

    // 状态管理
    var inputText by remember { mutableStateOf("") }
    // Opened and closed by the input bar, and also closed by a tap on the message area.
    var showExtraPanel by remember { mutableStateOf(false) }

    // 相册选择（照片）
    val imagePickerController = imagePickerController(
        onImageSelected = { uri ->
            chatDetailViewModel.sendImageMessage(uri)
        },
        onCameraPermissionDenied = { message ->
            showToast(context, message)
        }
    )

    // 相册选择（视频）
    val videoLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
        onResult = { uri ->
            if (uri != null) chatDetailViewModel.sendVideoMessage(uri)
        }
    )

    // 返回键：播放器展示时先关闭播放器
    BackHandler(enabled = videoPlayerState != null) {
        chatDetailViewModel.closeVideo()
    }

    val topBarTitle: String?
    val handleTopBarLeadClick: (() -> Unit)?

    if (isSingleChat) {
        // 单聊时遍历 participants 查找非当前用户的参与者信息
        val otherParticipant = session.participants.firstOrNull { participant ->
            // 找到非当前用户的参与者
            if (participant.participantId == currentUserId) {
                return@firstOrNull false
            }
            // 跳过已删除的参与者
            if (participant.status == ParticipantStatus.DELETED) {
                return@firstOrNull false
            }
            true
        }

        // Falls back to the session title when no such participant exists or its nickname is null.
        topBarTitle = otherParticipant?.nickname ?: session.title
        // Builds a click handler only when another participant was found; null leaves the title
        // without a tap action.
        handleTopBarLeadClick = otherParticipant?.participantId?.let { userId ->
            {
                launchPersonActivity(context, userId)
            }
        }
    } else {
        // Non-single sessions always use the session title and have no title tap action.
        topBarTitle = session.title
        handleTopBarLeadClick = null
    }

    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        ChatNavBar(
            title = topBarTitle,
            onBackTapped = onFinish,
            onTitleTapped = handleTopBarLeadClick,
        )

        // 消息列表
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color(0xFFE7E2F0),
                            Color.White,
                        )
                    )
                )
                .clickable { focusManager.clearFocus(); showExtraPanel = false }
        ) {
            // The enclosing Box's clickable clears focus, which hides the keyboard, and closes the
            // attachment panel when the message area is tapped.
            MessageList(chatDetailUiState.messages, currentUserId, isSingleChat, session, { chatDetailViewModel.initVideoPlayer(it) })
        }

        MsgInputBar(
            messageText = inputText,
            onMessageTextChange = { inputText = it },
            isSending = chatDetailUiState.isSending,
            onSendTapped = {
                inputText.trim().takeIf { it.isNotEmpty() }?.run {
                    chatDetailViewModel.sendTextMessage(this)
                    inputText = ""
                }
            },
            onImageTapped = {
                imagePickerController.launchGallery()
            },
            onVideoTapped = {
                videoLauncher.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.VideoOnly
                    )
                )
            },
            showAttachments = showExtraPanel,
            onToggleAttachments = { showExtraPanel = it },
        )
    }

    // 视频播放器全屏覆盖层
    if (videoPlayerState != null) {
        // Emitted after the Column into ChatScreen's Box, so this overlay stacks on top of the
        // whole chat UI.
        Box(modifier = Modifier.fillMaxSize()) {
            // Screen width and height from ScreenAdapter are converted from dp to pixels with the
            // current density.
            EnhancedVideoPlayer(
                size = Size(
                    width = with(LocalDensity.current) { ScreenAdapter.sw.toPx() },
                    height = with(LocalDensity.current) { ScreenAdapter.sh.toPx() }
                ),
                state = videoPlayerState!!,
                onPlayPauseClick = { chatDetailViewModel.togglePlayPause() },
                onSeekEnd = { chatDetailViewModel.onSeekEnd(it) },
            )
            // clickable comes before clip, so the full 36 square is tappable while only the
            // background is drawn round. The 6 padding leaves 36 − 2×6 = 24 for the icon.
            Box(
                modifier = Modifier
                    .size(36.s)
                    .offset(x = 10.s, y = 40.s)
                    .clickable { chatDetailViewModel.closeVideo() }
                    .clip(RoundedCornerShape(50))
                    .background(Color.White.copy(alpha = 0.5f))
                    .padding(6.s)
            ) {
                Image(
                    painter = painterResource(R.drawable.left_arrow_black_icon),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}
