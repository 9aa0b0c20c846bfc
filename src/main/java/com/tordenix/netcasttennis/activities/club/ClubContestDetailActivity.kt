/*
 * Shows one club contest. An activity reads the page parameter and hosts a Compose screen, which
 * asks ClubContestDetailViewModel for the contest and then draws the cover, an info card, the
 * member card, AI analysis sections, the description and a bottom bar that depends on the viewer's
 * role. A bottom-bar tap stores an alert type in Compose state. The confirmation dialog hands that
 * state to handleAlertAction, which calls the matching view model operation or starts the paid
 * order page, then clears the state. Pages started for a result (member list, info editor, order
 * page) call onChanged and reload when they return RESULT_OK, and onChanged marks this activity's
 * own result as RESULT_OK. The file also draws the registered-member list screen, which uses the
 * same view model to list attenders and lets a manager remove them.
 */
package com.tordenix.netcasttennis.activities.club

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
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
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditPageParameter
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailActivityParameter
import com.tordenix.netcasttennis.activities.activity.createActivityInfoEditActivityIntent
import com.tordenix.netcasttennis.activities.activity.createActivityOrderDetailActivityIntent
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.core.model.schedule.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import androidx.compose.foundation.Image
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import com.tordenix.netcasttennis.ui.theme.pingFangStyle
import com.tordenix.netcasttennis.utils.PriceUtil
import androidx.compose.ui.unit.Dp
import com.tordenix.netcasttennis.core.model.schedule.resolveClubTournamentStatusStyle
import com.tordenix.netcasttennis.ui.theme.pingFang
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import androidx.compose.foundation.horizontalScroll
import com.tordenix.netcasttennis.components.activity.ActivityAttenderManageButton
import androidx.compose.foundation.border
import androidx.compose.ui.graphics.Brush
import com.tordenix.netcasttennis.core.model.schedule.AIAnalysis
import com.tordenix.netcasttennis.core.model.schedule.Player
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.toPrecision
import com.tordenix.netcasttennis.core.model.schedule.ClubTournamentMatchMode
import com.tordenix.netcasttennis.core.model.schedule.TournamentFormat
import com.tordenix.netcasttennis.core.model.schedule.ActivityTournament
import java.util.Locale

/**
 * Needs a ClubContestDetailPageParameter under the "PAGE_PARAMETER" extra. onChanged sets
 * RESULT_OK on this activity, so a caller that started it for a result learns the contest or a
 * registration changed, while onFinish simply closes it.
 */
@AndroidEntryPoint
class ClubContestDetailActivity : Hilt_ClubContestDetailActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getParcelableExtra yields null when the extra is absent. The run block then finishes and
        // returns before setContent, so the screen is never composed without a contest id.
        val pageParameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubContestDetailPageParameter::class.java
        ) ?: run {
            finish()
            return
        }

        setContent {
            NetcastTennisTheme {
                ClubContestDetailScreen(
                    param = pageParameter,
                    onFinish = { finish() },
                    onChanged = { setResult(RESULT_OK) }
                )
            }
        }
    }
}


/**
 * Uses plain startActivity, so nothing receives the RESULT_OK the page may set. Callers that must
 * refresh afterwards, such as the contest list, start createClubContestDetailActivityIntent
 * through a result launcher instead.
 */
fun launchClubContestDetailActivity(
    context: Context,
    parameter: ClubContestDetailPageParameter,
) {
    context.startActivity(createClubContestDetailActivityIntent(context, parameter))
}

/** For callers that start the detail for a result: RESULT_OK means the contest or the membership changed. */
fun createClubContestDetailActivityIntent(context: Context, parameter: ClubContestDetailPageParameter): Intent =
    Intent(context, ClubContestDetailActivity::class.java).apply {
        // The key has to match the one onCreate reads back, or the activity finishes straight
        // away.
        putExtra("PAGE_PARAMETER", parameter)
    }

/**
 * Builds the intent for the registered-member list, carrying the contest id and whether the viewer
 * manages it. The screen starts it through editorLauncher, so a RESULT_OK from that page, such as
 * the one ClubContestRegisteredMemberListScreen sets after a successful removal, reloads this
 * page.
 */
private fun createClubContestRegisteredMemberListActivityIntent(
    context: Context,
    parameter: ClubContestRegisteredMemberListPageParameter,
): Intent =
    Intent(context, ClubContestRegisteredMemberListActivity::class.java).apply {
        putExtra("PAGE_PARAMETER", parameter)
    }

