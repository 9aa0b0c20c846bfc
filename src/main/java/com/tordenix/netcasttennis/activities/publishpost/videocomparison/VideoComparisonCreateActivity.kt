/*
 * Hosts the screen where a user builds a video comparison: they pick two or three videos, name
 * them, optionally write a note, and submit. The activity reads the mode from its intent and gives
 * the screen two exits: back, and a report-id callback that sets a result, opens the AI report
 * analysis screen and closes. State lives in VideoComparisonCreateViewModel. The screen reads its
 * video list, note and flags, forwards picks, renames and submit to it, and a LaunchedEffect
 * watches the submitted flag and the lifecycle to fire onCreated. Self modes draw two numbered
 * cards, while multi_custom draws up to three removable group cards.
 */
package com.tordenix.netcasttennis.activities.publishpost.videocomparison

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.activities.aireport.createAiReportAnalysisIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.utils.VideoUploadManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButtonWithHintText
import com.tordenix.netcasttennis.components.common.VideoSelectErrorDialog
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.VideoSelectError
import androidx.compose.material3.TextField
import kotlinx.coroutines.launch
import androidx.compose.ui.text.style.TextOverflow
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.space.launchOriVideoActivity
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import androidx.compose.foundation.border
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.foundation.layout.widthIn
import android.annotation.SuppressLint
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.saveable.rememberSaveable
import com.tordenix.netcasttennis.ui.theme.mainBtnColor
import com.tordenix.netcasttennis.ui.theme.mainBtnText
import com.tordenix.netcasttennis.ui.theme.mainTextColor
import com.tordenix.netcasttennis.ui.theme.secondaryTextColor
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * Hilt injects through the generated base class, which lets hiltViewModel in the screen resolve
 * the view model from this activity.
 */
@AndroidEntryPoint
class VideoComparisonCreateActivity : Hilt_VideoComparisonCreateActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is the same string as EXTRA_COMPARISON_MODE. With no mode extra the activity
        // closes at once: return finish() returns Unit from onCreate, so setContent is never
        // reached.
        val mode = intent.getStringExtra("comparison_mode") ?: return finish()
        // The success callback sets result code 1002 before it starts the report screen and
        // finishes, so a caller that started this activity for a result receives that code.
        setContent { NetcastTennisTheme { VideoComparisonCreateScreen(mode, ::finish, { reportId ->
            setResult(1002)
            startActivity(createAiReportAnalysisIntent(this, reportId))
            finish()
        }) } }
    }
}

private const val EXTRA_COMPARISON_MODE = "comparison_mode"

/**
 * The screen branches on self_timeline, self_vs_other and multi_custom. Any other string still
 * reaches the screen, which then uses group titles and names but the two-card self layout.
 */
fun createVideoComparisonCreateIntent(context: Context, mode: String): Intent =
    Intent(context, VideoComparisonCreateActivity::class.java).putExtra(EXTRA_COMPARISON_MODE, mode)

fun launchVideoComparisonCreateActivity(context: Context, mode: String) {
    context.startActivity(createVideoComparisonCreateIntent(context, mode))
}

/**
 * Maps a mode to its title during composition. Every mode other than the two self modes,
 * multi_custom included, gets the group title.
 */
@Composable
fun comparisonTitle(mode: String): String = when (mode) {
    "self_timeline" -> stringResource(R.string.comparison_self_title)
    "self_vs_other" -> stringResource(R.string.comparison_other_title)
    else -> stringResource(R.string.comparison_group_title)
}

/**
 * Gives the same mapping as the composable overload, for callers that only have a Context outside
 * composition.
 */
fun comparisonTitle(context: Context, mode: String): String = when (mode) {
    "self_timeline" -> context.getString(R.string.comparison_self_title)
    "self_vs_other" -> context.getString(R.string.comparison_other_title)
    else -> context.getString(R.string.comparison_group_title)
}

// ============================================================================
// 常量 / 工具
// ============================================================================

private val ComparisonPurple = Color(0xFF8148DE)
private val ComparisonDash = Color(0xFFCBA7FF)
private val ComparisonCameraBg = Color(0xFFF3EBFF)

/**
 * Empties a slot in place instead of removing it, so a self-mode card stays in the list as an
 * empty upload tile. name and key are not touched, so the label and the compose key survive.
 */
private fun EditableVideo.clear() {
    localUri = null
    fileName = null
    ossUrl = ""
    progress = 0
    uploading = false
    durationSeconds = 0
}

/**
 * Builds a display name from the current time as month, day, hour and minute digits formatted with
 * Locale.US, so the digits stay ASCII whatever the device locale. An extension from videoExtension
 * is added, and the format resource decides how the two parts are joined.
 */
internal fun videoDisplayName(context: Context, uri: Uri): String =
    context.getString(
        R.string.comparison_video_file_name,
        SimpleDateFormat("MMdd_HHmm", Locale.US).format(Date()),
        videoExtension(context, uri)
    )

