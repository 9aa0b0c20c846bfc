/*
 * Shows a dimmed full-screen overlay with a bottom action panel for one activity. On entry it
 * fades in and asks the view model to load friends, and the collected friend list decides whether
 * a share row appears. Tapping a friend closes the overlay and opens a chat with the activity
 * attached. ActivityOperationItems picks which actions to show from the user's attendance, role,
 * identity, the activity status and the order id, and routes the cancel, leave, join and confirm
 * actions through confirmation dialogs held in local state. FriendItem draws each avatar and
 * nickname in the share row.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.activity.ActivityDetailViewModel
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.common.OperationItem
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.chat.SessionType
import com.tordenix.netcasttennis.core.model.schedule.Activity
import com.tordenix.netcasttennis.core.model.schedule.ActivityStatus
import com.tordenix.netcasttennis.core.model.user.FriendInfo
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin

/**
 * Entry point for the overlay; every action callback is passed through unchanged to
 * ActivityOperationItems. When activity is null, the title, close icon and share list still
 * render, but the operation row stays empty and tapping a friend does nothing.
 */
@Composable
fun ActivityOperationScreen(
    modifier: Modifier = Modifier,
    user: User,
    activity: Activity?,
    viewModel: ActivityDetailViewModel,
    onClose: () -> Unit,
    onEditClick: (Activity) -> Unit,
    onCancelActivityClick: (Activity) -> Unit,
    onLeaveActivityClick: (Activity) -> Unit,
    onConfirmActivityClick: (Activity) -> Unit,
    onJoinActivityClick: (Activity) -> Unit,
    onOrderDetailClick: (Activity) -> Unit,
    onReportClick: (Activity) -> Unit
) {
    // Captured here so the share lambda can start the chat activity outside of composition.
    val context = LocalContext.current
    // Starts false and is flipped to true inside the effect, so AnimatedVisibility sees a change
    // and plays fadeIn; starting at true would show the panel without the fade.
    val visible = remember { mutableStateOf(false) }
    // Lifecycle-aware collection, so the share section recomposes whenever the view model
    // publishes a new friend list.
    val friendsState = viewModel.friends.collectAsStateWithLifecycle()

    // Keyed on Unit, so it runs once each time the screen enters composition, and loadFriends is
    // requested only then.
    LaunchedEffect(Unit) {
        visible.value = true
        viewModel.loadFriends()
    }

    val moreActions = stringResource(R.string.person_more_actions)
    val shareToFriends = stringResource(R.string.activity_op_share_to_friends)

    // Closes the overlay before launching the chat, so the panel is dismissed when the user comes
    // back. Nothing happens, not even closing, when activity is null.
    val onShareToFriend: (friendInfo: FriendInfo) -> Unit = { friendInfo ->
        if (activity != null) {
            onClose()
            // Compares the raw session type value. Only the SINGLE value opens a chat addressed by
            // the friend's user id, nickname and avatar. Any other value reuses the existing
            // session by its sessionId. Both paths attach the same activity to share.
            if (friendInfo.sessionType == SessionType.SINGLE.value) {
                // 打开单聊页面
                val chatParameter = ChatActivityParameter.forTargetUser(
                    targetUserId = friendInfo.id,
                    targetNickname = friendInfo.nickname,
                    targetAvatar = friendInfo.avatar,
                    activityToShare = activity
                )
                launchChatActivity(context, chatParameter)
            } else {
                val chatParameter = ChatActivityParameter.forSessionId(
                    sessionId = friendInfo.sessionId,
                    activityToShare = activity
                )
                launchChatActivity(context, chatParameter)
            }
        }
    }

    // Wraps the whole overlay, so the fade applies to the scrim and the panel together.
    AnimatedVisibility(
        visible = visible.value,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // The 80% black scrim fills the screen, and a tap anywhere on it outside the panel closes
        // the overlay.
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f))
                .clickable { onClose() }
        ) {
            // Pins the panel to the bottom. The inner panel has an empty clickable with no
            // indication, which consumes taps so that touching the panel does not fall through to
            // the scrim's onClose.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
            ) {
                // 底部操作面板
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(topStart = getS(16), topEnd = getS(16)))
                        .background(Color(0xffefefef))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                ) {
                    // 标题区域
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(getS(52)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The title is centred in the 52-high Box, and the Row below is drawn over
                        // it in the same Box to push the close icon to the right edge.
                        Text(
                            text = moreActions,
                            style = sansCNStyle(
                                fontSize = getFsp(16),
                                fontWeight = FontWeight.Medium,
                                color = Color(0xff444444)
                            ),
                        )

                        // Spans the full width with end padding of sectionMargin, so the icon sits
                        // at the right without shifting the centred title.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(getS(52))
                                .padding(end = sectionMargin),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The close icon gives a second way to dismiss, besides tapping the
                            // scrim.
                            Image(
                                modifier = Modifier
                                    .size(getS(16))
                                    .clickable {
                                        // Closes directly, with no confirmation.
                                        onClose()
                                    },
                                painter = painterResource(R.drawable.post_bottom_close_icon),
                                contentDescription = null,
                            )
                        }
                    }

                    // 分享区域
                    if (friendsState.value.isNotEmpty()) {
                        // Fixed height of 149. The two weight(1f) spacers split the free space,
                        // which centres the label and the avatar row vertically above the divider.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(getS(149)),
                        ) {
                            // Top flexible spacer, paired with the one after the row.
                            Spacer(modifier = Modifier.weight(1f))
                            // Section label, inset by 16 to line up with the first avatar.
                            Text(
                                modifier = Modifier
                                    .padding(horizontal = getS(16)),
                                text = shareToFriends,
                                style = sansCNStyle(
                                    fontSize = getFsp(14),
                                    color = Color(0xff666666)
                                ),
                            )
                            // Fixed gap between the label and the avatars.
                            Spacer(modifier = Modifier.height(getS(12)))
                            // The height of 48 + 4 + 32 = 84 matches FriendItem: a 48 avatar, a 4
                            // gap and room for the two-line nickname. spacedBy(16) also applies
                            // next to the near-zero-width spacers at both ends, which gives
                            // roughly 16 of margin at the left and right of the scrolling list.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .horizontalScroll(rememberScrollState())
                                    .height(getS(48) + getS(4) + getS(32)),
                                horizontalArrangement = Arrangement.spacedBy(getS(16)),
                                verticalAlignment = Alignment.Top
                            ) {
                                // 左边距
                                Spacer(modifier = Modifier.width(getS(0.01)))

                                // One FriendItem per friend, in list order; each item shares to
                                // its own friend.
                                friendsState.value.forEach { friendInfo ->
                                    FriendItem(
                                        info = friendInfo,
                                        onClick = {
                                            onShareToFriend(friendInfo)
                                        }
                                    )
                                }

                                // 右边距
                                Spacer(modifier = Modifier.width(getS(0.01)))
                            }
                            // Bottom flexible spacer that balances the top one.
                            Spacer(modifier = Modifier.weight(1f))
                            // Separates the share section from the operation row.
                            HorizontalDivider(
                                color = Color(0xffe5e5e5),
                            )
                        }
                    }

                    // 操作区域
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(getS(100))
                            .horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Without an activity there is nothing to act on, so the 100-high
                        // scrollable row renders empty.
                        if (activity != null) {
                            Row(
                                modifier = Modifier
                                    .padding(
                                        horizontal = getS(21),
                                        vertical = sectionMargin
                                    ),
                                horizontalArrangement = Arrangement.spacedBy(getS(21)),
                                verticalAlignment = Alignment.Top
                            ) {
                                // Items are emitted straight into this Row, so spacedBy(21) spaces
                                // every operation item the function adds.
                                ActivityOperationItems(
                                    user = user,
                                    activity = activity,
                                    onEditClick = {
                                        onEditClick(it)
                                    },
                                    onCancelActivityClick = {
                                        onCancelActivityClick(it)
                                    },
                                    onLeaveActivityClick = {
                                        onLeaveActivityClick(it)
                                    },
                                    onConfirmActivityClick = {
                                        onConfirmActivityClick(it)
                                    },
                                    onJoinActivityClick = {
                                        onJoinActivityClick(it)
                                    },
                                    onOrderDetailClick = {
                                        onOrderDetailClick(it)
                                    },
                                    onReportClick = {
                                        onReportClick(it)
                                    }
                                )

                            }
                        }
                    }

                    // Reserves bottom space equal to the nav bar height, so the operation row is
                    // not hidden behind it.
                    Spacer(modifier = Modifier.height(bottomNavBarHeight))
                }
            }
        }
    }
}