/**
 * Recomposes from the view model's uiState. While no contest is held it shows a spinner during
 * loading and a no-content text otherwise. Once a contest is held it stays on screen during later
 * reloads, because loadActivityDetail only replaces it on success.
 */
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
    // The pending alert type and its member are kept as MutableState objects, and the vars below
    // only delegate to them. handleAlertAction is handed the objects themselves, so it reads the
    // values current at confirm time and can reset both.
    val alertTypeState = remember { mutableStateOf<ClubContestAlertType?>(null) }
    val alertAttenderState = remember { mutableStateOf<ActivityAttender?>(null) }
    var alertType by alertTypeState
    var alertAttender by alertAttenderState

    // Shared by the member list and the info editor. On RESULT_OK it first flags this page as
    // changed for its own caller, then fetches the contest again. Any other result code leaves
    // both untouched.
    val editorLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                onChanged()
                viewModel.loadActivityDetail(param.activityId)
            }
        }
    // Used by handleAlertAction for the paid registration order page; it handles results the same
    // way as editorLauncher, so a completed payment reloads the contest and marks the page
    // changed.
    val registerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == android.app.Activity.RESULT_OK) {
                onChanged()
                viewModel.loadActivityDetail(param.activityId)
            }
        }

    // Keyed on the contest id, so the fetch runs on first composition and again only if the id
    // changes, not on every recomposition.
    LaunchedEffect(param.activityId) {
        viewModel.loadActivityDetail(param.activityId)
    }

    // Children of this Box stack in declaration order: the scrolling content first, then the
    // bottom bar, the top bar and finally the alert. Each later child is drawn over the earlier
    // ones.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF3EEF9)),
        contentAlignment = Alignment.TopStart,
    ) {
        if (activity == null) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // Reached only while no contest is held. After a failed first load isLoading is
                // false, so the no-content text replaces the spinner.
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
            // These four flags are recomputed on every recomposition. The membership state that
            // memberBottomAction and canShowBottomActions read arrives after the contest itself,
            // and its update recomposes the screen again.
            val isInitiator = viewModel.isInitiator(activity)
            val isClubOwner = viewModel.isClubOwner(activity)
            val bottomAction = viewModel.memberBottomAction(activity)
            val canShowBottomBar = viewModel.canShowBottomActions(activity)
            // The bar area takes 120 scaled units when the bar is shown and 20 otherwise.
            // bottomNavBarHeight is added to either in the column padding below, so the last card
            // can scroll fully clear of the fixed bar.
            val bottomBarHeight = if (canShowBottomBar) getS(120) else getS(20)

            // The column scrolls vertically and centres every card horizontally. Its bottom
            // padding keeps the final card reachable above the bottom bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = bottomBarHeight + bottomNavBarHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The top bar is declared later in the same Box and overlays this column, so the
                // spacer pushes the cover image below it.
                Spacer(Modifier.height(appTextBarHeight + sectionMargin + getS(32)))

                // The cover is cropped to the section width and 190 units high. The light fill
                // shows until the image loads or when it fails.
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

                // Negative offsets lift each card without changing the space it takes in the
                // column. The primary card overlaps the cover by 42; the member card is lifted
                // only 26, so the visible gap between them is 42 − 26 = 16. AI sections at −18 sit
                // 8 below the member card, and the description at −10 ends up 16 below whatever
                // comes before it. The chat entry on this card appears only when
                // canOpenRelatedChat passes.
                ClubContestDetailPrimaryCard(
                    activity = activity,
                    showMessage = viewModel.canOpenRelatedChat(activity),
                    onClick = { openChat(context, activity) },
                    modifier = Modifier.offset(y = getS(-42)),
                )

                // Club owners see the manage button and everyone else a view-all link. Either tap
                // starts the member list through editorLauncher, passing isClubOwner along with
                // the contest id.
                ClubContestDetailMembersCard(
                    activity = activity,
                    showAllMembers = isClubOwner,
                    modifier = Modifier.offset(y = getS(-26)),
                    onClick = {
                        editorLauncher.launch(
                            createClubContestRegisteredMemberListActivityIntent(
                                context,
                                ClubContestRegisteredMemberListPageParameter(activity.id, isClubOwner)
                            )
                        )
                    },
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
                        // Every section gets the same −18 offset, so only the 8-unit spacers
                        // separate consecutive sections.
                        ClubContestAIAnalysisSection(it, Modifier.offset(y = getS(-18)))
                        Spacer(Modifier.height(getS(8)))
                    }

                // Declared last in the column; an empty or blank description still draws the card
                // with a placeholder text.
                ClubContestDescriptionCard(
                    description = activity.description,
                    modifier = Modifier.offset(y = getS(-10)),
                )
            }

            // Whether the bar shows is decided by canShowBottomActions. Without it the column
            // keeps only the smaller bottom padding.
            if (canShowBottomBar) {
                // onAlert only records the type; the resulting recomposition shows
                // ClubContestAlert. Chat and edit act at once without a dialog, and edit goes
                // through editorLauncher so saved changes reload the page.
                ClubContestBottomBar(
                    activity = activity,
                    initiator = isInitiator,
                    action = bottomAction,
                    onAlert = { alertType = it },
                    onChat = { openOrganizerChat(context, activity) },
                    onEdit = { openEdit(editorLauncher, context, activity) },
                )
            }
        }

        // Drawn over the content with a transparent background, so the cover scrolls underneath
        // the title.
        AppTextBar(
            text = stringResource(R.string.club_contest_detail_title),
            backgroundColor = Color.Transparent,
            showLeftIcon = true,
            onLeftClick = onFinish,
            showRightIcon = true,
            rightIcon = R.drawable.club_report,
            onRightClick = {
                activity?.let {
                    // Does nothing until a contest has loaded; the report names the contest id and
                    // its initiator's user id.
                    launchReportSubmitActivity(
                        context,
                        ReportSubmitActivityParameter(it.id, 3, it.initiatorUserId),
                    )
                }
            },
        )

        // Draws nothing while alertType is null. Dismissing clears both the type and the member.
        // Confirming passes the state holders instead of their values, so handleAlertAction sees
        // the latest selection and clears it itself.
        ClubContestAlert(
            type = alertType,
            activity = activity,
            selectedAttender = alertAttender,
            onDismiss = {
                alertType = null
                alertAttender = null
            },
            onConfirm = {
                handleAlertAction(
                    activity,
                    viewModel,
                    onChanged,
                    registerLauncher,
                    context,
                    alertTypeState,
                    alertAttenderState,
                )
            },
        )
    }
}


private fun readAlertType(alertType: MutableState<ClubContestAlertType?>): ClubContestAlertType? = alertType.value

private fun readAttender(pendingRemoveAttender: MutableState<ActivityAttender?>): ActivityAttender? = pendingRemoveAttender.value

// Reloads the detail only when the launched page reports success.
private fun onDetailResult(
    viewModel: ClubContestDetailViewModel,
    parameter: ClubContestDetailPageParameter,
    onChanged: () -> Unit,
    result: ActivityResult
) {
    if (result.resultCode == android.app.Activity.RESULT_OK) {
        viewModel.loadActivityDetail(parameter.activityId)
        onChanged()
    }
}

// Reloads the detail whatever the launched page returns.
private fun onEditResult(
    viewModel: ClubContestDetailViewModel,
    parameter: ClubContestDetailPageParameter,
    onChanged: () -> Unit,
    result: ActivityResult
) {
    viewModel.loadActivityDetail(parameter.activityId)
    onChanged()
}

/**
 * Opens the chat session named by relatedSessionId. The primary card only offers this after
 * canOpenRelatedChat has checked that the id is neither empty nor "0" and that the viewer owns the
 * club or is registered.
 */
private fun openChat(context: Context, detail: Activity) {
    launchChatActivity(context, ChatActivityParameter.forSessionId(detail.relatedSessionId))
}

/**
 * Opens the profile of the club user hosting the contest. The bottom bar calls this for an action
 * whose opensClubHome flag is set, the case of a viewer who is not an approved club member.
 */
private fun openClubUser(context: Context, detail: Activity) {
    launchPersonActivity(context, detail.getClubTournamentClubUserId())
}

/**
 * Starts the info editor with the contest as currently loaded, through the launcher it is given.
 * From the bottom bar that is editorLauncher, so a RESULT_OK from the editor reloads this page.
 */
private fun openEdit(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    detail: Activity
) {
    launcher.launch(
        createActivityInfoEditActivityIntent(
            context,
            ActivityInfoEditPageParameter(false, detail)
        )
    )
}

/**
 * Runs the action behind the confirmed alert. When no contest is held it returns before touching
 * anything, leaving the alert state as it was. Each view model call gets onChanged as its success
 * callback, so this page's result turns RESULT_OK only when the request succeeds.
 */
