/*
 * Implements SpaceDataSource by sending each request through the injected SpaceApi and turning the
 * NetRespBase reply into a Kotlin Result. Each method builds or forwards a request, awaits the API
 * call on Dispatchers.IO, then checks the business code. A 200 reply with a payload becomes
 * success, and any other code becomes a failure holding a ResponseServerError with that code and
 * message. Exceptions thrown by a call come back as Result.failure, though several methods rethrow
 * CancellationException first. The hawk-eye methods share this mapping through the private inline
 * helper safeRequestWithCode, the rest repeat it inline, and the class keeps no state beyond the
 * API reference.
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
import com.tordenix.netcasttennis.core.net.api.SpaceApi
import com.tordenix.netcasttennis.core.net.req.space.CameraRecordingConsumeSource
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
import com.tordenix.netcasttennis.core.net.resp.ResponseServerError
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Space data source backed by [SpaceApi].
 */
class SpaceDataSourceImpl @Inject constructor(
    private val spaceApi: SpaceApi
) : SpaceDataSource {

    /**
     * Builds a CreateVideoPostReq from the four arguments positionally, so a null cameraVideoId
     * goes into the request unchanged; the Post from a 200 reply is the success value.
     */
    override suspend fun createVideoPost(originalVideoUrl: String, singleInstruction: String, cameraVideoId: String?, outputLanguage: String): Result<Post> {
        return try {
            // withContext moves only the network call onto the IO dispatcher and suspends until
            // the reply is back, so callers may invoke this from the main thread.
            val response = withContext(Dispatchers.IO) {
                spaceApi.createVideoPost(CreateVideoPostReq(originalVideoUrl, singleInstruction, cameraVideoId, outputLanguage))
            }
            // Only business code 200 counts as success; for example a reply with code 401 falls to
            // the else branch and becomes a failure carrying 401.
            if (response.code == 200) {
                // A 200 with a null data field is still a failure: the ResponseServerError keeps
                // code 200 and uses the server msg, or fixed fallback text when msg is blank.
                response.data?.let { Result.success(it) }
                    ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                // Non-200 codes pass the server message through as is, even when it is blank,
                // unlike the null-data case above.
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            // Any exception thrown by the API call or the mapping is handed back as the failure
            // value instead of escaping to the caller.
            Result.failure(e)
        }
    }

    /**
     * Forwards the caller's request object unchanged and returns the CreateVideoComparisonResp
     * from a 200 reply, with the same code and null-data rules as createVideoPost.
     */
    override suspend fun createVideoComparison(req: CreateVideoComparisonReq): Result<CreateVideoComparisonResp> {
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.createVideoComparison(req)
            }
            if (response.code == 200) {
                response.data?.let { Result.success(it) }
                    ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: CancellationException) {
            // Rethrown so a cancelled coroutine stops instead of reporting a failed Result; this
            // catch must stay before the Exception catch because CancellationException is itself
            // an Exception.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches one comparison task by its id; a 200 without a task is reported as a failure rather
     * than as an empty success.
     */
    override suspend fun getVideoComparisonDetail(taskId: String): Result<VideoComparisonTask> {
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.getVideoComparisonDetail(taskId)
            }
            if (response.code == 200) {
                response.data?.let { Result.success(it) }
                    ?: Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Expression-bodied form of the same mapping, switching on response.code with when; the whole
     * try expression is the function's value.
     */
    override suspend fun confirmPublish(req: ConfirmPublishReq): Result<Post> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.confirmPublish(req = req)
        }
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (Post::class == String::class) {
                    Result.success("" as Post)
                } else {
                    // Reached for a 200 reply with no Post; for example code 200 with a blank msg
                    // yields ResponseServerError(200, fallback text), while a non-blank msg is
                    // kept.
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: CancellationException) {
        // Rethrown so cancellation of the calling coroutine propagates rather than being wrapped
        // in a Result.
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Same mapping as confirmPublish, applied to a PublishPostReq; a 200 reply without a Post is a
     * failure.
     */
    override suspend fun publishPost(req: PublishPostReq): Result<Post> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.publishPost(req = req)
        }
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (Post::class == String::class) {
                    Result.success("" as Post)
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Pages through posts, with userId and postStatus as optional filters; a 200 reply without a
     * page object is a failure rather than an empty page.
     */
    override suspend fun getPostList(
        pageNum: Int,
        pageSize: Int,
        userId: String?,
        postStatus: PostStatus?
    ): Result<NetPageData<Post>> = try {
        val response = withContext(Dispatchers.IO) {
            // PostStatus is sent by its value field, and the safe call turns a null status into a
            // null argument for the API.
            spaceApi.getPostList(pageNum = pageNum, pageSize = pageSize, userId = userId, postStatus = postStatus?.value)
        }
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (NetPageData::class == String::class) {
                    Result.success("" as NetPageData<Post>)
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Recommended feed, paged only by pageNum and pageSize, with the same 200 and null-data rules
     * as getPostList.
     */
    override suspend fun recommendPostList(
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<Post>> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.recommendPostList(pageNum = pageNum, pageSize = pageSize)
        }
        when (response.code) {
            200 -> {
                val data = response.data
                if (data != null) {
                    Result.success(data)
                } else if (NetPageData::class == String::class) {
                    Result.success("" as NetPageData<Post>)
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            if (response.msg.isBlank()) "响应数据为空" else response.msg
                        )
                    )
                }
            }
            else -> Result.failure(ResponseServerError(response.code, response.msg))
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Loads one author's posts page by page; userId is required here, unlike in getPostList.
     */
    override suspend fun getAuthorPostList(
        pageNum: Int,
        pageSize: Int,
        userId: String
    ): Result<NetPageData<Post>> {
        return try {
            val base = withContext(Dispatchers.IO) {
                // Arguments are passed positionally, so their order has to match the SpaceApi
                // parameter order.
                spaceApi.getAuthorPostList(pageNum, pageSize, userId)
            }
            if (base.code == 200) {
                val data = base.data
                if (data != null) Result.success(data)
                // A missing body counts as success only when a String is expected
                else if (NetPageData::class.java == String::class.java)
                    Result.success("" as NetPageData<Post>)
                else Result.failure(
                    ResponseServerError(
                        base.code,
                        base.msg.ifBlank { "响应数据为空" }
                    )
                )
            } else {
                Result.failure(ResponseServerError(base.code, base.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches a single post by id; cancellation is rethrown while every other exception becomes a
     * failure.
     */
    override suspend fun getPostDetail(postId: String): Result<Post> {
        return try {
            val base = withContext(Dispatchers.IO) {
                spaceApi.getPostDetail(postId)
            }
            if (base.code == 200) {
                val data = base.data
                if (data != null) Result.success(data)
                else if (Post::class.java == String::class.java)
                    Result.success("" as Post)
                else Result.failure(
                    ResponseServerError(
                        base.code,
                        base.msg.ifBlank { "响应数据为空" }
                    )
                )
            } else {
                Result.failure(ResponseServerError(base.code, base.msg))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches the NTRP share card for a post; a 200 without a card is a failure carrying the
     * server message or the fallback text.
     */
    override suspend fun getNtrpShareCard(postId: String): Result<PostNtrpShareCard> {
        return try {
            val base = withContext(Dispatchers.IO) {
                spaceApi.getNtrpShareCard(postId)
            }
            if (base.code == 200) {
                val data = base.data
                if (data != null) Result.success(data)
                else if (PostNtrpShareCard::class.java == String::class.java)
                    Result.success("" as PostNtrpShareCard)
                else Result.failure(
                    ResponseServerError(
                        base.code,
                        base.msg.ifBlank { "响应数据为空" }
                    )
                )
            } else {
                Result.failure(ResponseServerError(base.code, base.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Suspending calls that like a post, list post comments, comment on a post and delete a
    // post comment, each run on the IO dispatcher and map the response to a Result.
    override suspend fun likePost(req: LikePostReq): Result<String> = try {
        // The reply is mapped inside let, so it refers to the NetRespBase returned from the IO
        // call.
        withContext(Dispatchers.IO) { spaceApi.likePost(req) }.let {
            when (it.code) {
                200 -> {
                    // For a like, a 200 with no data still counts as success and yields an empty
                    // string, unlike queryPostCommentList and commentPost, which fail on missing
                    // data.
                    if (it.data != null) Result.success(it.data)
                    else Result.success("")
                }

                else -> {
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Any other exception from the call or from mapping is returned as a failure rather than thrown.
        Result.failure(e)
    }

    /**
     * Loads all comments for a post as one list with no paging; a 200 without a list is a failure,
     * not an empty list.
     */
    override suspend fun queryPostCommentList(postId: String): Result<List<PostComment>> = try {
        withContext(Dispatchers.IO) { spaceApi.queryPostCommentList(postId) }.let {
            when (it.code) {
                200 -> {
                    if (it.data != null) Result.success(it.data)
                    else Result.failure(
                        ResponseServerError(
                            it.code,
                            // Fallback message when the server sent no data and no message
                            if (it.msg.isBlank()) "\u54cd\u5e94\u6570\u636e\u4e3a\u7a7a" else it.msg
                        )
                    )
                }

                else -> {
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Sends a comment and returns the created PostComment from the reply; a 200 without one is a
     * failure.
     */
    override suspend fun commentPost(req: CommentPostReq): Result<PostComment> = try {
        withContext(Dispatchers.IO) { spaceApi.commentPost(req) }.let {
            when (it.code) {
                200 -> {
                    if (it.data != null) Result.success(it.data)
                    else Result.failure(
                        ResponseServerError(
                            it.code,
                            // Fallback message when the server sent no data and no message
                            if (it.msg.isBlank()) "\u54cd\u5e94\u6570\u636e\u4e3a\u7a7a" else it.msg
                        )
                    )
                }

                else -> {
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Deleting a comment treats a 200 with null data as success with an empty string, so the
     * returned text may be empty even when the call worked.
     */
    override suspend fun deletePostComment(req: DeletePostCommentReq): Result<String> = try {
        withContext(Dispatchers.IO) { spaceApi.deletePostComment(req) }.let {
            when (it.code) {
                200 -> {
                    if (it.data != null) Result.success(it.data)
                    else Result.success("")
                }

                else -> {
                    Result.failure(
                        ResponseServerError(
                            it.code,
                            it.msg
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Space data source that calls [SpaceApi] on the IO dispatcher and maps each
     * [NetRespBase] to a [Result].
     */
    override suspend fun likePostComment(req: LikePostCommentReq): Result<String> = try {
        // Result.success wraps the whole if expression; the non-200 branch throws instead, and the
        // catch below turns that throw into Result.failure.
        val response = withContext(Dispatchers.IO) { spaceApi.likePostComment(req) }
        Result.success(
            if (response.code == 200) {
                // A null payload becomes an empty string, so any 200 reply ends in success.
                when (val data = response.data) {
                    null -> ""
                    else -> data
                }
            } else {
                // For example code 500 with msg "busy" throws ResponseServerError(500, "busy"),
                // which the catch then returns as the failure value.
                throw ResponseServerError(response.code, response.msg)
            }
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Starts recording on a camera for durationMinutes; the consume source is sent by its value
     * field inside a StartCameraRecordingReq.
     */
    override suspend fun startCameraRecording(
        cameraId: String,
        consumeSource: CameraRecordingConsumeSource,
        durationMinutes: Int
    ): Result<CameraVideo> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.startCameraRecording(StartCameraRecordingReq(cameraId, consumeSource.value, durationMinutes))
        }
        // Both a non-200 code and a 200 without a CameraVideo throw ResponseServerError while the
        // argument is evaluated, so Result.success is reached only with a real video; the catch
        // turns each throw into a failure.
        Result.success(
            if (response.code == 200) response.data
                ?: throw ResponseServerError(
                    response.code,
                    response.msg.ifBlank { "响应数据为空" }
                )
            else throw ResponseServerError(response.code, response.msg)
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Stops recording on the camera and returns the resulting CameraVideo, using the same
     * throw-and-catch mapping as startCameraRecording.
     */
    override suspend fun stopCameraRecording(cameraId: String): Result<CameraVideo> = try {
        val response = withContext(Dispatchers.IO) {
            spaceApi.stopCameraRecording(StopCameraRecordingReq(cameraId))
        }
        Result.success(
            if (response.code == 200) response.data
                ?: throw ResponseServerError(
                    response.code,
                    response.msg.ifBlank { "响应数据为空" }
                )
            else throw ResponseServerError(response.code, response.msg)
        )
    } catch (e: Exception) {
        Result.failure(e)
    }

    /**
     * Lists a camera's videos; a 200 with a null list ends as a failure with the server message or
     * fallback text, not as an empty list.
     */
    override suspend fun queryCameraVideoList(cameraId: String): Result<List<CameraVideo>> {
        return try{
            val response = withContext(Dispatchers.IO){
                spaceApi.queryCameraVideoList(cameraId)
            }
            if (response.code == 200) {
                response.data?.let { content ->
                    Result.success(content)
                } ?: if (List::class.java == String::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    Result.success("" as List<CameraVideo>) // 如果是 String，设置为空字符串并返回成功
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            response.msg.ifBlank { "响应数据为空" })
                    )
                }
            } else {
                Result.failure(
                    ResponseServerError(
                        response.code,
                        response.msg
                    )
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Unlike the other methods, the response mapping also runs inside withContext, so the Result
     * is built on the IO dispatcher and returned from that block.
     */
    override suspend fun deleteCameraVideo(cameraVideoId: String): Result<String> {
        return try {
            withContext(Dispatchers.IO) {
                val result: Result<String>
                val response = spaceApi.deleteCameraVideo(
                    DeleteCameraVideoReq(cameraVideoId)
                )
                if (response.code == 200) {
                    // A 200 with no data is success with an empty string.
                    result= response.data?.let { content ->
                        Result.success(content)
                    } ?: Result.success("")
                } else {
                    result = Result.failure(ResponseServerError(
                        response.code,
                        response.msg
                    ))
                }
                // The labelled return hands result out of the withContext lambda as its value.
                return@withContext result
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches one CameraVideo by id; a 200 without a video becomes a failure, as in
     * queryCameraVideoList.
     */
    override suspend fun queryCameraVideoById(cameraVideoId: String): Result<CameraVideo> {
        return try{
            val response = withContext(Dispatchers.IO){
                spaceApi.queryCameraVideoById(cameraVideoId)
            }
            if (response.code == 200) {
                response.data?.let { content ->
                    Result.success(content)
                } ?: if (CameraVideo::class.java == String::class.java) {
                    @Suppress("UNCHECKED_CAST")
                    Result.success("" as CameraVideo) // 如果是 String，设置为空字符串并返回成功
                } else {
                    Result.failure(
                        ResponseServerError(
                            response.code,
                            response.msg.ifBlank { "响应数据为空" })
                    )
                }
            } else {
                Result.failure(
                    ResponseServerError(
                        response.code,
                        response.msg
                    )
                )
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Space data source calls for fetching a camera live play URL, deleting a post
     * and searching posts, each run on the IO dispatcher and wrapped in a Result.
     */
    override suspend fun getCameraLivePlayUrl(cameraId: String): Result<CameraLivePlayInfo> {
        // Fetches live play info for a camera; a 200 without info becomes a failure with the
        // server message or fallback text.
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.getCameraLivePlayUrl(cameraId)
            }
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    if (String::class == CameraLivePlayInfo::class){
                        Result.success(""  as CameraLivePlayInfo)
                    }else{
                        Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun deletePost(postId: String): Result<String>{
        return try {
            // The request object is built before withContext, so only the API call itself switches
            // to the IO dispatcher.
            val req = DeletePostReq(postId)
            val response = withContext(Dispatchers.IO) {
                spaceApi.deletePost(req)
            }
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    // A missing String payload counts as success with an empty string
                    if (String::class == String::class){
                        Result.success(""  as String)
                    }else{
                        Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Searches posts by keyword, page by page; the keyword is passed to the API exactly as given.
     */
    override suspend fun searchPost(keyword: String, pageNum: Int, pageSize: Int):Result<NetPageData<Post>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                spaceApi.searchPost(keyword, pageNum, pageSize)
            }
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    if (NetPageData::class == String::class){
                        Result.success(""  as NetPageData<Post>)
                    }else{
                        Result.failure(ResponseServerError(response.code, response.msg.ifBlank { "响应数据为空" }))
                    }
                }
            } else {
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Each speed analysis call runs its API call on the IO dispatcher and turns the
    // response into a Result.
    override suspend fun startSpeedAnalysis(req: StartSpeedAnalysisReq): Result<StartSpeedAnalysisResult> {
        // Starts speed analysis and returns its StartSpeedAnalysisResult; a 200 with null data
        // fails with the server message, or fallback text when that message is blank.
        return try {
            val response = withContext(Dispatchers.IO) { spaceApi.startSpeedAnalysis(req) }
            when {
                response.code == 200 -> {
                    val data = response.data
                    when {
                        data != null -> Result.success(data)
                        StartSpeedAnalysisResult::class.java == String::class.java -> {
                            @Suppress("UNCHECKED_CAST")
                            Result.success("" as StartSpeedAnalysisResult)
                        }
                        else -> Result.failure(ResponseServerError(response.code, response.msg.takeIf { it.isNotBlank() } ?: "响应数据为空"))
                    }
                }
                else -> Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    /**
     * Stopping analysis accepts a 200 with no data as success with an empty string, the same as
     * deletePost.
     */
    override suspend fun stopSpeedAnalysis(req: StopSpeedAnalysisReq): Result<String> {
        return try {
            val response = withContext(Dispatchers.IO) { spaceApi.stopSpeedAnalysis(req) }
            when {
                response.code == 200 -> {
                    val data = response.data
                    when {
                        data != null -> Result.success(data)
                        String::class.java == String::class.java -> {
                            Result.success("")
                        }
                        else -> Result.failure(ResponseServerError(response.code, response.msg.takeIf { it.isNotBlank() } ?: "响应数据为空"))
                    }
                }
                else -> Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    override suspend fun querySpeedRecordList(
        cameraVideoId: String,
        pageNum: Int,
        pageSize: Int
    ): Result<NetPageData<CameraSpeedRecord>> {
        return try {
            val response = withContext(Dispatchers.IO) {
                // The API takes pageNum and pageSize first and cameraVideoId last, so the
                // arguments are reordered from this method's own signature.
                spaceApi.querySpeedRecordList(pageNum, pageSize, cameraVideoId)
            }
            when {
                response.code == 200 -> {
                    val data = response.data
                    when {
                        data != null -> Result.success(data)
                        NetPageData::class.java == String::class.java -> {
                            @Suppress("UNCHECKED_CAST")
                            Result.success("" as NetPageData<CameraSpeedRecord>)
                        }
                        else -> Result.failure(ResponseServerError(response.code, response.msg.takeIf { it.isNotBlank() } ?: "响应数据为空"))
                    }
                }
                else -> Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * 核心请求执行器（带业务码校验）
     * @param T 成功 data 的类型
     * @param call 接口调用块（从 NetRespBase 中提取 data）
     * @return Result.success(T) 业务成功且 data 非空；Result.failure 业务失败或网络错误
     */
    private suspend inline fun <reified T : Any> safeRequestWithCode(
        crossinline call: suspend () -> NetRespBase<T>
    ): Result<T> {
        // Only the API call is guarded by this try; a thrown exception returns a failure at once,
        // so response is always a real reply in the mapping below.
        val response = try {
            // call is crossinline because it runs inside the withContext lambda, where a non-local
            // return from the inlined block is not allowed.
            withContext(Dispatchers.IO) { call() }
        } catch (e: CancellationException) {
            // Rethrown so cancellation reaches the caller; it must come before the Exception
            // catch, which would otherwise absorb it.
            throw e
        } catch (e: Exception) {
            return Result.failure(e)
        }
        // Mapping runs after withContext returns, on the caller's dispatcher, and any exception it
        // throws is also turned into a failure.
        return try {
            // T is reified, so the String check compares the real type argument; for T =
            // CameraHawkEyeRecord a null payload gives a failure, while for T = String it gives
            // success with empty text.
            if (response.code == 200) {
                response.data?.let { data ->
                    Result.success(data)
                } ?: run {
                    // A String payload may legitimately be absent; treat it as empty text
                    if (T::class.java == String::class.java) Result.success("" as T)
                    else {
                        // ifBlank replaces an empty server message with fixed fallback text, so
                        // this error always has non-blank text.
                        val msg = response.msg.ifBlank { "响应数据为空" }
                        Result.failure(ResponseServerError(response.code, msg))
                    }
                }
            } else {
                // Other codes keep the server message as sent, including a blank one.
                Result.failure(ResponseServerError(response.code, response.msg))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }


    /**
     * Starts a hawk-eye request for a camera; the request object is built inside the lambda, just
     * before the API call on the IO dispatcher.
     */
    override suspend fun triggerHawkEye(
        cameraId: String,
        outputLanguage: String
    ): Result<CameraHawkEyeRecord> {
        return safeRequestWithCode {
            val request = TriggerHawkEyeReq(cameraId = cameraId, outputLanguage = outputLanguage)
            spaceApi.triggerHawkEye(request)
        }
    }

    /**
     * Fetches one hawk-eye record by id; the shared helper supplies the code check, the null-data
     * rule and the exception handling.
     */
    override suspend fun queryHawkEyeResult(hawkEyeRecordId: String): Result<CameraHawkEyeRecord> {
        return safeRequestWithCode {
            spaceApi.queryHawkEyeResult(hawkEyeRecordId)
        }
    }

    override suspend fun queryHawkEyeRecordList(cameraVideoId: String, pageNum: Int, pageSize: Int): Result<NetPageData<CameraHawkEyeRecord>> {
        return safeRequestWithCode {
            // The API expects pageNum, pageSize, then cameraVideoId, so the arguments are
            // reordered from this method's signature.
            spaceApi.queryHawkEyeRecordList(pageNum, pageSize, cameraVideoId)
        }
    }
}
