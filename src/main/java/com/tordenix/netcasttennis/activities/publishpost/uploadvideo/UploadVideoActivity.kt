/*
 * Shows the upload-video step of the publish flow. UploadVideoActivity reads an optional parameter
 * from the intent and hands its video URL, cover URL and camera video id to UploadVideoScreen. If
 * no video URL is given, the screen lets the user pick and upload a local video; otherwise it
 * previews the given one. UploadVideoViewModel owns the page state, which the screen reads through
 * uiState, and the screen calls the model to upload, analyse, download or delete camera material.
 * The analyze-direction and publish pages are started for a result, and their success or dismiss
 * codes are forwarded to the caller before this page finishes.
 */
package com.tordenix.netcasttennis.activities.publishpost.uploadvideo

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat

import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.createAnalyzeDirectionActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.createPublishVideoPostActivityIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionActivityParameter
import com.tordenix.netcasttennis.activities.publishpost.RESULT_PUBLISH_SUCCESS
import com.tordenix.netcasttennis.activities.publishpost.RESULT_DISMISS_PUBLISH_FLOW
import com.tordenix.netcasttennis.activities.settings.membership.launchMembershipActivity
import com.tordenix.netcasttennis.activities.space.OriVideoActivityParameter
import com.tordenix.netcasttennis.activities.space.launchOriVideoActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.common.BottomButtonWithHintText
import com.tordenix.netcasttennis.components.common.VideoSelectErrorDialog
import com.tordenix.netcasttennis.components.publish.UploadProgressBar
import com.tordenix.netcasttennis.components.publish.VideoPreviewCard
import com.tordenix.netcasttennis.components.utils.VideoSelector
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.PostVideoMeta
import com.tordenix.netcasttennis.core.model.space.PostVideoResult
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.utils.VideoSelectError
import com.tordenix.netcasttennis.utils.takeIfNotBlank

@AndroidEntryPoint
class UploadVideoActivity : Hilt_UploadVideoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reads the parameter under the same key that createUploadVideoActivityIntent writes. When
        // the intent carries none, all three values below are null and the screen starts in
        // local-selection mode.
        val extras = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            UploadVideoActivityParameter::class.java,
        )

        val videoOssUrl = extras?.videoOssUrl
        val videoCoverOssUrl = extras?.videoCoverOssUrl
        val cameraVideoId = extras?.cameraVideoId

        // Result codes 1001 and 1002 are passed back to the caller, which then closes this page too
        val analyzeDirectionActivityResultLauncher =
            this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_PUBLISH_SUCCESS ||
                    result.resultCode == RESULT_DISMISS_PUBLISH_FLOW
                ) {
                    // Any other result code, including the cancel code a plain back press returns,
                    // leaves this page open with no result set.
                    this.setResult(result.resultCode)
                    this.finish()
                }
            }

        // Both launchers are registered in onCreate, before the activity is started, as the
        // Activity Result API requires. This one handles results exactly like the analyze launcher
        // above.
        val publishVideoPostActivityResultLauncher =
            this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_PUBLISH_SUCCESS ||
                    result.resultCode == RESULT_DISMISS_PUBLISH_FLOW
                ) {
                    this.setResult(result.resultCode)
                    this.finish()
                }
            }

        // The launch lambdas build their intents with this activity as the context and start them
        // through the launchers above, so the results come back to those callbacks.
        this.setContent {
            NetcastTennisTheme {
                UploadVideoScreen(
                    videoOssUrl = videoOssUrl,
                    videoCoverOssUrl = videoCoverOssUrl,
                    cameraVideoId = cameraVideoId,
                    onFinish = this::finish,
                    onLaunchToAnalyzeDirection = {
                        analyzeDirectionActivityResultLauncher.launch(
                            createAnalyzeDirectionActivityIntent(this, it),
                        )
                    },
                    onLaunchToPublishVideo = {
                        publishVideoPostActivityResultLauncher.launch(
                            createPublishVideoPostActivityIntent(this, it),
                        )
                    },
                )
            }
        }
    }
}

