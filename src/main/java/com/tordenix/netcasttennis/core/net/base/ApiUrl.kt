/*
 * Holds the backend endpoint addresses as compile-time string constants for the network layer.
 * Each address is built by string templates from the one public host constant, PROD_BASE_URL, plus
 * one of two private prefixes: the versioned API prefix under "/tennisApi/v1" or the chat prefix
 * under "/chatServer". The object keeps no state and has no methods, so callers just pass a
 * constant wherever a full request URL is needed. Because every value is a const val, Kotlin
 * inlines the finished string at each use site, so changing the host or a prefix needs the code
 * that uses the constants to be recompiled.
 */
package com.tordenix.netcasttennis.core.net.base

/**
 * Only PROD_BASE_URL is public among the bases, and every endpoint below is composed from it, so
 * changing it moves all endpoints together. For example, GET_APP_CONFIG resolves to PROD_BASE_URL
 * followed by "/tennisApi/v1/system/getAppConfig", and GET_INCREMENTAL_SESSIONS resolves to
 * PROD_BASE_URL followed by "/chatServer/chat/getIncrementalSessions". The section banners do not
 * decide the prefix. The notice queries sit under the chat banner but use the v1 prefix, and
 * GET_CLUB_TOURNAMENT_LIST sits under the leaderboard banner with a schedule path. Only the chat
 * session and message endpoints and ADD_MESSAGE use the chat prefix, so a new endpoint must pick
 * its prefix explicitly.
 */
object ApiUrl {

    //生产 base
    const val PROD_BASE_URL = "https://api.tennis-backend.example"

    //底线 base
    private const val NETCAST_TENNIS_BASE_URL = "$PROD_BASE_URL/tennisApi"

    //v1
    private const val NETCAST_TENNIS_V1_URL = "$NETCAST_TENNIS_BASE_URL/v1"

    //聊天 base
    private const val NETCAST_TENNIS_CHAT_URL = "$PROD_BASE_URL/chatServer"

    // ==========================================================================================
    // 系统相关
    // ==========================================================================================

    /** 获取AppConfig **/
    const val GET_APP_CONFIG = "$NETCAST_TENNIS_V1_URL/system/getAppConfig"

    /** 获取OSS上传配置 **/
    const val GET_OSS_TOKEN = "$NETCAST_TENNIS_V1_URL/system/getOssToken"
    /** 搜索位置 **/
    const val SEARCH_POI_BY_KEYWORD = "$NETCAST_TENNIS_V1_URL/system/searchPoiByKeyword"

    /** 提交意见 **/
    const val SUBMIT_OPINION = "$NETCAST_TENNIS_V1_URL/system/submitOpinion"

    /** 提交举报 **/
    const val SUBMIT_REPORT = "$NETCAST_TENNIS_V1_URL/system/submitReport"


    // ==========================================================================================
    // 账号相关
    // ==========================================================================================

    /** 获取用户信息 **/
    const val QUERY_USER_INFO = "$NETCAST_TENNIS_V1_URL/account/queryUserInfo"

    /** 获取用户列表 **/
    const val QUERY_USER_BY_PAGE = "$NETCAST_TENNIS_V1_URL/account/queryUserByPage"

    /** 关注或取关 **/
    const val TOGGLE_USER_FOCUS = "$NETCAST_TENNIS_V1_URL/account/toggleUserFocus"

    /** 邮箱+验证码登录 **/
    const val LOGIN_BY_EMAIL_AND_CODE = "$NETCAST_TENNIS_V1_URL/account/loginByEmailAndCode"

    /** 手机+验证码登录 **/
    const val LOGIN_BY_PHONE_AND_CODE = "$NETCAST_TENNIS_V1_URL/account/loginByPhoneAndCode"

    /** 更新用户信息 **/
    const val UPDATE_USER_INFO = "$NETCAST_TENNIS_V1_URL/account/updateUserInfo"

    /** 删除账号 **/
    const val DELETE_ACCOUNT = "$NETCAST_TENNIS_V1_URL/account/deleteAccount"

    /** 绑定微信登录 **/
    const val WECHAT_BIND = "$NETCAST_TENNIS_V1_URL/account/wechatBind"

    /** 用户设置 **/
    const val UPDATE_USER_SETTING = "$NETCAST_TENNIS_V1_URL/account/updateUserSetting"

    /** 搜索用户 **/
    const val SEARCH_USER = "$NETCAST_TENNIS_V1_URL/account/searchUsers"

    /** 获取关注用户列表 **/
    const val GET_USER_FOLLOWING_LIST_BY_PAGE = "$NETCAST_TENNIS_V1_URL/account/getUserFollowingListByPage"

