/*
 * Declares the Retrofit endpoints for social posts, comments and court-camera features as suspend
 * functions; Retrofit builds the implementation from these annotations at runtime. Each annotation
 * holds an absolute URL, so that URL is used as written instead of being resolved against the
 * Retrofit instance's base URL. Every call returns the parsed body wrapped in NetRespBase. Paged
 * reads take page_num and page_size and return a NetPageData, while the other reads return a
 * single item or a plain List. Writes send a request object as the JSON body, and camera record
 * queries select a video by camera_video_id.
 */
package com.tordenix.netcasttennis.core.net.api

import com.tordenix.netcasttennis.core.model.space.CameraHawkEyeRecord
import com.tordenix.netcasttennis.core.model.space.CameraLivePlayInfo
import com.tordenix.netcasttennis.core.model.space.CameraSpeedRecord
import com.tordenix.netcasttennis.core.model.space.CameraVideo
import com.tordenix.netcasttennis.core.model.space.Post
import com.tordenix.netcasttennis.core.model.space.PostComment
import com.tordenix.netcasttennis.core.model.space.PostNtrpShareCard
import com.tordenix.netcasttennis.core.model.space.StartSpeedAnalysisResult
import com.tordenix.netcasttennis.core.model.space.videocomparison.VideoComparisonTask
import com.tordenix.netcasttennis.core.net.req.space.CommentPostReq
import com.tordenix.netcasttennis.core.net.req.space.ConfirmPublishReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoComparisonReq
import com.tordenix.netcasttennis.core.net.req.space.CreateVideoPostReq
import com.tordenix.netcasttennis.core.net.req.space.DeleteCameraVideoReq
import com.tordenix.netcasttennis.core.net.req.space.DeletePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.DeletePostReq
import com.tordenix.netcasttennis.core.net.req.space.LikePostCommentReq
import com.tordenix.netcasttennis.core.net.req.space.LikePostReq
import com.tordenix.netcasttennis.core.net.req.space.PublishPostReq
import com.tordenix.netcasttennis.core.net.req.space.StartCameraRecordingReq
import com.tordenix.netcasttennis.core.net.req.space.StartSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.req.space.StopCameraRecordingReq
import com.tordenix.netcasttennis.core.net.req.space.StopSpeedAnalysisReq
import com.tordenix.netcasttennis.core.net.req.space.TriggerHawkEyeReq
import com.tordenix.netcasttennis.core.net.resp.CreateVideoComparisonResp
import com.tordenix.netcasttennis.core.net.resp.NetPageData
import com.tordenix.netcasttennis.core.net.resp.NetRespBase

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Adding an endpoint only needs a new annotated suspend function here; it must return a type the
 * converter can parse, such as NetRespBase of a model.
 */
interface SpaceApi {