private fun handleAlertAction(
    detail: Activity?,
    viewModel: ClubContestDetailViewModel,
    onChanged: () -> Unit,
    leaveLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    alertType: MutableState<ClubContestAlertType?>,
    pendingRemoveAttender: MutableState<ActivityAttender?>
) {
    val currentDetail = detail ?: return
    when (alertType.value) {
        // End registration, end contest and cancel all go through the view model's single-flight
        // operate, so a confirm while another request is running is dropped.
        ClubContestAlertType.END_REGISTRATION -> viewModel.endRegistration(currentDetail.id, onChanged)
        ClubContestAlertType.END_ACTIVITY -> viewModel.endActivity(currentDetail.id, onChanged)
        ClubContestAlertType.CANCEL -> viewModel.cancelActivity(currentDetail.id, onChanged)
        ClubContestAlertType.JOIN -> {
            // A paid contest is not joined directly. The order page is started instead, through
            // the launcher passed in as leaveLauncher, which the screen supplies as
            // registerLauncher.
            if (currentDetail.requiresClubTournamentRegistrationPayment()) {
                // The order payload is a JSON string with the contest id, the club user id as
                // target_user_id and the tournament id as product_purchase_item, falling back to
                // the contest id when the tournament id is empty. For example, contest "a1" with
                // tournament id "" yields product_purchase_item "a1". The registration fee is
                // passed alongside.
                leaveLauncher.launch(
                    createActivityOrderDetailActivityIntent(
                        context,
                        ActivityOrderDetailActivityParameter(
                            currentDetail.id,
                            currentDetail.getClubTournamentRegistrationFee(),
                            "{\"activity_id\":\"${currentDetail.id}\",\"target_user_id\":\"${currentDetail.getClubTournamentClubUserId()}\",\"product_purchase_item\":\"${currentDetail.tournament.id.ifEmpty { currentDetail.id }}\"}",
                            "ActivityTournamentRegistration",
                            true
                        )
                    )
                )
            } else {
                // Free contests register immediately; success reloads the detail and marks the
                // page changed.
                viewModel.joinActivity(currentDetail.id, onChanged)
            }
        }
        // Leaving asks for no user id; the view model's leaveActivity builds its request from the
        // contest id alone.
        ClubContestAlertType.LEAVE -> viewModel.leaveActivity(currentDetail.id, onChanged)
        // Acts only when a member was stored along with the alert. Without one nothing is sent,
        // but the state is still cleared below.
        ClubContestAlertType.REMOVE_MEMBER -> pendingRemoveAttender.value?.let { attender ->
            viewModel.removeMember(currentDetail.id, attender.userId, onChanged)
        }
        // alertType holds a nullable value, so the when must also cover null to be exhaustive.
        null -> Unit
    }
    // Both values are reset for every type as soon as the call has been started, so the dialog
    // closes at once. The request finishes later inside the view model and reports its outcome by
    // toast.
    alertType.value = null
    pendingRemoveAttender.value = null
}


// Draws a club contest member's avatar, their tap action and their NTRP badge.

@Composable
private fun ClubContestMemberAvatar(
    attender: ActivityAttender
) {
    // The whole 52-unit column, avatar and badge included, is the tap target that opens this
    // member's profile.
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .width(getS(52))
            .clickable { launchPersonActivity(context, attender.userId) },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 36-unit avatar is cropped into a circle, with a light fill behind it until the image
        // arrives.
        AsyncImage(
            model = attender.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(getS(36))
                .clip(CircleShape)
                .background(Color(0xFFE9E7F8)),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(getS(4)))

        // The badge is drawn only when the attender has a user with an NTRP detail that passes
        // isValid; any missing link in that chain leaves just the avatar.
        val ntrp = attender.user?.ntrpDetail?.takeIf { it.isValid }
        if (ntrp != null) {
            // wrapContentWidth with unbounded = true lets the badge measure wider than the 52-unit
            // column, so a long score text is not cut off by the column width.
            Row(
                modifier = Modifier
                    .wrapContentWidth(unbounded = true)
                    .height(getS(18))
                    .background(Color(0xFF3F83FF), RoundedCornerShape(getS(9)))
                    .padding(horizontal = getS(6)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "NTRP ",
                    style = urbanistStyle(
                        fontSize = getFsp(10),
                        fontWeight = FontWeight.Normal,
                        color = Color.White
                    )
                )
                Text(
                    text = ntrp.ntrpScoreText,
                    style = urbanistStyle(
                        fontSize = getFsp(12),
                        color = Color.White
                    )
                )
            }
        }
    }
}


/**
 * A dimmed full-screen backdrop with the dialog pinned near the bottom. Tapping the backdrop or
 * the grey button calls onDismiss, and the purple button calls onConfirm. isRegistered switches
 * the second line to the refund wording.
 */
@Composable
private fun ClubContestRemoveMemberConfirmDialog(
    attender: ActivityAttender,
    isRegistered: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val playerName = attender.getDisplayName(LocalContext.current)
    // The backdrop is clickable so a tap outside the dialog dismisses it; the dialog column blocks
    // taps from reaching it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.48f))
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The dialog sits bottomNavBarHeight plus 50 units above the bottom edge, 24 units in from
        // each side.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = getS(24))
                .padding(bottom = bottomNavBarHeight + getS(50))
                // Swallows taps so they don't reach the dismissing backdrop
                .clickable(enabled = false) {},
            verticalArrangement = Arrangement.spacedBy(getS(8)),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(74))
                    .clip(RoundedCornerShape(getS(10)))
                    .background(Color.White),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                // The member's display name fills the title; maxLines = 1 keeps a long name from
                // pushing the 74-unit box out of shape.
                Text(
                    text = stringResource(R.string.club_contest_remove_member_confirm_title, playerName),
                    color = Color(0xFF444444),
                    fontSize = getFsp(14),
                    fontFamily = sourceHanSansCN,
                    maxLines = 1,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
                Spacer(modifier = Modifier.height(getS(4)))
                // Both message variants are one line; the refund one is used when the contest
                // requires a registration payment.
                Text(
                    text = if (isRegistered) {
                        stringResource(R.string.club_contest_remove_member_refund_confirm_message)
                    } else {
                        stringResource(R.string.club_contest_remove_member_confirm_message)
                    },
                    color = Color(0xFF6C6C6C),
                    fontSize = getFsp(14),
                    fontFamily = sourceHanSansCN,
                    maxLines = 1,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
            }
            // The two buttons take equal halves of the row through weight(1f), separated by 8
            // units.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(getS(8)),
                verticalAlignment = Alignment.Top,
            ) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(getS(48))
                        .clip(RoundedCornerShape(getS(8)))
                        .background(Color(0xFF8148DE))
                        .clickable(onClick = onConfirm),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.club_contest_remove_member_confirm_action),
                        color = Color.White,
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(getS(48))
                        .clip(RoundedCornerShape(getS(8)))
                        .background(Color(0xFF4B4B4B))
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = stringResource(R.string.settings_cancel),
                        color = Color.White,
                        fontSize = getFsp(14),
                        fontWeight = FontWeight.Medium,
                        fontFamily = sourceHanSansCN,
                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                    )
                }
            }
        }
    }
}


