/*
 * Shows the progress and outcome of a video analysis for a pending post, then sends the user on to
 * publish it, delete it and upload again, or leave. The activity reads an
 * AnalyzeVideoActivityParameter from its intent, hosts AnalyzeVideoScreen, and passes a publish
 * success result back to its own caller. The screen prefers the post held in the view model's
 * shared flow over the one it was created with, so each status change found by polling redraws the
 * title, body and bottom bar. Polling starts on first composition. It is restarted or stopped as
 * the status changes and as the lifecycle starts and stops, and it is stopped when the screen
 * leaves composition.
 */
package com.tordenix.netcasttennis.activities.publishpost.analyzevideo

import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat
import com.tordenix.netcasttennis.activities.publishpost.createPublishVideoPostActivityIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.launchUploadVideoActivity
import com.tordenix.netcasttennis.activities.publishpost.RESULT_PUBLISH_SUCCESS
import com.tordenix.netcasttennis.activities.publishpost.RESULT_DISMISS_PUBLISH_FLOW
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.publish.AnalyzeBottomBar
import com.tordenix.netcasttennis.components.publish.AnalyzeFailedBottomBar
import com.tordenix.netcasttennis.components.publish.AnalyzeProcessingProgressBar
import com.tordenix.netcasttennis.components.publish.AnalyzeStatusBottomBar
import com.tordenix.netcasttennis.components.publish.RollingAnalyzeTags
import com.tordenix.netcasttennis.components.space.PostVideoResultReport
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.utils.takeIfNotBlank

/**
 * Hilt entry point, so hiltViewModel inside setContent can supply AnalyzeVideoViewModel.
 */
@AndroidEntryPoint
class AnalyzeVideoActivity : Hilt_AnalyzeVideoActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key must match the one createAnalyzeVideoActivityIntent writes; a missing or
        // unreadable extra gives null here.
        val parameter = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            AnalyzeVideoActivityParameter::class.java
        )
        // Without a post there is nothing to show or poll, so the page closes before the result
        // launcher or any content is set up.
        if (parameter == null) {
            Log.e("AnalyzeVideo", "参数缺失，关闭页面")
            finish()
            return
        }

        // 发布成功回调
        val publishActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            // Only a publish success is forwarded, and this activity then closes; any other result
            // from the publish page leaves this screen open so the user can retry or back out.
            if (it.resultCode == RESULT_PUBLISH_SUCCESS) {
                // The same success code goes to this activity's own caller.
                setResult(RESULT_PUBLISH_SUCCESS)
                finish()
            }
        }

        // Screen callbacks map to activity results: dismiss sets RESULT_DISMISS_PUBLISH_FLOW
        // before finishing, onFinish finishes without setting a result, and publish goes through
        // the launcher above so its result comes back here.
        setContent {
            NetcastTennisTheme {
                AnalyzeVideoScreen(
                    createdPost = parameter.analyzePendingPost,
                    cameraVideoId = parameter.cameraVideoId,
                    onDismissPublishFlow = { setResult(RESULT_DISMISS_PUBLISH_FLOW); finish() },
                    onFinish = { finish() },
                    onNavigateToPublish = { newParameter ->
                        publishActivityResultLauncher.launch(
                            createPublishVideoPostActivityIntent(
                                this@AnalyzeVideoActivity,
                                newParameter
                            )
                        )
                    }
                )
            }
        }
    }
}

/**
 * Starts the page without waiting for a result; build the intent with
 * createAnalyzeVideoActivityIntent and use a launcher when the publish or dismiss result is
 * needed.
 */
fun launchAnalyzeVideoActivity(
    context: Context,
    analyzeVideoActivityParameter: AnalyzeVideoActivityParameter,
) {
    context.startActivity(createAnalyzeVideoActivityIntent(context, analyzeVideoActivityParameter))
}

fun createAnalyzeVideoActivityIntent(
    context: Context,
    analyzeVideoActivityParameter: AnalyzeVideoActivityParameter,
): Intent {
    return Intent(context, AnalyzeVideoActivity::class.java).apply {
        // Same key that onCreate reads back.
        putExtra("PAGE_PARAMETER", analyzeVideoActivityParameter)
    }
}

/**
 * createdPost is what the screen shows until the store behind viewModel.analyzePendingPost emits a
 * non-null post.
 */