// Prefers the file name's extension when supported, otherwise falls back to the MIME type.
private fun videoExtension(context: Context, uri: Uri): String {
    // substringAfterLast with an empty default returns empty for a name without a dot, and orEmpty
    // covers a null name. Lowercasing makes a name such as CLIP.MOV give mov before the lookup in
    // SUPPORTED_VIDEO_EXTS.
    val fromName = VideoUploadManager.videoFileDisplayName(context, uri)
        ?.substringAfterLast('.', "")
        ?.lowercase(Locale.US)
        .orEmpty()
    if (fromName in VideoUploadManager.SUPPORTED_VIDEO_EXTS) return fromName
    // MIME fallback: only video/quicktime maps to mov. Every other type, and a null type, gives
    // mp4.
    return when (context.contentResolver.getType(uri)?.lowercase(Locale.US)) {
        "video/quicktime" -> "mov"
        else -> "mp4"
    }
}

/**
 * Minutes are not wrapped into hours, so 125 s gives 02:05 and 3725 s gives 62:05. Locale.US keeps
 * the digits ASCII.
 */
private fun formatDuration(seconds: Int): String = String.format(
    Locale.US,
    "%02d:%02d",
    seconds / 60,
    seconds % 60
)

/**
 * Draws a dashed rounded outline behind the content. Only the outline is stroked, so the inside
 * stays transparent and any background set earlier shows through.
 */
private fun Modifier.dashedBorder(
    color: Color,
    cornerRadius: Dp,
    strokeWidth: Dp = 1.dp,
    dashLength: Dp = 6.dp,
    gapLength: Dp = 4.dp
): Modifier = drawBehind {
    val stroke = strokeWidth.toPx()
    // The stroke is centred on the path, so the rect is inset by half the stroke on each side to
    // keep the whole stroke inside the bounds. With a 1.5 dp stroke the path sits 0.75 dp in, and
    // the rect is 1.5 dp smaller in each direction. The dash array alternates dashLength drawn and
    // gapLength empty, starting at phase 0.
    drawRoundRect(
        color = color,
        topLeft = Offset(stroke / 2, stroke / 2),
        size = Size(size.width - stroke, size.height - stroke),
        cornerRadius = CornerRadius(cornerRadius.toPx()),
        style = Stroke(
            width = stroke,
            pathEffect = PathEffect.dashPathEffect(
                floatArrayOf(dashLength.toPx(), gapLength.toPx()),
                0f
            )
        )
    )
}

/**
 * onCreated receives the report id read from the view model once the effect below decides reports
 * can be opened. viewModel defaults to the Hilt instance tied to the hosting activity.
 */