/**
 * The card lists location, start date, duration, fee and a labelled row, then four spec columns.
 * showMessage decides whether the chat image appears, and it also sets that row's height.
 */
@Composable
private fun ClubContestDetailPrimaryCard(
    activity: Activity,
    showMessage: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // A fee of zero or below reads as free entry. Any positive fee is formatted with
    // PriceUtil.fenToYuan into the display string.
    val feeText = if (activity.tournament.registrationFee <= 0L) {
        stringResource(R.string.club_contest_registration_fee_free_entry)
    } else {
        stringResource(
            R.string.club_contest_registration_fee_display,
            PriceUtil.fenToYuan(activity.tournament.registrationFee)
        )
    }

    Column(
        modifier = modifier
            .width(sectionWidth)
            .shadow(
                elevation = getS(10),
                shape = RoundedCornerShape(getS(12)),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.08f)
            )
            .clip(RoundedCornerShape(getS(12)))
            .background(Color.White)
            .padding(horizontal = getS(15), vertical = getS(16))
    ) {
        // Top alignment keeps the status badge level with the first line of a title that wraps.
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the title all width the badge does not need, so the badge stays at
            // the end; the title wraps to at most two lines.
            Text(
                text = activity.title,
                modifier = Modifier.weight(1f),
                maxLines = 2,
                style = pingFangStyle(
                    fontSize = getFsp(20),
                    fontWeight = FontWeight.SemiBold
                )
            )
            ClubContestStatusBadge(activity)
        }

        Spacer(Modifier.height(getS(12)))

        // Each icon row is a fixed 20 units high, and the 4-unit spacers between them keep the
        // list evenly spaced.
        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_location,
            text = activity.getClubTournamentLocationText()
        )

        Spacer(Modifier.height(getS(4)))

        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_date,
            text = activity.getActivityStartDateCardStr()
        )

        Spacer(Modifier.height(getS(4)))

        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_duration,
            text = activity.getActivityDurationStr(context)
        )

        Spacer(Modifier.height(getS(4)))

        ClubContestDetailInfoRow(
            iconRes = R.drawable.club_fee,
            text = feeText
        )
        Spacer(Modifier.height(getS(4)))
        // The row is 36 units high when the 36-high message image is shown and 20 otherwise,
        // matching the icon rows above.
        ClubContestDetailTextInfoRow(
            label = stringResource(R.string.club_contest_detail_initiator),
            value = activity.getClubTournamentVenueText(context),
            height = getS(if (showMessage) 36 else 20),
            content = {
                if (showMessage) {
                    // This image is the tap target for the related chat; onClick is the screen's
                    // openChat call.
                    Image(
                        painter = painterResource(R.drawable.club_message),
                        contentDescription = null,
                        modifier = Modifier
                            .width(getS(106))
                            .height(getS(36))
                            .clickable { onClick() },
                        contentScale = ContentScale.Fit
                    )
                }
            }
        )

        Spacer(Modifier.height(getS(13)))

        // A one-unit divider separates the info rows from the spec columns.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(1))
                .background(Color(0xFFE5E0F0))
        )

        Spacer(Modifier.height(getS(11)))

        // Four columns of equal weight split the card width, each showing a value over its
        // caption.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The match mode text comes from getMatchModeText, which also guesses singles or
            // doubles when the stored mode is unknown.
            ClubContestSpecItem(
                title = getMatchModeText(activity),
                label = stringResource(R.string.club_contest_detail_match_mode),
                modifier = Modifier.weight(1f)
            )
            ClubContestSpecItem(
                title = getFormatText(activity),
                label = stringResource(R.string.club_contest_format_title),
                modifier = Modifier.weight(1f)
            )
            ClubContestSpecItem(
                title = getNtrpText(activity),
                label = stringResource(R.string.club_contest_ntrp_range_title),
                modifier = Modifier.weight(1f)
            )
            // The team count goes into a format string, so the string resource decides how the
            // number is worded.
            ClubContestSpecItem(
                title = stringResource(R.string.club_contest_team_count_value, activity.getClubTournamentTeamCount()),
                label = stringResource(R.string.club_contest_detail_team_count),
                modifier = Modifier.weight(1f)
            )
        }

        Spacer(Modifier.height(getS(4)))
        // A fixed caption centred under the spec columns, drawn at 30% black.
        Text(
            text = stringResource(R.string.club_contest_detail_single_advance),
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color.Black.copy(alpha = 0.3f),
            fontSize = getFsp(12)
        )
    }
}


/**
 * Draws the contest status badge; nothing is drawn when the status has no style.
 */
@Composable
private fun ClubContestStatusBadge(activity: Activity) {
    val style = resolveClubTournamentStatusStyle(activity.activityStatus) ?: return

    Text(
        text = stringResource(style.labelRes),
        modifier = Modifier
            .background(style.backgroundColor, RoundedCornerShape(getS(23)))
            .padding(horizontal = getS(8), vertical = getS(3)),
        color = style.textColor,
        fontSize = getFsp(12),
        fontWeight = FontWeight.SemiBold,
        fontFamily = pingFang
    )
}

/**
 * Draws one contest detail row led by an icon.
 */
@Composable
private fun ClubContestDetailInfoRow(
    iconRes: Int,
    text: String,
) {
    // A fixed 20-unit row with a 16-unit icon, an 8-unit gap and one line of text; text longer
    // than the card is cut at one line.
    Row(
        modifier = Modifier.height(getS(20)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(getS(16))
        )
        Spacer(modifier = Modifier.width(getS(8)))
        // The text uses a 12-size PingFang style; pair it with the 16-unit icon when changing
        // sizes.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterVertically),

            style = pingFangStyle(
                fontSize = getFsp(12)
            ),
            maxLines = 1
        )
    }
}

/**
 * Draws a labelled text row followed by optional trailing content.
 */
@Composable
private fun ClubContestDetailTextInfoRow(
    label: String,
    value: String,
    height: Dp = getS(20),
    content: @Composable () -> Unit = {},
) {
    // The label keeps its natural width and the value takes what is left through weight(1f), so
    // the trailing content is always laid out at the row's end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterVertically),
            style = pingFangStyle(
                fontSize = getFsp(12),
                color = Color(0xFF9D9D9D)
            ),
            maxLines = 1
        )
        Spacer(modifier = Modifier.width(getS(8)))
        // maxLines = 1 stops a long value from growing past the row's fixed height.
        Text(
            text = value,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f),
            style = pingFangStyle(
                fontSize = getFsp(12)
            ),
            maxLines = 1
        )
        // Trailing content, empty by default; the primary card puts the message image here.
        content()
    }
}