    /** 推荐教练和助教 **/
    const val RECOMMEND_COACH_AND_INSTRUCTOR_SERVICES = "$NETCAST_TENNIS_V1_URL/account/recommendCoachAndInstructorServices"

    /** 获取粉丝用户列表 **/
    const val GET_USER_FOLLOWER_LIST_BY_PAGE = "$NETCAST_TENNIS_V1_URL/account/getUserFollowerListByPage"

    /** 拉黑或取消拉黑 **/
    const val TOGGLE_USER_BLACK = "$NETCAST_TENNIS_V1_URL/account/toggleUserBlack"

    /** 获取黑名单用户列表 **/
    const val GET_USER_BLACK_LIST = "$NETCAST_TENNIS_V1_URL/account/getUserBlackList"

    // ==========================================================================================
    // 社区相关
    // ==========================================================================================

    /** 发布反馈 **/
    const val PUBLISH_REPORT = "$NETCAST_TENNIS_V1_URL/community/publishReport"

    /** 获取反馈详情 **/
    const val GET_POST_REPORT = "$NETCAST_TENNIS_V1_URL/community/getPostReport"

    // ==========================================================================================
    // 空间相关
    // ==========================================================================================

    /** 获取数据看板 **/
    const val GET_NTRP_SHARE_CARD = "$NETCAST_TENNIS_V1_URL/space/getNtrpShareCard"

    /** 获取发文列表 **/
    const val GET_PUBLISHED_NEWS_LIST = "$NETCAST_TENNIS_V1_URL/space/getPublishedNewsList"

    /** 获取动态列表 **/
    const val GET_POST_LIST = "$NETCAST_TENNIS_V1_URL/space/getPostList"

    /** 获取动态详情 **/
    const val GET_POST_DETAIL = "$NETCAST_TENNIS_V1_URL/space/getPostDetail"

    /** 获取动态评论列表 **/
    const val QUERY_POST_COMMENT_LIST = "$NETCAST_TENNIS_V1_URL/space/queryPostCommentList"

    /** 创建动态 **/
    const val PUBLISH_POST = "$NETCAST_TENNIS_V1_URL/space/publishPost"

    /** 创建视频动态 **/
    const val CREATE_VIDEO_POST = "$NETCAST_TENNIS_V1_URL/space/createVideoPost"

    /** 创建视频对比 **/
    const val CREATE_VIDEO_COMPARISON = "$NETCAST_TENNIS_V1_URL/space/createVideoComparison"

    /** 获取视频对比详情 **/
    const val GET_VIDEO_COMPARISON_DETAIL = "$NETCAST_TENNIS_V1_URL/space/getVideoComparisonDetail"

    /** 发动态校验 **/
    const val CONFIRM_PUBLISH = "$NETCAST_TENNIS_V1_URL/space/confirmPublish"

    /** 推荐视频列表 **/
    const val RECOMMEND_POST_LIST = "$NETCAST_TENNIS_V1_URL/space/recommendPostList"

    /** 点赞动态评论 **/
    const val LIKE_POST_COMMENT = "$NETCAST_TENNIS_V1_URL/space/likePostComment"

    /** 评论动态 **/
    const val COMMENT_POST = "$NETCAST_TENNIS_V1_URL/space/commentPost"

    /** 删除动态 **/
    const val DELETE_POST = "$NETCAST_TENNIS_V1_URL/space/deletePost"

    /** 删除评论 **/
    const val DELETE_POST_COMMENT = "$NETCAST_TENNIS_V1_URL/space/deletePostComment"

    /** 搜索动态 **/
    const val SEARCH_POST = "$NETCAST_TENNIS_V1_URL/space/searchPostByPage"

    /** 点赞动态 **/
    const val LIKE_POST = "$NETCAST_TENNIS_V1_URL/space/likePost"

    /** 获取关注动态列表 **/
    const val GET_AUTHOR_POST_LIST = "$NETCAST_TENNIS_V1_URL/space/getAuthorPostList"

    /** 根据ID获取摄像机视频详情 **/
    const val QUERY_CAMERA_VIDEO_BY_ID = "$NETCAST_TENNIS_V1_URL/space/queryCameraVideoById"

    /** 删除摄像机视频 **/
    const val DELETE_CAMERA_VIDEO = "$NETCAST_TENNIS_V1_URL/space/deleteCameraVideo"

    /** 查询摄像机视频列表 **/
    const val QUERY_CAMERA_VIDEO_LIST = "$NETCAST_TENNIS_V1_URL/space/queryCameraVideoList"

    /** 获取摄像机直播地址 **/
    const val GET_CAMERA_LIVE_PLAY_URL = "$NETCAST_TENNIS_V1_URL/space/getCameraLivePlayUrl"