/**
 * Emits its items straight into the caller's Row with no container of its own. Edit, order detail
 * and report fire their callback immediately; cancel, leave, join and confirm first raise a flag
 * that shows a confirmation dialog. The dialog flags live in remember, so they reset when this
 * function leaves composition.
 */
@Composable
private fun ActivityOperationItems(
    user: User,
    activity: Activity,
    onEditClick: (Activity) -> Unit,
    onCancelActivityClick: (Activity) -> Unit,
    onLeaveActivityClick: (Activity) -> Unit,
    onConfirmActivityClick: (Activity) -> Unit,
    onJoinActivityClick: (Activity) -> Unit,
    onOrderDetailClick: (Activity) -> Unit,
    onReportClick: (Activity) -> Unit
) {
    // 弹窗状态管理
    val showCancelDialog = remember { mutableStateOf(false) }
    // Each confirmable action has its own flag, so only the dialog for the tapped action opens.
    val showLeaveDialog = remember { mutableStateOf(false) }
    val showJoinDialog = remember { mutableStateOf(false) }
    val showProviderDialog = remember { mutableStateOf(false) }

    // 在 Composable 函数中获取字符串资源
    val editSchedule = stringResource(R.string.activity_op_edit_schedule)
    val cancelSchedule = stringResource(R.string.activity_op_cancel_schedule)
    val leaveMatch = stringResource(R.string.activity_op_leave_match)
    val confirmSchedule = stringResource(R.string.activity_op_confirm_schedule)
    val orderDetail = stringResource(R.string.activity_op_order_detail)
    val joinMatch = stringResource(R.string.activity_op_join_match)
    val reportTitle = stringResource(R.string.settings_report_title)

    // 弹窗相关字符串
    val confirmCancelTitle =
        stringResource(R.string.activity_op_confirm_cancel_schedule_title)
    val confirmLeaveTitle = stringResource(R.string.activity_op_confirm_leave_match_title)
    val confirmJoinTitle = stringResource(R.string.activity_op_confirm_join_match_title)
    val confirmProviderTitle =
        stringResource(R.string.activity_op_confirm_provider_schedule_title)
    val confirm = stringResource(R.string.common_confirm)
    val cancel = stringResource(R.string.settings_cancel)

    // Attendance decides between the participant branch and the join branch below.
    val attend = activity.isAttended(user)
    // The initiator is found by comparing user ids, not by identity type.
    val isInitiator = user.id == activity.initiatorUserId
    // Separates normal users from any other identity, for example a service provider.
    val isNormalUser = user.identity == UserIdentityType.NORMAL
    val relevantOrderId = activity.relevantOrderId
    // Both an empty id and the string "0" count as no order. For example, "0" gives false and a
    // non-empty id such as "123" gives true.
    val hasRelevantOrder = relevantOrderId.isNotEmpty() && relevantOrderId != "0"

    // Example outcomes: an attending initiator gets edit, cancel, order detail if there is an
    // order, then report. An attending non-initiator with a normal identity gets leave. An
    // attending non-normal user sees confirm only while the status is WAIT_CONFIRM. A
    // non-attending user can get join.
    if (attend) {
        if (isInitiator) {
            // 编辑赛事
            OperationItem(
                icon = R.drawable.bottom_edit_activity_icon,
                text = editSchedule,
                onClick = {
                    onEditClick(activity)
                }
            )
            // 取消赛程
            OperationItem(
                icon = R.drawable.bottom_cancel_activity_icon,
                text = cancelSchedule,
                onClick = {
                    showCancelDialog.value = true
                }
            )
        } else {
            // 退出赛事（普通用户）
            if (isNormalUser) {
                // Leave is offered only to attending non-initiators with the NORMAL identity.
                OperationItem(
                    icon = R.drawable.bottom_exit_activity_icon,
                    text = leaveMatch,
                    onClick = {
                        showLeaveDialog.value = true
                    }
                )
            } else {
                // 确认赛程（服务方）
                if (activity.activityStatus == ActivityStatus.WAIT_CONFIRM) {
                    // The confirm action appears only while the activity status is WAIT_CONFIRM,
                    // so a non-normal attendee may see no role action at all.
                    OperationItem(
                        icon = R.drawable.bottom_confirm_activity_icon,
                        text = confirmSchedule,
                        onClick = {
                            showProviderDialog.value = true
                        }
                    )
                }
            }
        }
        // Checked for every attendee, whatever their role; non-attendees never see the order item.
        if (hasRelevantOrder) {
            // 赛程订单的时候可以查看
            OperationItem(
                icon = R.drawable.bottom_order_icon,
                text = orderDetail,
                onClick = {
                    onOrderDetailClick(activity)
                }
            )
        }

    } else {
        // 参与赛程（普通用户）
        if (isNormalUser && !activity.isAttendersFull() && activity.isActivityStartNotInThirtyMinutes()) {
            // Join needs all three checks: NORMAL identity, isAttendersFull() false and
            // isActivityStartNotInThirtyMinutes() true.
            OperationItem(
                icon = R.drawable.bottom_add_activity_icon,
                text = joinMatch,
                onClick = {
                    showJoinDialog.value = true
                }
            )
        }
    }

    // 举报
    OperationItem(
        icon = R.drawable.bottom_report_icon,
        text = reportTitle,
        onClick = {
            onReportClick(activity)
        }
    )

    // ==================== 弹窗 ====================

    // 取消赛程弹窗
    if (showCancelDialog.value) {
        // Each dialog clears its flag before running the callback, so it closes whether or not the
        // callback changes screens. Dismissing only clears the flag, so no callback fires.
        CustomAlertDialog(
            title = confirmCancelTitle,
            confirmText = confirm,
            cancelText = cancel,
            onConfirm = {
                showCancelDialog.value = false
                onCancelActivityClick(activity)
            },
            onDismiss = {
                showCancelDialog.value = false
            }
        )
    }

    // 退出赛事弹窗
    if (showLeaveDialog.value) {
        // Confirming calls onLeaveActivityClick with the same activity whose item opened the
        // dialog.
        CustomAlertDialog(
            title = confirmLeaveTitle,
            confirmText = confirm,
            cancelText = cancel,
            onConfirm = {
                showLeaveDialog.value = false
                onLeaveActivityClick(activity)
            },
            onDismiss = {
                showLeaveDialog.value = false
            }
        )
    }

    // 参与赛事弹窗
    if (showJoinDialog.value) {
        // Reachable only from the join item, which appears only in the non-attending branch.
        CustomAlertDialog(
            title = confirmJoinTitle,
            confirmText = confirm,
            cancelText = cancel,
            onConfirm = {
                showJoinDialog.value = false
                onJoinActivityClick(activity)
            },
            onDismiss = {
                showJoinDialog.value = false
            }
        )
    }


    // 服务方确认赛程弹窗
    if (showProviderDialog.value) {
        // Confirming here calls onConfirmActivityClick, which is the provider's confirmation of
        // the schedule.
        CustomAlertDialog(
            title = confirmProviderTitle,
            confirmText = confirm,
            cancelText = cancel,
            onConfirm = {
                showProviderDialog.value = false
                onConfirmActivityClick(activity)
            },
            onDismiss = {
                showProviderDialog.value = false
            }
        )
    }
}

/**
 * The item is 60 wide, wider than the 48 avatar, so the nickname has extra room below the centred
 * avatar.
 */
@Composable
private fun FriendItem(
    info: FriendInfo,
    onClick: () -> Unit,
) {
    // Matches the 48 term in the share row height.
    val avatarSize = getS(48)
    // Also fixes the Text width, so every column in the scrolling row is equally wide.
    val itemWidth = getS(60)
    Column(
        modifier = Modifier
            .width(itemWidth)
            .clickable {
                // The whole column, avatar and name, is the tap target.
                onClick()
            },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 头像
        AsyncImage(
            model = info.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .border(
                    width = getS(0.5),
                    color = Color(0xffe0e0e0),
                    shape = CircleShape
                )
        )
        // Matches the 4 term in the share row height.
        Spacer(modifier = Modifier.height(getS(4)))
        // Centred and limited to two lines, so a long nickname wraps once and is then cut off,
        // keeping within the 32 reserved in the row height.
        Text(
            modifier = Modifier.width(itemWidth),
            text = info.nickname,
            style = sansCNStyle(
                fontSize = getFsp(12),
                color = Color(0xff444444)
            ),
            textAlign = TextAlign.Center,
            maxLines = 2
        )
    }
}