// Stacks a title and a subtitle, each on a single line, in a centred column.
@Composable
private fun ClubContestSpecItem(title: String, label: String, modifier: Modifier = Modifier) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = modifier
    ) {
        // The fixed 26-unit height puts every column's caption at the same vertical position.
        Text(
            text = title,
            style = pingFangStyle(
                fontSize = 20.fsp,
                color = Color(0xFF8148DE)
            ),
            maxLines = 1,
            modifier = Modifier.height(26.s)
        )
        Spacer(modifier = Modifier.height(4.s))
        // Unlike the title, the label has no fixed height and is sized by its own text.
        Text(
            text = label,
            style = pingFangStyle(
                fontSize = 12.fsp,
                color = Color(0xFF9D9D9D)
            ),
            maxLines = 1,
        )
    }
}


// Card listing the members registered for a club contest, with the manage button or the "view all" link.
@Composable
private fun ClubContestDetailMembersCard(
    activity: Activity,
    showAllMembers: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // A white card the width of the section. Its header shows the registered count against the
    // maximum, followed by the manage button or the view-all link.
    Column(
        modifier = modifier
            .width(sectionWidth)
            .clip(RoundedCornerShape(getS(12)))
            .background(Color.White)
            .padding(horizontal = getS(15), vertical = getS(13)),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.club_contest_detail_registered_members),
                style = pingFangStyle(fontWeight = FontWeight.Medium, color = Color(0xFF333333)),
            )
            Spacer(modifier = Modifier.width(getS(8)))
            // The count and the maximum come from the resolved helpers and are shown in two
            // colours, for example "5" and "/16".
            Text(
                text = activity.resolvedClubTournamentRegistrationCount().toString(),
                style = pingFangStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium, color = Color(0xFF8047DD)),
            )
            Text(
                text = "/${activity.resolvedClubTournamentMaxPlayerCount()}",
                style = pingFangStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium),
            )
            // The weighted spacer pushes the manage button or the link to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // showAllMembers is the screen's isClubOwner. Both branches call the same onClick, so
            // only the look differs.
            if (showAllMembers) {
                ActivityAttenderManageButton(onClick = onClick)
            } else {
                Text(
                    text = stringResource(R.string.club_contest_member_view_all),
                    modifier = Modifier
                        .height(getS(28))
                        .clickable { onClick() }
                        .padding(horizontal = getS(6), vertical = getS(6)),
                    color = Color(0xFF8148DE),
                    fontSize = getFsp(12),
                    fontFamily = pingFang,
                    style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
                )
            }
        }

        Spacer(modifier = Modifier.height(getS(12)))

        // With no attenders only the header is drawn. Otherwise avatars scroll sideways once they
        // exceed the card width.
        if (activity.attenders.isNotEmpty()) {
            // The 62-unit height fits one avatar column: a 36 avatar, a 4 gap and an 18 badge come
            // to 58.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(getS(62))
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(getS(12)),
                verticalAlignment = Alignment.Top,
            ) {
                activity.attenders.forEach { attender ->
                    ClubContestMemberAvatar(attender = attender)
                }
            }
        }
    }
}


/**
 * A team card above a suggestion box with a gradient border. A null detailedText counts as empty,
 * and blank lines are dropped before drawing.
 */
@Composable
private fun ClubContestAIAnalysisSection(analysis: AIAnalysis, modifier: Modifier = Modifier) {
    Column(modifier = modifier.width(sectionWidth), horizontalAlignment = Alignment.CenterHorizontally) {
        ClubContestAITeamCard(analysis)
        Spacer(modifier = Modifier.height(10.s))
        // The border brush runs through three colour stops at 0, 0.5 and 1 across the box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.s))
                .background(Color.White)
                .border(
                    width = 1.s,
                    brush = Brush.linearGradient(
                        colorStops = *arrayOf(
                            0f to Color(0xFF8148DE),
                            0.5f to Color(0xFFBE6A6F),
                            1f to Color(0xFFB1EA07)
                        )
                    ),
                    shape = RoundedCornerShape(12.s)
                )
                .padding(horizontal = 22.s, vertical = 18.s),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.club_contest_ai_schedule_suggestion),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = pingFangStyle(fontWeight = FontWeight.Medium, color = Color(0xFF8148DE))
            )
            Spacer(modifier = Modifier.height(8.s))
            (analysis.detailedText ?: emptyList()).filter { it.isNotBlank() }.forEach {
                // Each line uses 12-size text with a line height of 12 × 1.4 = 16.8, followed by a
                // 6-unit spacer.
                Text(
                    text = it,
                    style = pingFangStyle(fontSize = 12.fsp, lineHeight = 12.fsp * 1.4, fontWeight = FontWeight.Medium, color = Color(0xFF666666))
                )
                Spacer(modifier = Modifier.height(6.s))
            }
        }
    }
}

/**
 * The background is stretched to the section width and 104 units high. Team A avatars sit at the
 * bottom start and team B at the bottom end, both lifted 8 units. A null player list shows no
 * avatars on that side.
 */