    /** 获取Hawk-Eye记录 **/
    const val QUERY_HAWK_EYE_RECORD_LIST = "$NETCAST_TENNIS_V1_URL/space/queryHawkEyeRecordList"

    /** 获取Hawk-Eye分析结果 **/
    const val QUERY_HAWK_EYE_RESULT = "$NETCAST_TENNIS_V1_URL/space/queryHawkEyeResult"

    /** 触发Hawk-Eye **/
    const val TRIGGER_HAWK_EYE = "$NETCAST_TENNIS_V1_URL/space/triggerHawkEye"

    /** 开始录制摄像机 **/
    const val START_CAMERA_RECORDING = "$NETCAST_TENNIS_V1_URL/space/startCameraRecording"

    /** 开始速度分析 **/
    const val START_SPEED_ANALYSIS = "$NETCAST_TENNIS_V1_URL/space/startSpeedAnalysis"

    /** 停止录制摄像机 **/
    const val STOP_CAMERA_RECORDING = "$NETCAST_TENNIS_V1_URL/space/stopCameraRecording"

    /** 停止速度分析 **/
    const val STOP_SPEED_ANALYSIS = "$NETCAST_TENNIS_V1_URL/space/stopSpeedAnalysis"

    /** 获取速度记录列表 **/
    const val QUERY_SPEED_RECORD_LIST = "$NETCAST_TENNIS_V1_URL/space/querySpeedRecordList"

    /** 视频分析 **/
    const val CREATE_VIDEO_ANALYSIS = "$NETCAST_TENNIS_V1_URL/ai-report/createVideoAnalysis"

    /** 删除视频分析 **/
    const val DELETE_REPORT = "$NETCAST_TENNIS_V1_URL/ai-report/deleteReport"

    /** 获取视频分析列表 **/
    const val GET_REPORT_LIST = "$NETCAST_TENNIS_V1_URL/ai-report/list"

    /** 获取视频分析摘要 **/
    const val GET_REPORT_SUMMARY = "$NETCAST_TENNIS_V1_URL/ai-report/summary"

    /** 获取视频分析详情 **/
    const val GET_REPORT_DETAIL = "$NETCAST_TENNIS_V1_URL/ai-report/detail"

    /** 获取ntrp分享卡片 **/
    const val GET_REPORT_NTRP_SHARE_CARD = "$NETCAST_TENNIS_V1_URL/ai-report/ntrpShareCard"

    // ==========================================================================================
    // 聊天相关
    // ==========================================================================================

    /** 获取增量会话或者新会话 **/
    const val GET_INCREMENTAL_SESSIONS = "$NETCAST_TENNIS_CHAT_URL/chat/getIncrementalSessions"

    /** 获取单个会话 **/
    const val QUERY_SESSION = "$NETCAST_TENNIS_CHAT_URL/chat/querySession"

    /** 清空会话未读数 **/
    const val MARK_SESSION_READ = "$NETCAST_TENNIS_CHAT_URL/chat/markSessionRead"

    /** 获取会话增量消息 **/
    const val GET_INCREMENTAL_MESSAGES = "$NETCAST_TENNIS_CHAT_URL/chat/getIncrementalMessages"

    /** 关注消息 **/
    const val QUERY_FOCUS_NOTICE_BY_PAGE = "$NETCAST_TENNIS_V1_URL/notice/queryFocusNoticeByPage"

    /** 评论消息 **/
    const val QUERY_COMMENT_NOTICE_BY_PAGE = "$NETCAST_TENNIS_V1_URL/notice/queryCommentNoticeByPage"

    /** 点赞消息 **/
    const val QUERY_LIKE_NOTICE_BY_PAGE = "$NETCAST_TENNIS_V1_URL/notice/queryLikeNoticeByPage"

    /** 系统消息 **/
    const val QUERY_SYSTEM_NOTICE_BY_PAGE = "$NETCAST_TENNIS_V1_URL/notice/querySystemNoticeByPage"

    /** 获取未读消息数 **/
    const val QUERY_UNREAD_NOTICE_COUNT = "$NETCAST_TENNIS_V1_URL/notice/queryUnreadNoticeCount"

    /** 添加消息 **/
    const val ADD_MESSAGE = "$NETCAST_TENNIS_CHAT_URL/chat/addMessage"

    // ==========================================================================================
    // 验证码
    // ==========================================================================================

    /** 发送验证码 **/
    const val SEND_VALIDATION_CODE = "$NETCAST_TENNIS_V1_URL/validate/sendValidationCode"

    // ==========================================================================================
    // 排行榜
    // ==========================================================================================