@Composable
private fun VideoComparisonCreateScreen(
    mode: String,
    onBack: () -> Unit,
    onCreated: (String) -> Unit,
    viewModel: VideoComparisonCreateViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    // The signed-in user supplies the default name in self_vs_other and the user row on self
    // cards.
    val user = AccountUtil.user
    // Only multi_custom switches to the group layout. Every other mode, known or not, uses the
    // two-card self layout.
    val groupMode = mode == "multi_custom"
    // Strings the view model needs are resolved here, because stringResource works only during
    // composition and the callbacks that use these strings run later.
    val uploadFailed = stringResource(R.string.comparison_upload_failed)
    val submitFailed = stringResource(R.string.comparison_submit_failed)
    val otherDefaultName = stringResource(R.string.comparison_other_default_name)
    // One default name per possible group card. The add row reuses this list, so a new card gets a
    // letter that no card is using.
    val groupNames = listOf(
        stringResource(R.string.comparison_group_default_name, "A"),
        stringResource(R.string.comparison_group_default_name, "B"),
        stringResource(R.string.comparison_group_default_name, "C"),
    )
    // Starting names per mode: past and present for self_timeline; for self_vs_other, the user's
    // nickname (or the "me" label when the nickname is blank) and the other-player name; otherwise
    // the first two group names.
    val defaultNames = when (mode) {
        "self_timeline" -> listOf(stringResource(R.string.comparison_self_past), stringResource(R.string.comparison_self_present))
        "self_vs_other" -> listOf(
            user.nickname.ifBlank { stringResource(R.string.comparison_me) },
            otherDefaultName,
        )
        else -> listOf(groupNames[0], groupNames[1])
    }
    // Runs on every recomposition, not only the first, with the names chosen above.
    viewModel.initializeVideos(defaultNames)
    // videos is a mutable list owned by the view model. The group cards add to it and remove from
    // it directly below.
    val videos = viewModel.videos
    val note = viewModel.note
    val lifecycleOwner = LocalLifecycleOwner.current
    val currentLifecycleState by lifecycleOwner.lifecycle.currentStateAsState()
    // Reading submitted here makes the screen recompose when it changes, which restarts the effect
    // below with the new key.
    val submittedNow = viewModel.submitted
    // Keyed on both submitted and the lifecycle state, so the effect runs again when either
    // changes. A submission that completes while the screen is stopped only opens the report after
    // the screen returns to RESUMED. canOpenReports is checked on every run.
    LaunchedEffect(submittedNow, currentLifecycleState) {
        if (viewModel.canOpenReports() && currentLifecycleState.isAtLeast(Lifecycle.State.RESUMED)) onCreated(viewModel.submittedReportId)
    }
    // Key of the card whose rename dialog is open; null means no dialog. editingName holds the
    // dialog's draft text.
    var editingVideoKey by remember { mutableStateOf<String?>(null) }
    var editingName by remember { mutableStateOf("") }
    var pendingUri by remember { mutableStateOf<Uri?>(null) }
    // Set by the picker callback when a chosen video is rejected. While it is non-null,
    // VideoSelectErrorDialog is shown.
    var videoError by remember { mutableStateOf<VideoSelectError?>(null) }
    // The cost is passed only into the button's hint string, not into submit: 20 for
    // self_timeline, 30 for self_vs_other and 35 for every other mode.
    val points = when (mode) {
        "self_timeline" -> 20
        "self_vs_other" -> 30
        else -> 35
    }
    // Submittable once at least two videos are fully uploaded (or input is locked) and nothing is in flight.
    val canSubmit = (viewModel.inputLocked || videos.size >= 2 && videos.all { it.ossUrl.isNotBlank() && !it.uploading }) &&
        !viewModel.submitting && !viewModel.restoring && !viewModel.submitted
    // Handed to onVideoPicked. This scope is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // GetContent returns null when the user backs out of the picker, and that null goes to
    // onVideoPicked unchanged. Every card shares this one launcher, and the onReplace calls below
    // pass it to the view model together with the card.
    val videoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        viewModel.onVideoPicked(scope, uri, context, uploadFailed) { videoError = it }
    }

    // Stacks the background image, the content column and, last, any open dialog on top.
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
            // The second argument turns on the left icon, which calls onBack.
            AppTextBar(comparisonTitle(mode), true, backgroundImage = R.drawable.upload_video_main, onLeftClick = onBack)
            if (groupMode) {
                Text(
                    text = stringResource(R.string.comparison_group_hint),
                    modifier = Modifier.fillMaxWidth().padding(start = getS(24), top = getS(8), end = getS(24)),
                    style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFFACA7B1)),
                    textAlign = TextAlign.Center,
                )
            }
            // The middle area takes all the height left between the bar and the bottom button and
            // scrolls on its own, so the button stays pinned at the bottom.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(getS(10)),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The group layout starts closer to the hint text, 4 instead of 10 scaled units.
                Spacer(Modifier.height(if (groupMode) getS(4) else getS(10)))
                if (groupMode) {
                    // A white panel holds the step title, the group cards, the add row and the
                    // tips.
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
                        // key(video.key) ties each card's composition to its video, so removing
                        // one card does not pass its remembered state to the next.
                        videos.forEach { video ->
                            key(video.key) {
                                // Renaming and deleting are ignored while inputLocked.
                                // onSelectVideo is forwarded without that check. Deleting removes
                                // the entry from the list, unlike the self cards, which clear in
                                // place.
                                GroupComparisonVideoCard(
                                    video = video,
                                    onClick = {
                                        if (!viewModel.inputLocked) {
                                            editingVideoKey = video.key
                                            editingName = video.name
                                        }
                                    },
                                    onDelete = { if (!viewModel.inputLocked) videos.remove(video) },
                                    onSelectVideo = { viewModel.onReplaceVideoGroup(video, videoPicker, pendingUri) },
                                )
                            }
                        }
                        // The add row shows only while there are fewer than three cards. A new
                        // card takes the first group name that no card uses: with cards named A
                        // and C it gets B. If every default name has been renamed away, it falls
                        // back by position, so with two cards it gets C. The size is at most 2
                        // here, so the index stays in range.
                        if (videos.size < 3) {
                            Row(
                                modifier = Modifier
                                    .width(getS(329))
                                    .height(getS(44))
                                    .clip(RoundedCornerShape(getS(9)))
                                    .dashedBorder(ComparisonPurple, getS(9))
                                    .clickable { if (!viewModel.inputLocked) videos.add(EditableVideo(name = groupNames.firstOrNull { name -> videos.none { it.name == name } } ?: groupNames[videos.size])) },
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The plus sign and the label share the purple used by the dashed
                                // border.
                                Text("+", style = sansCNStyle(fontSize = getFsp(18), color = ComparisonPurple, fontWeight = FontWeight.Medium))
                                Spacer(Modifier.width(getS(7)))
                                Text(stringResource(R.string.comparison_group_add_video), style = sansCNStyle(fontSize = getFsp(13), color = ComparisonPurple))
                            }
                        }
                        // The tips sit inside the panel, below the cards, in group mode. Self mode
                        // shows them only on empty cards.
                        VideoUploadTips()
                    }
                } else {
                    // In self modes, index + 1 is the badge number, so the cards read 1 and 2.
                    videos.forEachIndexed { index, video ->
                        key(video.key) {
                            // In self_timeline every card shows the user. In self_vs_other only the
                            // first does, and the second (the other player's) can be renamed.
                            SelfComparisonVideoCard(
                                index = index + 1,
                                video = video,
                                user = user,
                                showUser = mode == "self_timeline" || index == 0,
                                editable = mode == "self_vs_other" && index == 1,
                                onEdit = {
                                    if (!viewModel.inputLocked) {
                                        // Opens the rename dialog with the current name as the
                                        // draft. Only the second self_vs_other card can trigger
                                        // this, because only that card is editable.
                                        editingVideoKey = video.key
                                        editingName = video.name
                                    }
                                },
                                onDelete = { if (!viewModel.inputLocked) video.clear() },
                                onChange = { viewModel.onReplaceVideoSelf(video, videoPicker, pendingUri) },
                            )
                        }
                        // A down arrow is drawn only after the first card, between the two cards.
                        if (index == 0) Box(Modifier.size(getS(22)).background(ComparisonPurple, CircleShape), contentAlignment = Alignment.Center) {
                            Icon(Icons.Default.KeyboardArrowDown, null, modifier = Modifier.size(getS(16)), tint = Color.White)
                        }
                    }
                }
                // The note panel stays hidden while canSubmit is false and input is not locked,
                // for example while a video is still uploading or a slot is empty.
                if (canSubmit || viewModel.inputLocked) ComparisonNotePanel(text = note, onTextChange = viewModel::updateNote)
                Spacer(Modifier.height(getS(12)))
            }
            // The label switches to the submitting text while a submission runs, and canSubmit
            // alone controls whether the button is enabled.
            BottomButtonWithHintText(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = if (viewModel.submitting) stringResource(R.string.comparison_submitting) else stringResource(R.string.comparison_generate),
                hint = stringResource(R.string.comparison_points_cost, points),
                enabled = canSubmit,
                onClick = { viewModel.submit(context, mode, submitFailed) },
            )
            // Keeps space above the system navigation bar.
            Spacer(Modifier.navigationBarsPadding().height(getS(20)))
        }

        // The rename dialog is open while a card key is set. Input is cut to 20 characters as it
        // is typed. Confirm passes the list, the mode flag, the other-player default name, the key
        // and the draft to confirmVideoName, then closes and clears the draft. Dismiss and cancel
        // close without saving.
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
                dismissButton = { TextButton(onClick = { editingVideoKey = null }) { Text(stringResource(R.string.settings_cancel)) } },
            )
        }
        videoError?.let { error ->
            VideoSelectErrorDialog(
                error = error,
                onReselect = {
                    videoError = null
                    videoPicker.launch("video/*")
                },
                onDismiss = { videoError = null },
            )
        }
    }
}