@Composable
private fun ClubContestAITeamCard(analysis: AIAnalysis) {
    Box(
        modifier = Modifier
            .width(sectionWidth)
            .height(104.s),
        contentAlignment = Alignment.TopStart
    ) {
        Image(
            painter = painterResource(id = R.drawable.club_team_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // The A side falls back to an empty list when teamAPlayers is null.
        ClubContestAITeamAvatarGroup(
            list = analysis.team.teamAPlayers ?: emptyList(),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .offset(y = (-8).s)
        )
        ClubContestAITeamAvatarGroup(
            list = analysis.team.teamBPlayers ?: emptyList(),
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .offset(y = (-8).s)
        )
    }
}


/**
 * Centres at most two 40-unit avatars in an 88-unit row, and the second is drawn 4 units to the
 * left so the pair overlaps. An avatar opens its profile only when its userId is neither empty nor
 * "0"; otherwise it is not clickable at all.
 */
@Composable
private fun ClubContestAITeamAvatarGroup(
    list: List<Player>,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // Arrangement.Center centres the 80 units the two avatars take up; the offset shifts only the
    // drawing, not the layout.
    Row(
        modifier =
            modifier.width(
                88.s,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top,
    ) {
        // At most two avatars; the second one overlaps the first slightly
        list.take(2).forEachIndexed { index, players ->
            AsyncImage(
                model = players.avatar,
                contentDescription = null,
                modifier =
                    Modifier
                        .offset(x = if (index == 1) (-4).s else 0.s)
                        .size(40.s)
                        .clip(CircleShape)
                        .background(Color(0xFFE9E7F8))
                        .border(3.s, Color.White, CircleShape)
                        .clickable(
                            enabled = players.userId.isNotEmpty() && players.userId != "0",
                        ) { launchPersonActivity(context, players.userId) },
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/**
 * The label sits above the description, and a blank description shows the common no-content string
 * instead.
 */
@Composable
private fun ClubContestDescriptionCard(
    description: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier =
            modifier
                .width(sectionWidth)
                .clip(RoundedCornerShape(12.s))
                .background(Color.White)
                .padding(16.s),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.activity_tournament_description_label),
            style =
                pingFangStyle(
                    fontWeight = FontWeight.Medium,
                ),
        )
        Spacer(Modifier.height(10.s))
        // isNotBlank means a description of only spaces also falls back to the placeholder.
        Text(
            text =
                if (description.isNotBlank()) {
                    description
                } else {
                    stringResource(R.string.common_no_content)
                },
            style =
                pingFangStyle(
                    fontSize = 12.fsp,
                    lineHeight = 18.fsp,
                    color = Color(0xFF505050),
                ),
        )
    }
}


// A bottom action button for the contest screen and a confirmation alert whose texts
// depend on the alert type.
@Composable
private fun ClubContestDetailBottomButton(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color,
    backgroundColor: Color,
    borderColor: Color? = null,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // A 50-unit rounded box. The border is added only when borderColor is given. With enabled
    // false the button still draws but ignores taps; the caller supplies grey colours for that
    // case.
    Box(
        modifier = modifier
            .height(getS(50))
            .then(
                if (borderColor != null) {
                    Modifier.border(getS(1), borderColor, RoundedCornerShape(getS(16)))
                } else {
                    Modifier
                }
            )
            .background(backgroundColor, RoundedCornerShape(getS(16)))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = getFsp(16),
            fontWeight = FontWeight.SemiBold,
            fontFamily = pingFang,
            maxLines = 1
        )
    }
}

/**
 * Returns before drawing anything when no alert is pending. Title and message are chosen per type.
 * JOIN shows the fee wording when getClubTournamentRegistrationFee is above zero, and LEAVE and
 * REMOVE_MEMBER switch to refund wording when registration needs payment.
 */
@Composable
private fun ClubContestAlert(
    type: ClubContestAlertType?,
    activity: Activity?,
    selectedAttender: ActivityAttender?,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    if (type == null) return

    val title = when (type) {
        ClubContestAlertType.END_ACTIVITY -> stringResource(R.string.club_contest_activity_end_confirm_title)
        ClubContestAlertType.END_REGISTRATION -> stringResource(R.string.club_contest_registration_end_confirm_title)
        ClubContestAlertType.CANCEL -> stringResource(R.string.club_contest_cancel_confirm_title)
        ClubContestAlertType.JOIN -> stringResource(R.string.activity_join_confirm_title)
        ClubContestAlertType.LEAVE -> stringResource(R.string.club_contest_cancel_registration_confirm_title)
        // Without a selected member the name placeholder is filled with an empty string.
        ClubContestAlertType.REMOVE_MEMBER -> stringResource(
            R.string.club_contest_remove_member_confirm_title,
            selectedAttender?.getDisplayName(LocalContext.current) ?: ""
        )
    }
    val content = when (type) {
        ClubContestAlertType.END_ACTIVITY -> stringResource(R.string.club_contest_activity_end_confirm_message)
        ClubContestAlertType.END_REGISTRATION -> stringResource(R.string.club_contest_registration_end_confirm_message)
        ClubContestAlertType.CANCEL -> stringResource(R.string.club_contest_cancel_confirm_message)
        ClubContestAlertType.JOIN -> {
            // A null contest counts as a fee of 0, which yields the plain join message.
            val fee = activity?.getClubTournamentRegistrationFee() ?: 0L
            if (fee > 0L) {
                stringResource(
                    R.string.activity_join_confirm_message_with_fee,
                    PriceUtil.fenToYuan(fee)
                )
            } else {
                stringResource(R.string.activity_join_confirm_message)
            }
        }
        // The payment check reads true only when a contest is held, so a null contest gets the
        // plain wording.
        ClubContestAlertType.LEAVE -> if (activity?.requiresClubTournamentRegistrationPayment() == true) {
            stringResource(R.string.club_contest_cancel_registration_refund_confirm_message)
        } else {
            stringResource(R.string.club_contest_cancel_registration_confirm_message)
        }
        ClubContestAlertType.REMOVE_MEMBER -> if (activity?.requiresClubTournamentRegistrationPayment() == true) {
            stringResource(R.string.club_contest_remove_member_refund_confirm_message)
        } else {
            stringResource(R.string.club_contest_remove_member_confirm_message)
        }
    }

    // The shared dialog supplies the buttons. The confirm and cancel labels are fixed; only the
    // title and message vary.
    CustomAlertDialog(
        title = title,
        message = content,
        confirmText = stringResource(R.string.common_confirm),
        cancelText = stringResource(R.string.settings_cancel),
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}


// Registered-member list of a club contest: header bar, loading and empty states,
// the member list, the manage toggle and the remove-member confirmation.
@Composable
fun ClubContestRegisteredMemberListScreen(
    parameter: ClubContestRegisteredMemberListPageParameter,
    onBackClick: () -> Unit,
    model: ClubContestDetailViewModel = hiltViewModel()
) {
    // Reads the same uiState shape as the detail screen; this screen fetches the contest itself
    // below.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val activity = uiState.activity
    val context = LocalContext.current
    // The status-area height is needed to place the manage toggle over the header bar, because the
    // toggle is drawn outside the column.
    val topBarHeight = getTopBarHeight(context)
    // isEditing switches rows into delete mode. attenderToRemove holds the member awaiting
    // confirmation, and while it is non-null the dialog is shown.
    var isEditing by remember { mutableStateOf(false) }
    var attenderToRemove by remember { mutableStateOf<ActivityAttender?>(null) }

    // Keyed on the contest id, so the fetch runs once per id rather than on every recomposition.
    LaunchedEffect(parameter.activityId) {
        model.loadActivityDetail(parameter.activityId)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF3EEF9))
    ) {
        // A full-screen background image cropped to fill, drawn under both the column and the
        // toggle.
        Image(
            painter = painterResource(R.drawable.upload_video_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppTextBar(
                text = stringResource(R.string.club_contest_detail_registered_members),
                showLeftIcon = true,
                backgroundColor = Color.White,
                onLeftClick = onBackClick
            )
            // Branches are tried in order. The spinner shows only while nothing is held and a load
            // is running. A held contest with no attenders, or a failed first load where activity
            // stays null, shows the empty text. Anything else shows the list.
            when {
                activity == null && uiState.isLoading -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(color = Color(0xFF8148DE))
                    }
                }

                activity?.attenders.orEmpty().isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.club_contest_registered_member_empty),
                            color = Color(0xFF9D9D9D),
                            fontSize = 15.fsp
                        )
                    }
                }

                else -> {
                    // The list starts 16 units below the header and keeps bottomNavBarHeight plus
                    // 24 free at the end; rows are 10 units apart.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(
                                top = 16.s,
                                bottom = bottomNavBarHeight + 24.s
                            ),
                        verticalArrangement = Arrangement.spacedBy(10.s),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Each row's delete tap only records the member; the removal waits for the
                        // dialog's confirmation.
                        activity?.attenders.orEmpty().forEach { attender ->
                            ClubContestRegisteredMemberRow(
                                attender = attender,
                                showDelete = isEditing,
                                onDelete = { attenderToRemove = attender }
                            )
                        }
                    }
                }
            }
        }

        // Only managers get the toggle. It is drawn after the column so it lies over the header
        // bar. For a 56-high bar, (56 − 44) / 2 = 6 places the 44-unit toggle 6 units below the
        // bar's top.
        if (parameter.canManage) {
            // Vertically centred on the header bar, below the top bar
            Row (
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(
                        top = topBarHeight + (appTextBarHeight - 44.s) / 2,
                        end = sectionMargin
                    )
                    .height(44.s)
                    .clickable { isEditing = !isEditing }
                    .padding(horizontal = 8.s),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon reflects the mode, and the done text appears next to it only while
                // editing.
                Image(
                    painter = painterResource(if (isEditing) R.drawable.club_edit_complete else R.drawable.club_edit),
                    contentDescription = null,
                    modifier = Modifier.size(24.s)
                )
                if (isEditing) {
                    Spacer(modifier = Modifier.width(4.s))
                    Text(
                        text = stringResource(R.string.activity_member_manage_done),
                        color = Color(0xFF8148DE),
                        fontSize = 16.fsp
                    )
                }
            }
        }

        // Confirming starts the removal and closes the dialog at once. The activity's result turns
        // RESULT_OK only inside the success callback, so a failed removal leaves the result as it
        // was; a context that is not an Activity gets no result at all.
        attenderToRemove?.let { attender ->
            ClubContestRemoveMemberConfirmDialog(
                attender = attender,
                isRegistered = activity != null && activity.requiresClubTournamentRegistrationPayment(),
                onConfirm = {
                    model.removeMember(parameter.activityId, attender.userId) {
                        (context as? android.app.Activity)?.setResult(android.app.Activity.RESULT_OK)
                    }
                    attenderToRemove = null
                },
                onDismiss = { attenderToRemove = null }
            )
        }
    }
}