/**
 * True only when both the camera video id and the video URL are non-blank. For example, an id of
 * "abc" with a null URL gives false.
 */
fun UploadVideoActivityParameter.isCameraMaterialFlow(): Boolean {
    return !cameraVideoId.isNullOrBlank() && !videoOssUrl.isNullOrBlank()
}

fun launchUploadVideoActivity(
    context: Context,
    uploadVideoActivityParameter: UploadVideoActivityParameter? = null
) {
    context.startActivity(
        createUploadVideoActivityIntent(
            context = context,
            uploadVideoActivityParameter = uploadVideoActivityParameter
        )
    )
}

fun createUploadVideoActivityIntent(
    context: Context,
    uploadVideoActivityParameter: UploadVideoActivityParameter?
): Intent {
    return Intent(context, UploadVideoActivity::class.java).apply {
        // The extra is added only when a parameter is given, so a null argument yields an intent
        // with no extras and the page opens in selection mode.
        if (uploadVideoActivityParameter != null) {
            putExtra("PAGE_PARAMETER", uploadVideoActivityParameter)
        }
    }
}


/**
 * Builds the whole page from model.uiState. The launch parameters decide the mode and serve as
 * fallbacks for the URLs and camera id when the matching state fields are blank.
 */
@Composable
fun UploadVideoScreen(
    model: UploadVideoViewModel = hiltViewModel(),
    videoOssUrl: String? = null,
    videoCoverOssUrl: String? = null,
    cameraVideoId: String? = null,
    onFinish: () -> Unit,
    onLaunchToAnalyzeDirection: (AnalyzeDirectionActivityParameter) -> Unit,
    onLaunchToPublishVideo: (PublishVideoPostActivityParameter) -> Unit
) {

    val context = LocalContext.current
    // Collected with lifecycle awareness. Every read below goes through uiState.value, so each
    // click handler sees the state current when it runs.
    val uiState = model.uiState.collectAsStateWithLifecycle()

    // True when no video URL was passed in. The page then shows the video picker instead of the
    // preview card, and the exit dialog shows the re-upload hint.
    val isUploadVideoSelect =
        videoOssUrl.isNullOrBlank()

    // The strings are resolved here during composition so that the click and permission callbacks
    // below, which are not composable, can use them as plain values.
    val analyzeAndPublishText = stringResource(R.string.publish_analyze_and_publish)
    val analyzeCostHint = stringResource(R.string.publish_analyze_cost_hint)
    val onlyVideoText = stringResource(R.string.publish_only_video)
    val exitCurrentPageTitle = stringResource(R.string.publish_exit_current_page_title)
    val exitConfirmText = stringResource(R.string.publish_exit_confirm)
    val exitReuploadHint = stringResource(R.string.publish_exit_reupload_hint)
    val confirmText = stringResource(R.string.common_confirm)
    val cancelText = stringResource(R.string.settings_cancel)
    val storagePermissionDeniedText = stringResource(R.string.camera_material_storage_permission)

    // Both dialog flags use rememberSaveable, so an open delete prompt or download dialog survives
    // configuration changes.
    val deletePromptVisible = rememberSaveable { mutableStateOf(false) }
    val downloadProgressVisible = rememberSaveable { mutableStateOf(false) }
    // Launched below only to get storage write permission on Android versions before 10. On a
    // grant, the Boolean returned by downloadCameraMaterial decides whether the download dialog
    // opens.
    val storagePermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
            if (it) {
                downloadProgressVisible.value = model.downloadCameraMaterial()
            } else {
                context.showToast(storagePermissionDeniedText)
            }
        }

    // Runs on every ON_RESUME. Returning from a page that left this one open therefore calls
    // initFromParameter and refreshCameraMaterial again.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) {
        model.initFromParameter(
            videoUrl = videoOssUrl,
            videoCoverOssUrl = videoCoverOssUrl,
            cameraVideoId = cameraVideoId
        )
        model.refreshCameraMaterial()
    }

    // Keyed on the flag, so the screen closes once the model reports the material as deleted. A
    // false value does nothing.
    LaunchedEffect(uiState.value.materialDeleted) {
        if (uiState.value.materialDeleted) {
            onFinish()
        }
    }

    // False while a deletion is running. It disables the material actions; the top bar, the back
    // handler and the bottom buttons check the deletion flag as well.
    val interactionEnabled = !uiState.value.deletingMaterial
    // Back presses are swallowed while the camera material is being deleted
    BackHandler(enabled = uiState.value.deletingMaterial) {}
    if (deletePromptVisible.value) {
        // Delete prompt: the first lambda only hides it, and the second hides it and then asks the
        // model to delete the material.
        CameraMaterialDialog(
            true,
            { deletePromptVisible.value = false },
            {
                deletePromptVisible.value = false
                model.deleteCameraMaterial()
            }
        )
    }
    if (downloadProgressVisible.value) {
        // The download dialog receives only a lambda that hides it.
        CameraMaterialDialog(
            false,
            {
                downloadProgressVisible.value = false
            }
        )
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.upload_video_main),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(modifier = Modifier.fillMaxSize()) {
            // The back arrow does nothing during a deletion. Once an upload has started, it opens
            // the exit confirmation through the model instead of leaving.
            AppTextBar(
                text = uiState.value.pageTitle,
                showLeftIcon = true,
                backgroundImage = R.drawable.upload_video_main,
                onLeftClick = {
                    if (!uiState.value.deletingMaterial) {
                        if (uiState.value.startUploading) {
                            model.setShowExitConfirm(true)
                        } else {
                            onFinish()
                        }
                    }
                }
            )
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                SelectVideoGuide()

                Spacer(modifier = Modifier.height(getS(20)))
                if (!isUploadVideoSelect) {
                    // Uses the model's URL when it is non-blank, falling back to the launch
                    // parameter and then to an empty string. For example, a blank state URL with
                    // parameter "u" gives "u". These locals shadow the parameters within this
                    // branch.
                    val videoOssUrl = uiState.value.videoOssUrl.takeIf { !it.isNullOrBlank() }
                        ?: videoOssUrl.orEmpty()
                    val videoCoverOssUrl = uiState.value.videoCoverOssUrl.takeIf { !it.isNullOrBlank() }
                        ?: videoCoverOssUrl.orEmpty()
                    VideoPreviewCard(
                        imageUrl = videoCoverOssUrl.takeIf { it.isNotBlank() },
                        navigateToVideoDetail = {
                            if (videoOssUrl.isNotBlank()) {
                                launchOriVideoActivity(
                                    context,
                                    OriVideoActivityParameter(
                                        postVideoResult = PostVideoResult.fromOriginalVideoUrl(
                                            videoUrl = videoOssUrl,
                                            cover = videoCoverOssUrl
                                        )
                                    )
                                )
                            }
                        }
                    )
                } else {
                    // Selection is locked once an upload has started. Each picked URI goes to the
                    // model, and the selected URI also controls whether the upload button is
                    // enabled.
                    VideoSelector(
                        uri = uiState.value.selectedVideoUri,
                        width = getS(361),
                        height = getS(203),
                        enabled = !uiState.value.startUploading,
                        onVideoUriUpdated = { uri ->
                            model.updateSelectedVideoUri(uri)
                        }
                    )
                }
                // The download and delete actions appear only when the model marks camera material
                // as ready.
                if (uiState.value.materialReady) {
                    Spacer(modifier = Modifier.height(getS(24)))
                    CameraMaterialActions(
                        enabled = interactionEnabled,
                        onDownload = {
                            // Below Android 10 saving to shared storage needs the write permission
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                                ContextCompat.checkSelfPermission(
                                    context,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                // Asks for the permission first. The launcher callback then starts
                                // the download if it is granted.
                                storagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            } else {
                                // On Android 10 and later, or when the permission is already held,
                                // the download starts at once, and its Boolean result opens the
                                // download dialog.
                                downloadProgressVisible.value = model.downloadCameraMaterial()
                            }
                        },
                        onDelete = {
                            deletePromptVisible.value = true
                        }
                    )
                }
                Spacer(modifier = Modifier.height(getS(20)))

                UploadProgressBar(
                    width = getS(345),
                    height = getS(8),
                    cornerRadius = getS(4),
                    progress = uiState.value.uploadProgress
                )

                Spacer(modifier = Modifier.height(getS(4)))

                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = getS(20), top = getS(12)),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.select_video_tips),
                        contentDescription = null,
                        modifier = Modifier.size(getS(20))
                    )

                    Text(
                        text = stringResource(R.string.upload_video_guide_tip),
                        modifier = Modifier
                            .padding(start = getS(6), end = getS(10)),
                        maxLines = 2,
                        style = sansCNStyle(
                            fontSize = getFsp(13),
                            color = Color(0xFF777777)
                        )
                    )
                }

            }

            // The bottom area sits outside the scrolling column, so the buttons stay visible.
            // navigationBarsPadding keeps them above the system navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = sectionMargin, vertical = 0.dp)
                    .padding(top = sectionMargin)
                    .navigationBarsPadding()
                    .padding(bottom = sectionMargin)
            ) {

                // The analyse and publish-only buttons show only when the model allows action
                // buttons and no deletion is running.
                val bottomGeneralVisible = uiState.value.showActionButtons && !uiState.value.deletingMaterial
                AnimatedVisibility(visible = bottomGeneralVisible) {
                    Column {
                        // The model chooses which callback to run. One opens the analyze page with
                        // the video URL it supplies; the other opens the membership page. The
                        // camera id prefers the state's current id and falls back to the launch
                        // parameter through takeIfNotBlank.
                        BottomButtonWithHintText(
                            text = analyzeAndPublishText,
                            hint = analyzeCostHint,
                            enabled = true,
                            onClick = {
                                model.triggerAnalyzeVideo(
                                    launchToAnalyzeDirection = { videoOssUrl ->
                                        val navCameraVideoId = uiState.value.currentCameraVideoId.takeIfNotBlank()
                                            ?: cameraVideoId.takeIfNotBlank()
                                        onLaunchToAnalyzeDirection(
                                            AnalyzeDirectionActivityParameter(
                                                videoOssUrl = videoOssUrl,
                                                cameraVideoId = navCameraVideoId
                                            )
                                        )
                                    },
                                    launchToMembership = {
                                        launchMembershipActivity(context)
                                    }
                                )
                            }
                        )

                        Spacer(modifier = Modifier.height(getS(8)))

                        // Publishes without analysis. The cover falls back to the launch parameter
                        // as in the preview, and the camera id falls back as for the analyse
                        // button, while the video URL comes from the model state alone.
                        BottomButton(
                            text = onlyVideoText,
                            enabled = true,
                            onClick = {
                                val navVideoCoverOssUrl = uiState.value.videoCoverOssUrl
                                    .takeIf { !it.isNullOrBlank() }
                                    ?: videoCoverOssUrl.orEmpty()
                                val navCameraVideoId = uiState.value.currentCameraVideoId.takeIfNotBlank()
                                    ?: cameraVideoId.takeIfNotBlank()
                                onLaunchToPublishVideo(
                                    PublishVideoPostActivityParameter(
                                        videoCoverOssUrl = navVideoCoverOssUrl,
                                        videoOssUrl = uiState.value.videoOssUrl,
                                        cameraVideoId = navCameraVideoId,
                                        false
                                    )
                                )
                            }
                        )
                    }
                }

                // Shown when the model decides, and disabled until a video URI has been selected.
                AnimatedVisibility(
                    visible = uiState.value.showUploadButton
                ) {
                    BottomButton(
                        text = uiState.value.buttonText,
                        enabled = uiState.value.selectedVideoUri != null,
                        onClick = {
                            model.triggerUploadVideo()
                        }
                    )
                }
            }
        }

        // Confirming cancels the upload in the model and then closes the page. Dismissing the
        // dialog or pressing cancel only clears the model's flag.
        if (uiState.value.showExitConfirm) {
            AlertDialog(
                onDismissRequest = {
                    model.setShowExitConfirm(false)
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            model.cancelUpload()
                            onFinish()
                        }
                    ) {
                        Text(
                            text = confirmText,
                            style = sansCNStyle(
                                fontSize = getFsp(14),
                                color = Color.Red
                            )
                        )
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            model.setShowExitConfirm(false)
                        }
                    ) {
                        Text(
                            text = cancelText,
                            style = sansCNStyle(
                                fontSize = getFsp(14),
                                color = Color.Black
                            )
                        )
                    }
                },
                title = {
                    Text(
                        text = exitCurrentPageTitle,
                        style = sansCNStyle(
                            fontSize = getFsp(16),
                            fontWeight = FontWeight.Medium,
                            color = Color.Black
                        )
                    )
                },
                text = {
                    Text(
                        text = if(!isUploadVideoSelect) exitConfirmText else exitReuploadHint,
                        style = sansCNStyle(
                            fontSize = getFsp(14),
                            color = Color.Black
                        )
                    )
                }
            )
        }

        // Both reselect and dismiss only clear the model's flag, which hides the dialog.
        if (uiState.value.showVideoTooLargeDialog) {
           VideoSelectErrorDialog(
               error = VideoSelectError.TOO_LARGE,
               onReselect = { model.setShowVideoTooLargeDialog(false) },
               onDismiss = { model.setShowVideoTooLargeDialog(false) }
           )
        }
    }
}