@Composable
private fun StepTitle(step: String, title: String, hint: String) {
    Row(
        modifier = Modifier.width(getS(329)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.size(getS(20)).background(ComparisonPurple, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Text(step, style = sansCNStyle(getFsp(11), fontWeight = FontWeight.Medium, color = Color.White))
        }
        Spacer(Modifier.width(getS(7)))
        Text(title, style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color(0xFF333333)))
        Spacer(Modifier.width(getS(7)))
        Text(hint, style = sansCNStyle(getFsp(9), color = Color(0xFFAFAFAF)))
    }
}

/**
 * Card for one slot in the self modes. A slot counts as having a video once it has a local uri or
 * an uploaded url. It then shows the preview, a status row and a change button; otherwise it shows
 * the empty upload tile and the tips.
 */
@Composable
private fun SelfComparisonVideoCard(
    index: Int,
    video: EditableVideo,
    user: User,
    showUser: Boolean,
    editable: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onChange: () -> Unit,
) {
    val context = LocalContext.current
    val hasVideo = video.localUri != null || video.ossUrl.isNotBlank()
    // The card is 361 wide, the same width as the note panel below it.
    Column(
        modifier =
            Modifier
                .width(getS(361))
                .clip(RoundedCornerShape(getS(12)))
                .background(androidx.compose.ui.graphics.Color.White)
                .padding(getS(16)),
        verticalArrangement = Arrangement.spacedBy(getS(10)),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier =
                Modifier
                    .size(getS(18))
                    .background(ComparisonPurple, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = index.toString(),
                    style =
                    sansCNStyle(
                        fontSize = getFsp(11),
                        fontWeight = FontWeight.Medium,
                        color = androidx.compose.ui.graphics.Color.White,
                    ),
                )
            }
            Spacer(Modifier.width(getS(7)))
            // Only an editable card makes the name tappable, with the pencil icon as a second tap
            // target.
            Text(
                text = video.name,
                modifier = if (editable) Modifier.clickable(onClick = onEdit) else Modifier,
                maxLines = 1,
                style =
                sansCNStyle(
                    fontSize = getFsp(17),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF333333),
                ),
            )
            if (editable) {
                Spacer(Modifier.width(getS(7)))
                Image(
                    painter = painterResource(R.drawable.comparison_edit),
                    contentDescription = null,
                    modifier = Modifier.size(getS(15)).clickable(onClick = onEdit),
                )
            }
            Spacer(Modifier.weight(1f))
        }

        // The user row is shown on both self_timeline cards but only on the first self_vs_other
        // card.
        if (showUser) ComparisonUserRow(user)

        if (hasVideo) {
            // Tapping the preview opens an uploaded video in the original-video player built from
            // its url. A video with no url that is not uploading, which means a failed upload,
            // reopens the picker. Taps during an upload are ignored, because the tile is not
            // clickable then.
            ComparisonFilledVideo(
                video = video,
                onClick = {
                    if (video.ossUrl.isNotBlank()) {
                        launchOriVideoActivity(
                            context,
                            OriVideoActivityParameter(
                                PostVideoResult.fromOriginalVideoUrl(video.ossUrl),
                            ),
                        )
                    } else if (!video.uploading) {
                        onChange()
                    }
                },
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(R.drawable.comparison_video_fill),
                    contentDescription = null,
                    modifier = Modifier.size(getS(14)),
                    tint = ComparisonPurple,
                )
                Spacer(Modifier.width(getS(8)))
                // Status text: while uploading it shows the progress percent. An uploaded video
                // shows its file name, or the select-video text when fileName is null. Anything
                // else reaching here is a local video with no url that is not uploading, shown in
                // red as upload failed.
                val status =
                    when {
                        video.uploading -> stringResource(R.string.comparison_uploading, video.progress)
                        video.ossUrl.isNotBlank() -> video.fileName ?: stringResource(R.string.comparison_select_video)
                        else -> stringResource(R.string.comparison_upload_failed)
                    }
                Text(
                    text = status,
                    modifier = Modifier.weight(1f),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style =
                    sansCNStyle(
                        fontSize = getFsp(11),
                        color = if (video.uploading || video.ossUrl.isNotBlank()) ComparisonPurple else Color(0xFFE85D5D),
                    ),
                )
                // Delete and change are both disabled while an upload runs, so a slot cannot be
                // cleared or replaced mid-upload.
                Image(
                    painter = painterResource(R.drawable.comparison_delete),
                    contentDescription = null,
                    modifier = Modifier.size(getS(20)).clickable(enabled = !video.uploading, onClick = onDelete),
                )
            }
            ComparisonOutlineButton(stringResource(R.string.comparison_change_video), enabled = !video.uploading, onClick = onChange)
        } else {
            // Empty slot: the tile opens the picker through onChange.
            ComparisonEmptyUpload(onChange)
            VideoUploadTips()
        }
    }
}