// Row for one registered member of a club contest: avatar, name, NTRP rating and an optional delete button.
@Composable
private fun ClubContestRegisteredMemberRow(
    attender: ActivityAttender,
    showDelete: Boolean,
    onDelete: () -> Unit
) {
    // The context resolves the display name and opens the profile.
    val context = LocalContext.current
    // While in delete mode the row itself ignores taps, so only the delete icon acts. Otherwise
    // tapping the row opens the member's profile.
    Row(
        modifier = Modifier
            .width(sectionWidth)
            .height(72.s)
            .shadow(
                elevation = 8.s,
                shape = RoundedCornerShape(14.s),
                spotColor = Color(0xFF8148DE).copy(alpha = 0.08f)
            )
            .clip(RoundedCornerShape(14.s))
            .background(Color.White)
            .clickable(enabled = !showDelete) { onRegisteredMemberClicked(context, attender) }
            .padding(horizontal = 16.s),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AsyncImage(
            model = attender.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(48.s)
                .clip(CircleShape)
                .background(Color(0xFFE9E7F8)),
            contentScale = ContentScale.Crop
        )
        Spacer(modifier = Modifier.width(12.s))
        Text(
            text = attender.getDisplayName(context),
            modifier = Modifier.weight(1f),
            color = Color(0xFF444444),
            fontSize = 15.fsp,
            fontWeight = FontWeight.Medium,
            fontFamily = sourceHanSansCN,
            maxLines = 1
        )
        // The badge appears only for a valid NTRP detail. It puts the level text over a small
        // "NTRP" label, right-aligned, beside the score formatted with toPrecision.
        attender.user?.ntrpDetail
            ?.takeIf(NtrpDetail::isValid)
            ?.let { ntrpDetail ->
                Box(
                    modifier = Modifier
                        .height(28.s)
                        .background(Color(0xFFAADB19), RoundedCornerShape(23.s))
                        .padding(horizontal = 6.s)
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(horizontalAlignment = Alignment.End) {
                            Text(
                                text = stringResource(ntrpDetail.ntrpScoreLevel.levelTextRes),
                                style = sansCNStyle(
                                    fontSize = 10.87.fsp,
                                    fontWeight = FontWeight.Medium,
                                    color = Color.White
                                )
                            )
                            Text(
                                text = "NTRP",
                                style = urbanistStyle(
                                    fontSize = 7.61.fsp,
                                    color = Color.White
                                )
                            )
                        }
                        Spacer(modifier = Modifier.width(3.s))
                        Text(
                            text = ntrpDetail.ntrpScore.toPrecision(),
                            style = urbanistStyle(
                                fontSize = 22.8.fsp,
                                fontWeight = FontWeight.Medium,
                                color = Color.White
                            )
                        )
                    }
                }
            }
        // The delete icon is added after the badge only in delete mode, 16 units from it.
        if (showDelete) {
            Spacer(modifier = Modifier.width(16.s))
            Image(
                painter = painterResource(id = R.drawable.club_delete),
                contentDescription = null,
                modifier = Modifier
                    .size(28.s)
                    .clickable(onClick = onDelete)
            )
        }
    }
}


/**
 * Known mode values map straight to their labels. Any other value falls through to a guess based
 * on the player and team counts.
 */
@Composable
private fun getMatchModeText(activity: Activity): String {
    return when (activity.getClubTournamentMatchModeValue()) {
        ClubTournamentMatchMode.DOUBLES.value -> stringResource(R.string.club_contest_type_double)
        ClubTournamentMatchMode.SINGLES.value -> stringResource(R.string.club_contest_type_single)
        else -> {
            // Unknown mode: more players than teams means doubles
            val maxPlayerCount = activity.resolvedClubTournamentMaxPlayerCount()
            // For example, 16 players over 8 teams reads as doubles, and 8 players over 8 teams as
            // singles.
            if (maxPlayerCount > activity.getClubTournamentTeamCount()) {
                stringResource(R.string.club_contest_type_double)
            } else {
                stringResource(R.string.club_contest_type_single)
            }
        }
    }
}

