/*
 * Holds the state of a single post's detail screen and makes its network calls. setPostId with a
 * new id triggers loadPostDetail. That method clears every flow and fetches the post, then starts
 * the comparison report load (only for comparison posts) and fetches the comment list, in that
 * order. The like, comment and delete actions each launch in viewModelScope and call the data
 * source. On success they rewrite the post or comment flow locally instead of reloading, and they
 * report the outcome through a callback. Job fields guard some actions: while a report load, a
 * comment like or a post delete is running, a repeat call returns early.
 */
package com.tordenix.netcasttennis.activities.space

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.space.PostCommentUtil
import com.tordenix.netcasttennis.components.utils.showToast
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostComment
import com.tordenix.netcasttennis.core.model.space.PostType
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource
import com.tordenix.netcasttennis.core.net.req.space.CommentPostReq
import com.tordenix.netcasttennis.core.net.req.space.DeletePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.LikePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.LikePostReq
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import com.tordenix.netcasttennis.utils.AccountUtil
import com.tordenix.netcasttennis.utils.OssUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Only read-only StateFlows are exposed; each private mutable counterpart is written only from
 * inside this class.
 */
class PostViewModel @Inject constructor(
    private val spaceDataSource: SpaceDataSource,
    private val aiReportDataSource: AiReportDataSource,
    @ApplicationContext private val context: Context,
) : ViewModel() {
    /**
     * The id that is currently requested. While it is empty, loadPostDetail does nothing, and the
     * report coroutine compares against it to drop stale results.
     */
    private val _postId = MutableStateFlow("")
    private val _post = MutableStateFlow(Post.empty)
    val post = _post.asStateFlow()

    /**
     * A null value means no error. A message is set only when the post itself failed to load or
     * came back not valid.
     */
    private val _loadError = MutableStateFlow(null as String?)
    val loadError = _loadError.asStateFlow()

    private val _reportState = MutableStateFlow(PostReportState())
    val reportState = _reportState.asStateFlow()

    private val _commentList = MutableStateFlow(emptyList<PostComment>())
    val commentList = _commentList.asStateFlow()

    private val _user = MutableStateFlow(AccountUtil.user)
    val user = _user.asStateFlow()

    private val _displayPostOperationScreen = MutableStateFlow(false)
    val displayPostOperationScreen = _displayPostOperationScreen.asStateFlow()

    /**
     * These handles serve as in-flight guards or cancellation points. lastLikeCommentJob is shared
     * by all comments, so liking one comment blocks liking any other until the first request ends.
     */
    private var lastLikeCommentJob: Job? = null
    private var deletePostJob: Job? = null
    private var loadPostJob: Job? = null
    private var loadReportJob: Job? = null

    /**
     * A repeated call with the same id returns without reloading; call loadPostDetail directly to
     * force a refresh.
     */
    fun setPostId(id: String) {
        if (_postId.value == id) return
        _postId.value = id
        loadPostDetail()
    }

    fun loadPostDetail() {
        val postId = _postId.value
        if (postId.isEmpty()) return

        // Cancels any earlier load and report fetch and resets every visible flow first, so data
        // from a previous post or attempt never shows next to the new one.
        loadPostJob?.cancel()
        loadReportJob?.cancel()
        _reportState.value = PostReportState()
        _post.value = Post.empty
        _commentList.value = emptyList()
        _loadError.value = null

        loadPostJob = viewModelScope.launch {
            val postResult = spaceDataSource.getPostDetail(postId)
            val postDetail = postResult.getOrNull()
            if (postDetail == null || !postDetail.isValid()) {
                // A ResponseServerError with a non-blank message shows that message. A blank
                // message, any other exception, or a success holding a post that is not valid
                // falls back to the generic retry string.
                _loadError.value =
                    (postResult.exceptionOrNull() as? ResponseServerError)?.message
                        ?.ifBlank { context.getString(R.string.common_load_failed_retry) }
                        ?: context.getString(R.string.common_load_failed_retry)
                return@launch
            }

            _post.value = postDetail
            // This call must come after _post is set, because loadPostReport reads _post.value to
            // decide whether a report exists. It launches its own job, so the comments load
            // without waiting for the report.
            loadPostReport()

            // A failed comment-list request is only logged; the list stays empty while the post
            // still shows.
            spaceDataSource.queryPostCommentList(postId)
                .onSuccess { _commentList.value = it }
                .onFailure { Log.e("PostActivity", "加载评论列表失败: ${it.message}") }

            _user.value = AccountUtil.user
        }
    }

    fun loadPostReport() {
        val currentPost = _post.value
        // Only comparison posts flagged syncReportDetail have a report; any other post keeps the
        // idle state set by loadPostDetail.
        if (currentPost.postType != PostType.COMPARISON || !currentPost.syncReportDetail) {
            return
        }
        // While a report request is in flight, repeat calls do nothing rather than restart it.
        if (loadReportJob?.isActive == true) {
            return
        }

        _reportState.value = PostReportState(loading = true)
        loadReportJob = viewModelScope.launch {
            val currentId = currentPost.id
            val reportResult = aiReportDataSource.getPostReport(currentId)
            // If another post id was set while the request ran, the result is dropped so it cannot
            // overwrite the new post's report state.
            if (_postId.value != currentId) return@launch

            val detail = reportResult.getOrNull()
            // The response counts only when it belongs to this post and has reportType
            // "comparison". For example, a report for another id, or a success whose comparison is
            // null, falls to the error branch, which uses the generic retry text because there is
            // no exception.
            val comparison = if (
                detail != null &&
                detail.postId == currentId &&
                detail.report.reportType == "comparison"
            ) detail.comparison else null
            _reportState.value = if (comparison != null) {
                PostReportState(snapshot = comparison)
            } else {
                PostReportState(
                    error = (reportResult.exceptionOrNull() as? ResponseServerError)
                        ?.message
                        ?.ifBlank { context.getString(R.string.common_load_failed_retry) }
                        ?: context.getString(R.string.common_load_failed_retry),
                )
            }
        }
    }

    // 展示帖子操作界面
    fun showPostOperationScreen() {
        _displayPostOperationScreen.value = true
    }

    // 隐藏框框
    fun hidePostOperationScreen() {
        _displayPostOperationScreen.value = false
    }

    // 帖子点赞
    fun likePost(onResult: (Boolean) -> Unit) {
        // Works from a snapshot of the post; the request sends 1 to like a post not yet liked and
        // 0 to unlike it.
        val post = _post.value
        if (!post.isValid()) return

        viewModelScope.launch {
            val req = LikePostReq(post.id, if (!post.isLike) 1 else 0)
            spaceDataSource.likePost(req)
                .onSuccess {
                    // For example, a liked post with likeCount 5 becomes unliked with 4. The copy
                    // is built from the snapshot taken before the request, so any change made to
                    // _post in the meantime is replaced.
                    val isLike = !post.isLike
                    _post.value = post.copy(
                        likeCount = post.likeCount + if (post.isLike) -1 else 1,
                        isLike = isLike
                    )
                    onResult(true)
                }
                .onFailure {
                    Log.e("PostActivity", "点赞失败: ${it.message}")
                    onResult(false)
                }
        }
    }

    // 评论
    fun commentPost(
        replyComment: PostComment?,
        commentText: String,
        attachedImg: Uri? = null,
        onResult: (PostComment?) -> Unit
    ) {
        val post = _post.value
        // Unlike likePost, a post that is not valid still answers the callback, with null.
        if (!post.isValid()) {
            onResult(null)
            return
        }

        viewModelScope.launch {
            var finalImgUrl = ""
            // A failed upload shows a toast and leaves finalImgUrl empty, so the comment can still
            // be sent as text only.
            if (attachedImg != null) {
                try {
                    // 图片上传到OSS
                    finalImgUrl = withContext(Dispatchers.IO) {
                        OssUtil.uploadImageFromUri(context, attachedImg)
                    }
                } catch (e: Exception) {
                    showToast(context, context.getString(R.string.error_image_upload_failed))
                    Log.e("Comment", "评论图片上传OSS失败：${e.message}")
                }
            }
            // There is nothing to send when both the text and the image URL are blank. For
            // example, an image-only comment whose upload failed ends here with null.
            if (finalImgUrl.isBlank() && commentText.isBlank()) {
                onResult(null)
                return@launch
            }
            // Replies are kept to two levels. A top-level comment has parentCommentId "0", so a
            // reply to it uses its id as the parent, while a reply to a reply reuses that reply's
            // parent. With no reply target, both ids are "0".
            val req = CommentPostReq(
                postId = post.id,
                replyCommentId = replyComment?.id ?: "0",
                parentCommentId = if (replyComment == null)
                    "0"
                else if (replyComment.parentCommentId == "0")
                    replyComment.id
                else
                    replyComment.parentCommentId,
                comment = commentText,
                attachedImg = finalImgUrl,
                ats = emptyList()
            )
            // The author is filled from the current user when the response carries userId "0";
            // the new comment is shown either way.
            spaceDataSource.commentPost(req).onSuccess { newComment ->
                val newCommentWithUser = if (newComment.author.userId == "0") {
                    newComment.copy(
                        author = newComment.author.copy(
                            userId = user.value.id,
                            name = user.value.nickname,
                            avatar = user.value.avatar
                        )
                    )
                } else newComment
                // The new comment is merged into the current list through PostCommentUtil rather
                // than by fetching the list again.
                _commentList.value =
                    PostCommentUtil.replyPostComment(_commentList.value, newCommentWithUser)
                onResult(newCommentWithUser)
            }.onFailure {
                Log.e("PostActivity", "评论失败: ${it.message}")
                onResult(null)
            }
        }
    }

    // 评论点赞
    fun likePostComment(comment: PostComment, onResult: (Boolean) -> Unit) {
        // Returns without calling onResult while another comment like is in flight.
        if (lastLikeCommentJob?.isActive == true) return
        lastLikeCommentJob = viewModelScope.launch {
            // The like value is chosen from the comment object passed in, not from the current
            // list: 1 to like, 0 to unlike.
            val req = LikePostCommentReq(commentId = comment.id, isLike = if (!comment.isLike) 1 else 0)
            spaceDataSource.likePostComment(req)
                .onSuccess {
                    updateCommentLikeState(comment.id, !comment.isLike)
                    onResult(true)
                }
                .onFailure {
                    Log.e("PostActivity", "点赞评论失败: ${it.message}")
                    onResult(false)
                }
        }
    }

    /**
     * Checks each top-level comment and, for each one that does not match, its secondLevelComment
     * list, changing totalLike by +1 or -1. For example, unliking a reply with 3 likes leaves 2. A
     * top-level match is replaced without looking at its replies.
     */
    private fun updateCommentLikeState(commentId: String, isLike: Boolean) {
        _commentList.value = _commentList.value.map { comment ->
            if (comment.id == commentId) {
                comment.copy(
                    isLike = isLike,
                    totalLike = comment.totalLike + if (isLike) 1 else -1
                )
            } else {
                comment.withSecondLevelComments(
                    comment.secondLevelComment.map { subComment ->
                        if (subComment.id == commentId) {
                            subComment.copy(
                                isLike = isLike,
                                totalLike = subComment.totalLike + if (isLike) 1 else -1
                            )
                        } else {
                            subComment
                        }
                    }
                )
            }
        }
    }

    // 删除帖子
    fun deletePost(onResult: (Boolean) -> Unit) {
        // Both guards return without calling onResult: no post has loaded yet, or a delete is
        // already running.
        val postId = _post.value.id
        if (postId.isEmpty()) return
        if (deletePostJob?.isActive == true) return

        deletePostJob = viewModelScope.launch {
            // Success only reports back; the post flows are left as they are.
            spaceDataSource.deletePost(postId).onSuccess {
                onResult(true)
            }.onFailure {
                Log.e("PostActivity", "删除帖子失败: ${it.message}")
                onResult(false)
            }
        }
    }

    // 删除评论
    fun deletePostComment(comment: PostComment, onResult: (Boolean) -> Unit) {
        // The local list changes only after the server confirms, through
        // PostCommentUtil.deletePostComment with the comment's id.
        viewModelScope.launch {
            spaceDataSource.deletePostComment(DeletePostCommentReq(comment.id)).onSuccess {
                _commentList.value = PostCommentUtil.deletePostComment(_commentList.value, comment.id)
                onResult(true)
            }.onFailure {
                Log.e("PostActivity", "删除评论失败: ${it.message}")
                onResult(false)
            }
        }
    }

    // 更新评论列表
    fun updateCommentList(newList: List<PostComment>) {
        // Replaces the list as a whole without a server call; later like, reply and delete updates
        // build on this value.
        _commentList.value = newList
    }

    fun resetImageHeight() {}
}
