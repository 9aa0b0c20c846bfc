/*
 * Provides the activity detail screen and helpers that start its host activity with a parameter
 * stored under the "PAGE_PARAMETER" extra. ActivityDetailScreen loads the activity through the
 * view model when the activity id first appears or changes, then renders from the view model's UI
 * state. While loading it shows a spinner, and once loaded it shows the detail card, the member
 * list with role-dependent buttons, and the AI analysis cards. Three pieces of local state (the
 * join dialog, the remove-member dialog with its selected id, and the operation sheet) sit on top
 * of that content. Edits go through a result launcher so that a successful edit refreshes the data
 * and notifies the caller.
 */
package com.tordenix.netcasttennis.activities.activity

import android.os.Bundle
import android.util.Log

import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat

import com.tordenix.netcasttennis.activities.BaseActivity
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.main.screens.ActivityItem
import com.tordenix.netcasttennis.activities.settings.report.launchReportSubmitActivity
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.components.activity.ActivityAttenderCaddiesAddItem
import com.tordenix.netcasttennis.components.activity.ActivityAttenderItem
import com.tordenix.netcasttennis.components.activity.ActivityAttenderJoinButton
import com.tordenix.netcasttennis.components.activity.ActivityAttenderManageButton
import com.tordenix.netcasttennis.components.activity.ActivityAttenderManageOverButton
import com.tordenix.netcasttennis.components.activity.ActivityFlowDetailCard
import com.tordenix.netcasttennis.components.activity.ActivityOperationScreen
import com.tordenix.netcasttennis.components.activity.ActivityTeamItem
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.person.PersonMessagePurpleOnlyIconButton
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ActivityType
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.utils.AccountUtil
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ActivityDetailActivity : Hilt_ActivityDetailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cancelled is the default, so back presses and a missing parameter both report cancel.
        // Only the second callback switches to OK.
        setResult(RESULT_CANCELED)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ActivityDetailPageParameter::class.java
        )
        // With no parameter the page cannot render, so it closes at once.
        if (parameter == null) {
            Log.e("ActivityDetailActivity", "参数为空，无法打开页面")
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                ActivityDetailScreen(
                    parameter,
                    { finish() },
                    {
                        // Marks success without finishing, so the page stays open until the first
                        // callback closes it.
                        setResult(RESULT_OK)
                    }
                )
            }
        }
    }
}


private const val TAG = "ActivityDetailActivity"

/**
 * 启动活动详情页面
 */
fun launchActivityDetailActivity(
    context: Context,
    parameter: ActivityDetailPageParameter
) {
    // Uses plain startActivity, so no result comes back here, unlike the edit flow below, which
    // uses a result launcher.
    context.startActivity(
        createActivityDetailActivityIntent(context, parameter)
    )
}

/**
 * 创建活动详情页面Intent
 */
fun createActivityDetailActivityIntent(
    context: Context,
    parameter: ActivityDetailPageParameter
): Intent {
    // The receiving activity must read the parameter back under the same "PAGE_PARAMETER" key, or
    // it will find nothing.
    return Intent(context, ActivityDetailActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", parameter)
    }
}

/**
 * 活动详情页面
 *
 * @param param 页面参数，包含活动ID
 * @param onFinish 返回回调
 * @param onEditedSuccess 编辑成功回调
 * @param viewModel 活动详情ViewModel
 */