/**
 * Only the round-robin value gets its own label; every other value, unknown ones included, shows
 * the knockout label.
 */
@Composable
private fun getFormatText(activity: Activity): String {
    // The format value is compared with the enum's value field, not with the enum itself.
    return if (activity.getClubTournamentFormatValue() == TournamentFormat.ROUND_ROBIN.value) {
        stringResource(R.string.club_contest_format_round_robin_subtitle)
    } else {
        stringResource(R.string.club_contest_format_knockout_subtitle)
    }
}

/**
 * Shows the contest's NTRP bounds as a range, or the unlimited label when the bounds reach the
 * open limits.
 */
@Composable
private fun getNtrpText(activity: Activity): String {
    val ntrpMin = activity.getClubTournamentNtrpMin()
    val ntrpMax = activity.getClubTournamentNtrpMax()
    // Both bounds must reach their open limits; if only one does, the numeric range is shown.
    return if (ntrpMin <= ActivityTournament.NTRP_UNLIMITED_MIN && ntrpMax >= ActivityTournament.NTRP_UNLIMITED_MAX) {
        stringResource(R.string.club_contest_ntrp_unlimited)
    } else {
        // Locale.US keeps the decimal point whatever the device locale; a minimum of 3 and a
        // maximum of 4.5 give "3.0~4.5".
        String.format(Locale.US, "%.1f~%.1f", ntrpMin, ntrpMax)
    }
}


// Opens the profile of a registered member, as the other avatars on these screens do.
private fun onRegisteredMemberClicked(context: Context, attender: ActivityAttender) {
    launchPersonActivity(context, attender.userId)
}

// Opens a one-to-one chat with the contest's organizer.
private fun openOrganizerChat(context: Context, detail: Activity) {
    // Looks for the initiator among the attenders to get a name and avatar. When the initiator is
    // not registered, the club name and an empty avatar are used instead.
    val organizer = detail.attenders.firstOrNull { it.userId == detail.initiatorUserId }
    launchChatActivity(
        context,
        ChatActivityParameter.forTargetUser(
            detail.initiatorUserId,
            organizer?.getDisplayName(context) ?: detail.getClubTournamentClubName(),
            organizer?.avatar.orEmpty()
        )
    )
}

/**
 * The fixed bar at the bottom of the contest screen. The organizer gets edit, end registration,
 * end contest and cancel; everyone else gets the action worked out by the view model, its hint
 * and a chat with the organizer.
 */
@Composable
private fun ClubContestBottomBar(
    activity: Activity,
    initiator: Boolean,
    action: ClubContestMemberBottomAction,
    onAlert: (ClubContestAlertType) -> Unit,
    onChat: () -> Unit,
    onEdit: () -> Unit,
) {
    val context = LocalContext.current
    val purple = Color(0xFF8148DE)
    // A full-size box aligned to the bottom pins the bar over the scrolling content.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The bar's bottom padding includes bottomNavBarHeight, so its buttons stay above the
        // navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = getS(16), topEnd = getS(16)))
                .padding(horizontal = sectionMargin)
                .padding(top = getS(12), bottom = bottomNavBarHeight + getS(12)),
            verticalArrangement = Arrangement.spacedBy(getS(8)),
        ) {
            // For the initiator the bar is empty once the contest is finished or cancelled; only
            // its padding remains.
            if (initiator) {
                // Nothing can be changed once the contest is cancelled or over.
                if (!activity.isClubTournamentFinishedOrCanceled()) {
                    Row(horizontalArrangement = Arrangement.spacedBy(getS(8))) {
                        ClubContestDetailBottomButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.club_contest_detail_edit),
                            textColor = purple,
                            backgroundColor = Color.White,
                            borderColor = purple,
                            onClick = onEdit,
                        )
                        ClubContestDetailBottomButton(
                            modifier = Modifier.weight(1f),
                            text = stringResource(R.string.club_contest_detail_cancel),
                            textColor = purple,
                            backgroundColor = Color.White,
                            borderColor = purple,
                            onClick = { onAlert(ClubContestAlertType.CANCEL) },
                        )
                    }
                    // The full-width button changes as the contest moves on: it ends registration
                    // while registration is open and ends the contest once registration is closed.
                    if (activity.isClubTournamentRegistrationClosed()) {
                        ClubContestDetailBottomButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.club_contest_detail_end_activity),
                            textColor = Color.White,
                            backgroundColor = purple,
                            onClick = { onAlert(ClubContestAlertType.END_ACTIVITY) },
                        )
                    } else {
                        ClubContestDetailBottomButton(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.club_contest_detail_registration_end),
                            textColor = Color.White,
                            backgroundColor = purple,
                            onClick = { onAlert(ClubContestAlertType.END_REGISTRATION) },
                        )
                    }
                }
            } else {
                // The hint line is drawn only when the action carries a non-empty hint; its colour
                // comes from the action as a packed colour value.
                if (action.hint.isNotEmpty()) {
                    Text(
                        text = action.hint,
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = Color(action.hintColor),
                        fontSize = getFsp(12),
                        fontFamily = pingFang,
                    )
                }
                // The organizer-chat image and the action button share one row; the button takes
                // the remaining width.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(getS(8)),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The same message image as on the primary card, but here it opens a direct
                    // chat with the organizer, not the related session.
                    Image(
                        painter = painterResource(R.drawable.club_message),
                        contentDescription = null,
                        modifier = Modifier
                            .width(getS(106))
                            .height(getS(36))
                            .clickable { onChat() },
                        contentScale = ContentScale.Fit,
                    )
                    // Disabled is checked first, so a disabled action is grey on light grey
                    // whatever its primary flag. A primary action is white on purple, and any
                    // other is purple on white with a purple border.
                    ClubContestDetailBottomButton(
                        modifier = Modifier.weight(1f),
                        text = action.title,
                        textColor = when {
                            !action.enabled -> Color(0xFF9A9A9A)
                            action.primary -> Color.White
                            else -> purple
                        },
                        backgroundColor = when {
                            !action.enabled -> Color(0xFFEDEDED)
                            action.primary -> purple
                            else -> Color.White
                        },
                        borderColor = purple.takeIf { action.enabled && !action.primary },
                        enabled = action.enabled,
                        onClick = {
                            if (action.opensClubHome) {
                                // An action flagged opensClubHome opens the club's profile instead
                                // of asking for confirmation.
                                openClubUser(context, activity)
                            } else {
                                // Any other action forwards its alert type to the dialog; an
                                // action without one does nothing when tapped.
                                action.alertType?.let(onAlert)
                            }
                        },
                    )
                }
            }
        }
    }
}
