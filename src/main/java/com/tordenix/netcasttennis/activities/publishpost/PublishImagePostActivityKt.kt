/*
 * Builds the screen for publishing an image post, plus helpers that start its activity.
 * PublishImagePostScreen reads its state from PublishImagePostViewModel's uiState. It keeps only
 * dialog visibility and the target photo slot as local state. A tap on the cover or a grid cell
 * records a slot in photoIndex and opens the source sheet, and the URI that comes back from the
 * image picker is sent to the cover or the extra-photo list by that index. Once the view model
 * reports a "finished" submission, the screen calls onPublishFinish, but only while resumed and
 * only when canFinishPublication agrees.
 */
@file:JvmName("PublishImagePostActivityKt")

package com.tordenix.netcasttennis.activities.publishpost

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AddressPickScreen
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomSelectDialog
import com.tordenix.netcasttennis.components.publish.PublishBottomBar
import com.tordenix.netcasttennis.components.publish.PublishContentEditPanel
import com.tordenix.netcasttennis.components.utils.imagePickerController
import com.tordenix.netcasttennis.components.utils.MultipleImageSelector
import com.tordenix.netcasttennis.components.utils.SingleImgSelector
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * Goes through createPublishImagePostActivityIntent, so launching and building the intent share
 * one explicit target class.
 */
fun launchPublishImagePostActivity(context: Context) {
    context.startActivity(createPublishImagePostActivityIntent(context))
}

fun createPublishImagePostActivityIntent(context: Context): Intent {
    return Intent(context, PublishImagePostActivity::class.java)
}

/**
 * Callers supply onFinish for the back arrow and onPublishFinish for a completed publish. The view
 * model comes from Hilt by default and can be passed in directly.
 */