// Row that draws one user's avatar, nickname, "me" tag, membership name
// and a trailing arrow in the video comparison screen.
@Composable
private fun ComparisonUserRow(
    user: User
) {
    // The context is needed only to resolve the membership name text.
    val context = LocalContext.current
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Coil loads the avatar from user.avatar and crops it to a circle.
        AsyncImage(
            model = user.avatar,
            contentDescription = null,
            modifier = Modifier
                .size(34.s)
                .clip(CircleShape),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.width(8.s))
        Column(
            verticalArrangement = Arrangement.spacedBy(1.s),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = user.nickname,
                    maxLines = 1,
                    style = sansCNStyle(
                        fontSize = 13.fsp,
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF333333)
                    )
                )
                Spacer(Modifier.width(5.s))
                Box(
                    modifier = Modifier
                        .height(15.s)
                        .border(1.s, Color(0x598148DE), CircleShape)
                        .padding(horizontal = 5.s),
                    contentAlignment = Alignment.Center
                ) {
                    // The "me" tag is shown for every user passed in. The only caller passes
                    // AccountUtil.user.
                    Text(
                        text = stringResource(R.string.comparison_me),
                        style = sansCNStyle(fontSize = 8.fsp, color = ComparisonPurple)
                    )
                }
            }
            // The membership line appears only when memberLevel is non-blank, and its text comes
            // from getMembershipName.
            if (user.membershipInfo.memberLevel.isNotBlank()) {
                val membershipName = user.membershipInfo.getMembershipName(context)
                Text(
                    text = membershipName,
                    style = sansCNStyle(
                        fontSize = 9.fsp,
                        color = Color(0xFFB5B5B5)
                    )
                )
            }
        }
        Spacer(Modifier.weight(1f))
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(20.s),
            tint = ComparisonPurple
        )
    }
}

