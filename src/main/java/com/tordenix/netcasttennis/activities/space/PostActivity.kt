/*
 * Shows a community post's detail page and the actions taken from it: media, text, analysis
 * report, comments, likes, replies with text or one image, deletion, reporting and sharing.
 * PostActivity takes the post id from its intent and hosts PostScreen. PostScreen passes the id to
 * PostViewModel and renders from its flows: post, load error, report state, comments, user and the
 * operation-sheet flag. Transient UI lives in composable state: which dialog or sheet is open, the
 * reply target, the comment text and the picked image. Each dialog resets its own flags when it
 * closes.
 */
package com.tordenix.netcasttennis.activities.space

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.compose.AsyncImage
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.aireport.ReportDeleteDialog
import com.tordenix.netcasttennis.activities.chat.ChatActivityParameter
import com.tordenix.netcasttennis.activities.chat.launchChatActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ComparisonReportContent
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ComparisonResultTabs
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivityParameter
import com.tordenix.netcasttennis.activities.settings.report.launchReportSubmitActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.BottomSelectDialog
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.space.EntityComment
import com.tordenix.netcasttennis.components.space.PostAuthorBar
import com.tordenix.netcasttennis.components.space.PostCommentBox
import com.tordenix.netcasttennis.components.space.PostCommentBoxConfig
import com.tordenix.netcasttennis.components.space.PostContentPanel
import com.tordenix.netcasttennis.components.space.PostDetailBottomBar
import com.tordenix.netcasttennis.components.space.PostOperationScreen
import com.tordenix.netcasttennis.components.space.PostVideoResultReport
import com.tordenix.netcasttennis.components.utils.SingleImgSelector
import com.tordenix.netcasttennis.components.utils.imagePickerController
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.PostComment
import com.tordenix.netcasttennis.core.model.space.PostType
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.getTopBarHeight

@AndroidEntryPoint
class PostActivity : Hilt_PostActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty id, which is still handed to the view model. The screen
        // then relies on post.isValid() to choose between the placeholder view and the detail.
        val postId = intent.getStringExtra("post_id") ?: ""

        setContent {
            NetcastTennisTheme {
                // Deleting the post hands result code 1 to the caller. onFinish finishes
                // without setting a result.
                PostScreen(
                    postId = postId,
                    onFinish = { finish() },
                    onPostDeleted = {
                        setResult(RESULT_POST_DELETED)
                        finish()
                    }
                )
            }
        }
    }
}

/**
 * Must stay equal to the literal "post_id" that onCreate reads. Otherwise the id is lost and an
 * empty one is used.
 */
const val KEY_POST_ID = "post_id"
fun launchPostActivity(context: Context, postId: String) {
    context.startActivity(createPostIntent(context, postId))
}
/**
 * Returns the intent without starting it. Getting RESULT_POST_DELETED back needs a
 * result-returning launch, because launchPostActivity uses plain startActivity, which delivers no
 * result.
 */
fun createPostIntent(context: Context, postId: String): Intent {
    return Intent(context, PostActivity::class.java).apply {
        putExtra(KEY_POST_ID, postId)
    }
}

/**
 * Equal to Activity.RESULT_FIRST_USER, so it is distinct from RESULT_OK (-1) and RESULT_CANCELED
 * (0).
 */
