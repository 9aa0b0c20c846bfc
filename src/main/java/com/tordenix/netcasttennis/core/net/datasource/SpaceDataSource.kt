/*
 * Declares the suspend contract for social posts, their comments and likes, and for camera
 * features: recorded videos, live playback, hawk-eye judgement, recording, speed analysis and
 * video comparison. Every call reports success or failure through a Result, and list queries
 * return NetPageData pages chosen by page number and size. Default arguments for nullable filters
 * and output language are set here on the interface. Kotlin gives overriding functions the base
 * defaults and forbids redeclaring them, so every implementation inherits these defaults.
 */
package com.tordenix.netcasttennis.core.net.datasource

import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.core.model.space.CameraLivePlayInfo
import com.tordenix.netcasttennis.core.model.space.CameraSpeedRecord
import com.tordenix.netcasttennis.core.model.space.CameraVideo
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostComment
import com.tordenix.netcasttennis.core.model.space.PostNtrpShareCard
import com.tordenix.netcasttennis.core.model.space.PostStatus
import com.tordenix.netcasttennis.core.model.space.StartSpeedAnalysisResult
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
import com.tordenix.netcasttennis.core.net.req.space.CommentPostReq
import com.tordenix.netcasttennis.core.net.req.space.ConfirmPublishReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonReq
import com.tordenix.netcasttennis.core.net.req.space.DeletePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.LikePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.LikePostReq
import com.tordenix.netcasttennis.core.net.req.space.PublishPostReq
import com.tordenix.netcasttennis.core.net.req.space.StartSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.req.space.StopSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.resp.CreateVideoComparisonResp
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.utils.AppLocaleUtil

/**
 * Many mutating calls return Result<String> rather than a model, so callers get no updated entity
 * back and must query again if they need fresh state.
 */
interface SpaceDataSource {

    /**
     * Both filters default to null, so a call with only pageNum and pageSize passes no user or
     * status filter.
     */
    suspend fun getPostList(
        pageNum: Int,
        pageSize: Int,
        userId: String? = null,
        postStatus: PostStatus? = null
    ): Result<NetPageData<Post>>

    suspend fun searchPost(
        keyword: String,
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<Post>>

    suspend fun recommendPostList(
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<Post>>

    suspend fun deletePost(postId: String): Result<String>

    suspend fun getPostDetail(postId: String): Result<Post>

    suspend fun getNtrpShareCard(postId: String): Result<PostNtrpShareCard>

    /**
     * Unlike getPostList, userId is required here and comes after the paging arguments.
     */
    suspend fun getAuthorPostList(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Result<NetPageData<Post>>

    suspend fun likePost(req: LikePostReq): Result<String>

    /**
     * Takes no paging arguments and returns a plain List, unlike the post queries.
     */
    suspend fun queryPostCommentList(postId: String): Result<List<PostComment>>

    suspend fun commentPost(req: CommentPostReq): Result<PostComment>

    suspend fun likePostComment(req: LikePostCommentReq): Result<String>

    suspend fun deletePostComment(req: DeletePostCommentReq): Result<String>

    suspend fun queryCameraVideoList(cameraId: String): Result<List<CameraVideo>>

    suspend fun queryCameraVideoById(cameraVideoId: String): Result<CameraVideo>

    suspend fun deleteCameraVideo(cameraVideoId: String): Result<String>

    suspend fun getCameraLivePlayUrl(cameraId: String): Result<CameraLivePlayInfo>

    /**
     * The outputLanguage default is evaluated on every call, so it follows AppLocaleUtil's value
     * at call time.
     */
    suspend fun triggerHawkEye(cameraId: String, outputLanguage: String = AppLocaleUtil.outputLanguage()): Result<CameraHawkEyeRecord>

    /**
     * This contract states no range or unit check for durationMinutes; start and stop are both
     * keyed by cameraId and both yield a CameraVideo.
     */
    suspend fun startCameraRecording(cameraId: String, consumeSource: CameraRecordingConsumeSource, durationMinutes: Int): Result<CameraVideo>

    suspend fun stopCameraRecording(cameraId: String): Result<CameraVideo>

    suspend fun queryHawkEyeRecordList(
        cameraVideoId: String,
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<CameraHawkEyeRecord>>

    suspend fun queryHawkEyeResult(hawkEyeRecordId: String): Result<CameraHawkEyeRecord>

    /**
     * Start returns a result model, while stop in the next method returns only a String.
     */
    suspend fun startSpeedAnalysis(req: StartSpeedAnalysisReq): Result<StartSpeedAnalysisResult>

    suspend fun stopSpeedAnalysis(req: StopSpeedAnalysisReq): Result<String>

    suspend fun querySpeedRecordList(
        cameraVideoId: String,
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<CameraSpeedRecord>>

    /**
     * Creation returns a CreateVideoComparisonResp rather than the task; the full
     * VideoComparisonTask is fetched separately through getVideoComparisonDetail by its taskId.
     */
    suspend fun createVideoComparison(req: CreateVideoComparisonReq): Result<CreateVideoComparisonResp>

    suspend fun getVideoComparisonDetail(taskId: String): Result<VideoComparisonTask>

    /**
     * Only originalVideoUrl is required; the other three parameters have defaults, including the
     * locale-derived outputLanguage, which is evaluated per call.
     */
    suspend fun createVideoPost(
        originalVideoUrl: String,
        singleInstruction: String = "",
        cameraVideoId: String? = null,
        outputLanguage: String = AppLocaleUtil.outputLanguage()
    ): Result<Post>

    /**
     * Both publish steps take their own request type and return a Post, so callers can refresh
     * local state from either result.
     */
    suspend fun publishPost(req: PublishPostReq): Result<Post>

    suspend fun confirmPublish(req: ConfirmPublishReq): Result<Post>
}
