/*
 * Shows one club membership application for review and returns the decision to the page that
 * opened it. The activity reads its parameter from the PAGE_PARAMETER extra written by
 * createClubMemberApplicationReviewIntent and closes when that extra is absent. The screen shows
 * the applicant card, the trimmed reason, up to nine photos and a bottom row with approve and
 * reject buttons. Each button opens a dialog, and confirming calls triggerHandle, which passes the
 * decision to the view model's handleApplication. On success a toast is shown and onResult sets
 * RESULT_OK with the status value before finishing, while the view model's handling flag disables
 * the buttons and draws a progress overlay.
 */
package com.tordenix.netcasttennis.activities.club

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.space.ImageDetailActivityParameter
import com.tordenix.netcasttennis.activities.space.launchImageDetailActivity
import com.tordenix.netcasttennis.components.club.ClubRejectApplicationDialog
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.sport.NtrpScorePersonButton
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.user.ClubApplicationStatus
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * 协会申请审核独立页面。
 */
@AndroidEntryPoint
class ClubMemberApplicationReviewActivity : Hilt_ClubMemberApplicationReviewActivity() {

    /**
     * 初始化审核页面并注入审核内容。
     * @param savedInstanceState 当前页面的恢复状态。
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            ClubMemberApplicationReviewActivityParameter::class.java,
        )
        // With no parameter there is nothing to show, so the page closes before setContent without
        // calling setResult, and the caller receives the default canceled result.
        if (parameter == null) {
            finish()
            return
        }
        setContent {
            NetcastTennisTheme {
                // onResult is the only path that sets a result; onBack just finishes, so backing
                // out also reports a cancel.
                ClubMemberApplicationReviewScreen(
                    parameter = parameter,
                    onBack = { finish() },
                    onResult = { status ->
                        setResult(
                            Activity.RESULT_OK,
                            Intent().apply {
                                // The literal equals CLUB_REVIEW_RESULT_STATUS_KEY, so callers
                                // read the returned value with that constant. The extra holds
                                // status.value, not the enum itself.
                                putExtra("club_review_result_status_key", status.value)
                            },
                        )
                        finish()
                    },
                )
            }
        }
    }
}


/**
 * 俱乐部入会申请审批结果键。
 */
const val CLUB_REVIEW_RESULT_STATUS_KEY = "club_review_result_status_key"

/**
 * Builds the launch intent. The extra key must stay the same as the one onCreate reads, or the
 * activity finishes immediately.
 */
fun createClubMemberApplicationReviewIntent(
    context: Context,
    parameter: ClubMemberApplicationReviewActivityParameter
): Intent = Intent(context, ClubMemberApplicationReviewActivity::class.java).apply {
    putExtra("PAGE_PARAMETER", parameter)
}

/**
 * Takes the parameter and two callbacks from the activity. The view model comes from
 * hiltViewModel, so it is scoped to the hosting activity and outlives recompositions.
 */
@Composable
private fun ClubMemberApplicationReviewScreen(
    parameter: ClubMemberApplicationReviewActivityParameter,
    onBack: () -> Unit,
    onResult: (ClubApplicationStatus) -> Unit,
    model: ClubMemberApplicationReviewViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Collected as Compose state, so a change of handling recomposes the buttons and the overlay.
    val uiState by model.uiState.collectAsState()
    val app = parameter.application
    // Dialog visibility is remembered but not saved, so an open dialog is dropped when the
    // activity is recreated.
    var showApproveDialog by remember { mutableStateOf(false) }
    var showRejectDialog by remember { mutableStateOf(false) }
    // Trimming makes a reason that is only whitespace count as empty, which shows the placeholder
    // text in gray below.
    val applyText = app.reason.trim()

    // Strings are resolved during composition because stringResource is composable and cannot be
    // called inside the success and failure callbacks.
    val successText = stringResource(R.string.club_application_handle_success)
    val approveFailText = stringResource(R.string.club_application_approve_failed)
    val rejectFailText = stringResource(R.string.club_application_reject_failed)
    val titleText = stringResource(R.string.club_application_review_title)
    val emptyReasonText = stringResource(R.string.club_application_reason_empty)
    val approveText = stringResource(R.string.club_application_approve)
    val rejectText = stringResource(R.string.club_application_reject)
    val confirmApproveText = stringResource(R.string.club_application_confirm_approve)
    val confirmText = stringResource(R.string.common_confirm)
    val cancelText = stringResource(R.string.settings_cancel)

    // Shared by both dialogs. onResult runs only after success, so a failed request leaves the
    // page open for another try.
    fun triggerHandle(status: ClubApplicationStatus, rejectReason: String = "") {
        model.handleApplication(
            applicationId = app.id,
            status = status,
            rejectReason = rejectReason,
            onSuccess = {
                showToast(context, successText)
                onResult(status)
            },
            onFailure = { message ->
                showToast(
                    context,
                    message.ifBlank {
                        // A non-blank message from the view model wins; otherwise the fallback
                        // text is chosen by the attempted action, approve or reject.
                        if (status == ClubApplicationStatus.APPROVED) approveFailText else rejectFailText
                    }
                )
            }
        )
    }

    // Holds the title bar, a list that takes the leftover height and the fixed action row. The
    // overlay and dialogs come after it and are drawn on top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5))
            .navigationBarsPadding()
    ) {
        AppTextBar(
            text = titleText,
            showLeftIcon = true,
            backgroundColor = Color(0xFFF5F4F5),
            onLeftClick = onBack
        )

        // weight(1f) keeps the action row visible at the bottom however long the content grows.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .padding(start = sectionMargin, top = 16.s, end = sectionMargin),
            verticalArrangement = Arrangement.spacedBy(16.s)
        ) {
            item {
                // The shadow is applied before the background, so it is drawn under the rounded
                // white card and takes the same 16.s corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .shadow(
                            elevation = 8.s,
                            shape = RoundedCornerShape(16.s),
                            spotColor = Color(0x19969696)
                        )
                        .background(Color.White, RoundedCornerShape(16.s))
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.s, vertical = 14.s),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Crop together with the circular clip fills the 48.s circle without
                        // stretching the avatar.
                        AsyncImage(
                            model = app.user.avatar,
                            contentDescription = null,
                            modifier = Modifier
                                .size(48.s)
                                .clip(CircleShape),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(modifier = Modifier.width(14.s))
                        // maxLines 1 keeps a long nickname on one line, and the weighted spacer
                        // after it pushes the badge to the row end.
                        Text(
                            text = app.user.nickname,
                            maxLines = 1,
                            style = sansCNStyle(
                                fontSize = 16.fsp,
                                fontWeight = FontWeight.Medium,
                                color = Color(0xFF202020)
                            )
                        )
                        Spacer(modifier = Modifier.weight(1f))
                        // The NTRP badge is shown only for a valid rating; otherwise the spacer
                        // leaves the end of the row empty.
                        if (app.user.ntrpDetail.isValid) {
                            NtrpScorePersonButton(ntrpDetail = app.user.ntrpDetail)
                        }
                    }
                }
            }

            item {
                Text(
                    text = applyText.ifEmpty { emptyReasonText },
                    modifier = Modifier.fillMaxWidth(),
                    style = sansCNStyle(
                        fontSize = 15.fsp,
                        lineHeight = 21.fsp,
                        color = if (applyText.isEmpty()) Color(0xFF999999) else Color(0xFF202020)
                    )
                )
            }

            // Without photos no grid item is added, so no empty fixed-height area appears.
            if (app.photos.isNotEmpty()) {
                // 最多展示 9 张，每行 3 张
                val photos = app.photos.take(9)
                item {
                    // Ceiling division by 3 gives the row count. For example, 7 photos give (7 +
                    // 2) / 3 = 3 rows and a grid height of 328.s, spacing included. A LazyVerticalGrid inside a
                    // LazyColumn cannot be measured with unbounded height, so it gets this fixed
                    // height.
                    val rows = (photos.size + 3 - 1) / 3
                    // Each row is 104.s, matching the image size, and each gap between rows is
                    // 8.s, matching the grid spacing below.
                    val gridHeight = (rows * 104 + (rows - 1) * 8).s
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(3),
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(gridHeight),
                        contentPadding = PaddingValues(0.s),
                        verticalArrangement = Arrangement.spacedBy(8.s),
                        horizontalArrangement = Arrangement.spacedBy(8.s)
                    ) {
                        itemsIndexed(
                            items = photos
                        ) { index, url ->
                            AsyncImage(
                                model = url,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(104.s)
                                    .clip(RoundedCornerShape(10.s))
                                    .clickable {
                                        // The index is a position among the first nine photos,
                                        // which is the same position in app.photos, so the viewer
                                        // opens on the tapped image with every photo available.
                                        launchImageDetailActivity(
                                            context,
                                            ImageDetailActivityParameter(
                                                initIndex = index,
                                                imgs = app.photos
                                            )
                                        )
                                    },
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
            }

            item {
                // A zero-size last item still gets the 16.s spacedBy gap before it, which leaves
                // space under the final content.
                Spacer(modifier = Modifier)
            }

        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.s, bottom = 12.s)
                .align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // The buttons only open confirmation dialogs. While a request runs they ignore clicks,
            // so they cannot start a second request.
            ReviewActionButton(
                text = approveText,
                width = 202.s,
                colors = listOf(Color(0xFF8047DD), Color(0xFF6126C0)),
                enabled = !uiState.handling,
                onClick = { showApproveDialog = true }
            )
            Spacer(modifier = Modifier.width(12.s))
            ReviewActionButton(
                text = rejectText,
                width = 112.s,
                colors = listOf(Color(0xFFFF8B86), Color(0xFFF05A5A)),
                enabled = !uiState.handling,
                onClick = { showRejectDialog = true }
            )
        }
    }

    // The overlay follows the Column in the same composable, so it is drawn over the whole page
    // while a request runs.
    if (uiState.handling) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.15f)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = Color(0xFF8148DE))
        }
    }

    // The dialog is hidden before the request starts. The approve path passes no reject reason, so
    // triggerHandle's empty default is sent.
    if (showApproveDialog) {
        CustomAlertDialog(
            title = confirmApproveText,
            confirmText = confirmText,
            cancelText = cancelText,
            onDismiss = { showApproveDialog = false },
            onConfirm = {
                showApproveDialog = false
                triggerHandle(status = ClubApplicationStatus.APPROVED)
            }
        )
    }

    // The text entered in the reject dialog is passed on as rejectReason.
    if (showRejectDialog) {
        ClubRejectApplicationDialog(
            onDismiss = { showRejectDialog = false },
            onConfirm = { rejectReason ->
                showRejectDialog = false
                triggerHandle(
                    status = ClubApplicationStatus.REJECTED,
                    rejectReason = rejectReason
                )
            }
        )
    }
}

/**
 * Gradient button with a fixed 52.s height. clip comes before background and clickable, so both
 * the gradient and the press ripple follow the rounded corners. When disabled it looks the same
 * and only ignores clicks.
 */
@Composable
private fun ReviewActionButton(
    text: String,
    width: Dp,
    colors: List<Color>,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .width(width)
            .height(52.s)
            .clip(RoundedCornerShape(16.s))
            .background(
                brush = Brush.horizontalGradient(colors)
            )
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            style = sansCNStyle(
                fontSize = 16.fsp,
                fontWeight = FontWeight.Medium,
                color = Color.White
            )
        )
    }
}