@Composable
fun AnalyzeVideoScreen(
    viewModel: AnalyzeVideoViewModel = hiltViewModel(),
    createdPost: Post,
    cameraVideoId: String? = null,
    title: String? = null,
    onDismissPublishFlow: () -> Unit,
    onFinish: () -> Unit,
    onNavigateToPublish: (PublishVideoPostActivityParameter) -> Unit,
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED.
    val observedPost by viewModel.analyzePendingPost.collectAsStateWithLifecycle()
    // The store's post wins once it is non-null; while the store is still empty on the first
    // frame, createdPost is shown instead.
    val sourcePost = observedPost ?: createdPost
    val titleText = stringResource(analyzeVideoTitleRes(sourcePost.postStatus))

    // Keyed on createdPost, so it runs once per created post. Merging has to come first, because
    // startAnalyzePolling reads the store and returns early when the store is empty or the post is
    // not processing.
    LaunchedEffect(createdPost) {
        viewModel.bindCreatedPost(createdPost)
        viewModel.startAnalyzePolling()
    }

    // Follows status changes. When polling moves the post from ANALYZE_PROCESSING to
    // ANALYZE_SUCCESS, this stops the job. Starts from this effect, the effect above and ON_START
    // do not stack, because startAnalyzePolling cancels any running job first.
    LaunchedEffect(sourcePost.postStatus) {
        if (sourcePost.postStatus == PostStatus.ANALYZE_PROCESSING) {
            viewModel.startAnalyzePolling()
        } else {
            viewModel.stopAnalyzePolling()
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Ties polling to visibility: it stops at ON_STOP and resumes at ON_START. An observer added
    // while the lifecycle is already started is brought up to date, so it gets ON_START at once,
    // which is one more harmless restart.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_START -> viewModel.startAnalyzePolling()
                Lifecycle.Event.ON_STOP -> viewModel.stopAnalyzePolling()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The view model outlives this composition, so the job is stopped here rather than left
        // running after the screen is gone.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            viewModel.stopAnalyzePolling()
        }
    }

    // remember, not rememberSaveable, so an open dialog is lost when the activity is recreated.
    var showExitConfirmDialog by remember { mutableStateOf(false) }
    var showRepublishDialog by remember { mutableStateOf(false) }
    val processingTags = stringArrayResource(R.array.analyze_video_pending_tags).toList()
    val failedMessageFallback = stringResource(R.string.analyze_video_failed_default_message)
    val exitDialogTitle = stringResource(R.string.analyze_video_exit_processing_title)
    val exitDialogTitleReady = stringResource(R.string.analyze_video_exit_ready_title)
    val republishDialogTitle = stringResource(R.string.analyze_video_republish_confirm_title)
    val commonConfirmText = stringResource(R.string.common_confirm)
    val commonCancelText = stringResource(R.string.settings_cancel)

    // Leaving a post that is still processing or not yet published needs confirmation.
    fun handleBackPressed() {
        // Confirmation applies only to a post with a non-blank id other than "0" whose status is
        // ANALYZE_PROCESSING or ANALYZE_SUCCESS. For example, an ANALYZE_FAILED post, or any post
        // with id "0", finishes at once.
        val shouldConfirmExit =
            sourcePost.id.isNotBlank() &&
                sourcePost.id != "0" &&
                sourcePost.postStatus != PostStatus.ANALYZE_FAILED &&
                sourcePost.postStatus != PostStatus.PUBLISHED &&
                sourcePost.postStatus != PostStatus.DELETED

        if (shouldConfirmExit) {
            showExitConfirmDialog = true
        } else {
            onFinish()
        }
    }
    // System back asks the same as the title bar's back.
    BackHandler(onBack = ::handleBackPressed)

    // The full-screen background image is drawn under the column, and the title bar uses the same
    // drawable.
    Box(modifier = Modifier.fillMaxSize()) {
        Image(
            painter = painterResource(R.drawable.analyze_pending_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Column(
            modifier = Modifier
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title bar's back action goes through the same check as system back.
            AppTextBar(
                titleText,
                true,
                backgroundImage = R.drawable.analyze_pending_main,
                onLeftClick = ::handleBackPressed,
            )
            // The body and bottom bar appear only for a post with a non-blank id other than "0";
            // otherwise only the title bar shows over the background.
            if (sourcePost.id.isNotBlank() && sourcePost.id != "0") {
                when (sourcePost.postStatus) {
                    // The weighted spacer after the tags pushes the progress bar to the bottom of
                    // the column.
                    PostStatus.ANALYZE_PROCESSING -> {
                        Spacer(modifier = Modifier.height(32.s))
                        RollingAnalyzeTags(
                            tags = processingTags,
                            modifier = Modifier.width(sectionWidth)
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }

                    // Already published or deleted posts still show the analysis report, in a
                    // scrollable column that takes the space left above the bottom bar.
                    PostStatus.ANALYZE_SUCCESS, PostStatus.PUBLISHED, PostStatus.DELETED -> {
                        Column(
                            modifier = Modifier.verticalScroll(rememberScrollState())
                                .weight(1f)
                                .padding(bottom = 16.s),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            PostVideoResultReport(
                                postVideoResult = sourcePost.postVideoResult,
                                mode = "analyze"
                            )
                        }
                    }

                    PostStatus.ANALYZE_FAILED -> {
                        Spacer(modifier = Modifier.height(32.s))
                        // The post's own content is used as the failure message, and the fallback
                        // string is used when it is empty.
                        Text(
                            text = sourcePost.content.ifEmpty {
                                failedMessageFallback
                            },
                            modifier = Modifier
                                .width(sectionWidth - 32.s)
                                .padding(horizontal = 16.s),
                            lineHeight = 24.fsp,
                            style = sansCNStyle(fontSize = 16.fsp),
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
                // Picks the bottom bar for each status; every status has exactly one.
                when (sourcePost.postStatus) {
                    PostStatus.ANALYZE_PROCESSING -> {
                        // The progress bar is driven by the post's createdAt time.
                        AnalyzeProcessingProgressBar(createdAt = sourcePost.createdAt)
                    }

                    PostStatus.ANALYZE_SUCCESS -> {
                        // Publishing gets the analyzed post itself with useAnalyzePendingPost set,
                        // plus the original video URL and cover from its result. Success comes
                        // back through the activity's launcher.
                        AnalyzeBottomBar(
                            enabled = true,
                            onButtonClick = {
                                onNavigateToPublish(
                                    PublishVideoPostActivityParameter(
                                        videoCoverOssUrl = sourcePost.postVideoResult.originalVideoMeta.cover,
                                        videoOssUrl = sourcePost.postVideoResult.originalVideoUrl,
                                        cameraVideoId = cameraVideoId,
                                        useAnalyzePendingPost = true,
                                        analyzePendingPost = sourcePost
                                    )
                                )
                            },
                            onResendClick = { showRepublishDialog = true }
                        )
                    }

                    PostStatus.PUBLISHED -> {
                        AnalyzeStatusBottomBar(
                            text = stringResource(R.string.analyze_status_published),
                        )
                    }

                    PostStatus.DELETED -> {
                        AnalyzeStatusBottomBar(
                            text = stringResource(R.string.analyze_status_deleted),
                        )
                    }

                    PostStatus.ANALYZE_FAILED -> {
                        AnalyzeFailedBottomBar(onReuploadClick = { showRepublishDialog = true })
                    }
                }
            }
        }
    }

    if (showExitConfirmDialog) {
        // The title depends on the status: one wording while analysis is still running, another
        // once it has finished.
        CustomAlertDialog(
            title = if (sourcePost.postStatus == PostStatus.ANALYZE_PROCESSING) exitDialogTitle else exitDialogTitleReady,
            confirmText = commonConfirmText,
            cancelText = commonCancelText,
            confirmTextColor = Color(0xFFFF3B30),
            onConfirm = {
                showExitConfirmDialog = false
                onDismissPublishFlow()
            },
            onDismiss = { showExitConfirmDialog = false },
        )
    }

    // The upload page opens only after the delete succeeds. If the delete fails, the dialog is
    // already closed and this screen stays.
    if (showRepublishDialog) {
        CustomAlertDialog(
            title = republishDialogTitle,
            confirmText = commonConfirmText,
            cancelText = commonCancelText,
            confirmTextColor = Color(0xFFFF3B30),
            onConfirm = {
                showRepublishDialog = false
                viewModel.deletePendingPostAndFinish {
                    // Opens the upload page, then closes this screen without setting a result.
                    launchUploadVideoActivity(context)
                    onFinish()
                }
            },
            onDismiss = { showRepublishDialog = false },
        )
    }
}

/**
 * The when has no else branch, so every PostStatus value must map to a title here.
 */
fun analyzeVideoTitleRes(postStatus: PostStatus): Int {
    return when (postStatus) {
        PostStatus.ANALYZE_PROCESSING -> R.string.analyze_video_processing_title
        PostStatus.ANALYZE_SUCCESS,
        PostStatus.PUBLISHED,
        PostStatus.DELETED -> R.string.analyze_video_report_title

        PostStatus.ANALYZE_FAILED -> R.string.analyze_video_failed_title
    }
}