    /** 获取ntrp段位排行榜 **/
    const val GET_NTRP_RANK_LIST = "$NETCAST_TENNIS_V1_URL/leaderboard/getNtrpRankList"

    /** 获取俱乐部赛事列表 **/
    const val GET_CLUB_TOURNAMENT_LIST = "$NETCAST_TENNIS_V1_URL/schedule/getClubTournamentList"

    // ==========================================================================================
    // 日程相关
    // ==========================================================================================

    /** 未参加的活动 **/
    const val RECOMMEND_ACTIVITY_LIST = "$NETCAST_TENNIS_V1_URL/schedule/getActivitiesNotParticipated"

    /** 创建活动 **/
    const val CREATE_ACTIVITY = "$NETCAST_TENNIS_V1_URL/schedule/createActivity"

    /** 查询我参与和创建的活动列表 **/
    const val GET_ACTIVITY_LIST = "$NETCAST_TENNIS_V1_URL/schedule/getActivityList"

    /** 查询活动详情 **/
    const val GET_ACTIVITY_DETAIL = "$NETCAST_TENNIS_V1_URL/schedule/getActivityDetail"

    /** 参加活动 **/
    const val CONFIRM_ACTIVITY = "$NETCAST_TENNIS_V1_URL/schedule/confirmActivity"

    /** 移除成员 **/
    const val REMOVE_MEMBER = "$NETCAST_TENNIS_V1_URL/schedule/removeMember"

    /** 更新活动 **/
    const val UPDATE_ACTIVITY = "$NETCAST_TENNIS_V1_URL/schedule/updateActivity"

    /** 关闭活动 **/
    const val CLOSE_ACTIVITY = "$NETCAST_TENNIS_V1_URL/schedule/closeActivity"

    /** 取消活动 **/
    const val CANCEL_ACTIVITY = "$NETCAST_TENNIS_V1_URL/schedule/cancelActivity"

    // ==========================================================================================
    // 商家相关
    // ==========================================================================================

    /** 申请球童 **/
    const val CREATE_OR_UPDATE_CADDIES_SERVICE = "$NETCAST_TENNIS_V1_URL/application/caddies/createOrUpdate"

    /** 申请球馆 **/
    const val CREATE_OR_UPDATE_CLUB_SERVICE = "$NETCAST_TENNIS_V1_URL/application/club/createOrUpdate"

    /** 申请教练 **/
    const val CREATE_OR_UPDATE_COACH_SERVICE = "$NETCAST_TENNIS_V1_URL/application/coach/createOrUpdate"

    /** 申请助教 **/
    const val CREATE_OR_UPDATE_INSTRUCTOR_SERVICE = "$NETCAST_TENNIS_V1_URL/application/instructor/createOrUpdate"

    /** 搜索球童 **/
    const val SEARCH_CADDIES = "$NETCAST_TENNIS_V1_URL/application/caddies/search"

    /** 搜索俱乐部 **/
    const val SEARCH_CLUB_SERVICES = "$NETCAST_TENNIS_V1_URL/application/club/search"

    /** 搜索教练和助教 **/
    const val SEARCH_INSTRUCTOR = "$NETCAST_TENNIS_V1_URL/application/instructor/search"

    /** 场馆申请列表**/
    const val QUERY_USER_CLUB_APPLICATION_LIST = "$NETCAST_TENNIS_V1_URL/application/club/applicationList"

    /** 提交场馆申请 **/
    const val SUBMIT_USER_CLUB_APPLICATION = "$NETCAST_TENNIS_V1_URL/application/club/submitApplication"

    /** 场馆审核 */
    const val HANDLE_USER_CLUB_APPLICATION = "$NETCAST_TENNIS_V1_URL/application/club/handleApplication"

    /** 退出场馆**/
    const val EXIT_CLUB = "$NETCAST_TENNIS_V1_URL/application/club/exitClub"

    /** 场馆取消申请**/
    const val CANCEL_USER_CLUB_APPLICATION = "$NETCAST_TENNIS_V1_URL/application/club/cancelApplication"

    // ==========================================================================================
    // 订单相关
    // ==========================================================================================

    /** 查询订单列表 **/
    const val QUERY_USER_ORDER_BY_PAGE = "$NETCAST_TENNIS_V1_URL/business/queryUserOrderByPage"

    /** 查询订单详情 **/
    const val QUERY_ORDER_DETAIL = "$NETCAST_TENNIS_V1_URL/business/queryOrderDetail"

    /** 支付签名 **/
    const val SUBMIT_ORDER_PAY = "$NETCAST_TENNIS_V1_URL/business/submitOrderPay"

}