@Composable
fun ActivityDetailScreen(
    param: ActivityDetailPageParameter,
    onFinish: () -> Unit,
    onEditedSuccess: () -> Unit,
    viewModel: ActivityDetailViewModel = hiltViewModel()
) {
    // Reading .value here ties this whole composable to the state, so any change to the view model
    // state recomposes the entire screen. Collection also follows the lifecycle, pausing when the
    // screen is not at least started.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val activity = uiState.value.activity
    val isLoading = uiState.value.isLoading
    val manageAttenders = uiState.value.manageAttenders

    val context = LocalContext.current
    // Read on every recomposition, and every check below uses user.id and user.identity directly,
    // so this screen assumes a logged-in user is available.
    val user = AccountUtil.getUser()
    val scope = rememberCoroutineScope()
    val pageTitle = stringResource(R.string.activity_detail_title)

    // 文本资源
    val memberStatusText = stringResource(R.string.activity_member_status)
    val aiTeamSuggestionText = stringResource(R.string.activity_ai_team_suggestion)
    val aiMatchSuggestionText = stringResource(R.string.activity_ai_match_suggestion)
    val noContentText = stringResource(R.string.common_no_content)
    val joinConfirmTitle = stringResource(R.string.activity_join_confirm_title)
    val removeMemberConfirmTitle = stringResource(R.string.activity_remove_member_confirm_title)
    val confirmText = stringResource(R.string.common_confirm)
    val cancelText = stringResource(R.string.settings_cancel)

    // 弹窗显示状态
    val showRemoveMemberDialog = remember { mutableStateOf(false) }
    // Holds the user id of the attender to remove: RemoveMemberReq names the member by user_id.
    val selectedMemberIdToRemove = remember { mutableStateOf<String?>(null) }
    val showJoinConfirmDialog = remember { mutableStateOf(false) }
    val showOperationSheet = remember { mutableStateOf(false) }

    // ActivityResultLauncher 用于接收编辑页面的返回结果
    val editActivityLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            // 编辑成功，刷新活动详情
            viewModel.refreshActivityDetail(param.activityId)
            // Runs only for RESULT_OK, so cancelling or backing out of the edit page leaves the
            // shown data untouched. The refresh request is issued before the caller is notified.
            onEditedSuccess()
        }
    }

    // 加载活动详情
    LaunchedEffect(param.activityId) {
        // Keyed on the activity id, so the load runs on first composition and again only if the id
        // changes, not on each recomposition.
        viewModel.loadActivityDetail(param.activityId)
    }

    // The dialogs and the operation sheet are siblings of the page content inside this Box, so
    // they draw over it. When loading has finished but the activity is still null, only the white
    // background and any open dialog appear.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // 加载状态
        if (isLoading) {
            // The spinner replaces the whole page while isLoading is true, including the title
            // bar, so the back action is not shown during loading.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = Color(0xFF8148DE))
            }
        } else if (activity != null) {
            // 页面背景
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .shadow(
                        elevation = getS(10),
                        shape = RoundedCornerShape(getS(16)),
                        spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
                    )
                    .clip(RoundedCornerShape(getS(16)))
                    .background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 页面标题栏
                AppTextBar(
                    text = pageTitle,
                    showLeftIcon = true,
                    backgroundColor = Color.White,
                    showRightIcon = true,
                    rightIcon = R.drawable.more_dot_icon,
                    onRightClick = {
                        showOperationSheet.value = true
                    },
                    onLeftClick = onFinish
                )

                // 页面主体
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The detail card receives sessionExists from the UI state so it matches the
                    // chat-button check below, and isMine is always passed as false here.
                    item {
                        Spacer(modifier = Modifier.height(sectionMargin))
                        // 详细信息卡片
                        ActivityFlowDetailCard(
                            activityItem = ActivityItem(
                                activity = activity,
                                sessionExists = uiState.value.sessionExists
                            ),
                            enable = false
                        )
                        Spacer(modifier = Modifier.height(sectionMargin))
                    }

                    // 成员状态标题行
                    item {
                        // Header row with the "member status" label on the left and at most one
                        // action button plus an optional chat button on the right.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(getS(48))
                                .padding(horizontal = sectionMargin)
                        ) {
                            // 左侧标题
                            Text(
                                text = memberStatusText,
                                modifier = Modifier.align(Alignment.CenterStart),
                                color = Color(0xFF3F3F3F),
                                fontSize = getFsp(16),
                                fontWeight = FontWeight.W500,
                                fontFamily = sourceHanSansCN
                            )

                            // 右侧按钮组
                            Row(
                                modifier = Modifier.align(Alignment.CenterEnd),
                                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                                verticalAlignment = Alignment.Top
                            ) {
                                // In manage mode only the finish button shows, hiding the join and
                                // chat buttons until setManageAttenders(false) is called.
                                if (manageAttenders) {
                                    // 管理完成状态
                                    ActivityAttenderManageOverButton(
                                        onClick = {
                                            viewModel.setManageAttenders(false)
                                        }
                                    )
                                } else {
                                    // This when has no else branch. For example, an initiator of a
                                    // TEACHING or TRAINING activity matches neither case and sees
                                    // no manage or join button.
                                    when {
                                        // 发起人且非教学、训练活动时显示管理按钮
                                        user.id == activity.initiatorUserId &&
                                                activity.activityType != ActivityType.TEACHING &&
                                                activity.activityType != ActivityType.TRAINING -> {
                                            ActivityAttenderManageButton(
                                                onClick = {
                                                    viewModel.setManageAttenders(true)
                                                }
                                            )
                                        }
                                        // 加入按钮
                                        user.id != activity.initiatorUserId &&
                                                !activity.isAttended(user) &&
                                                user.identity == UserIdentityType.NORMAL &&
                                                !activity.isAttendersFull() &&
                                                activity.isActivityStartNotInThirtyMinutes() -> {
                                            // Shown only if all five conditions hold. The user is
                                            // not the initiator, has not attended, has NORMAL
                                            // identity, the activity is not full, and
                                            // isActivityStartNotInThirtyMinutes returns true. The
                                            // button opens the confirmation dialog instead of
                                            // joining right away.
                                            ActivityAttenderJoinButton(
                                                onClick = {
                                                    showJoinConfirmDialog.value = true
                                                }
                                            )
                                        }
                                    }

                                    // 聊天按钮
                                    if (activity.isAttended(user) &&
                                        activity.relatedSessionId.isNotEmpty() &&
                                        activity.relatedSessionId != "0" &&
                                        uiState.value.sessionExists
                                    ) {
                                        // Shown only for attenders when the activity has a related
                                        // session id that is neither empty nor "0" and the view
                                        // model reports that the session exists. It can appear
                                        // next to the join or manage button.
                                        PersonMessagePurpleOnlyIconButton(
                                            onClick = {
                                                launchChatActivity(
                                                    context = context,
                                                    param = ChatActivityParameter.forSessionId(activity.relatedSessionId)
                                                )
                                            }
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // 成员列表
                    itemsIndexed(
                        items = activity.attenders,
                        key = { _, attender -> attender.id }
                    ) { index, attender ->
                        ActivityAttenderItem(
                            isManaging = manageAttenders,
                            activityAttender = attender,
                            initiatorUserId = activity.initiatorUserId,
                            onClick = {
                                // 与该成员聊天
                                launchChatActivity(
                                    context,
                                    param = ChatActivityParameter.forTargetUser(attender.userId, attender.getDisplayName(context), attender.avatar)
                                )
                            },
                            onRemove = {
                                selectedMemberIdToRemove.value = attender.userId
                                showRemoveMemberDialog.value = true
                            }
                        )
                        // Draws dividers only between rows. For example, with three attenders,
                        // dividers follow rows 0 and 1 but not row 2, and a single attender gets
                        // none. Attender ids serve as lazy list keys, so they must be unique
                        // within the list.
                        if (index != activity.attenders.lastIndex) {
                            HorizontalDividerItem(color = Color(0xFFE4E4E4).copy(alpha = 0.5f))
                        }
                    }

                    // This item is always emitted, but it has content only when the condition
                    // below holds, so for other users it adds an empty slot.
                    item {
                        // The add-member entry requires the viewer to be the initiator, the type
                        // to be neither TEACHING nor TRAINING, and relevantOrderId to be "0" or
                        // empty, with both values treated as having no order.
                        if (user.id == activity.initiatorUserId &&
                            (activity.activityType != ActivityType.TEACHING &&
                                    activity.activityType != ActivityType.TRAINING) &&
                            (activity.relevantOrderId == "0" || activity.relevantOrderId.isEmpty())
                        ) {
                            // 发起人、非教学训练且无关联订单时显示加人按钮
                            HorizontalDividerItem(color = Color(0xFFE4E4E4).copy(alpha = 0.5f))
                            // 添加成员按钮
                            ActivityAttenderCaddiesAddItem(
                                onClick = {
                                    editActivityLauncher.launch(
                                        createActivityInfoEditActivityIntent(
                                            context = context,
                                            pageParameter = ActivityInfoEditPageParameter(
                                                onlyCaddie = true,
                                                activity = activity
                                            )
                                        )
                                    )
                                }
                            )
                        }
                    }

                    item {
                        // Spacing and AI cards share one lazy item, so all analysis cards are
                        // composed together rather than lazily one by one.
                        Spacer(modifier = Modifier.height(sectionMargin))

                        // AI分析块
                        for (aiAnalysis in activity.aiAnalysis) {
                            // One card is drawn per entry in activity.aiAnalysis. An empty list
                            // draws no cards, leaving only the two spacers.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = sectionMargin)
                                    .shadow(
                                        elevation = getS(10),
                                        shape = RoundedCornerShape(getS(16)),
                                        spotColor = Color(0xFF8148DE).copy(alpha = 0.14f)
                                    )
                                    .clip(RoundedCornerShape(getS(16)))
                                    .background(Color.White)
                                    .padding(horizontal = sectionMargin),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // 标题
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(getS(48))
                                ) {
                                    Text(
                                        text = when (activity.activityType) {
                                            // Only GROUP_MATCH uses the team-suggestion title.
                                            // Every other activity type falls back to the
                                            // match-suggestion title.
                                            ActivityType.GROUP_MATCH -> aiTeamSuggestionText
                                            else -> aiMatchSuggestionText
                                        },
                                        modifier = Modifier.align(Alignment.CenterStart),
                                        color = Color(0xFF3F3F3F),
                                        fontSize = getFsp(16),
                                        fontWeight = FontWeight.W500,
                                        fontFamily = sourceHanSansCN
                                    )
                                    // Fixed literal text in every card's title row. Unlike the
                                    // other labels, it does not come from string resources.
                                    Text(
                                        text = "©EXAMPLE LABS",
                                        modifier = Modifier.align(Alignment.CenterEnd),
                                        color = Color(0xFF898989),
                                        fontSize = getFsp(11)
                                    )
                                }

                                // 组队匹配展示
                                if (aiAnalysis.status == "Completed" &&
                                    aiAnalysis.team.isValidForGroupMatch()
                                ) {
                                    // Team avatars appear only when status equals "Completed"
                                    // exactly (case-sensitive) and isValidForGroupMatch returns
                                    // true. Otherwise only a small spacer is drawn.
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        val teamA = aiAnalysis.team.teamAPlayers
                                        // Indexes 0 and 1 are read directly, so each team needs at
                                        // least two players. A team with fewer players is skipped,
                                        // while the other team and the spacer between them still
                                        // render.
                                        if (teamA != null && teamA.size >= 2) {
                                            ActivityTeamItem(
                                                side = 0,
                                                avatarA = teamA[0].avatar,
                                                avatarB = teamA[1].avatar
                                            )
                                        }
                                        // This gap is always drawn, even when one or both team
                                        // items were skipped above, so a lone team still sits
                                        // off-centre by this width.
                                        Spacer(modifier = Modifier.width(getS(16)))
                                        val teamB = aiAnalysis.team.teamBPlayers
                                        if (teamB != null && teamB.size >= 2) {
                                            ActivityTeamItem(
                                                side = 1,
                                                avatarA = teamB[0].avatar,
                                                avatarB = teamB[1].avatar
                                            )
                                        }
                                    }
                                    // The two spacer heights (16 after the team row, 4 otherwise)
                                    // keep the analysis text below the title in either case.
                                    Spacer(modifier = Modifier.height(getS(16)))
                                } else {
                                    Spacer(modifier = Modifier.height(getS(4)))
                                }

                                // 详细分析
                                if (aiAnalysis.status == "Completed" &&
                                    aiAnalysis.detailedText != null
                                ) {
                                    // A non-null but empty detailedText list renders no text at
                                    // all. The "no content" fallback appears only when status is
                                    // not "Completed" or detailedText is null.
                                    for (text in aiAnalysis.detailedText) {
                                        Text(
                                            text = text,
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .padding(bottom = getS(8)),
                                            color = Color(0xFF272727),
                                            fontSize = getFsp(14),
                                            fontFamily = sourceHanSansCN
                                        )
                                    }
                                } else {
                                    // Covers pending or failed analyses and null text with the
                                    // same placeholder.
                                    Text(
                                        text = noContentText,
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .padding(bottom = getS(8)),
                                        color = Color(0xFF272727),
                                        fontSize = getFsp(14),
                                        fontFamily = sourceHanSansCN
                                    )
                                }
                                // Bottom inner padding of each card. Cards have no vertical
                                // spacing between them beyond this.
                                Spacer(modifier = Modifier.height(getS(12)))
                            }
                        }

                        // 底部间距，考虑底部导航栏高度
                        Spacer(
                            modifier = Modifier.height(sectionMargin + bottomNavBarHeight)
                        )
                    }
                }
            }
        }

        // 加入活动确认弹窗
        if (showJoinConfirmDialog.value) {
            // The dialog stays open until the view model invokes the callback passed to
            // joinActivity. If activity is null, confirming does nothing and the dialog remains.
            CustomAlertDialog(
                title = joinConfirmTitle,
                confirmText = confirmText,
                cancelText = cancelText,
                onConfirm = {
                    activity?.let {
                        // Joining here goes through the confirmation dialog, whereas onJoin from
                        // the operation sheet below calls joinActivity directly.
                        viewModel.joinActivity(it.id) {
                            showJoinConfirmDialog.value = false
                        }
                    }
                },
                onDismiss = { showJoinConfirmDialog.value = false }
            )
        }

        // 移除成员确认弹窗
        if (showRemoveMemberDialog.value) {
            // Confirming needs both a selected member id and a loaded activity. If either is null,
            // nothing is sent and the dialog stays open.
            CustomAlertDialog(
                title = removeMemberConfirmTitle,
                confirmText = confirmText,
                cancelText = cancelText,
                onConfirm = {
                    selectedMemberIdToRemove.value?.let { memberId ->
                        activity?.let {
                            // The selection is cleared only inside the completion callback or on
                            // dismiss, so the chosen id remains set while the removal is pending.
                            viewModel.removeMember(it.id, memberId) {
                                // Clearing both values together keeps the pair consistent, so a
                                // later removal never reuses a stale member id.
                                showRemoveMemberDialog.value = false
                                selectedMemberIdToRemove.value = null
                            }
                        }
                    }
                },
                onDismiss = {
                    showRemoveMemberDialog.value = false
                    selectedMemberIdToRemove.value = null
                }
            )
        }

        // 操作表单
        if (showOperationSheet.value && activity != null) {
            // The sheet can only open once the activity is loaded, because the title bar's left
            // icon is only reachable in the loaded state. The activity check here also guards
            // against it becoming null afterward.
            ActivityOperationScreen(
                user = user,
                activity = activity,
                viewModel = viewModel,
                onClose = {
                    showOperationSheet.value = false
                },
                onEditClick = { act ->
                    editActivityLauncher.launch(
                        createActivityInfoEditActivityIntent(
                            context = context,
                            pageParameter = ActivityInfoEditPageParameter(
                                onlyCaddie = false,
                                activity = act
                            )
                        )
                    )
                    showOperationSheet.value = false
                },
                onCancelActivityClick = { act ->
                    viewModel.cancelActivity(act.id) {
                        // The sheet is closed first, then onFinish is launched through the
                        // composition's coroutine scope instead of being called directly inside
                        // the view model callback.
                        showOperationSheet.value = false
                        // 取消成功后关闭页面
                        scope.launch {
                            // Closing the page after cancellation means the caller handles
                            // finishing, and no refreshed detail is shown for the cancelled
                            // activity.
                            onFinish()
                        }
                    }
                },
                onLeaveActivityClick = { act ->
                    viewModel.leaveActivity(act.id, user.id) {
                        // Leaving passes the current user's id with the activity id. The sheet
                        // closes only when the view model invokes the callback.
                        showOperationSheet.value = false
                    }
                },
                onConfirmActivityClick = { act ->
                    viewModel.confirmActivity(act.id) {
                        // As with the other sheet actions, the sheet stays visible until the view
                        // model calls back. Any refresh of the shown data must come through the UI
                        // state.
                        showOperationSheet.value = false
                    }
                },
                onJoinActivityClick = { act ->
                    viewModel.joinActivity(act.id) {
                        // Joins without the confirmation dialog and without the join-eligibility
                        // checks used for the header button.
                        showOperationSheet.value = false
                    }
                },
                onOrderDetailClick = { act ->
                    launchActivityOrderDetailActivity(
                        context = context,
                        parameter = ActivityOrderDetailActivityParameter(act.id, 0L, "", "", false)
                    )
                    showOperationSheet.value = false
                },
                onReportClick = { act ->
                    launchReportSubmitActivity(
                        context = context,
                        parameter = ReportSubmitActivityParameter(
                            entityId = act.id,
                            entityType = 3,
                            authorUserId = act.initiatorUserId
                        )
                    )
                    showOperationSheet.value = false
                }
            )
        }
    }
}
