package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButtonWithHintText
import com.tordenix.netcasttennis.components.common.VideoSelectErrorDialog
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.VideoSelectError

/**
 * Accent colour shared by the add row, the arrow badge and the upload text.
 */
private val ComparisonPurple = Color(0xFF8148DE)

@Composable
private fun VideoComparisonCreateScreen(
    mode: String,
    onBack: () -> Unit,
    onCreated: (String) -> Unit,
    viewModel: VideoComparisonCreateViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val user = AccountUtil.user
    // Only "multi_custom" gets the group layout. Any other unrecognised mode still gets the group
    // A/B default names and title from the else branches below, but uses the self-comparison
    // cards.
    val groupMode = mode == "multi_custom"
    // These strings are resolved here because stringResource only works inside composition, and
    // the view model callbacks that use them run outside it.
    val uploadFailed = stringResource(R.string.comparison_upload_failed)
    val submitFailed = stringResource(R.string.comparison_submit_failed)
    val otherDefaultName = stringResource(R.string.comparison_other_default_name)
    // There are three group names, one for each video the group mode allows.
    val groupNames = listOf(
        stringResource(R.string.comparison_group_default_name, "A"),
        stringResource(R.string.comparison_group_default_name, "B"),
        stringResource(R.string.comparison_group_default_name, "C"),
    )
    // Every mode starts with exactly two names. self_vs_other uses the user's nickname and falls
    // back to the "me" string when it is blank.
    val defaultNames = when (mode) {
        "self_timeline" -> listOf(stringResource(R.string.comparison_self_past), stringResource(R.string.comparison_self_present))
        "self_vs_other" -> listOf(
            user.nickname.ifBlank { stringResource(R.string.comparison_me) },
            otherDefaultName,
        )
        else -> listOf(groupNames[0], groupNames[1])
    }
    // This runs on every recomposition, not once, so initializeVideos has to be safe to call
    // repeatedly with the same names.
    viewModel.initializeVideos(defaultNames)
    val videos = viewModel.videos
    val note = viewModel.note
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentLifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    val submittedNow = viewModel.submitted
    // The effect restarts when either submitted or the lifecycle state changes. A submit that
    // finishes while the screen is in the background only navigates once the screen is resumed
    // again.
    LaunchedEffect(submittedNow, currentLifecycleState) {
        if (viewModel.canOpenReports() && currentLifecycleState.isAtLeast(Lifecycle.State.RESUMED)) onCreated(viewModel.submittedReportId)
    }
    var editingVideoKey by remember { mutableStateOf<String?>(null) }
    var editingName by remember { mutableStateOf("") }
    var pendingUri by remember { mutableStateOf<Uri?>(null) }
    var videoError by remember { mutableStateOf<VideoSelectError?>(null) }
    // Point cost shown in the hint under the button. An unrecognised mode is priced like the group
    // mode, at 35.
    val points = when (mode) {
        "self_timeline" -> 20
        "self_vs_other" -> 30
        else -> 35
    }
    // Submittable once at least two videos are fully uploaded (or input is locked) and nothing is in flight.
    val canSubmit = (viewModel.inputLocked || videos.size >= 2 && videos.all { it.ossUrl.isNotBlank() && !it.uploading }) &&
        !viewModel.submitting && !viewModel.restoring && !viewModel.submitted
    val scope = rememberCoroutineScope()
    // GetContent delivers a null uri when the user backs out of the picker, and that null is
    // passed on unchanged. Selection errors come back through the callback and open the error
    // dialog.
    val videoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onVideoPicked(scope, uri, context, uploadFailed) { videoError = it }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Image(
            painter = painterResource(R.drawable.upload_video_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppTextBar(comparisonTitle(mode), true, backgroundRes = R.drawable.upload_video_main, onBackClick = onBack)
            if (groupMode) {
                Text(
                    text = stringResource(R.string.comparison_group_hint),
                    modifier = Modifier.fillMaxWidth().padding(start = getS(24), top = getS(8), end = getS(24)),
                    style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFFACA7B1)),
                    textAlign = TextAlign.Center,
                )
            }
            // weight(1f) gives this scrolling column the leftover height, which keeps the bottom
            // button fixed below it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(getS(10)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The gap is smaller in group mode because the hint text already sits above it.
                Spacer(Modifier.height(if (groupMode) getS(4) else getS(10)))
                if (groupMode) {
                    Column(
                        modifier = Modifier
                            .width(getS(353))
                            .clip(RoundedCornerShape(getS(12)))
                            .background(Color.White)
                            .padding(horizontal = getS(12), vertical = getS(14)),
                        verticalArrangement = Arrangement.spacedBy(getS(10)),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        StepTitle("1", stringResource(R.string.comparison_group_select_title), stringResource(R.string.comparison_group_max_count))
                        // Each card is keyed by video.key, so removing one video keeps the
                        // remembered state of the cards after it with their own videos.
                        videos.forEach { video ->
                            key(video.key) {
                                GroupComparisonVideoCard(
                                    video = video,
                                    onEdit = {
                                        if (!viewModel.inputLocked) {
                                            // The dialog tracks the video's key rather than its
                                            // index, so it still targets the right video if the
                                            // list changes while it is open.
                                            editingVideoKey = video.key
                                            editingName = video.name
                                        }
                                    },
                                    onRemove = { if (!viewModel.inputLocked) videos.remove(video) },
                                    onReplace = { viewModel.onReplaceVideoGroup(video, videoPicker, pendingUri) },
                                )
                            }
                        }
                        // The add row shows only while there are fewer than three videos. That
                        // keeps groupNames[videos.size] within indexes 0..2 of the three-name
                        // list.
                        if (videos.size < 3) {
                            Row(
                                modifier = Modifier
                                    .width(getS(329))
                                    .height(getS(44))
                                    .clip(RoundedCornerShape(getS(9)))
                                    .dashedBorder(ComparisonPurple, getS(9))
                                    .clickable { if (!viewModel.inputLocked) videos.add(EditableVideo(name = groupNames[videos.size])) },
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text("+", style = sansCNStyle(fontSize = getFsp(18), color = ComparisonPurple, fontWeight = FontWeight.Medium))
                                Spacer(Modifier.width(getS(7)))
                                Text(stringResource(R.string.comparison_group_add_video), style = sansCNStyle(fontSize = getFsp(13), color = ComparisonPurple))
                            }
                        }
                        VideoUploadTips()
                    }
                } else {
                    // In the self modes, removing a video clears its slot instead of deleting it,
                    // so the number of cards stays the same as the default names.
                    videos.forEachIndexed { index, video ->
                        key(video.key) {
                            // In self_timeline every card counts as current. In self_vs_other only
                            // the first does, and the second is flagged isMine.
                            SelfComparisonVideoCard(
                                index = index + 1,
                                video = video,
                                user = user,
                                isCurrent = mode == "self_timeline" || index == 0,
                                isMine = mode == "self_vs_other" && index == 1,
                                onEdit = {
                                    if (!viewModel.inputLocked) {
                                        editingVideoKey = video.key
                                        editingName = video.name
                                    }
                                },
                                onRemove = { if (!viewModel.inputLocked) video.clear() },
                                onReplace = { viewModel.onReplaceVideoSelf(video, videoPicker, pendingUri) },
                            )
                        }
                        // The down arrow appears only after the first card, between the two
                        // videos.
                        if (index == 0) Box(Modifier.size(getS(22)).background(ComparisonPurple, CircleShape), contentAlignment = Alignment.Center) {
                            Icon(Icons.Default.KeyboardArrowDown, null, modifier = Modifier.size(getS(16)), tint = Color.White)
                        }
                    }
                }
                // The note panel appears only once the form can be submitted, or after input is
                // locked, so the note is entered last.
                if (canSubmit || viewModel.inputLocked) ComparisonNotePanel(note = note, onNoteChange = viewModel::updateNote)
                Spacer(Modifier.height(getS(12)))
            }
            BottomButtonWithHintText(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                buttonText = if (viewModel.submitting) stringResource(R.string.comparison_submitting) else stringResource(R.string.comparison_generate),
                hintText = stringResource(R.string.comparison_points_cost, points),
                enabled = canSubmit,
                onClick = { viewModel.submit(context, mode, submitFailed) },
            )
            // navigationBarsPadding keeps the bottom button clear of the system navigation bar.
            Spacer(Modifier.navigationBarsPadding().height(getS(20)))
        }

        // The dialog is shown while editingVideoKey is non-null. Input is capped at 20 characters.
        // Cancel keeps editingName, but the next onEdit overwrites it.
        editingVideoKey?.let { key ->
            AlertDialog(
                onDismissRequest = { editingVideoKey = null },
                title = { Text(stringResource(if (groupMode) R.string.comparison_group_edit_name_title else R.string.comparison_other_edit_name_title)) },
                text = {
                    OutlinedTextField(
                        value = editingName,
                        onValueChange = { editingName = it.take(20) },
                        placeholder = { Text(stringResource(if (groupMode) R.string.comparison_group_name_placeholder else R.string.comparison_other_name_placeholder)) },
                    )
                },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel.confirmVideoName(videos, groupMode, otherDefaultName, key, editingName)
                        editingVideoKey = null
                        editingName = ""
                    }) { Text(stringResource(R.string.common_confirm)) }
                },
                dismissButton = { TextButton(onClick = { editingVideoKey = null }) { Text(stringResource(R.string.common_cancel)) } },
            )
        }
        videoError?.let { error ->
            VideoSelectErrorDialog(
                error = error,
                onReselect = {
                    videoError = null
                    if (pendingUri != null) videoPicker.launch("video/*")
                },
                onDismiss = { videoError = null },
            )
        }
    }
}

