package com.tordenix.netcasttennis.activities.club

import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.activities.settings.report.launchReportSubmitActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.schedule.ActivityAttender
import com.tordenix.netcasttennis.ui.theme.appTextBarHeight
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * Opens the detail screen. The parameter travels under the "PAGE_PARAMETER" extra key, and the
 * receiving activity must read that same key.
 */
fun launchClubContestDetailActivity(
    context: Context,
    parameter: ClubContestDetailPageParameter,
) {
    context.startActivity(
        Intent(context, ClubContestDetailActivity::class.java).apply {
            putExtra("PAGE_PARAMETER", parameter)
        }
    )
}

/**
 * Uses the same "PAGE_PARAMETER" key as the detail screen, so the member list activity must read
 * its parameter from that key.
 */
private fun launchClubContestRegisteredMemberListActivity(
    context: Context,
    parameter: ClubContestRegisteredMemberListPageParameter,
) {
    context.startActivity(
        Intent(context, ClubContestRegisteredMemberListActivity::class.java).apply {
            putExtra("PAGE_PARAMETER", parameter)
        }
    )
}

@Composable
fun ClubContestDetailScreen(
    param: ClubContestDetailPageParameter,
    onFinish: () -> Unit,
    onChanged: () -> Unit,
    viewModel: ClubContestDetailViewModel = hiltViewModel(),
) {
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    val activity = uiState.value.activity
    val context = LocalContext.current
    var alertType by remember { mutableStateOf<ClubContestAlertType?>(null) }
    var alertAttender by remember { mutableStateOf<ActivityAttender?>(null) }

    // Only RESULT_OK counts. The caller is told first, then the detail is reloaded so the screen
    // shows the edited contest. A cancelled editor changes nothing.
    val editorLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                onChanged()
                viewModel.loadActivityDetail(param.activityId)
            }
        }
    // Registration results are handled like editor results. On RESULT_OK the caller is notified
    // and the detail is refetched.
    val registerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                onChanged()
                viewModel.loadActivityDetail(param.activityId)
            }
        }

    // Keyed on the activity id, so the load runs once per id and not on every recomposition.
    LaunchedEffect(param.activityId) {
        viewModel.loadActivityDetail(param.activityId)
    }

    // Children are drawn in order. The scrolling content comes first, and the text bar and alert
    // are drawn above it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF3EEF9)),
        contentAlignment = Alignment.TopStart,
    ) {
        // With no activity yet, a spinner shows while loading. Once loading ends without data, the
        // empty text shows instead.
        if (activity == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                if (uiState.value.isLoading) {
                    CircularProgressIndicator(color = Color(0xFF8148DE))
                } else {
                    Text(
                        text = stringResource(R.string.activity_no_content),
                        color = Color(0xFF202020),
                        fontSize = getFsp(15),
                    )
                }
            }
        } else {
            val isInitiator = viewModel.isInitiator(activity)
            val isClubOwner = viewModel.isClubOwner(activity)
            val bottomAction = viewModel.memberBottomAction(activity)
            val canShowBottomBar = viewModel.canShowBottomActions(activity)
            // The bottom padding reserves room for the bottom bar so the last card can scroll
            // clear of it. It is 120 with the bar and 20 without, plus the nav bar height in both
            // cases.
            val bottomBarHeight = if (canShowBottomBar) getS(120) else getS(20)

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = bottomBarHeight + bottomNavBarHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Keeps the first content below the overlaid text bar, which sits outside this
                // scrolling column.
                Spacer(Modifier.height(appTextBarHeight + sectionMargin + getS(32)))

                AsyncImage(
                    model = activity.background,
                    contentDescription = null,
                    modifier = Modifier
                        .width(sectionWidth)
                        .height(getS(190))
                        .clip(RoundedCornerShape(getS(16)))
                        .background(Color(0xFFE9E7F8)),
                    contentScale = ContentScale.Crop,
                )

                // The negative offsets pull each card up over the element above it. Offset does
                // not change measured size, so the column still reserves the unshifted space.
                ClubContestDetailPrimaryCard(
                    activity = activity,
                    canOpenRelatedChat = viewModel.canOpenRelatedChat(activity),
                    onChat = { openRelatedChat(context, activity) },
                    modifier = Modifier.offset(y = getS(-42)),
                )

                ClubContestDetailMembersCard(
                    activity = activity,
                    clubOwner = isClubOwner,
                    modifier = Modifier.offset(y = getS(-26)),
                    onClick = { openMemberList(context, activity, isClubOwner) },
                )

                // Only sections that have a title, text or players are shown
                activity.aiAnalysis
                    .filter { item ->
                        item.title.isNotBlank() ||
                            item.detailedText.orEmpty().isNotEmpty() ||
                            item.team.teamAPlayers.orEmpty().isNotEmpty() ||
                            item.team.teamBPlayers.orEmpty().isNotEmpty()
                    }
                    .forEach {
                        ClubContestAIAnalysisSection(it, Modifier.offset(y = getS(-18)))
                        Spacer(Modifier.height(getS(8)))
                    }

                ClubContestDescriptionCard(
                    description = activity.description,
                    modifier = Modifier.offset(y = getS(-10)),
                )
            }

            // Placed after the column so the bar draws over the scrolling content and stays fixed
            // while it scrolls.
            if (canShowBottomBar) {
                ClubContestBottomBar(
                    activity = activity,
                    initiator = isInitiator,
                    action = bottomAction,
                    onAlert = { alertType = it },
                    onChat = { openOrganizerChat(context, activity) },
                    onEdit = { launchEditorForResult(editorLauncher, context, activity) },
                )
            }
        }

        // Transparent and drawn last, so the scrolled content stays visible behind the bar.
        AppTextBar(
            title = stringResource(R.string.club_contest_detail_title),
            autoFillHeight = true,
            backgroundColor = Color.Transparent,
            showBackIcon = true,
            onBackClick = onFinish,
            tailIconId = R.drawable.club_report,
            onTailIconClick = {
                activity?.let {
                    // Reporting needs a loaded activity. Until then, a tap on the tail icon does
                    // nothing.
                    launchReportSubmitActivity(
                        context,
                        ReportSubmitActivityParameter(it.id, 3, it.initiatorUserId),
                    )
                }
            },
        )

        // Dismissing clears both the alert type and the attender, so a later alert never shows a
        // stale attender.
        ClubContestAlert(
            alertAction = alertType,
            activity = activity,
            attender = alertAttender,
            onDismiss = {
                alertType = null
                alertAttender = null
            },
            onRegister = {
                onRegisterAction(
                    activity,
                    viewModel,
                    onChanged,
                    registerLauncher,
                    context,
                    alertAction = { alertType = it },
                    attenderAction = { alertAttender = it },
                )
            },
        )
    }
}