// Filled-video tile of the video comparison screen: shows the local preview, an upload
// progress bar or a play icon, and the formatted duration.
@Composable
private fun ComparisonFilledVideo(
    video: EditableVideo,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The whole tile is one tap target, switched off while uploading.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(168.s)
            .clip(RoundedCornerShape(8.s))
            .background(Color(0xFFB9B9B9))
            .clickable(enabled = !video.uploading, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The local uri is the Coil model for the preview. With no local uri, only the grey
        // background shows.
        if (video.localUri != null) {
            AsyncImage(
                model = video.localUri,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // While uploading, a 214-wide white track with a purple fill is shown; otherwise a
        // translucent play button.
        if (video.uploading) {
            Box(
                modifier = Modifier
                    .width(214.s)
                    .height(4.s)
                    .clip(CircleShape)
                    .background(Color.White.copy(alpha = 0.9f)),
            ) {
                // The fill width is progress out of 100. At 40 it covers 0.4 of the track, about
                // 85.6 of 214 scaled units. fillMaxSize after it fills the 4-unit height within
                // that width.
                Box(
                    modifier = Modifier
                        .fillMaxWidth((video.progress / 100f))
                        .fillMaxSize()
                        .background(ComparisonPurple, CircleShape),
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .size(42.s)
                    .background(Color.White.copy(alpha = 0.42f), CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(26.s),
                    tint = Color.White,
                )
            }
        }
        // The duration badge shows only when the duration is positive. clear() sets it to 0, which
        // hides the badge.
        if (video.durationSeconds > 0) {
            Text(
                text = formatDuration(video.durationSeconds),
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 8.s, bottom = 7.s)
                    .background(Color.Black.copy(alpha = 0.55f), RoundedCornerShape(3.s))
                    .padding(horizontal = 5.s, vertical = 1.s),
                style = sansCNStyle(10.fsp, color = Color.White),
            )
        }
    }
}

/**
 * Empty-slot tile. The whole dashed area is one tap target. The inner album pill has no click of
 * its own, so a tap on it reaches the column's clickable.
 */
@Composable
private fun ComparisonEmptyUpload(onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(176))
            .clip(RoundedCornerShape(getS(10)))
            .dashedBorder(ComparisonDash, getS(10), getS(1.5))
            .clickable(onClick = onClick)
            .padding(horizontal = getS(16)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The camera icon sits on a pale rounded square.
        Box(
            modifier = Modifier
                .size(getS(48))
                .background(ComparisonCameraBg, RoundedCornerShape(getS(12))),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.comparison_upload_camera),
                contentDescription = null,
                modifier = Modifier.size(getS(24))
            )
        }
        Spacer(modifier = Modifier.height(getS(10)))
        Text(
            text = stringResource(R.string.comparison_tap_upload),
            style = sansCNStyle(fontSize = getFsp(14), fontWeight = FontWeight.Medium, color = Color(0xFF333333))
        )
        Spacer(modifier = Modifier.height(getS(4)))
        Text(
            text = stringResource(R.string.comparison_upload_format_hint),
            style = sansCNStyle(fontSize = getFsp(11), color = Color(0xFF999999))
        )
        Spacer(modifier = Modifier.height(getS(12)))
        Box(
            modifier = Modifier
                .height(getS(32))
                .border(getS(1), Color(0xFF7855F0), RoundedCornerShape(getS(16)))
                .padding(horizontal = getS(16)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.comparison_pick_from_album),
                style = sansCNStyle(fontSize = getFsp(12), color = Color(0xFF7855F0))
            )
        }
    }
}

/**
 * Full-width outlined button. When it is disabled, the clickable ignores taps, but the look does
 * not change.
 */
@Composable
private fun ComparisonOutlineButton(label: String, enabled: Boolean, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(40))
            .clip(RoundedCornerShape(getS(8)))
            .border(getS(1), ComparisonPurple, RoundedCornerShape(getS(8)))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = label, style = sansCNStyle(fontSize = getFsp(13), color = ComparisonPurple))
    }
}

// Upload tips: a title above a row of four tip cards, each with an icon, a title and a hint.
@Composable
private fun VideoUploadTips() {
    // Each tip is (icon, title, hint).
    val tips = listOf(
        Triple(R.drawable.comparison_tip_landscape, stringResource(R.string.comparison_tip_landscape_title), stringResource(R.string.comparison_tip_landscape_hint)),
        Triple(R.drawable.comparison_tip_light, stringResource(R.string.comparison_tip_light_title), stringResource(R.string.comparison_tip_light_hint)),
        Triple(R.drawable.comparison_tip_tripod, stringResource(R.string.comparison_tip_stable_title), stringResource(R.string.comparison_tip_stable_hint)),
        Triple(R.drawable.comparison_tip_skill, stringResource(R.string.comparison_tip_skill_title), stringResource(R.string.comparison_tip_skill_hint))
    )

    // The tips title sits above the row of tips, 10 scaled units apart.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.s),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.comparison_upload_tips_title),
            style = sansCNStyle(13.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF4A4A4A))
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // SpaceBetween spreads the four tips across the row, and each column is at least 72
            // scaled units wide.
            tips.forEach { (icon, title, hint) ->
                Column(
                    modifier = Modifier.widthIn(min = 72.s),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                Image(
                    painter = painterResource(id = icon),
                    contentDescription = null,
                    modifier = Modifier.size(28.s)
                )
                Spacer(modifier = Modifier.height(3.s))
                Text(
                    text = title,
                    style = sansCNStyle(11.fsp, fontWeight = FontWeight.SemiBold, color = Color(0xFF1A1A1A)),
                )
                Spacer(modifier = Modifier.height(3.s))
                Text(
                    text = hint,
                    style = sansCNStyle(10.fsp, color = Color(0xFF999999))
                )
                }
            }
        }
    }
}

/**
 * Optional note editor: a text box capped at 100 characters with a live counter, and a scrollable
 * row of example chips that fill the note.
 */