    /**
     * The created Post is returned in the response, so callers need no extra fetch to show it.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/space/publishPost")
    suspend fun publishPost(@Body req: PublishPostReq): NetRespBase<Post>

    /**
     * Retrofit leaves out a query parameter whose value is null, so getPostList(1, 20) sends only
     * page_num=1&page_size=20, and user_id or post_status are sent only when given.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/getPostList")
    suspend fun getPostList(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("user_id") userId: String? = null,
        @Query("post_status") postStatus: String? = null,
    ): NetRespBase<NetPageData<Post>>

    @GET("https://api.tennisapp.example/appTennisApi/v1/space/getNtrpShareCard")
    suspend fun getNtrpShareCard(
        @Query("post_id") postId: String,
    ): NetRespBase<PostNtrpShareCard>

    /**
     * Takes only paging arguments, so the server alone decides which posts are recommended.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/recommendPostList")
    suspend fun recommendPostList(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): NetRespBase<NetPageData<Post>>

    /**
     * Unlike getPostList, user_id is required and non-null here, so it is sent on every call.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/getAuthorPostList")
    suspend fun getAuthorPostList(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("user_id") userId: String
    ): NetRespBase<NetPageData<Post>>

    @GET("https://api.tennisapp.example/appTennisApi/v1/space/getPostDetail")
    suspend fun getPostDetail(
        @Query("post_id") postId: String
    ): NetRespBase<Post>

    /**
     * The keyword is URL-encoded by Retrofit; an empty string is still sent as keyword= and is not
     * dropped.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/searchPostByPage")
    suspend fun searchPost(
        @Query("keyword") keyword: String,
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int
    ): NetRespBase<NetPageData<Post>>

    /**
     * The response carries only a String payload, so no updated Post or like count comes back from
     * this call.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/space/likePost")
    suspend fun likePost(@Body req: LikePostReq): NetRespBase<String>

    /**
     * Not paged: all comments for the post arrive in one List.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/queryPostCommentList")
    suspend fun queryPostCommentList(
        @Query("post_id") postId: String
    ): NetRespBase<List<PostComment>>

    /**
     * Returns the stored PostComment, which can be inserted into a list built from
     * queryPostCommentList.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/space/commentPost")
    suspend fun commentPost(@Body req: CommentPostReq): NetRespBase<PostComment>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/deletePostComment")
    suspend fun deletePostComment(@Body req: DeletePostCommentReq): NetRespBase<String>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/likePostComment")
    suspend fun likePostComment(@Body req: LikePostCommentReq): NetRespBase<String>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/deletePost")
    suspend fun deletePost(@Body req: DeletePostReq): NetRespBase<String>

    /**
     * Returns the playback details for one camera's live stream.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/getCameraLivePlayUrl")
    suspend fun getCameraLivePlayUrl(
        @Query("camera_id") cameraId: String,
    ): NetRespBase<CameraLivePlayInfo>

    /**
     * Not paged: every video of the camera comes back in one List, unlike the record queries
     * below.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/queryCameraVideoList")
    suspend fun queryCameraVideoList(
        @Query("camera_id") cameraId: String,
    ): NetRespBase<List<CameraVideo>>

    @GET("https://api.tennisapp.example/appTennisApi/v1/space/queryCameraVideoById")
    suspend fun queryCameraVideoById(
        @Query("camera_video_id") cameraVideoId: String,
    ): NetRespBase<CameraVideo>

    /**
     * Records are paged per video; the same camera_video_id with page_num 1, 2, ... walks through
     * the whole set.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/queryHawkEyeRecordList")
    suspend fun queryHawkEyeRecordList(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("camera_video_id") cameraVideoId: String,
    ): NetRespBase<NetPageData<CameraHawkEyeRecord>>

    /**
     * Same paging and selection as queryHawkEyeRecordList, but for speed records.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/querySpeedRecordList")
    suspend fun querySpeedRecordList(
        @Query("page_num") pageNum: Int,
        @Query("page_size") pageSize: Int,
        @Query("camera_video_id") cameraVideoId: String,
    ): NetRespBase<NetPageData<CameraSpeedRecord>>

    /**
     * Reads a single CameraHawkEyeRecord by its own id, the same type that triggerHawkEye returns.
     */
    @GET("https://api.tennisapp.example/appTennisApi/v1/space/queryHawkEyeResult")
    suspend fun queryHawkEyeResult(
        @Query("hawk_eye_record_id") hawkEyeRecordId: String,
    ): NetRespBase<CameraHawkEyeRecord>

    @GET("https://api.tennisapp.example/appTennisApi/v1/space/getVideoComparisonDetail")
    suspend fun getVideoComparisonDetail(
        @Query("task_id") taskId: String,
    ): NetRespBase<VideoComparisonTask>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/deleteCameraVideo")
    suspend fun deleteCameraVideo(@Body req: DeleteCameraVideoReq): NetRespBase<String>

    /**
     * Both recording calls answer with a CameraVideo instead of a bare status string.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/space/startCameraRecording")
    suspend fun startCameraRecording(@Body req: StartCameraRecordingReq): NetRespBase<CameraVideo>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/stopCameraRecording")
    suspend fun stopCameraRecording(@Body req: StopCameraRecordingReq): NetRespBase<CameraVideo>

    /**
     * Starting returns a StartSpeedAnalysisResult, while stopping returns only a String payload.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/space/startSpeedAnalysis")
    suspend fun startSpeedAnalysis(@Body req: StartSpeedAnalysisReq): NetRespBase<StartSpeedAnalysisResult>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/stopSpeedAnalysis")
    suspend fun stopSpeedAnalysis(@Body req: StopSpeedAnalysisReq): NetRespBase<String>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/triggerHawkEye")
    suspend fun triggerHawkEye(@Body req: TriggerHawkEyeReq): NetRespBase<CameraHawkEyeRecord>

    /**
     * The result is a CreateVideoComparisonResp; getVideoComparisonDetail reads a
     * VideoComparisonTask by task_id.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/space/createVideoComparison")
    suspend fun createVideoComparison(
        @Body req: CreateVideoComparisonReq,
    ): NetRespBase<CreateVideoComparisonResp>

    /**
     * Both createVideoPost and confirmPublish return a full Post, like publishPost.
     */
    @POST("https://api.tennisapp.example/appTennisApi/v1/space/createVideoPost")
    suspend fun createVideoPost(@Body req: CreateVideoPostReq): NetRespBase<Post>

    @POST("https://api.tennisapp.example/appTennisApi/v1/space/confirmPublish")
    suspend fun confirmPublish(@Body req: ConfirmPublishReq): NetRespBase<Post>
}