@Composable
private fun comparisonTitle(mode: String): String = when (mode) {
    "self_timeline" -> stringResource(R.string.comparison_submit_single)
    "self_vs_other" -> stringResource(R.string.comparison_submit_self)
    else -> stringResource(R.string.comparison_submit_multi)
}

/**
 * Cancels any running upload before resetting, and resets every upload field. A blank ossUrl makes
 * the card show its upload button again and blocks canSubmit.
 */
private fun EditableVideo.clear() {
    uploadJob?.cancel()
    uploadJob = null
    uploadJobKey = null
    uri = null
    ossUrl = ""
    cropRequired = false
    metaData = null
    uploading = false
}

@Composable
private fun SelfComparisonVideoCard(
    index: Int,
    video: EditableVideo,
    user: User,
    isCurrent: Boolean,
    isMine: Boolean,
    onEdit: () -> Unit,
    onRemove: () -> Unit,
    onReplace: () -> Unit,
) {
    val title = if (isCurrent) stringResource(R.string.comparison_self_current_video) else stringResource(R.string.comparison_self_past_video)
    Column(
        modifier = Modifier
            .width(getS(353))
            .clip(RoundedCornerShape(getS(10)))
            .background(if (isCurrent) Color(0xFF7935E1) else Color.White)
            .clickable { onEdit() }
            .padding(horizontal = getS(12), vertical = getS(10)),
        verticalArrangement = Arrangement.spacedBy(getS(7)),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(if (isCurrent) R.drawable.compare_segment_current else R.drawable.compare_segment_past),
                    contentDescription = null,
                    modifier = Modifier.width(getS(8)).height(getS(11)),
                )
                Spacer(Modifier.width(getS(2)))
                Text(title, style = sansCNStyle(fontSize = getFsp(12), color = if (isCurrent) Color.White else Color(0xFF6A7280)))
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.comparison_rename), style = sansCNStyle(fontSize = getFsp(12), color = if (isCurrent) Color.White else Color(0xFF6A7280)))
                Image(painterResource(if (isCurrent) R.drawable.arrow_right_witr else R.drawable.upload_video_arrow), null, modifier = Modifier.width(getS(14)).height(getS(14)))
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            UserAvatarImage(user, Modifier.size(getS(56)).clip(CircleShape))
            Spacer(Modifier.width(getS(14)))
            Column(verticalArrangement = Arrangement.spacedBy(getS(8))) {
                // A blank name falls back to the card title.
                Text(video.name.ifBlank { title }, style = sansCNStyle(fontSize = getFsp(16), fontWeight = FontWeight.Medium, color = if (isCurrent) Color.White else Color.Black))
                // A blank ossUrl means there is no finished upload, so the upload button is shown
                // instead of the uploaded badge.
                if (video.ossUrl.isBlank()) {
                    Row(
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(if (isCurrent) Color.White else Color(0xFFF5F3FF))
                            .clickable { onReplace() }
                            .padding(horizontal = getS(16), vertical = getS(6)),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(painterResource(if (isCurrent) R.drawable.upload_video else R.drawable.arrow_icon), null, modifier = Modifier.width(getS(18)).height(getS(18)))
                        Spacer(Modifier.width(getS(6)))
                        Text(stringResource(R.string.comparison_upload_current_video), style = sansCNStyle(fontSize = getFsp(12), color = if (isCurrent) Color.White else ComparisonPurple))
                    }
                } else {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Image(painterResource(if (isCurrent) R.drawable.icon_right_check_white else R.drawable.compare_video_uploaded), null, modifier = Modifier.width(if (isCurrent) getS(14) else getS(13)).height(if (isCurrent) getS(10) else getS(13)))
                        Spacer(Modifier.width(if (isCurrent) getS(2) else getS(3)))
                        Text(stringResource(R.string.comparison_uploaded_video), style = sansCNStyle(fontSize = getFsp(12), color = if (isCurrent) Color.White else Color(0xFF9F7CE0)))
                    }
                }
            }
            Spacer(Modifier.weight(1f))
            // isCurrent is checked first, so current cards always show the same image whatever the
            // other flags are.
            Image(painterResource(when {
                isCurrent -> R.drawable.user_reference_witr
                isMine -> R.drawable.user_reference_mine
                video.ossUrl.isBlank() -> R.drawable.other_user_common
                else -> R.drawable.other_user_mine
            }), null, modifier = Modifier.width(getS(54)).height(getS(73)))
        }
    }
}