@Composable
private fun ComparisonNotePanel(
    text: String,
    onTextChange: (String) -> Unit
) {
    // Examples are resolved during composition so the chip callbacks can pass plain strings.
    val examples = listOf(
        stringResource(R.string.comparison_note_example_forehand),
        stringResource(R.string.comparison_note_example_body),
        stringResource(R.string.comparison_note_example_coach)
    )

    Column(
        modifier = Modifier
            .width(getS(361))
            .clip(RoundedCornerShape(getS(8)))
            .background(Color.White)
            .padding(horizontal = getS(10), vertical = getS(10)),
        verticalArrangement = Arrangement.spacedBy(getS(8))
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(R.drawable.comparison_note),
                contentDescription = null,
                modifier = Modifier.size(getS(20))
            )
            Spacer(Modifier.width(getS(8)))
            Text(
                stringResource(R.string.comparison_note_title),
                style = sansCNStyle(
                    fontSize = getFsp(16),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF4A4A4A)
                )
            )
            Spacer(Modifier.width(getS(8)))
            Text(
                stringResource(R.string.comparison_note_optional),
                style = sansCNStyle(
                    fontSize = getFsp(10),
                    color = Color(0xFFACA7B1)
                )
            )
        }
        // A fixed 55-high box holds both the field and the counter that overlaps its bottom-right
        // corner.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(55))
                .background(
                    Color(0xFFFBF9FF),
                    RoundedCornerShape(getS(6))
                )
                .border(
                    width = getS(1),
                    color = Color(0xFFC9A9FF),
                    shape = RoundedCornerShape(getS(6))
                )
        ) {
            BasicTextField(
                value = text,
                // The note is capped at 100 characters.
                onValueChange = { onTextChange(it.take(100)) },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = getS(8), vertical = getS(8)),
                textStyle = sansCNStyle(
                    fontSize = getFsp(11),
                    color = Color(0xFF666666)
                ),
                decorationBox = { innerTextField ->
                    if (text.isEmpty()) {
                        // The placeholder is drawn under the field only while the note is empty.
                        // innerTextField is always drawn after it.
                        Text(
                            stringResource(R.string.comparison_note_placeholder),
                            style = sansCNStyle(
                                fontSize = getFsp(10),
                                color = Color(0xFFACA7B1)
                            )
                        )
                    }
                    innerTextField()
                }
            )
            // The counter reads text.length, for example 37/100. Input typed into this field is
            // cut to 100 characters before it reaches onTextChange.
            Text(
                text = "${text.length}/100",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = getS(7), bottom = getS(4)),
                style = sansCNStyle(
                    fontSize = getFsp(9),
                    color = Color(0xFFACA7B1)
                )
            )
        }
        // The chip row scrolls sideways when the examples are wider than the panel.
        Row(
            modifier = Modifier
                .height(getS(18))
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(getS(5)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.comparison_note_examples),
                style = sansCNStyle(
                    fontSize = getFsp(10),
                    fontWeight = FontWeight.Medium,
                    color = ComparisonPurple
                )
            )
            // Tapping an example replaces the whole note with it rather than appending. remember
            // keyed on the example and the callback keeps one lambda instance per chip across
            // recompositions.
            examples.forEach { example ->
                val onExampleClick = remember(example, onTextChange) {
                    { onTextChange(example) }
                }
                Box(
                    modifier = Modifier
                        .height(getS(18))
                        .background(Color(0xFFF5F2FA), CircleShape)
                        .clickable(onClick = onExampleClick)
                        .padding(horizontal = getS(6)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        example,
                        maxLines = 1,
                        style = sansCNStyle(getFsp(10), getFsp(18), FontWeight.Normal, Color(0xFF948C9A))
                    )
                }
            }
        }
    }
}

/**
 * Card for one group entry: a tappable name with a pencil for renaming, a delete icon, a thumbnail
 * that plays or picks a video, and a status column.
 */