const val RESULT_POST_DELETED = 1
@Composable
fun PostScreen(
    postId: String,
    onFinish: () -> Unit,
    onPostDeleted: () -> Unit,
    model: PostViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val post by model.post.collectAsStateWithLifecycle()
    val loadError by model.loadError.collectAsStateWithLifecycle()
    val reportState by model.reportState.collectAsStateWithLifecycle()
    val commentList by model.commentList.collectAsStateWithLifecycle()
    val user by model.user.collectAsStateWithLifecycle()
    val displayPostOperationScreen by model.displayPostOperationScreen.collectAsStateWithLifecycle()

    val topBarHeight = getTopBarHeight(context)

    var showCommentBox by remember { mutableStateOf(false) }
    var replyComment by remember { mutableStateOf<PostComment?>(null) }
    var commentInput by remember { mutableStateOf("") }
    var showImageSourceDialog by remember { mutableStateOf(false) }
    var showCommentDeleteDialog by remember { mutableStateOf(false) }
    // Only this dialog flag and the comparison tab use rememberSaveable keyed on postId. They
    // survive recreation and reset when postId changes. Every other flag here uses remember and is
    // lost on recreation.
    var showReportDeleteDialog by rememberSaveable(postId) { mutableStateOf(false) }
    var selectedComparisonTab by rememberSaveable(postId) { mutableStateOf(0) }
    val mainScrollState = rememberScrollState()
    // Passed to PostCommentBox as canSend. It is set false when a comment request starts and back
    // to true in both the success and failure branches of the callback.
    var commentSendEnabled by remember { mutableStateOf(true) }
    var showCommentActionDialog by remember { mutableStateOf(false) }
    var displayImageSelector by remember { mutableStateOf(false) }
    var selectedImageUri by remember { mutableStateOf<Uri?>(null) }
    // Comment chosen for the reply/delete action sheet
    var operatedComment by remember { mutableStateOf<PostComment?>(null) }

    // stringResource is @Composable, so the texts are resolved here during composition. The
    // callbacks below run outside composition and can only use these captured values.
    val submitSuccess = stringResource(R.string.post_comment_submit_success)
    val submitFailedRetry = stringResource(R.string.post_comment_submit_failed_retry)
    val deleteSuccess = stringResource(R.string.post_delete_success)
    val deleteCommentFailedRetry = stringResource(R.string.post_comment_delete_failed_retry)
    val reportPostDeleteFailed = stringResource(R.string.report_post_delete_failed)

    // Hands the id to the view model on first composition and again whenever postId changes.
    LaunchedEffect(postId) {
        model.setPostId(postId)
    }
    // While post.isValid() is false, only a back bar and a status block are shown. The early
    // return skips all the detail UI below.
    if(!post.isValid()){
        Column(Modifier.fillMaxSize().background(Color.White)) {
            AppTextBar(
                showLeftIcon = true,
                onLeftClick = onFinish,
            )
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                Column(modifier = Modifier.padding(24.s), horizontalAlignment = Alignment.CenterHorizontally) {
                    // A null loadError shows the loading string. A non-null error replaces it and
                    // adds a retry button that calls loadPostDetail.
                    val errorMessage = loadError ?: stringResource(R.string.common_loading)
                    Text(
                        text = errorMessage,
                        color = Color(0xFF666666)
                    )

                    if (loadError != null) {
                        TextButton(onClick = { model.loadPostDetail() }) {
                            Text(stringResource(R.string.post_detail_retry))
                        }
                    }
                }
            }
        }
        // State declared above this return keeps its values. The lambdas and layout below are not
        // composed until the post becomes valid.
        return
    }

    // Resets the whole comment draft before opening the box. It clears the action-sheet target,
    // any picked image and the text, then stores the reply target. A null target means a top-level
    // comment on the post.
    val onReplyComment: (PostComment?) -> Unit = { comment ->
        operatedComment = null
        selectedImageUri = null
        displayImageSelector = false
        replyComment = comment
        commentInput = ""
        showCommentBox = true
    }

    // Sends when the text is not blank or an image is attached. For example, input "  " with no
    // image does nothing, while input "" with an image sends. On success the box closes and the
    // text and reply target are cleared. On failure the draft stays so it can be sent again.
    val submitComment: () -> Unit = {
        if (commentInput.isNotBlank() || displayImageSelector) {
            commentSendEnabled = false
            // replyComment is null for a top-level comment. selectedImageUri is null when no image
            // was picked.
            model.commentPost(replyComment, commentInput, selectedImageUri) { result ->
                if (result != null) {
                    showCommentBox = false
                    commentInput = ""
                    replyComment = null
                    showToast(context, submitSuccess)
                    commentSendEnabled = true
                } else {
                    showToast(context, submitFailedRetry)
                    commentSendEnabled = true
                }
            }
        }
    }

    // Marks the draft as having an attachment and makes sure the comment box is visible, so the
    // picked image appears in the draft.
    val onImageSelected = { uri: Uri ->
        selectedImageUri = uri
        displayImageSelector = true
        showCommentBox = true
    }
    // The second lambda receives a message string. It closes the source dialog and shows that text
    // as a toast.
    val imagePickerActions = imagePickerController(onImageSelected) {
        showImageSourceDialog = false
        showToast(context, it)
    }

    // imePadding on the root shrinks the page by the keyboard's height, so the comment box aligned
    // at BottomCenter stays above the keyboard.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
    ) {
        if (post.isValid()) {
            Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
                PostAuthorBar(
                    post = post,
                    user = user,
                    extraHeight = topBarHeight,
                    onNavBackClick = onFinish,
                    onMoreIconClick = { model.showPostOperationScreen() },
                    onAuthorClick = {
                        launchPersonActivity(context, post.postAuthor.userId)
                    },
                    onMessageClick = {
                        launchChatActivity(
                            context,
                            ChatActivityParameter.forTargetUser(
                                post.postAuthor.userId,
                                post.postAuthor.name,
                                post.postAuthor.avatar
                            )
                        )
                    }
                )
                // weight(1f) gives the scrolling middle all the height left after the author bar,
                // the bottom bar and the final spacer, so those stay in place while this part
                // scrolls.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(mainScrollState)
                        .padding(top = 16.s),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val mediaHeight = 203.s
                    Box(
                        modifier = Modifier
                            .width(361.s)
                            .height(mediaHeight)
                            .clip(RoundedCornerShape(16.s))
                    ) {
                        // IMAGE shows a pager of images and COMPARISON shows a single cover. Every
                        // other type, VIDEO included, shows the original video's cover, and
                        // tapping it opens OriVideoActivity.
                        when (post.postType) {
                            PostType.IMAGE -> {
                                val images = post.postImageResult.imageList
                                // pageCount is a lambda, so the pager reads the list size when it
                                // needs it instead of fixing it at creation.
                                val pagerState = rememberPagerState(
                                    pageCount = { images.size }
                                )

                                HorizontalPager(
                                    state = pagerState,
                                    modifier = Modifier.fillMaxSize()
                                ) { page ->
                                    val imageUrl = images[page]
                                    AsyncImage(
                                        model = imageUrl,
                                        contentDescription = null,
                                        contentScale = ContentScale.Fit,
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clickable {
                                                // Opens the image viewer with the full list,
                                                // starting at the tapped page's index.
                                                launchImageDetailActivity(
                                                    context,
                                                    ImageDetailActivityParameter(
                                                        initIndex = page,
                                                        imgs = images
                                                    )
                                                )
                                            }
                                    )
                                }
                            }

                            PostType.COMPARISON -> {
                                val cover = post.postComparisonResult.cover
                                val coverDesc = stringResource(R.string.comparison_post_cover)
                                AsyncImage(
                                    model = cover,
                                    contentDescription = coverDesc,
                                    contentScale = ContentScale.Fit,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .background(Color(0xFFF8F5FF))
                                        .clickable(enabled = cover.isNotBlank()) {
                                            launchImageDetailActivity(
                                                context,
                                                ImageDetailActivityParameter(
                                                    initIndex = 0,
                                                    imgs = listOf(cover)
                                                )
                                            )
                                        }
                                )
                            }

                            else -> {
                                val cover = post.postVideoResult.originalVideoMeta.cover
                                AsyncImage(
                                    model = cover,
                                    contentDescription = null,
                                    contentScale = ContentScale.Crop,
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clickable {
                                            // Passes the post's whole postVideoResult.
                                            // OriVideoActivity reads its originalVideoUrl and
                                            // originalVideoMeta.
                                            launchOriVideoActivity(
                                                context,
                                                OriVideoActivityParameter(
                                                    post.postVideoResult
                                                )
                                            )
                                        }
                                )
                                // Drawn after the cover in the same Box, so the mark sits centred
                                // on top of it.
                                Image(
                                    painter = painterResource(R.drawable.post_video_mark_icon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(32.s)
                                        .align(Alignment.Center)
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(16.s))
                    PostContentPanel(
                        content = post.content,
                        address = post.address,
                    )
                    Spacer(Modifier.height(16.s))
                    // Comparison posts show the comparison report only when syncReportDetail is
                    // set. Other types show PostVideoResultReport only when the NTRP score is
                    // above 0.0, so a score of 0.0 shows no report block.
                    if (post.postType == PostType.COMPARISON && post.syncReportDetail) {
                        CommunityComparisonReport(
                            state = reportState,
                            selectedTab = selectedComparisonTab,
                            onTabSelect = { selectedComparisonTab = it },
                            onRetry = model::loadPostReport,
                        )
                    } else if (post.postType != PostType.COMPARISON && post.postVideoResult.ntrpDetail.ntrpScore > 0.0) {
                        PostVideoResultReport(
                            postVideoResult = post.postVideoResult,
                            mode = "detail"
                        )
                    }
                    Spacer(Modifier.height(16.s))
                    EntityComment(
                        post = post,
                        commentList = commentList,
                        onReplyClick = { comment -> onReplyComment(comment) },
                        onAuthorClick = { userId -> launchPersonActivity(context, userId) },
                        onLikeClick = { comment -> model.likePostComment(comment) { } },
                        onSelfCommentAction = { comment ->
                            operatedComment = comment
                            showCommentActionDialog = true
                        }
                    )
                    Spacer(Modifier.height(16.s))
                }
                if (post.isValid()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(Color.White)
                    ) {
                        // Both the say button and the comment icon open a top-level draft through
                        // onReplyComment(null).
                        PostDetailBottomBar(
                            post = post,
                            commentList = commentList,
                            onSayButtonClick = {
                                onReplyComment(null)
                                showCommentBox = true
                            },
                            onCommentIconClick = {
                                onReplyComment(null)
                                showCommentBox = true
                            },
                            onLikeClick = {
                                model.likePost { }
                            }
                        )
                    }
                }
                // Reserves space at the bottom equal to bottomNavBarHeight.
                Spacer(Modifier.height(bottomNavBarHeight))
            }
        }
        if (displayPostOperationScreen) {
            // Drawn inside the root Box after the page, on top of the detail content.
            PostOperationScreen(
                post = post,
                user = user,
                onClose = { model.hidePostOperationScreen() },
                onDeleteClick = {
                    if (post.postType != PostType.COMPARISON &&
                        (post.postType != PostType.VIDEO || !post.postVideoResult.ntrpDetail.isValid)
                    ) {
                        // Reached for every type except COMPARISON, and for VIDEO only when
                        // ntrpDetail is not valid. For example, an IMAGE post is deleted at once,
                        // while a VIDEO post whose ntrpDetail.isValid is true goes to the
                        // confirmation dialog. On success the sheet closes, a toast shows and the
                        // activity finishes through onPostDeleted.
                        model.deletePost {
                            if (it) {
                                model.hidePostOperationScreen()
                                showToast(context, deleteSuccess)
                                onPostDeleted()
                            }
                        }
                    } else {
                        // Closes the sheet before raising the confirmation, so only one overlay is
                        // shown at a time.
                        model.hidePostOperationScreen()
                        showReportDeleteDialog = true
                    }
                },
                onReportClick = {
                    model.hidePostOperationScreen()
                    launchReportSubmitActivity(
                        context,
                        ReportSubmitActivityParameter(post.id, 2, post.postAuthor.userId)
                    )
                },
                onShareClick = {
                    model.hidePostOperationScreen()
                    launchNtrpShareCardActivity(
                        context,
                        NtrpShareCardActivityParameter(post.id, post.postAuthor.name, post.postAuthor.avatar)
                    )
                }
            )
        }
        if (showReportDeleteDialog) {
            val confirmMessage = stringResource(R.string.report_post_delete_confirm)
            // The first lambda deletes the post and the second only closes the dialog. Unlike the
            // direct path, a failed deletion here shows a toast.
            ReportDeleteDialog(
                {
                    // The flag is cleared before the request starts, so the dialog goes away while
                    // the deletion runs.
                    showReportDeleteDialog = false
                    model.deletePost {
                        if (it) {
                            showToast(context, deleteSuccess)
                            onPostDeleted()
                        } else {
                            showToast(context, reportPostDeleteFailed)
                        }
                    }
                },
                { showReportDeleteDialog = false },
                confirmMessage
            )
        }
        if (showCommentBox) {
            val boxTitle = if (replyComment != null) {
                // replyComment is a delegated var, so Kotlin cannot smart-cast it after the null
                // check and !! is needed. The title and placeholder embed the reply target's
                // author name.
                stringResource(R.string.post_comment_box_title_reply, replyComment!!.author.name)
            } else {
                stringResource(R.string.post_comment_box_title_default)
            }
            val placeholder = if (replyComment != null) {
                stringResource(R.string.post_comment_placeholder_reply, replyComment!!.author.name)
            } else {
                stringResource(R.string.post_comment_placeholder_default)
            }
            // Tapping the dimmed area discards the draft. onReplyComment(null) clears the text,
            // the image and the reply target.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .clickable {
                        onReplyComment(null)
                        // Must come after onReplyComment, because onReplyComment sets
                        // showCommentBox to true. Putting it first would leave the box open.
                        showCommentBox = false
                    },
                contentAlignment = Alignment.BottomCenter
            ) {
                // Swallows clicks so they don't reach the dimmed background
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .clickable { }
                ) {
                    // The trailing lambda fills the box's attachment slot with the picked image.
                    PostCommentBox(
                        config = PostCommentBoxConfig(replyComment, user.avatar, boxTitle, placeholder),
                        commentText = commentInput,
                        canSend = commentSendEnabled,
                        onCommentTextChange = { commentInput = it },
                        hasAttachment = displayImageSelector,
                        onAttachImageClick = { showImageSourceDialog = true },
                        onSendClick = submitComment
                    ) {
                        // Requires both values: displayImageSelector marks that there is an
                        // attachment and selectedImageUri holds it. Removing the image clears
                        // both, so submitComment no longer counts the draft as having one.
                        if (displayImageSelector && selectedImageUri != null) {
                            // There is only one image, so its index is fixed at 0 and the
                            // callbacks ignore the index argument. Tapping the image reopens the
                            // source dialog to replace it.
                            SingleImgSelector(
                                uri = selectedImageUri,
                                index = 0,
                                width = 111.s,
                                height = 111.s,
                                onClick = { _: Int -> showImageSourceDialog = true },
                                onRemove = { _: Int ->
                                    selectedImageUri = null
                                    displayImageSelector = false
                                }
                            )
                        }
                    }
                    Spacer(Modifier.height(bottomNavBarHeight))
                }
            }
        }
        // Each button closes the dialog before launching the gallery or camera. The chosen uri
        // comes back through onImageSelected.
        if (showImageSourceDialog) {
            BottomSelectDialog(
                stringResource(R.string.common_album),
                stringResource(R.string.common_shoot),
                onCloseClick = { showImageSourceDialog = false },
                onFirstBtnClick = {
                    showImageSourceDialog = false
                    imagePickerActions.launchGallery()
                },
                onSecondBtnClick = {
                    showImageSourceDialog = false
                    imagePickerActions.launchCamera()
                }
            )
        }
        // Reply passes the stored comment to onReplyComment, which also clears operatedComment.
        // Delete keeps operatedComment so the confirmation dialog below can use it.
        if (showCommentActionDialog && operatedComment != null) {
            BottomSelectDialog(
                stringResource(R.string.post_comment_reply),
                stringResource(R.string.common_delete),
                Color.Blue,
                Color.Red,
                onCloseClick = {
                    showCommentActionDialog = false
                    operatedComment = null
                },
                onFirstBtnClick = {
                    showCommentActionDialog = false
                    onReplyComment(operatedComment)
                },
                onSecondBtnClick = {
                    showCommentActionDialog = false
                    showCommentDeleteDialog = true
                }
            )
        }
        // The comment is copied to a local val so the null check holds for the call. The dialog
        // closes before the request starts, and operatedComment is cleared only in the callback,
        // after either outcome.
        if (showCommentDeleteDialog && operatedComment != null) {
            CustomAlertDialog(
                title = stringResource(R.string.post_comment_delete_confirm_title),
                confirmText = stringResource(R.string.common_delete),
                cancelText = stringResource(R.string.settings_cancel),
                onConfirm = {
                    val comment = operatedComment
                    if (comment != null) {
                        showCommentDeleteDialog = false
                        model.deletePostComment(comment) {
                            operatedComment = null
                            if (it) {
                                showToast(context, deleteSuccess)
                            } else {
                                showToast(context, deleteCommentFailedRetry)
                            }
                        }
                    }
                },
                onDismiss = {
                    showCommentDeleteDialog = false
                    operatedComment = null
                }
            )
        }
    }
}

/**
 * Shows the tabs and report once a snapshot exists. Until then it shows the error text or the
 * loading string, with a retry button only when an error exists and no load is running. For
 * example, loading set to true with an old error still shows the error text, but no button.
 */
@Composable
fun CommunityComparisonReport(
    state: PostReportState,
    selectedTab: Int,
    onTabSelect: (Int) -> Unit,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // state.snapshot can be smart-cast to non-null here because it is a val of a class in this
        // module.
        if (state.snapshot != null) {
            ComparisonResultTabs(
                selected = selectedTab,
                onSelect = onTabSelect
            )
            ComparisonReportContent(
                result = state.snapshot,
                tab = selectedTab
            )
        } else {
            Text(
                text = state.error ?: stringResource(R.string.common_loading),
                color = Color(0xFF666666),
                modifier = Modifier.padding(16.s)
            )
            if (state.error != null && !state.loading) {
                TextButton(onClick = onRetry) {
                    Text(stringResource(R.string.post_detail_retry))
                }
            }
        }
    }
}