/**
 * Static guide header: a title row, a description, and four equally weighted columns. Each column
 * shows an 80-unit icon with a centred title and detail text, taken from a Triple of drawable,
 * title and detail resource ids.
 */
@Composable
private fun SelectVideoGuide() {
    val guideItems = listOf(
        Triple(
            R.drawable.select_video_intensity,
            R.string.upload_video_guide_intensity,
            R.string.upload_video_guide_intensity_detail
        ),
        Triple(
            R.drawable.select_video_technology,
            R.string.upload_video_guide_technology,
            R.string.upload_video_guide_technology_detail
        ),
        Triple(
            R.drawable.select_video_distance,
            R.string.upload_video_guide_distance,
            R.string.upload_video_guide_distance_detail
        ),
        Triple(
            R.drawable.select_video_confrontation,
            R.string.upload_video_guide_confrontation,
            R.string.upload_video_guide_confrontation_detail
        )
    )
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = getS(16), vertical = getS(14))
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.select_video_ball),
                contentDescription = null,
                modifier = Modifier.size(getS(38))
            )
            Text(
                text = stringResource(R.string.upload_video_guide_title),
                modifier = Modifier.padding(start = getS(10)),
                style = sansCNStyle(
                    fontSize = getFsp(21),
                    fontWeight = FontWeight.Medium
                )
            )
        }
        Text(
            text = stringResource(R.string.upload_video_guide_description),
            modifier = Modifier.padding(top = getS(8), bottom = getS(11)),
            style = sansCNStyle(
                fontSize = getFsp(15),
                color = Color(0xFF777777)
            )
        )
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(getS(4)),
            verticalAlignment = Alignment.Top
        ) {
            // Destructures each Triple in list order, so the columns appear left to right in the
            // order they are declared.
            guideItems.forEach { (iconRes, titleRes, descRes) ->
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(getS(80))
                    )
                    Spacer(modifier = Modifier.height(getS(7)))
                    Text(
                        text = stringResource(titleRes),
                        style = sansCNStyle(
                            fontSize = getFsp(13),
                            fontWeight = FontWeight.Medium
                        ),
                        textAlign = TextAlign.Center
                    )
                    Spacer(modifier = Modifier.height(getS(4)))
                    Text(
                        text = stringResource(descRes),
                        style = sansCNStyle(
                            fontSize = getFsp(10),
                            color = Color(0xFF777777)
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}