@Composable
private fun GroupComparisonVideoCard(
    video: EditableVideo,
    onClick: () -> Unit,
    onDelete: () -> Unit,
    onSelectVideo: () -> Unit
) {
    val context = LocalContext.current
    // It uses the same 329 width as the add row and the step title, so the panel's items line up.
    Column(
        modifier = Modifier.width(getS(329))
            .clip(RoundedCornerShape(getS(9)))
            .background(Color.White)
            .border(getS(1), ComparisonDash, RoundedCornerShape(getS(9)))
            .padding(horizontal = getS(12), vertical = getS(10)),
        verticalArrangement = Arrangement.spacedBy(getS(9)),
        horizontalAlignment = Alignment.Start
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The name and the pencil form one tap area that calls onClick, which opens the rename
            // dialog when input is not locked.
            Row(
                modifier = Modifier.clickable(onClick = onClick),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = video.name,
                    style = sansCNStyle(getFsp(16), fontWeight = FontWeight.Medium, color = Color(0xFF222222)),
                    maxLines = 1
                )
                Spacer(modifier = Modifier.width(getS(6)))
                Image(
                    painter = painterResource(R.drawable.comparison_edit),
                    contentDescription = null,
                    modifier = Modifier.size(getS(15))
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            // The delete icon calls onDelete, which removes this entry from the list when input is
            // not locked.
            Image(
                painter = painterResource(R.drawable.comparison_delete),
                contentDescription = null,
                modifier = Modifier.size(getS(20)).clickable(onClick = onDelete)
            )
        }
        Row(verticalAlignment = Alignment.Top) {
            // The thumbnail's look depends on a local uri. Without one it is a pale dashed
            // placeholder; with one it is a grey base under the Coil preview. Clicks are off while
            // uploading.
            val thumbModifier = Modifier
                .width(getS(174))
                .height(getS(72))
                .clip(RoundedCornerShape(getS(7)))
                .then(
                    if (video.localUri == null) {
                        Modifier
                            .background(Color(0xFFF7F3FF))
                            .dashedBorder(ComparisonDash, getS(7))
                    } else {
                        Modifier.background(Color(0xFFE6E6E6))
                    }
                )
                .clickable(enabled = !video.uploading) {
                    // Uploaded videos open the original player; otherwise a video is picked
                    if (video.ossUrl.isNotBlank()) {
                        launchOriVideoActivity(context, OriVideoActivityParameter(PostVideoResult.fromOriginalVideoUrl(video.ossUrl)))
                    } else {
                        onSelectVideo()
                    }
                }
            Box(
                modifier = thumbModifier,
                contentAlignment = Alignment.Center
            ) {
                if (video.localUri != null) {
                    AsyncImage(
                        model = video.localUri,
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.comparison_upload_camera),
                        contentDescription = null,
                        modifier = Modifier.size(getS(24))
                    )
                }
                // While uploading, a determinate ring shows progress out of 100. When not
                // uploading, an uploaded video gets a small play icon at the bottom start.
                if (video.uploading) {
                    CircularProgressIndicator(
                        progress = { video.progress / 100f },
                        modifier = Modifier.size(getS(30)),
                        color = ComparisonPurple,
                        strokeWidth = getS(3)
                    )
                } else if (video.ossUrl.isNotBlank()) {
                    Icon(
                        imageVector = Icons.Default.PlayArrow,
                        contentDescription = null,
                        modifier = Modifier.align(Alignment.BottomStart).padding(start = getS(6), bottom = getS(6)).size(getS(18)),
                        tint = Color.White
                    )
                }
                // The duration badge shows only for a positive duration, smaller than the one on
                // the self cards.
                if (video.durationSeconds > 0) {
                    Text(
                        text = formatDuration(video.durationSeconds),
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(end = getS(8), bottom = getS(5))
                            .background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(getS(2)))
                            .padding(horizontal = getS(4), vertical = getS(1)),
                        style = sansCNStyle(getFsp(8), color = Color.White)
                    )
                }
            }
            Spacer(modifier = Modifier.width(getS(10)))
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(getS(8)),
                horizontalAlignment = Alignment.Start
            ) {
                // The text area has a fixed 34 height, so a name that wraps to two lines does not
                // move the status badge below it.
                Text(
                    text = when {
                        video.uploading -> stringResource(R.string.comparison_group_uploading, video.progress)
                        else -> video.fileName ?: stringResource(R.string.comparison_group_select_video)
                    },
                    modifier = Modifier.height(getS(34)),
                    style = sansCNStyle(getFsp(11), color = if (video.uploading) ComparisonPurple else Color(0xFF4A4A4A)),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                // Status badge order: uploaded wins and shows the recognized chip; next, an
                // indeterminate spinner while uploading; next, failed for a local video with no
                // url. An empty slot shows no badge.
                when {
                    video.ossUrl.isNotBlank() -> {
                        // The recognized chip is a dashed-colour outlined pill with a sparkle
                        // icon.
                        Row(
                            modifier = Modifier.height(getS(20))
                                .border(getS(1), ComparisonDash, CircleShape)
                                .padding(horizontal = getS(6)),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(R.drawable.comparison_sparkle),
                                contentDescription = null,
                                modifier = Modifier.size(getS(10))
                            )
                            Spacer(modifier = Modifier.width(getS(3)))
                            Text(
                                text = stringResource(R.string.comparison_recognized),
                                style = sansCNStyle(getFsp(9), getFsp(11), color = ComparisonPurple),
                                maxLines = 1
                            )
                        }
                    }
                    video.uploading -> {
                        // With no progress argument, this indicator spins without showing a
                        // percentage. The ring on the thumbnail shows the percentage.
                        CircularProgressIndicator(
                            modifier = Modifier.size(getS(20)).border(getS(1), ComparisonDash, CircleShape).padding(getS(4)),
                            color = ComparisonPurple,
                            strokeWidth = getS(2)
                        )
                    }
                    video.localUri != null -> {
                        Text(
                            text = stringResource(R.string.comparison_upload_failed),
                            style = sansCNStyle(getFsp(9), color = Color(0xFFE85D5D)),
                            maxLines = 2
                        )
                    }
                }
            }
        }
    }
}

// Small state readers and setters for the video comparison create screen.

private fun State<Lifecycle.State>.lifecycleStateValue() = value

private fun MutableState<String>.setStringState(text: String) {
    value = text
}

private fun MutableState<String>.setOtherStringState(text: String) {
    value = text
}

private fun MutableState<EditableVideo?>.setEditableVideoState(videoToEdit: EditableVideo) {
    value = videoToEdit
}

internal fun MutableState<VideoSelectError?>.setSelectErrorState(error: VideoSelectError) {
    value = error
}