@Composable
fun PublishImagePostScreen(
    onFinish: () -> Unit,
    onPublishFinish: () -> Unit,
    viewModel: PublishImagePostViewModel = hiltViewModel(),
) {
    val context = LocalContext.current
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val owner = LocalLifecycleOwner.current
    val status = uiState.submitStatus
    // Keyed on status and owner, so the effect restarts whenever the submit status changes. When
    // it becomes "finished" while the page is in the background, the finish check waits until the
    // lifecycle reaches RESUMED. It runs again on every later resume until the effect is
    // cancelled.
    LaunchedEffect(status, owner) {
        if (uiState.submitStatus == "finished") {
            owner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // 在ON_RESUME状态下执行，页面可见且可交互
                if (viewModel.canFinishPublication()) {
                    onPublishFinish()
                }
            }
        }
    }
    // 可变状态：控制地址选择弹窗显示
    var showAddressPicker by remember { mutableStateOf(false) }
    // 可变状态：控制图片活动面板显示
    var showActionSheet by remember { mutableStateOf(false) }
    // 当前操作的图片索引 (0是封面，1+为其他照片)
    var photoIndex by remember { mutableIntStateOf(0) }
    // Remembered only on viewModel, yet it still routes correctly, because photoIndex is state
    // read when the lambda runs. For example, tapping grid cell 2 sets photoIndex to 3, and the
    // picked URI then goes to setMorePhotoAt(2, uri).
    val onPhotoPicked = remember(viewModel) {
        { uri: Uri ->
            if (photoIndex == 0) {
                viewModel.setCoverUri(uri)
            } else {
                viewModel.setMorePhotoAt(photoIndex - 1, uri)
            }
        }
    }
    val cameraPermissionRequiredText = stringResource(id = R.string.publish_camera_permission_required)
    // Whatever the picker reports, this closes the source sheet and toasts the camera-permission
    // text.
    val onPickerResult = remember(context, cameraPermissionRequiredText) {
        { msg: String ->
            showActionSheet = false
            context.showToast(cameraPermissionRequiredText)
        }
    }

    // The returned actions supply launchGallery and launchCamera for the source sheet. Picks are
    // delivered through onPhotoPicked, and other picker results go through onPickerResult.
    val actions = imagePickerController(onPhotoPicked, onPickerResult)
    // String resources are resolved here in composition so the click lambdas below can use plain
    // strings.
    val titleText = stringResource(id = R.string.publish_post_title)
    val addMoreImagesText = stringResource(id = R.string.publish_add_more_images)
    val longPressDeleteHintText = stringResource(id = R.string.publish_long_press_delete_hint)
    val moodPlaceholderText = stringResource(id = R.string.publish_mood_placeholder)
    val albumText = stringResource(id = R.string.common_album)
    val shootText = stringResource(id = R.string.common_shoot)

    // imePadding shrinks the whole surface when the keyboard opens, so the text panel and bottom
    // bar stay above it.
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFFF5F5F5))
            ,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppTextBar(
                text = titleText,
                showLeftIcon = true,
                backgroundColor = Color(0xFFF5F5F5),
                onLeftClick = onFinish,
            )

            // weight(1f) gives the scrollable form all height left between the title bar and the
            // bottom bar, which therefore stays pinned at the bottom.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .fillMaxWidth()
                    .padding(horizontal = sectionMargin),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Spacer(modifier = Modifier.height(16.s))
                // 封面选择器
                SingleImgSelector(
                    uri = uiState.coverUri,
                    index = 0,
                    maxCount = 1,
                    backgroundColor = Color.White,
                    onClick = remember(uiState) {
                        { index: Int ->
                            if (uiState.canEdit) {
                                photoIndex = 0
                                showActionSheet = true
                            }
                        }
                    },
                    onRemove = remember(viewModel) { { index: Int -> viewModel.setCoverUri(null) } },
                    width = sectionWidth,
                    height = 205.09.s,
                    cornerRadius = 16.s
                )
                // Extra photos and their hints are only offered after a cover exists. Removing the
                // cover hides this section again.
                if (uiState.coverUri != null) {
                    Spacer(modifier = Modifier.height(16.s))
                    Text(
                        text = addMoreImagesText,
                        modifier = Modifier.fillMaxWidth(),
                        style = sansCNStyle(fontSize = 12.fsp, color = Color(0xFF4B4141)),
                    )
                    Spacer(modifier = Modifier.height(16.s))
                    // 其他照片选择器
                    MultipleImageSelector(
                        imageUris = uiState.morePhotoUris,
                        maxCount = 8,
                        columns = 4,
                        width = sectionWidth,
                        backgroundColor = Color.White,
                        onClick = remember(uiState) {
                            { index: Int ->
                                if (uiState.canEdit) {
                                    photoIndex = index + 1
                                    showActionSheet = true
                                }
                            }
                        },
                        onImageSelected = remember(viewModel) {
                            { index: Int, uri: Uri ->
                                viewModel.setMorePhotoAt(
                                    index,
                                    uri
                                )
                            }
                        },
                        onRemove = remember(viewModel) { { index: Int -> viewModel.removeMorePhotoAt(index) } },
                        itemWidth = ((sectionWidth - 8.s * 3) / 4),
                        itemHeight = ((sectionWidth - 8.s * 3) / 4),
                        cornerRadius = 16.s
                    )
                    Spacer(modifier = Modifier.height(16.s))
                    Text(
                        text = longPressDeleteHintText,
                        modifier = Modifier.fillMaxWidth(),
                        style = sansCNStyle(fontSize = 12.fsp, color = Color(0xFFAAAAAA)),
                    )
                }
                Spacer(modifier = Modifier.height(16.s))

                PublishContentEditPanel(
                    content = uiState.content,
                    onContentChange = remember(viewModel) { { newContent: String -> viewModel.updateContent(newContent) } },
                    placeholder = moodPlaceholderText,
                    maxLength = 200,
                    address = uiState.address,
                    onAddressBlockClick = remember(uiState) { {
                        if (uiState.canEdit) {
                            showAddressPicker = true
                        }
                    } },
                    onFocusChange = remember { { isExpanded: Boolean -> } },
                    readOnly = !uiState.canEdit,
                )
                Spacer(modifier = Modifier.height(80.s))
            }
            // The button is enabled only while the status is "waiting".
            PublishBottomBar(
                buttonText = uiState.buttonText,
                buttonEnabled = uiState.submitStatus == "waiting",
                onButtonClick = remember(viewModel) { { viewModel.triggerSubmit() } },
                agreementUnchecked = uiState.onlySelfAvailable,
                onOnlySelfAvailableClick = remember(viewModel) { { viewModel.toggleOnlySelfAvailable() } },
                agreementClickEnabled = uiState.canEdit,
            )
        }
        // 地址选择弹窗
        if (showAddressPicker && uiState.canEdit) {
            AddressPickScreen(
                onClose = { showAddressPicker = false },
                onPickAddress = remember(viewModel) { { address: GeoAddress ->
                    viewModel.updateAddress(address)
                    // The picker is closed only after the address has been handed to the view
                    // model.
                    showAddressPicker = false
                } },
            )
        }
        // 图片源选择面板
        if (showActionSheet && uiState.canEdit) {
            // Both buttons hide the sheet before launching, so it is already gone when the picker
            // returns. A permission problem also closes it through onPickerResult.
            BottomSelectDialog(
                firstBtnTxt = albumText,
                secondBtnTxt = shootText,
                onCloseClick = { showActionSheet = false },
                onFirstBtnClick = remember(actions) {
                    { showActionSheet = false; actions.launchGallery() }
                },
                onSecondBtnClick = remember(actions) {
                    { showActionSheet = false; actions.launchCamera() }
                }
            )
        }
    }
}
