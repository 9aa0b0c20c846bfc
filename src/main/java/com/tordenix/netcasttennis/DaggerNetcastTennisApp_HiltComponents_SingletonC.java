/*
 * Wires the app's object graph for Hilt as a tree of components: a root built once from the
 * application-context module, with nested components for retained activity state, services,
 * activities, fragments, views and view models, each holding references to its parents. The root
 * lazily builds one shared auth interceptor, OkHttp client and Retrofit instance, the API
 * interfaces made from that Retrofit, the data sources that wrap each API, a chat database, a
 * report-submission repository and a connectivity monitor, and caches each after its first get().
 * View-model components hand out new view models through numbered switching providers, taking
 * shared data sources from the root and the SavedStateHandle from their own builder. Each builder
 * needs its required argument before build(). Every root provider field must be assigned in the
 * constructor before any get() runs, because the switch cases read those fields only when they are
 * called.
 */
package com.tordenix.netcasttennis;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.tordenix.netcasttennis.activities.activity.ActivityDetailActivity;
import com.tordenix.netcasttennis.activities.activity.ActivityDetailViewModel;
import com.tordenix.netcasttennis.activities.activity.ActivityDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.activity.ActivityDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.activity.ActivityDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditActivity;
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditViewModel;
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailActivity;
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailViewModel;
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectActivity;
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectViewModel;
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailActivity;
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel;
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.aireport.AiReportListActivity;
import com.tordenix.netcasttennis.activities.aireport.AiReportListViewModel;
import com.tordenix.netcasttennis.activities.aireport.AiReportListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.aireport.AiReportListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.aireport.AiReportListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.chat.ChatActivity;
import com.tordenix.netcasttennis.activities.chat.ChatDetailViewModel;
import com.tordenix.netcasttennis.activities.chat.ChatDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.chat.ChatDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.chat.ChatDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.chat.ChatViewModel;
import com.tordenix.netcasttennis.activities.chat.ChatViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.chat.ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.chat.ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.chat.MessageSearchActivity;
import com.tordenix.netcasttennis.activities.chat.MessageSearchViewModel;
import com.tordenix.netcasttennis.activities.chat.MessageSearchViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.chat.MessageSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.chat.MessageSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubContestDetailActivity;
import com.tordenix.netcasttennis.activities.club.ClubContestDetailViewModel;
import com.tordenix.netcasttennis.activities.club.ClubContestDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubContestDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubContestDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubContestListActivity;
import com.tordenix.netcasttennis.activities.club.ClubContestListViewModel;
import com.tordenix.netcasttennis.activities.club.ClubContestListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubContestListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubContestListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubContestRegisteredMemberListActivity;
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationActivity;
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationViewModel;
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListActivity;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListViewModel;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewActivity;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.focus.UserFocusActivity;
import com.tordenix.netcasttennis.activities.focus.UserFocusViewModel;
import com.tordenix.netcasttennis.activities.focus.UserFocusViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.focus.UserFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.focus.UserFocusViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.landing.LandingActivity;
import com.tordenix.netcasttennis.activities.landing.LandingViewModel;
import com.tordenix.netcasttennis.activities.landing.LandingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.landing.LandingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.landing.LandingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardActivity;
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel;
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.login.LoginActivity;
import com.tordenix.netcasttennis.activities.login.LoginCodeActivity;
import com.tordenix.netcasttennis.activities.login.LoginViewModel;
import com.tordenix.netcasttennis.activities.login.LoginViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.login.LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.login.LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.login.RegisterActivity;
import com.tordenix.netcasttennis.activities.main.MainActivity;
import com.tordenix.netcasttennis.activities.main.MainViewModel;
import com.tordenix.netcasttennis.activities.main.MainViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.HomeViewModel;
import com.tordenix.netcasttennis.activities.main.screens.HomeViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.MessageListViewModel;
import com.tordenix.netcasttennis.activities.main.screens.MessageListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.MessageListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.MessageListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.PersonInnerViewModel;
import com.tordenix.netcasttennis.activities.main.screens.PersonInnerViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.PersonInnerViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.PersonInnerViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.PersonReportSummaryLoader;
import com.tordenix.netcasttennis.activities.main.screens.ScheduleViewModel;
import com.tordenix.netcasttennis.activities.main.screens.ScheduleViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.main.screens.ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.news.NewsActivity;
import com.tordenix.netcasttennis.activities.news.NewsViewModel;
import com.tordenix.netcasttennis.activities.news.NewsViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.news.NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.news.NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.NoticeCommentActivity;
import com.tordenix.netcasttennis.activities.notice.NoticeCommentViewModel;
import com.tordenix.netcasttennis.activities.notice.NoticeCommentViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.NoticeCommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.NoticeCommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.NoticeFocusActivity;
import com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel;
import com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.NoticeLikeActivity;
import com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel;
import com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.SystemNoticeActivity;
import com.tordenix.netcasttennis.activities.notice.SystemNoticeViewModel;
import com.tordenix.netcasttennis.activities.notice.SystemNoticeViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.SystemNoticeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.notice.SystemNoticeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.person.PersonActivity;
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostActivity;
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostViewModel;
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostActivity;
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostViewModel;
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionActivity;
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel;
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoActivity;
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel;
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraActivity;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraStatusActivity;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.scanner.ScannerActivity;
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivity;
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoViewModel;
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ComparisonModeActivity;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateActivity;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateViewModel;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultActivity;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultViewModel;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.search.SearchResultActivity;
import com.tordenix.netcasttennis.activities.search.SearchResultViewModel;
import com.tordenix.netcasttennis.activities.search.SearchResultViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.search.SearchResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.search.SearchResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.SettingActivity;
import com.tordenix.netcasttennis.activities.settings.SettingViewModel;
import com.tordenix.netcasttennis.activities.settings.SettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.about.AboutActivity;
import com.tordenix.netcasttennis.activities.settings.account.AccountManagementActivity;
import com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel;
import com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListActivity;
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListViewModel;
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.membership.MembershipActivity;
import com.tordenix.netcasttennis.activities.settings.membership.MembershipViewModel;
import com.tordenix.netcasttennis.activities.settings.membership.MembershipViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.membership.MembershipViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.membership.MembershipViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingActivity;
import com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingViewModel;
import com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitActivity;
import com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitViewModel;
import com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.order.OrderListActivity;
import com.tordenix.netcasttennis.activities.settings.order.OrderListViewModel;
import com.tordenix.netcasttennis.activities.settings.order.OrderListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.order.OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.order.OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingActivity;
import com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingViewModel;
import com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingActivity;
import com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingViewModel;
import com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivity;
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitViewModel;
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.ActionClipActivity;
import com.tordenix.netcasttennis.activities.space.ActionClipViewModel;
import com.tordenix.netcasttennis.activities.space.ActionClipViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.ActionClipViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.ActionClipViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.NtrpShareCardActivity;
import com.tordenix.netcasttennis.activities.space.NtrpShareCardViewModel;
import com.tordenix.netcasttennis.activities.space.NtrpShareCardViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.NtrpShareCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.NtrpShareCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.OriVideoActivity;
import com.tordenix.netcasttennis.activities.space.OriVideoViewModel;
import com.tordenix.netcasttennis.activities.space.OriVideoViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.OriVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.OriVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.PostActivity;
import com.tordenix.netcasttennis.activities.space.PostViewModel;
import com.tordenix.netcasttennis.activities.space.PostViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.PostViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.PostViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.RoundClipActivity;
import com.tordenix.netcasttennis.activities.space.RoundClipViewModel;
import com.tordenix.netcasttennis.activities.space.RoundClipViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.RoundClipViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.space.RoundClipViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorActivity;
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorViewModel;
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.userservice.ServiceFormActivity;
import com.tordenix.netcasttennis.activities.userservice.ServiceFormViewModel;
import com.tordenix.netcasttennis.activities.userservice.ServiceFormViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.userservice.ServiceFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.activities.userservice.ServiceFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.activities.webview.WebViewActivity;
import com.tordenix.netcasttennis.components.common.AddressPickViewModel;
import com.tordenix.netcasttennis.components.common.AddressPickViewModel_HiltModules;
import com.tordenix.netcasttennis.components.common.AddressPickViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.components.common.AddressPickViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.components.common.CaddiesPickViewModel;
import com.tordenix.netcasttennis.components.common.CaddiesPickViewModel_HiltModules;
import com.tordenix.netcasttennis.components.common.CaddiesPickViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.tordenix.netcasttennis.components.common.CaddiesPickViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.tordenix.netcasttennis.core.db.ChatDatabase;
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSourceImpl;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideAiReportApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideApplicationApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideAuthInterceptorFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideChatApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideLeaderboardApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideLoginApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideNewsApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideNoticeApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideOkHttpClientFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideOrderApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideRetrofitFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideScheduleApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideSpaceApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideSystemApiFactory;
import com.tordenix.netcasttennis.core.di.ApiModule_ProvideUserApiFactory;
import com.tordenix.netcasttennis.core.di.DatabaseModule_ProvideDatabaseFactory;
import com.tordenix.netcasttennis.core.di.ReportSubmissionModule_Companion_AccountIdFactory;
import com.tordenix.netcasttennis.core.net.api.AiReportApi;
import com.tordenix.netcasttennis.core.net.api.ApplicationApi;
import com.tordenix.netcasttennis.core.net.api.ChatApi;
import com.tordenix.netcasttennis.core.net.api.LeaderboardApi;
import com.tordenix.netcasttennis.core.net.api.LoginApi;
import com.tordenix.netcasttennis.core.net.api.NewsApi;
import com.tordenix.netcasttennis.core.net.api.NoticeApi;
import com.tordenix.netcasttennis.core.net.api.OrderApi;
import com.tordenix.netcasttennis.core.net.api.ScheduleApi;
import com.tordenix.netcasttennis.core.net.api.SpaceApi;
import com.tordenix.netcasttennis.core.net.api.SystemApi;
import com.tordenix.netcasttennis.core.net.api.UserApi;
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSource;
import com.tordenix.netcasttennis.core.net.datasource.AiReportDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.LeaderboardDataSource;
import com.tordenix.netcasttennis.core.net.datasource.LeaderboardDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSource;
import com.tordenix.netcasttennis.core.net.datasource.LoginDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.NewsDataSource;
import com.tordenix.netcasttennis.core.net.datasource.NewsDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource;
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource;
import com.tordenix.netcasttennis.core.net.datasource.OrderDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SpaceDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSource;
import com.tordenix.netcasttennis.core.net.datasource.SystemDataSourceImpl;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSourceImpl;
import com.tordenix.netcasttennis.core.repository.aireport.PreferencesReportSubmissionStorage;
import com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository;
import com.tordenix.netcasttennis.utils.NetworkConnectivityMonitor;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.flow.StateFlow;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds no state of its own and only exposes builder(); the private constructor stops callers from
 * making instances, so the root component is reached only through Builder.build().
 */
public final class DaggerNetcastTennisApp_HiltComponents_SingletonC {
  private DaggerNetcastTennisApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a new Builder and shares nothing with earlier ones, so two builds from the
   * same module give two independent graphs, each with its own cached Retrofit, database and data
   * sources.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the one required input, the ApplicationContextModule, and turns it into the root
   * SingletonCImpl; the module is the only source of the Context handed to the database, the
   * preferences storage, the connectivity monitor and most view models.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule() is called; build() checks it, so a builder that
     * was never given a module fails at build time rather than at the first Context lookup deep
     * inside a switch case.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException on a null module here, so the builder never holds
      // a null that build() would later report only as a missing requirement.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Returns the root as the abstract SingletonC, which hides SingletonCImpl from callers;
     * calling build() twice makes two roots, and each caches its own singletons independently.
     */
    public NetcastTennisApp_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called, before any provider is created.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Root component: owns every application-wide provider and the module that supplies the Context.
   * Each nested component keeps a reference to this object and reaches shared bindings through its
   * fields, so the instances cached here live exactly as long as this root does.
   */
  private static final class SingletonCImpl extends NetcastTennisApp_HiltComponents.SingletonC {
    /**
     * Read by every switch case that needs a Context; provideContext is called again on each use
     * instead of being cached in a provider field.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference passed into SwitchingProvider and into child builders, so code in every
     * nested class names the root the same way.
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Cached interceptor at the bottom of the network chain (id 4); the OkHttpClient case asks for
     * it, so it is built the first time any API is requested.
     */
    private Provider<Interceptor> provideAuthInterceptorProvider;

    /**
     * Cached client (id 3) built around the interceptor; every API below reaches it only through
     * Retrofit.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Cached Retrofit (id 2); all twelve API cases read this same field, so they share one client
     * and base configuration.
     */
    private Provider<Retrofit> provideRetrofitProvider;

    /**
     * Cached UserApi (id 1), read only by the UserDataSourceImpl case.
     */
    private Provider<UserApi> provideUserApiProvider;

    /**
     * Unwrapped impl provider (id 0): calling it directly would build a new UserDataSourceImpl
     * each time; view models read the cached binding field below instead.
     */
    private Provider<UserDataSourceImpl> userDataSourceImplProvider;

    /**
     * Cached UserDataSource handed to many view models, such as account management, login,
     * settings and the user editor, so they all share one instance.
     */
    private Provider<UserDataSource> bindUserDataSourceProvider;

    /**
     * Cached ScheduleApi (id 6) built from the shared Retrofit.
     */
    private Provider<ScheduleApi> provideScheduleApiProvider;

    /**
     * Unwrapped impl provider (id 5); caching comes from the binding field below.
     */
    private Provider<ScheduleDataSourceImpl> scheduleDataSourceImplProvider;

    /**
     * Shared ScheduleDataSource used by the activity detail, edit and order screens, the club
     * contest screens, home, schedule and the person view model.
     */
    private Provider<ScheduleDataSource> bindScheduleDataSourceProvider;

    /**
     * Cached ChatDatabase (id 8), the only database object in this graph; built from the
     * application Context.
     */
    private Provider<ChatDatabase> provideDatabaseProvider;

    /**
     * Unwrapped impl provider (id 7) that wraps the database; the binding below adds caching.
     */
    private Provider<LocalChatDataSourceImpl> localChatDataSourceImplProvider;

    /**
     * Shared local chat store handed to chat, message list, message search, home, main, schedule
     * and activity detail view models.
     */
    private Provider<LocalChatDataSource> bindLocalChatDataSourceProvider;

    /**
     * Cached OrderApi (id 10) from the shared Retrofit.
     */
    private Provider<OrderApi> provideOrderApiProvider;

    /**
     * Unwrapped impl provider (id 9) for orders.
     */
    private Provider<OrderDataSourceImpl> orderDataSourceImplProvider;

    /**
     * Shared OrderDataSource used by the activity order detail, membership and order list view
     * models.
     */
    private Provider<OrderDataSource> bindOrderDataSourceProvider;

    /**
     * Cached SystemApi (id 12) from the shared Retrofit.
     */
    private Provider<SystemApi> provideSystemApiProvider;

    /**
     * Unwrapped impl provider (id 11) for system calls.
     */
    private Provider<SystemDataSourceImpl> systemDataSourceImplProvider;

    /**
     * Shared SystemDataSource used by address picking, landing, opinion submit and report submit
     * view models.
     */
    private Provider<SystemDataSource> bindSystemDataSourceProvider;

    /**
     * Cached AiReportApi (id 14) from the shared Retrofit.
     */
    private Provider<AiReportApi> provideAiReportApiProvider;

    /**
     * Unwrapped impl provider (id 13) for AI reports.
     */
    private Provider<AiReportDataSourceImpl> aiReportDataSourceImplProvider;

    /**
     * Shared AiReportDataSource read by the report repository, the summary loader, both AI report
     * view models and PostViewModel.
     */
    private Provider<AiReportDataSource> bindAiReportDataSourceProvider;

    /**
     * Cached account flow (id 15); one StateFlow object is shared by every consumer, so they all
     * see the same current value.
     */
    private Provider<StateFlow<String>> accountIdProvider;

    /**
     * Cached preferences-backed storage (id 17) used only by the report repository in the cases
     * shown.
     */
    private Provider<PreferencesReportSubmissionStorage> preferencesReportSubmissionStorageProvider;

    /**
     * Cached SpaceApi (id 19) from the shared Retrofit.
     */
    private Provider<SpaceApi> provideSpaceApiProvider;

    /**
     * Unwrapped impl provider (id 18) for space calls.
     */
    private Provider<SpaceDataSourceImpl> spaceDataSourceImplProvider;

    /**
     * Shared SpaceDataSource, the most widely injected source: post, video, notice, search and
     * home view models and the report repository all take it.
     */
    private Provider<SpaceDataSource> bindSpaceDataSourceProvider;

    /**
     * Cached repository (id 16) combining storage, account flow, AI report and space sources;
     * handed to the analyze-direction, publish-video and video-comparison-create view models.
     */
    private Provider<ReportSubmissionRepository> reportSubmissionRepositoryProvider;

    /**
     * Cached ApplicationApi (id 21) from the shared Retrofit.
     */
    private Provider<ApplicationApi> provideApplicationApiProvider;

    /**
     * Unwrapped impl provider (id 20) for application calls.
     */
    private Provider<ApplicationDataSourceImpl> applicationDataSourceImplProvider;

    /**
     * Shared ApplicationDataSource used by caddie picking, the club screens, person, schedule,
     * service form and settings view models.
     */
    private Provider<ApplicationDataSource> bindApplicationDataSourceProvider;

    /**
     * Cached ChatApi (id 23) from the shared Retrofit.
     */
    private Provider<ChatApi> provideChatApiProvider;

    /**
     * Unwrapped impl provider (id 22) for remote chat.
     */
    private Provider<ChatDataSourceImpl> chatDataSourceImplProvider;

    /**
     * Shared remote chat source used alongside the local one by chat, chat detail, main and
     * message list view models.
     */
    private Provider<ChatDataSource> bindChatDataSourceProvider;

    /**
     * Cached LeaderboardApi (id 25).
     */
    private Provider<LeaderboardApi> provideLeaderboardApiProvider;

    /**
     * Unwrapped impl provider (id 24).
     */
    private Provider<LeaderboardDataSourceImpl> leaderboardDataSourceImplProvider;

    /**
     * Shared LeaderboardDataSource, read only by LeaderboardViewModel in the cases shown.
     */
    private Provider<LeaderboardDataSource> bindLeaderboardDataSourceProvider;

    /**
     * Cached LoginApi (id 27).
     */
    private Provider<LoginApi> provideLoginApiProvider;

    /**
     * Unwrapped impl provider (id 26).
     */
    private Provider<LoginDataSourceImpl> loginDataSourceImplProvider;

    /**
     * Shared LoginDataSource, read only by LoginViewModel in the cases shown.
     */
    private Provider<LoginDataSource> bindLoginDataSourceProvider;

    /**
     * Cached NoticeApi (id 29).
     */
    private Provider<NoticeApi> provideNoticeApiProvider;

    /**
     * Unwrapped impl provider (id 28).
     */
    private Provider<NoticeDataSourceImpl> noticeDataSourceImplProvider;

    /**
     * Shared NoticeDataSource used by main, message list and the four notice view models.
     */
    private Provider<NoticeDataSource> bindNoticeDataSourceProvider;

    /**
     * Cached monitor (id 30) built from the application Context; only MainViewModel receives it in
     * the cases shown.
     */
    private Provider<NetworkConnectivityMonitor> networkConnectivityMonitorProvider;

    /**
     * Cached NewsApi (id 32).
     */
    private Provider<NewsApi> provideNewsApiProvider;

    /**
     * Unwrapped impl provider (id 31).
     */
    private Provider<NewsDataSourceImpl> newsDataSourceImplProvider;

    /**
     * Shared NewsDataSource, read only by NewsViewModel.
     */
    private Provider<NewsDataSource> bindNewsDataSourceProvider;

    /**
     * Both initialize methods run before the constructor returns, so every provider field is set
     * before any caller can reach get(); a get() during construction would meet null fields inside
     * the switch cases.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);
      initialize2(applicationContextModuleParam);

    }

    /**
     * Assigns the first half of the root providers. The order inside does not change results:
     * DoubleCheck.provider only wraps its argument, and each SwitchingProvider reads sibling
     * fields when get() runs, which happens after both initialize methods have finished.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // With DoubleCheck, the first get() builds the object under a lock and every later get()
      // returns that same instance, which is what makes these objects singletons per root.
      this.provideAuthInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<Interceptor>(singletonCImpl, 4));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 3));
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 2));
      this.provideUserApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 1));
      // The impl provider is left unwrapped and builds a new object per call; the next line wraps
      // it, and that wrapped field is the one every consumer reads.
      this.userDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 0);
      // The raw Provider cast widens Provider<UserDataSourceImpl> to the interface-typed field; it
      // is unchecked, which the method's @SuppressWarnings covers, and the same pattern repeats
      // for every impl/binding pair below.
      this.bindUserDataSourceProvider = DoubleCheck.provider((Provider) userDataSourceImplProvider);
      this.provideScheduleApiProvider = DoubleCheck.provider(new SwitchingProvider<ScheduleApi>(singletonCImpl, 6));
      this.scheduleDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 5);
      this.bindScheduleDataSourceProvider = DoubleCheck.provider((Provider) scheduleDataSourceImplProvider);
      // The database gets its own DoubleCheck, so even though LocalChatDataSourceImpl is built
      // through an unwrapped provider, all local chat access goes through one ChatDatabase.
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<ChatDatabase>(singletonCImpl, 8));
      this.localChatDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 7);
      this.bindLocalChatDataSourceProvider = DoubleCheck.provider((Provider) localChatDataSourceImplProvider);
      this.provideOrderApiProvider = DoubleCheck.provider(new SwitchingProvider<OrderApi>(singletonCImpl, 10));
      this.orderDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 9);
      this.bindOrderDataSourceProvider = DoubleCheck.provider((Provider) orderDataSourceImplProvider);
      this.provideSystemApiProvider = DoubleCheck.provider(new SwitchingProvider<SystemApi>(singletonCImpl, 12));
      this.systemDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 11);
      this.bindSystemDataSourceProvider = DoubleCheck.provider((Provider) systemDataSourceImplProvider);
      this.provideAiReportApiProvider = DoubleCheck.provider(new SwitchingProvider<AiReportApi>(singletonCImpl, 14));
      this.aiReportDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 13);
      this.bindAiReportDataSourceProvider = DoubleCheck.provider((Provider) aiReportDataSourceImplProvider);
      // The account flow and the storage on the next line are wrapped directly, with no separate
      // impl field, because nothing binds them to an interface type.
      this.accountIdProvider = DoubleCheck.provider(new SwitchingProvider<StateFlow<String>>(singletonCImpl, 15));
      this.preferencesReportSubmissionStorageProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesReportSubmissionStorage>(singletonCImpl, 17));
      this.provideSpaceApiProvider = DoubleCheck.provider(new SwitchingProvider<SpaceApi>(singletonCImpl, 19));
      // The space impl provider is set here while its cached binding is set at the top of
      // initialize2; the split is harmless because nothing calls get() until construction ends.
      this.spaceDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 18);
    }

    /**
     * Second half of the root assignments; it includes the report repository (id 16), whose case
     * reads fields set in both halves, which works because all of them are set before any get().
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final ApplicationContextModule applicationContextModuleParam) {
      this.bindSpaceDataSourceProvider = DoubleCheck.provider((Provider) spaceDataSourceImplProvider);
      // Wrapped like the API providers, so the first request builds the repository and all its
      // inputs once, and the analyze-direction, publish-video and comparison view models then
      // share it.
      this.reportSubmissionRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<ReportSubmissionRepository>(singletonCImpl, 16));
      this.provideApplicationApiProvider = DoubleCheck.provider(new SwitchingProvider<ApplicationApi>(singletonCImpl, 21));
      this.applicationDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 20);
      this.bindApplicationDataSourceProvider = DoubleCheck.provider((Provider) applicationDataSourceImplProvider);
      this.provideChatApiProvider = DoubleCheck.provider(new SwitchingProvider<ChatApi>(singletonCImpl, 23));
      this.chatDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 22);
      this.bindChatDataSourceProvider = DoubleCheck.provider((Provider) chatDataSourceImplProvider);
      this.provideLeaderboardApiProvider = DoubleCheck.provider(new SwitchingProvider<LeaderboardApi>(singletonCImpl, 25));
      this.leaderboardDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 24);
      this.bindLeaderboardDataSourceProvider = DoubleCheck.provider((Provider) leaderboardDataSourceImplProvider);
      this.provideLoginApiProvider = DoubleCheck.provider(new SwitchingProvider<LoginApi>(singletonCImpl, 27));
      this.loginDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 26);
      this.bindLoginDataSourceProvider = DoubleCheck.provider((Provider) loginDataSourceImplProvider);
      this.provideNoticeApiProvider = DoubleCheck.provider(new SwitchingProvider<NoticeApi>(singletonCImpl, 29));
      this.noticeDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 28);
      this.bindNoticeDataSourceProvider = DoubleCheck.provider((Provider) noticeDataSourceImplProvider);
      // Cached like the other root objects, so exactly one monitor exists per root however many
      // MainViewModels are created.
      this.networkConnectivityMonitorProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectivityMonitor>(singletonCImpl, 30));
      this.provideNewsApiProvider = DoubleCheck.provider(new SwitchingProvider<NewsApi>(singletonCImpl, 32));
      this.newsDataSourceImplProvider = new SwitchingProvider<>(singletonCImpl, 31);
      this.bindNewsDataSourceProvider = DoubleCheck.provider((Provider) newsDataSourceImplProvider);
    }

    /**
     * Returns an empty immutable set, meaning no binding in this graph contributes a value for
     * this flag.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call makes a new builder tied to this root; every retained component built from it
      // shares the root's singletons.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Returns a new ServiceCBuilder; the service component it builds keeps only this root as a
      // reference.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * The body is empty, so the application object receives no field values from this component.
     */
    @Override
    public void injectNetcastTennisApp(NetcastTennisApp netcastTennisApp) {
    }

    /**
     * One Provider class serves every root binding by switching on id instead of having one class
     * per binding. It caches nothing itself: each get() constructs a new object, and
     * single-instance behaviour comes only from the DoubleCheck that wraps it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Selects the switch case; the ids assigned in initialize and initialize2 must match the
       * case labels, and an id with no case reaches the default and throws AssertionError.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Dependencies are fetched through the root's provider fields at call time, so one build
        // may recurse into others: the first UserDataSource request runs case 0, which asks for
        // case 1, then 2, 3 and 4, building interceptor, client, Retrofit, UserApi and the impl in
        // one call.
        switch (id) {
          case 0: // com.tordenix.netcasttennis.core.net.datasource.UserDataSourceImpl 
          // Built anew on each call; one instance is kept only because bindUserDataSourceProvider
          // wraps this provider in DoubleCheck.
          return (T) new UserDataSourceImpl(singletonCImpl.provideUserApiProvider.get());

          case 1: // com.tordenix.netcasttennis.core.net.api.UserApi 
          // Reuses the single cached Retrofit, so each API interface in the cases below shares one
          // base configuration and one OkHttpClient.
          return (T) ApiModule_ProvideUserApiFactory.provideUserApi(singletonCImpl.provideRetrofitProvider.get());

          case 2: // retrofit2.Retrofit 
          // Takes the cached client, so the interceptor from case 4 sits in front of every request
          // made by any API created from this Retrofit.
          return (T) ApiModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.provideOkHttpClientProvider.get());

          case 3: // okhttp3.OkHttpClient 
          // Reads the cached interceptor; because the interceptor, client and Retrofit are all
          // DoubleCheck-wrapped, later requests get these same objects rather than rebuilding the
          // chain.
          return (T) ApiModule_ProvideOkHttpClientFactory.provideOkHttpClient(singletonCImpl.provideAuthInterceptorProvider.get());

          case 4: // okhttp3.Interceptor 
          // Takes no dependencies, so this is the leaf of the network chain; it is the only
          // network object here that builds without calling another provider.
          return (T) ApiModule_ProvideAuthInterceptorFactory.provideAuthInterceptor();

          case 5: // com.tordenix.netcasttennis.core.net.datasource.ScheduleDataSourceImpl 
          // Once any other API has been requested, this call builds only ScheduleApi (case 6) and
          // the impl, reusing the cached Retrofit, client and interceptor; on a fresh root it
          // builds the whole chain first.
          return (T) new ScheduleDataSourceImpl(singletonCImpl.provideScheduleApiProvider.get());

          case 6: // com.tordenix.netcasttennis.core.net.api.ScheduleApi 
          return (T) ApiModule_ProvideScheduleApiFactory.provideScheduleApi(singletonCImpl.provideRetrofitProvider.get());

          case 7: // com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSourceImpl 
          // Local chat storage is backed by the database rather than the network, so this branch
          // never touches Retrofit or the interceptor.
          return (T) new LocalChatDataSourceImpl(singletonCImpl.provideDatabaseProvider.get());

          case 8: // com.tordenix.netcasttennis.core.db.ChatDatabase 
          // The database comes from the module's application Context; provideDatabaseProvider's
          // DoubleCheck keeps one ChatDatabase for the life of the root.
          return (T) DatabaseModule_ProvideDatabaseFactory.provideDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.tordenix.netcasttennis.core.net.datasource.OrderDataSourceImpl 
          // Same shape as the other remote sources: one constructor argument, the API interface,
          // fetched from its cached provider.
          return (T) new OrderDataSourceImpl(singletonCImpl.provideOrderApiProvider.get());

          case 10: // com.tordenix.netcasttennis.core.net.api.OrderApi 
          return (T) ApiModule_ProvideOrderApiFactory.provideOrderApi(singletonCImpl.provideRetrofitProvider.get());

          case 11: // com.tordenix.netcasttennis.core.net.datasource.SystemDataSourceImpl 
          // Depends only on SystemApi; the address-pick, landing, opinion and report view models
          // share the resulting instance.
          return (T) new SystemDataSourceImpl(singletonCImpl.provideSystemApiProvider.get());

          case 12: // com.tordenix.netcasttennis.core.net.api.SystemApi 
          return (T) ApiModule_ProvideSystemApiFactory.provideSystemApi(singletonCImpl.provideRetrofitProvider.get());

          case 13: // com.tordenix.netcasttennis.core.net.datasource.AiReportDataSourceImpl 
          // Depends only on AiReportApi; the repository, the summary loader and several view
          // models later share the cached instance.
          return (T) new AiReportDataSourceImpl(singletonCImpl.provideAiReportApiProvider.get());

          case 14: // com.tordenix.netcasttennis.core.net.api.AiReportApi 
          return (T) ApiModule_ProvideAiReportApiFactory.provideAiReportApi(singletonCImpl.provideRetrofitProvider.get());

          case 15: // kotlinx.coroutines.flow.StateFlow<java.lang.String> 
          // Takes no arguments; the single StateFlow it returns is cached by accountIdProvider, so
          // the repository, the summary loader and the AI report view models all observe the same
          // account value.
          return (T) ReportSubmissionModule_Companion_AccountIdFactory.accountId();

          case 16: // com.tordenix.netcasttennis.core.repository.aireport.ReportSubmissionRepository 
          // The first request may build the storage (case 17), the account flow (case 15), the AI
          // report chain (cases 13 and 14) and the space chain (cases 18 and 19), plus the
          // Retrofit chain if nothing built it yet; the result is cached by
          // reportSubmissionRepositoryProvider.
          return (T) new ReportSubmissionRepository(singletonCImpl.preferencesReportSubmissionStorageProvider.get(), singletonCImpl.accountIdProvider.get(), singletonCImpl.bindAiReportDataSourceProvider.get(), singletonCImpl.bindSpaceDataSourceProvider.get());

          case 17: // com.tordenix.netcasttennis.core.repository.aireport.PreferencesReportSubmissionStorage 
          // Built from the application Context; its DoubleCheck gives the repository one storage
          // object for the root's lifetime.
          return (T) new PreferencesReportSubmissionStorage(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 18: // com.tordenix.netcasttennis.core.net.datasource.SpaceDataSourceImpl 
          // Depends only on SpaceApi; the cached binding is then shared by more view models than
          // any other source in this graph.
          return (T) new SpaceDataSourceImpl(singletonCImpl.provideSpaceApiProvider.get());

          case 19: // com.tordenix.netcasttennis.core.net.api.SpaceApi 
          return (T) ApiModule_ProvideSpaceApiFactory.provideSpaceApi(singletonCImpl.provideRetrofitProvider.get());

          case 20: // com.tordenix.netcasttennis.core.net.datasource.ApplicationDataSourceImpl 
          // Depends only on ApplicationApi; club, caddie, schedule, person, service form and
          // settings view models share the result.
          return (T) new ApplicationDataSourceImpl(singletonCImpl.provideApplicationApiProvider.get());

          case 21: // com.tordenix.netcasttennis.core.net.api.ApplicationApi 
          return (T) ApiModule_ProvideApplicationApiFactory.provideApplicationApi(singletonCImpl.provideRetrofitProvider.get());

          case 22: // com.tordenix.netcasttennis.core.net.datasource.ChatDataSourceImpl 
          // Remote chat source built over the shared ChatApi; view models take it together with
          // the local chat store.
          return (T) new ChatDataSourceImpl(singletonCImpl.provideChatApiProvider.get());

          case 23: // com.tordenix.netcasttennis.core.net.api.ChatApi 
          return (T) ApiModule_ProvideChatApiFactory.provideChatApi(singletonCImpl.provideRetrofitProvider.get());

          case 24: // com.tordenix.netcasttennis.core.net.datasource.LeaderboardDataSourceImpl 
          // Built over LeaderboardApi; its cached binding has one consumer, LeaderboardViewModel.
          return (T) new LeaderboardDataSourceImpl(singletonCImpl.provideLeaderboardApiProvider.get());

          case 25: // com.tordenix.netcasttennis.core.net.api.LeaderboardApi 
          return (T) ApiModule_ProvideLeaderboardApiFactory.provideLeaderboardApi(singletonCImpl.provideRetrofitProvider.get());

          case 26: // com.tordenix.netcasttennis.core.net.datasource.LoginDataSourceImpl 
          // Built over LoginApi; LoginViewModel is its one consumer in the cases shown.
          return (T) new LoginDataSourceImpl(singletonCImpl.provideLoginApiProvider.get());

          case 27: // com.tordenix.netcasttennis.core.net.api.LoginApi 
          return (T) ApiModule_ProvideLoginApiFactory.provideLoginApi(singletonCImpl.provideRetrofitProvider.get());

          case 28: // com.tordenix.netcasttennis.core.net.datasource.NoticeDataSourceImpl 
          // Built over NoticeApi; shared by main, message list and the notice view models.
          return (T) new NoticeDataSourceImpl(singletonCImpl.provideNoticeApiProvider.get());

          case 29: // com.tordenix.netcasttennis.core.net.api.NoticeApi 
          return (T) ApiModule_ProvideNoticeApiFactory.provideNoticeApi(singletonCImpl.provideRetrofitProvider.get());

          case 30: // com.tordenix.netcasttennis.utils.NetworkConnectivityMonitor 
          // Uses the application Context and no network object, so it can be built without
          // starting the Retrofit chain.
          return (T) new NetworkConnectivityMonitor(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.tordenix.netcasttennis.core.net.datasource.NewsDataSourceImpl 
          // Built over NewsApi; NewsViewModel is its one consumer.
          return (T) new NewsDataSourceImpl(singletonCImpl.provideNewsApiProvider.get());

          case 32: // com.tordenix.netcasttennis.core.net.api.NewsApi 
          // The last API case; like the others it takes the cached Retrofit, so adding a new API
          // means a new id here plus matching fields and assignments in initialize2.
          return (T) ApiModule_ProvideNewsApiFactory.provideNewsApi(singletonCImpl.provideRetrofitProvider.get());

          // Reached only when a provider was made with an id that has no case; the AssertionError
          // carries the id so the mismatched assignment can be found.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds one ActivityRetainedCImpl per build() call; the SavedStateHandleHolder must be supplied
   * first.
   */
  private static final class ActivityRetainedCBuilder implements NetcastTennisApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until savedStateHandleHolder() is called; the setter rejects null and build() rejects
     * absence.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // checkNotNull throws NullPointerException on a null holder, so the field is either unset or
      // non-null.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public NetcastTennisApp_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException when the holder was never supplied, before any component is
      // created.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Component for state that outlives a single activity instance. Its one binding is the
   * ActivityRetainedLifecycle, and it passes the root plus itself to every activity and view-model
   * builder it creates.
   */
  private static final class ActivityRetainedCImpl extends NetcastTennisApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * DoubleCheck-cached, so getActivityRetainedLifecycle() returns one lifecycle object for this
     * retained component however often it is asked.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder is passed to initialize but no field stores it; only the lifecycle provider is
      // set up.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Uses id 0, the only case this class's switch handles; any other id reaches its default and
      // throws.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new ActivityCBuilder per call, carrying both the root and this retained component, so
      // each activity built from it shares this component's lifecycle and the root's singletons.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call builds the lifecycle through the switch below; later calls return the
      // cached object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch pattern as the root's provider but scoped to this retained component; it
     * stores both the root and this component.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Built by a static factory with no arguments; caching comes from the DoubleCheck in
          // initialize.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Thrown for any id other than 0.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Requires the Service before build(); the resulting component keeps only the root reference.
   */
  private static final class ServiceCBuilder implements NetcastTennisApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Null until service() is set; build() rejects it if still null.
     */
    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // checkNotNull throws NullPointerException on a null service.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public NetcastTennisApp_HiltComponents.ServiceC build() {
      // Throws IllegalStateException when service() was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Component created per service; it holds the root and itself, and the Service passed in is not
   * kept in a field.
   */
  private static final class ServiceCImpl extends NetcastTennisApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;

    }
  }

  /**
   * Needs the Activity before build(); each ActivityCImpl it makes is linked to the retained
   * component that created this builder.
   */
  private static final class ActivityCBuilder implements NetcastTennisApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity() is called; build() rejects it if still null.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // checkNotNull throws NullPointerException on a null activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public NetcastTennisApp_HiltComponents.ActivityC build() {
      // Throws IllegalStateException when activity() was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component with no bindings of its own; it exposes the view-model key set, the
   * view-model factory, and builders for fragment and view components that share its parents.
   */
  private static final class ActivityCImpl extends NetcastTennisApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * The Activity is accepted but not stored; no binding in this component reads it.
     */
    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Empty body: this component sets no fields on the activity, and the same is true of each
     * inject method below, one per activity type.
     */
    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectLoginCodeActivity(LoginCodeActivity loginCodeActivity) {
    }

    @Override
    public void injectRegisterActivity(RegisterActivity registerActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectPersonActivity(PersonActivity personActivity) {
    }

    @Override
    public void injectActivityDetailActivity(ActivityDetailActivity activityDetailActivity) {
    }

    @Override
    public void injectActivityInfoEditActivity(ActivityInfoEditActivity activityInfoEditActivity) {
    }

    @Override
    public void injectActivityOrderDetailActivity(
        ActivityOrderDetailActivity activityOrderDetailActivity) {
    }

    @Override
    public void injectActivityTypeSelectActivity(
        ActivityTypeSelectActivity activityTypeSelectActivity) {
    }

    @Override
    public void injectClubContestDetailActivity(
        ClubContestDetailActivity clubContestDetailActivity) {
    }

    @Override
    public void injectClubContestListActivity(ClubContestListActivity clubContestListActivity) {
    }

    @Override
    public void injectClubContestRegisteredMemberListActivity(
        ClubContestRegisteredMemberListActivity clubContestRegisteredMemberListActivity) {
    }

    @Override
    public void injectClubJoinApplicationActivity(
        ClubJoinApplicationActivity clubJoinApplicationActivity) {
    }

    @Override
    public void injectClubMemberApplicationListActivity(
        ClubMemberApplicationListActivity clubMemberApplicationListActivity) {
    }

    @Override
    public void injectClubMemberApplicationReviewActivity(
        ClubMemberApplicationReviewActivity clubMemberApplicationReviewActivity) {
    }

    @Override
    public void injectNewsActivity(NewsActivity newsActivity) {
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
    }

    @Override
    public void injectMessageSearchActivity(MessageSearchActivity messageSearchActivity) {
    }

    @Override
    public void injectActionClipActivity(ActionClipActivity actionClipActivity) {
    }

    @Override
    public void injectNtrpShareCardActivity(NtrpShareCardActivity ntrpShareCardActivity) {
    }

    @Override
    public void injectRoundClipActivity(RoundClipActivity roundClipActivity) {
    }

    @Override
    public void injectPostActivity(PostActivity postActivity) {
    }

    @Override
    public void injectScannerActivity(ScannerActivity scannerActivity) {
    }

    @Override
    public void injectUserInfoEditorActivity(UserInfoEditorActivity userInfoEditorActivity) {
    }

    @Override
    public void injectUserFocusActivity(UserFocusActivity userFocusActivity) {
    }

    @Override
    public void injectNoticeCommentActivity(NoticeCommentActivity noticeCommentActivity) {
    }

    @Override
    public void injectNoticeFocusActivity(NoticeFocusActivity noticeFocusActivity) {
    }

    @Override
    public void injectNoticeLikeActivity(NoticeLikeActivity noticeLikeActivity) {
    }

    @Override
    public void injectSystemNoticeActivity(SystemNoticeActivity systemNoticeActivity) {
    }

    @Override
    public void injectLeaderboardActivity(LeaderboardActivity leaderboardActivity) {
    }

    @Override
    public void injectOrderListActivity(OrderListActivity orderListActivity) {
    }

    @Override
    public void injectMembershipActivity(MembershipActivity membershipActivity) {
    }

    @Override
    public void injectServiceFormActivity(ServiceFormActivity serviceFormActivity) {
    }

    @Override
    public void injectWebViewActivity(WebViewActivity webViewActivity) {
    }

    @Override
    public void injectOriVideoActivity(OriVideoActivity oriVideoActivity) {
    }

    @Override
    public void injectAiReportListActivity(AiReportListActivity aiReportListActivity) {
    }

    @Override
    public void injectAiReportDetailActivity(AiReportDetailActivity aiReportDetailActivity) {
    }

    @Override
    public void injectAnalyzeVideoActivity(AnalyzeVideoActivity analyzeVideoActivity) {
    }

    @Override
    public void injectCameraActivity(CameraActivity cameraActivity) {
    }

    @Override
    public void injectCameraStatusActivity(CameraStatusActivity cameraStatusActivity) {
    }

    @Override
    public void injectLandingActivity(LandingActivity landingActivity) {
    }

    @Override
    public void injectPublishImagePostActivity(PublishImagePostActivity publishImagePostActivity) {
    }

    @Override
    public void injectPublishVideoPostActivity(PublishVideoPostActivity publishVideoPostActivity) {
    }

    @Override
    public void injectAnalyzeDirectionActivity(AnalyzeDirectionActivity analyzeDirectionActivity) {
    }

    @Override
    public void injectVideoComparisonCreateActivity(
        VideoComparisonCreateActivity videoComparisonCreateActivity) {
    }

    @Override
    public void injectVideoComparisonResultActivity(
        VideoComparisonResultActivity videoComparisonResultActivity) {
    }

    @Override
    public void injectComparisonModeActivity(ComparisonModeActivity comparisonModeActivity) {
    }

    @Override
    public void injectSearchResultActivity(SearchResultActivity searchResultActivity) {
    }

    @Override
    public void injectUploadVideoActivity(UploadVideoActivity uploadVideoActivity) {
    }

    @Override
    public void injectSettingActivity(SettingActivity settingActivity) {
    }

    @Override
    public void injectAccountManagementActivity(
        AccountManagementActivity accountManagementActivity) {
    }

    @Override
    public void injectBlackListActivity(BlackListActivity blackListActivity) {
    }

    @Override
    public void injectPrivacySettingActivity(PrivacySettingActivity privacySettingActivity) {
    }

    @Override
    public void injectNoticeSettingActivity(NoticeSettingActivity noticeSettingActivity) {
    }

    @Override
    public void injectRecommendSettingActivity(RecommendSettingActivity recommendSettingActivity) {
    }

    @Override
    public void injectOpinionSubmitActivity(OpinionSubmitActivity opinionSubmitActivity) {
    }

    @Override
    public void injectReportSubmitActivity(ReportSubmitActivity reportSubmitActivity) {
    }

    @Override
    public void injectAboutActivity(AboutActivity aboutActivity) {
    }

    /**
     * Pairs the key set from getViewModelKeys() with a new ViewModelCBuilder; that builder later
     * yields the ViewModelCImpl whose getHiltViewModelMap supplies the actual view-model
     * providers.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Each call builds a new map; the caller cannot add to it.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Immutable map of 56 view-model class names, sized to match, each paired with the Boolean
      // from its KeyModule.provide(); LazyClassKeyMap lets lookups by Class resolve against these
      // string keys. The names are listed alphabetically, the same order as the ids in
      // ViewModelCImpl.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(56).put(AccountManagementViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountManagementViewModel_HiltModules.KeyModule.provide()).put(ActionClipViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ActionClipViewModel_HiltModules.KeyModule.provide()).put(ActivityDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ActivityDetailViewModel_HiltModules.KeyModule.provide()).put(ActivityInfoEditViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ActivityInfoEditViewModel_HiltModules.KeyModule.provide()).put(ActivityOrderDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ActivityOrderDetailViewModel_HiltModules.KeyModule.provide()).put(ActivityTypeSelectViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ActivityTypeSelectViewModel_HiltModules.KeyModule.provide()).put(AddressPickViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AddressPickViewModel_HiltModules.KeyModule.provide()).put(AiReportDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AiReportDetailViewModel_HiltModules.KeyModule.provide()).put(AiReportListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AiReportListViewModel_HiltModules.KeyModule.provide()).put(AnalyzeDirectionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AnalyzeDirectionViewModel_HiltModules.KeyModule.provide()).put(AnalyzeVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AnalyzeVideoViewModel_HiltModules.KeyModule.provide()).put(BlackListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BlackListViewModel_HiltModules.KeyModule.provide()).put(CaddiesPickViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CaddiesPickViewModel_HiltModules.KeyModule.provide()).put(CameraViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CameraViewModel_HiltModules.KeyModule.provide()).put(ChatDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatDetailViewModel_HiltModules.KeyModule.provide()).put(ChatViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChatViewModel_HiltModules.KeyModule.provide()).put(ClubContestDetailViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClubContestDetailViewModel_HiltModules.KeyModule.provide()).put(ClubContestListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClubContestListViewModel_HiltModules.KeyModule.provide()).put(ClubJoinApplicationViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClubJoinApplicationViewModel_HiltModules.KeyModule.provide()).put(ClubMemberApplicationListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClubMemberApplicationListViewModel_HiltModules.KeyModule.provide()).put(ClubMemberApplicationReviewViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ClubMemberApplicationReviewViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LandingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LandingViewModel_HiltModules.KeyModule.provide()).put(LeaderboardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LeaderboardViewModel_HiltModules.KeyModule.provide()).put(LoginViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LoginViewModel_HiltModules.KeyModule.provide()).put(MainViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MainViewModel_HiltModules.KeyModule.provide()).put(MembershipViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MembershipViewModel_HiltModules.KeyModule.provide()).put(MessageListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MessageListViewModel_HiltModules.KeyModule.provide()).put(MessageSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MessageSearchViewModel_HiltModules.KeyModule.provide()).put(NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewsViewModel_HiltModules.KeyModule.provide()).put(NoticeCommentViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NoticeCommentViewModel_HiltModules.KeyModule.provide()).put(NoticeFocusViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NoticeFocusViewModel_HiltModules.KeyModule.provide()).put(NoticeLikeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NoticeLikeViewModel_HiltModules.KeyModule.provide()).put(NoticeSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NoticeSettingViewModel_HiltModules.KeyModule.provide()).put(NtrpShareCardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NtrpShareCardViewModel_HiltModules.KeyModule.provide()).put(OpinionSubmitViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OpinionSubmitViewModel_HiltModules.KeyModule.provide()).put(OrderListViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OrderListViewModel_HiltModules.KeyModule.provide()).put(OriVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OriVideoViewModel_HiltModules.KeyModule.provide()).put(PersonInnerViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PersonInnerViewModel_HiltModules.KeyModule.provide()).put(PostViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PostViewModel_HiltModules.KeyModule.provide()).put(PrivacySettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PrivacySettingViewModel_HiltModules.KeyModule.provide()).put(PublishImagePostViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PublishImagePostViewModel_HiltModules.KeyModule.provide()).put(PublishVideoPostViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PublishVideoPostViewModel_HiltModules.KeyModule.provide()).put(RecommendSettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RecommendSettingViewModel_HiltModules.KeyModule.provide()).put(ReportSubmitViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ReportSubmitViewModel_HiltModules.KeyModule.provide()).put(RoundClipViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, RoundClipViewModel_HiltModules.KeyModule.provide()).put(ScheduleViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ScheduleViewModel_HiltModules.KeyModule.provide()).put(SearchResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SearchResultViewModel_HiltModules.KeyModule.provide()).put(ServiceFormViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ServiceFormViewModel_HiltModules.KeyModule.provide()).put(SettingViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SettingViewModel_HiltModules.KeyModule.provide()).put(SystemNoticeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, SystemNoticeViewModel_HiltModules.KeyModule.provide()).put(UploadVideoViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UploadVideoViewModel_HiltModules.KeyModule.provide()).put(UserFocusViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserFocusViewModel_HiltModules.KeyModule.provide()).put(UserInfoEditorViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, UserInfoEditorViewModel_HiltModules.KeyModule.provide()).put(VideoComparisonCreateViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoComparisonCreateViewModel_HiltModules.KeyModule.provide()).put(VideoComparisonResultViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, VideoComparisonResultViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call; the SavedStateHandle and ViewModelLifecycle still have to be set
      // on it before build().
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragments receive the root, retained and activity components, so a fragment's view models
      // come from the same activity-level factory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // View components see the activity's parents but no fragment; views hosted inside fragments
      // go through ViewWithFragmentCBuilder instead.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Requires the View before build(); stores references to the root, retained and activity
     * components for the ViewCImpl it creates.
     */
    private static final class ViewCBuilder implements NetcastTennisApp_HiltComponents.ViewC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      /**
       * Null until view() is called; build() rejects it if still null.
       */
      private View view;

      private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      @Override
      public ViewCBuilder view(View view) {
        // checkNotNull throws NullPointerException on a null view.
        this.view = Preconditions.checkNotNull(view);
        return this;
      }

      @Override
      public NetcastTennisApp_HiltComponents.ViewC build() {
        // Throws IllegalStateException when view() was never called.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
      }
    }

    /**
     * View-level component holding its three parents and itself; it defines no bindings, and the
     * View passed in is not stored.
     */
    private static final class ViewCImpl extends NetcastTennisApp_HiltComponents.ViewC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final ViewCImpl viewCImpl = this;

      private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;


      }
    }

    /**
     * Requires the Fragment before build(); the FragmentCImpl it makes shares the activity
     * component that created this builder.
     */
    private static final class FragmentCBuilder implements NetcastTennisApp_HiltComponents.FragmentC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      /**
       * Null until fragment() is called; build() rejects it if still null.
       */
      private Fragment fragment;

      private FragmentCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
      }

      @Override
      public FragmentCBuilder fragment(Fragment fragment) {
        // checkNotNull throws NullPointerException on a null fragment.
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
      }

      @Override
      public NetcastTennisApp_HiltComponents.FragmentC build() {
        // Throws IllegalStateException when fragment() was never called.
        Preconditions.checkBuilderRequirement(fragment, Fragment.class);
        return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
      }
    }

    /**
     * Fragment-level component: it keeps its three parents, delegates view-model lookup to the
     * activity and builds view components that also know the fragment.
     */
    private static final class FragmentCImpl extends NetcastTennisApp_HiltComponents.FragmentC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl = this;

      private FragmentCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          Fragment fragmentParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;


      }

      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegates to the activity component, so a fragment resolves view models with exactly the
        // activity's key set and a new builder from it, rather than keeping its own.
        return activityCImpl.getHiltInternalFactoryFactory();
      }

      @Override
      public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
        // Passes this fragment component along with its parents, so a view built here can reach
        // all four enclosing components.
        return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
      }
    }

    /**
     * Requires the View before build(); the resulting component knows the root, retained, activity
     * and fragment components.
     */
    private static final class ViewWithFragmentCBuilder implements NetcastTennisApp_HiltComponents.ViewWithFragmentC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      /**
       * Null until view() is called; build() rejects it if still null.
       */
      private View view;

      private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;
      }

      @Override
      public ViewWithFragmentCBuilder view(View view) {
        // checkNotNull throws NullPointerException on a null view.
        this.view = Preconditions.checkNotNull(view);
        return this;
      }

      @Override
      public NetcastTennisApp_HiltComponents.ViewWithFragmentC build() {
        // Throws IllegalStateException when view() was never called.
        Preconditions.checkBuilderRequirement(view, View.class);
        return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
      }
    }

    /**
     * View-in-fragment component holding all four parents and itself; it defines no bindings, and
     * the View passed in is not stored.
     */
    private static final class ViewWithFragmentCImpl extends NetcastTennisApp_HiltComponents.ViewWithFragmentC {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final FragmentCImpl fragmentCImpl;

      private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

      private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
          FragmentCImpl fragmentCImpl, View viewParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.fragmentCImpl = fragmentCImpl;


      }
    }

    /**
     * Both a SavedStateHandle and a ViewModelLifecycle must be supplied; build() checks each, and
     * the handle becomes the one given to view models that accept it.
     */
    private static final class ViewModelCBuilder implements NetcastTennisApp_HiltComponents.ViewModelC.Builder {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      /**
       * The handle that ends up in ViewModelCImpl.savedStateHandle; null until savedStateHandle()
       * is called.
       */
      private SavedStateHandle savedStateHandle;

      /**
       * Required by build() even though the component it builds does not keep it in a field.
       */
      private ViewModelLifecycle viewModelLifecycle;

      private ViewModelCBuilder(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
      }

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        // checkNotNull throws NullPointerException on a null handle.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        // checkNotNull throws NullPointerException on a null lifecycle.
        this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
      }

      @Override
      public NetcastTennisApp_HiltComponents.ViewModelC build() {
        // The handle is checked before the lifecycle, so when both are missing the
        // IllegalStateException names SavedStateHandle.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
      }
    }

    /**
     * Per-view-model component: its 56 providers each build a new view model on every get(),
     * mixing root singletons with this component's SavedStateHandle, and getHiltViewModelMap
     * exposes them by class name.
     */
    private static final class ViewModelCImpl extends NetcastTennisApp_HiltComponents.ViewModelC {
      /**
       * The only component-specific input read by the switch cases; the analyze-direction,
       * publish-image, publish-video and video-comparison-create view models receive this handle.
       */
      private final SavedStateHandle savedStateHandle;

      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl = this;

      /**
       * None of these providers is wrapped in DoubleCheck, so each get() constructs a new view
       * model; keeping one instance per owner is left to whatever stores the result.
       */
      private Provider<AccountManagementViewModel> accountManagementViewModelProvider;

      private Provider<ActionClipViewModel> actionClipViewModelProvider;

      private Provider<ActivityDetailViewModel> activityDetailViewModelProvider;

      private Provider<ActivityInfoEditViewModel> activityInfoEditViewModelProvider;

      private Provider<ActivityOrderDetailViewModel> activityOrderDetailViewModelProvider;

      private Provider<ActivityTypeSelectViewModel> activityTypeSelectViewModelProvider;

      private Provider<AddressPickViewModel> addressPickViewModelProvider;

      private Provider<AiReportDetailViewModel> aiReportDetailViewModelProvider;

      private Provider<AiReportListViewModel> aiReportListViewModelProvider;

      private Provider<AnalyzeDirectionViewModel> analyzeDirectionViewModelProvider;

      private Provider<AnalyzeVideoViewModel> analyzeVideoViewModelProvider;

      private Provider<BlackListViewModel> blackListViewModelProvider;

      private Provider<CaddiesPickViewModel> caddiesPickViewModelProvider;

      private Provider<CameraViewModel> cameraViewModelProvider;

      private Provider<ChatDetailViewModel> chatDetailViewModelProvider;

      private Provider<ChatViewModel> chatViewModelProvider;

      private Provider<ClubContestDetailViewModel> clubContestDetailViewModelProvider;

      private Provider<ClubContestListViewModel> clubContestListViewModelProvider;

      private Provider<ClubJoinApplicationViewModel> clubJoinApplicationViewModelProvider;

      private Provider<ClubMemberApplicationListViewModel> clubMemberApplicationListViewModelProvider;

      private Provider<ClubMemberApplicationReviewViewModel> clubMemberApplicationReviewViewModelProvider;

      private Provider<HomeViewModel> homeViewModelProvider;

      private Provider<LandingViewModel> landingViewModelProvider;

      private Provider<LeaderboardViewModel> leaderboardViewModelProvider;

      private Provider<LoginViewModel> loginViewModelProvider;

      private Provider<MainViewModel> mainViewModelProvider;

      private Provider<MembershipViewModel> membershipViewModelProvider;

      private Provider<MessageListViewModel> messageListViewModelProvider;

      private Provider<MessageSearchViewModel> messageSearchViewModelProvider;

      private Provider<NewsViewModel> newsViewModelProvider;

      private Provider<NoticeCommentViewModel> noticeCommentViewModelProvider;

      private Provider<NoticeFocusViewModel> noticeFocusViewModelProvider;

      private Provider<NoticeLikeViewModel> noticeLikeViewModelProvider;

      private Provider<NoticeSettingViewModel> noticeSettingViewModelProvider;

      private Provider<NtrpShareCardViewModel> ntrpShareCardViewModelProvider;

      private Provider<OpinionSubmitViewModel> opinionSubmitViewModelProvider;

      private Provider<OrderListViewModel> orderListViewModelProvider;

      private Provider<OriVideoViewModel> oriVideoViewModelProvider;

      private Provider<PersonInnerViewModel> personInnerViewModelProvider;

      private Provider<PostViewModel> postViewModelProvider;

      private Provider<PrivacySettingViewModel> privacySettingViewModelProvider;

      private Provider<PublishImagePostViewModel> publishImagePostViewModelProvider;

      private Provider<PublishVideoPostViewModel> publishVideoPostViewModelProvider;

      private Provider<RecommendSettingViewModel> recommendSettingViewModelProvider;

      private Provider<ReportSubmitViewModel> reportSubmitViewModelProvider;

      private Provider<RoundClipViewModel> roundClipViewModelProvider;

      private Provider<ScheduleViewModel> scheduleViewModelProvider;

      private Provider<SearchResultViewModel> searchResultViewModelProvider;

      private Provider<ServiceFormViewModel> serviceFormViewModelProvider;

      private Provider<SettingViewModel> settingViewModelProvider;

      private Provider<SystemNoticeViewModel> systemNoticeViewModelProvider;

      private Provider<UploadVideoViewModel> uploadVideoViewModelProvider;

      private Provider<UserFocusViewModel> userFocusViewModelProvider;

      private Provider<UserInfoEditorViewModel> userInfoEditorViewModelProvider;

      private Provider<VideoComparisonCreateViewModel> videoComparisonCreateViewModelProvider;

      private Provider<VideoComparisonResultViewModel> videoComparisonResultViewModelProvider;

      /**
       * The ViewModelLifecycle parameter is passed to the initialize methods but not stored, and
       * no switch case reads it.
       */
      private ViewModelCImpl(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
          ViewModelLifecycle viewModelLifecycleParam) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.savedStateHandle = savedStateHandleParam;
        // The three initialize methods only store provider objects and build nothing, so the
        // constructor is cheap however many view models are registered.
        initialize(savedStateHandleParam, viewModelLifecycleParam);
        initialize2(savedStateHandleParam, viewModelLifecycleParam);
        initialize3(savedStateHandleParam, viewModelLifecycleParam);

      }

      /**
       * Builds a new loader on each call, so AiReportListViewModel and PersonInnerViewModel each
       * get their own; the AI report data source and account flow inside it are the root's shared
       * instances.
       */
      private PersonReportSummaryLoader personReportSummaryLoader() {
        return new PersonReportSummaryLoader(singletonCImpl.bindAiReportDataSourceProvider.get(), singletonCImpl.accountIdProvider.get());
      }

      /**
       * Assigns ids 0 to 24, in alphabetical order of the view-model names, matching the switch
       * cases below.
       */
      @SuppressWarnings("unchecked")
      private void initialize(final SavedStateHandle savedStateHandleParam,
          final ViewModelLifecycle viewModelLifecycleParam) {
        this.accountManagementViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
        this.actionClipViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
        this.activityDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
        this.activityInfoEditViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
        this.activityOrderDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
        this.activityTypeSelectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
        this.addressPickViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
        this.aiReportDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
        this.aiReportListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
        this.analyzeDirectionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
        this.analyzeVideoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
        this.blackListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
        this.caddiesPickViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
        this.cameraViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
        this.chatDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
        this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
        this.clubContestDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
        this.clubContestListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
        this.clubJoinApplicationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
        this.clubMemberApplicationListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
        this.clubMemberApplicationReviewViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
        this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
        this.landingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
        this.leaderboardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
        this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
      }

      /**
       * Assigns ids 25 to 49, continuing the alphabetical order from initialize.
       */
      @SuppressWarnings("unchecked")
      private void initialize2(final SavedStateHandle savedStateHandleParam,
          final ViewModelLifecycle viewModelLifecycleParam) {
        this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
        this.membershipViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
        this.messageListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
        this.messageSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
        this.newsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
        this.noticeCommentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
        this.noticeFocusViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
        this.noticeLikeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
        this.noticeSettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
        this.ntrpShareCardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
        this.opinionSubmitViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
        this.orderListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
        this.oriVideoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
        this.personInnerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
        this.postViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
        this.privacySettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 40);
        this.publishImagePostViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 41);
        this.publishVideoPostViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 42);
        this.recommendSettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 43);
        this.reportSubmitViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 44);
        this.roundClipViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 45);
        this.scheduleViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 46);
        this.searchResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 47);
        this.serviceFormViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 48);
        this.settingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 49);
      }

      /**
       * Assigns ids 50 to 55; together with the first two methods this gives 56 providers, the
       * same count as the key map in getViewModelKeys.
       */
      @SuppressWarnings("unchecked")
      private void initialize3(final SavedStateHandle savedStateHandleParam,
          final ViewModelLifecycle viewModelLifecycleParam) {
        this.systemNoticeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 50);
        this.uploadVideoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 51);
        this.userFocusViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 52);
        this.userInfoEditorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 53);
        this.videoComparisonCreateViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 54);
        this.videoComparisonResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 55);
      }

      /**
       * Each call builds a new map over the provider fields; the providers themselves are the ones
       * made in the initialize methods.
       */
      @Override
      public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // Maps each view-model class name to its provider, cast raw to the javax
        // Provider<ViewModel> type the map needs; the names come from the Binds LazyMapKey
        // holders, while getViewModelKeys uses the KeyModule holders, and the two lists name the
        // same 56 classes in the same order.
        return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(56).put(AccountManagementViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountManagementViewModelProvider)).put(ActionClipViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) actionClipViewModelProvider)).put(ActivityDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) activityDetailViewModelProvider)).put(ActivityInfoEditViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) activityInfoEditViewModelProvider)).put(ActivityOrderDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) activityOrderDetailViewModelProvider)).put(ActivityTypeSelectViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) activityTypeSelectViewModelProvider)).put(AddressPickViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) addressPickViewModelProvider)).put(AiReportDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) aiReportDetailViewModelProvider)).put(AiReportListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) aiReportListViewModelProvider)).put(AnalyzeDirectionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) analyzeDirectionViewModelProvider)).put(AnalyzeVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) analyzeVideoViewModelProvider)).put(BlackListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) blackListViewModelProvider)).put(CaddiesPickViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) caddiesPickViewModelProvider)).put(CameraViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cameraViewModelProvider)).put(ChatDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatDetailViewModelProvider)).put(ChatViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chatViewModelProvider)).put(ClubContestDetailViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) clubContestDetailViewModelProvider)).put(ClubContestListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) clubContestListViewModelProvider)).put(ClubJoinApplicationViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) clubJoinApplicationViewModelProvider)).put(ClubMemberApplicationListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) clubMemberApplicationListViewModelProvider)).put(ClubMemberApplicationReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) clubMemberApplicationReviewViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LandingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) landingViewModelProvider)).put(LeaderboardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) leaderboardViewModelProvider)).put(LoginViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) loginViewModelProvider)).put(MainViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) mainViewModelProvider)).put(MembershipViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) membershipViewModelProvider)).put(MessageListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) messageListViewModelProvider)).put(MessageSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) messageSearchViewModelProvider)).put(NewsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newsViewModelProvider)).put(NoticeCommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) noticeCommentViewModelProvider)).put(NoticeFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) noticeFocusViewModelProvider)).put(NoticeLikeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) noticeLikeViewModelProvider)).put(NoticeSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) noticeSettingViewModelProvider)).put(NtrpShareCardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) ntrpShareCardViewModelProvider)).put(OpinionSubmitViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) opinionSubmitViewModelProvider)).put(OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) orderListViewModelProvider)).put(OriVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) oriVideoViewModelProvider)).put(PersonInnerViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) personInnerViewModelProvider)).put(PostViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) postViewModelProvider)).put(PrivacySettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) privacySettingViewModelProvider)).put(PublishImagePostViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) publishImagePostViewModelProvider)).put(PublishVideoPostViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) publishVideoPostViewModelProvider)).put(RecommendSettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) recommendSettingViewModelProvider)).put(ReportSubmitViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) reportSubmitViewModelProvider)).put(RoundClipViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) roundClipViewModelProvider)).put(ScheduleViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) scheduleViewModelProvider)).put(SearchResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) searchResultViewModelProvider)).put(ServiceFormViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) serviceFormViewModelProvider)).put(SettingViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) settingViewModelProvider)).put(SystemNoticeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) systemNoticeViewModelProvider)).put(UploadVideoViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) uploadVideoViewModelProvider)).put(UserFocusViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) userFocusViewModelProvider)).put(UserInfoEditorViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) userInfoEditorViewModelProvider)).put(VideoComparisonCreateViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) videoComparisonCreateViewModelProvider)).put(VideoComparisonResultViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) videoComparisonResultViewModelProvider)).build());
      }

      @Override
      public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // Empty: no view model in this graph is registered for assisted creation, so every one is
        // reached through getHiltViewModelMap.
        return ImmutableMap.<Class<?>, Object>of();
      }

      /**
       * Same id-switch pattern as the root's provider, scoped to one ViewModelCImpl; the
       * viewModelCImpl reference gives the cases the SavedStateHandle and
       * personReportSummaryLoader().
       */
      private static final class SwitchingProvider<T> implements Provider<T> {
        private final SingletonCImpl singletonCImpl;

        private final ActivityRetainedCImpl activityRetainedCImpl;

        private final ViewModelCImpl viewModelCImpl;

        /**
         * Set once from the initialize methods; an id with no case reaches the default and throws
         * AssertionError.
         */
        private final int id;

        SwitchingProvider(SingletonCImpl singletonCImpl,
            ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
          this.singletonCImpl = singletonCImpl;
          this.activityRetainedCImpl = activityRetainedCImpl;
          this.viewModelCImpl = viewModelCImpl;
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Cases take root singletons through the bind providers, so two view models asking for,
          // say, UserDataSource share one instance, while the view model itself is always new.
          switch (id) {
            case 0: // com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel 
            // The Context comes from the root's application-context module, never from an
            // activity, and is fetched again for each view model.
            return (T) new AccountManagementViewModel(singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 1: // com.tordenix.netcasttennis.activities.space.ActionClipViewModel 
            // Takes only the Context and no data source, so creating it starts no network or
            // database setup.
            return (T) new ActionClipViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 2: // com.tordenix.netcasttennis.activities.activity.ActivityDetailViewModel 
            // Needs both the schedule source and local chat storage; on a fresh root this one call
            // can build the Retrofit chain and the ChatDatabase together.
            return (T) new ActivityDetailViewModel(singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindLocalChatDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 3: // com.tordenix.netcasttennis.activities.activity.ActivityInfoEditViewModel 
            // Takes the schedule and user sources plus the Context; both sources are the root's
            // cached instances.
            return (T) new ActivityInfoEditViewModel(singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 4: // com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailViewModel 
            // Three shared sources; whichever is requested first on a fresh root builds the
            // interceptor, client and Retrofit, and the other two reuse them.
            return (T) new ActivityOrderDetailViewModel(singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindOrderDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 5: // com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectViewModel 
            // No-argument constructor, so this case triggers no other provider.
            return (T) new ActivityTypeSelectViewModel();

            case 6: // com.tordenix.netcasttennis.components.common.AddressPickViewModel 
            // Only the shared system source; no Context is passed.
            return (T) new AddressPickViewModel(singletonCImpl.bindSystemDataSourceProvider.get());

            case 7: // com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel 
            // Gets the cached account flow, the same object the report repository and the summary
            // loader hold.
            return (T) new AiReportDetailViewModel(singletonCImpl.bindAiReportDataSourceProvider.get(), singletonCImpl.accountIdProvider.get());

            case 8: // com.tordenix.netcasttennis.activities.aireport.AiReportListViewModel 
            // Combines a new summary loader with the same AI report source and account flow that
            // the loader itself wraps.
            return (T) new AiReportListViewModel(viewModelCImpl.personReportSummaryLoader(), singletonCImpl.bindAiReportDataSourceProvider.get(), singletonCImpl.accountIdProvider.get());

            case 9: // com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel 
            // Receives the shared report repository and this component's handle; on a fresh root
            // the repository request also builds storage, account flow and both the AI report and
            // space sources.
            return (T) new AnalyzeDirectionViewModel(singletonCImpl.reportSubmissionRepositoryProvider.get(), viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 10: // com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel 
            // Takes the shared space source and the Context; unlike the analyze-direction case it
            // does not receive the SavedStateHandle.
            return (T) new AnalyzeVideoViewModel(singletonCImpl.bindSpaceDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 11: // com.tordenix.netcasttennis.activities.settings.blacklist.BlackListViewModel 
            return (T) new BlackListViewModel(singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 12: // com.tordenix.netcasttennis.components.common.CaddiesPickViewModel 
            // Only the shared application source.
            return (T) new CaddiesPickViewModel(singletonCImpl.bindApplicationDataSourceProvider.get());

            case 13: // com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel 
            // Takes the space and user sources but no Context.
            return (T) new CameraViewModel(singletonCImpl.bindSpaceDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get());

            case 14: // com.tordenix.netcasttennis.activities.chat.ChatDetailViewModel 
            // Receives the same local and remote chat source instances as ChatViewModel,
            // MainViewModel and MessageListViewModel.
            return (T) new ChatDetailViewModel(singletonCImpl.bindLocalChatDataSourceProvider.get(), singletonCImpl.bindChatDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 15: // com.tordenix.netcasttennis.activities.chat.ChatViewModel 
            return (T) new ChatViewModel(singletonCImpl.bindLocalChatDataSourceProvider.get(), singletonCImpl.bindChatDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 16: // com.tordenix.netcasttennis.activities.club.ClubContestDetailViewModel 
            // The club contest detail and list cases take the same two shared sources plus the
            // Context.
            return (T) new ClubContestDetailViewModel(singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindApplicationDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 17: // com.tordenix.netcasttennis.activities.club.ClubContestListViewModel 
            return (T) new ClubContestListViewModel(singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindApplicationDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 18: // com.tordenix.netcasttennis.activities.club.ClubJoinApplicationViewModel 
            // The three club application cases each take the shared application source and the
            // Context.
            return (T) new ClubJoinApplicationViewModel(singletonCImpl.bindApplicationDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 19: // com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListViewModel 
            return (T) new ClubMemberApplicationListViewModel(singletonCImpl.bindApplicationDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 20: // com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel 
            return (T) new ClubMemberApplicationReviewViewModel(singletonCImpl.bindApplicationDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 21: // com.tordenix.netcasttennis.activities.main.screens.HomeViewModel 
            // Four shared sources and no Context: space, schedule, user and local chat storage.
            return (T) new HomeViewModel(singletonCImpl.bindSpaceDataSourceProvider.get(), singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get(), singletonCImpl.bindLocalChatDataSourceProvider.get());

            case 22: // com.tordenix.netcasttennis.activities.landing.LandingViewModel 
            // Takes the shared system source and the Context.
            return (T) new LandingViewModel(singletonCImpl.bindSystemDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 23: // com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel 
            // Only the leaderboard source, built over its own cached API.
            return (T) new LeaderboardViewModel(singletonCImpl.bindLeaderboardDataSourceProvider.get());

            case 24: // com.tordenix.netcasttennis.activities.login.LoginViewModel 
            // Takes the login and user sources; no Context.
            return (T) new LoginViewModel(singletonCImpl.bindLoginDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get());

            case 25: // com.tordenix.netcasttennis.activities.main.MainViewModel 
            // The only view model given the connectivity monitor; it also takes local chat, remote
            // chat and notice sources plus the Context.
            return (T) new MainViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindLocalChatDataSourceProvider.get(), singletonCImpl.bindChatDataSourceProvider.get(), singletonCImpl.bindNoticeDataSourceProvider.get(), singletonCImpl.networkConnectivityMonitorProvider.get());

            case 26: // com.tordenix.netcasttennis.activities.settings.membership.MembershipViewModel 
            // Takes the user and order sources plus the Context.
            return (T) new MembershipViewModel(singletonCImpl.bindUserDataSourceProvider.get(), singletonCImpl.bindOrderDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 27: // com.tordenix.netcasttennis.activities.main.screens.MessageListViewModel 
            // Same Context, local chat, remote chat and notice sources as MainViewModel, without
            // the monitor.
            return (T) new MessageListViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindLocalChatDataSourceProvider.get(), singletonCImpl.bindChatDataSourceProvider.get(), singletonCImpl.bindNoticeDataSourceProvider.get());

            case 28: // com.tordenix.netcasttennis.activities.chat.MessageSearchViewModel 
            // Context and local chat storage only, so searching does not need the network chain to
            // be built.
            return (T) new MessageSearchViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindLocalChatDataSourceProvider.get());

            case 29: // com.tordenix.netcasttennis.activities.news.NewsViewModel 
            // Only the news source.
            return (T) new NewsViewModel(singletonCImpl.bindNewsDataSourceProvider.get());

            case 30: // com.tordenix.netcasttennis.activities.notice.NoticeCommentViewModel 
            // The notice comment, notice like and system notice cases share the same shape: notice
            // source, space source and Context.
            return (T) new NoticeCommentViewModel(singletonCImpl.bindNoticeDataSourceProvider.get(), singletonCImpl.bindSpaceDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 31: // com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel 
            // Takes the notice and user sources instead of the space source.
            return (T) new NoticeFocusViewModel(singletonCImpl.bindNoticeDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 32: // com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel 
            return (T) new NoticeLikeViewModel(singletonCImpl.bindNoticeDataSourceProvider.get(), singletonCImpl.bindSpaceDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 33: // com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingViewModel 
            return (T) new NoticeSettingViewModel(singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 34: // com.tordenix.netcasttennis.activities.space.NtrpShareCardViewModel 
            // Only the space source.
            return (T) new NtrpShareCardViewModel(singletonCImpl.bindSpaceDataSourceProvider.get());

            case 35: // com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitViewModel 
            return (T) new OpinionSubmitViewModel(singletonCImpl.bindSystemDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 36: // com.tordenix.netcasttennis.activities.settings.order.OrderListViewModel 
            // Only the order source.
            return (T) new OrderListViewModel(singletonCImpl.bindOrderDataSourceProvider.get());

            case 37: // com.tordenix.netcasttennis.activities.space.OriVideoViewModel 
            return (T) new OriVideoViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 38: // com.tordenix.netcasttennis.activities.main.screens.PersonInnerViewModel 
            // The widest set here: user, application, schedule and space sources, its own new
            // summary loader and the Context.
            return (T) new PersonInnerViewModel(singletonCImpl.bindUserDataSourceProvider.get(), singletonCImpl.bindApplicationDataSourceProvider.get(), singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindSpaceDataSourceProvider.get(), viewModelCImpl.personReportSummaryLoader(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 39: // com.tordenix.netcasttennis.activities.space.PostViewModel 
            // Takes the space and AI report sources plus the Context, but not the account flow.
            return (T) new PostViewModel(singletonCImpl.bindSpaceDataSourceProvider.get(), singletonCImpl.bindAiReportDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 40: // com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingViewModel 
            return (T) new PrivacySettingViewModel(singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 41: // com.tordenix.netcasttennis.activities.publishpost.PublishImagePostViewModel 
            // Receives this component's handle along with the space source and Context.
            return (T) new PublishImagePostViewModel(singletonCImpl.bindSpaceDataSourceProvider.get(), viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 42: // com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostViewModel 
            // Takes the space source, user source, report repository, this component's handle and
            // the Context; the repository and sources are the root's cached instances.
            return (T) new PublishVideoPostViewModel(singletonCImpl.bindSpaceDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get(), singletonCImpl.reportSubmissionRepositoryProvider.get(), viewModelCImpl.savedStateHandle, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 43: // com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingViewModel 
            return (T) new RecommendSettingViewModel(singletonCImpl.bindUserDataSourceProvider.get());

            case 44: // com.tordenix.netcasttennis.activities.settings.report.ReportSubmitViewModel 
            return (T) new ReportSubmitViewModel(singletonCImpl.bindSystemDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 45: // com.tordenix.netcasttennis.activities.space.RoundClipViewModel 
            return (T) new RoundClipViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 46: // com.tordenix.netcasttennis.activities.main.screens.ScheduleViewModel 
            // Takes the schedule, application and local chat sources; no Context.
            return (T) new ScheduleViewModel(singletonCImpl.bindScheduleDataSourceProvider.get(), singletonCImpl.bindApplicationDataSourceProvider.get(), singletonCImpl.bindLocalChatDataSourceProvider.get());

            case 47: // com.tordenix.netcasttennis.activities.search.SearchResultViewModel 
            // Takes the user and space sources; no Context.
            return (T) new SearchResultViewModel(singletonCImpl.bindUserDataSourceProvider.get(), singletonCImpl.bindSpaceDataSourceProvider.get());

            case 48: // com.tordenix.netcasttennis.activities.userservice.ServiceFormViewModel 
            // Takes the application and user sources plus the Context.
            return (T) new ServiceFormViewModel(singletonCImpl.bindApplicationDataSourceProvider.get(), singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 49: // com.tordenix.netcasttennis.activities.settings.SettingViewModel 
            // Takes the user and application sources; no Context.
            return (T) new SettingViewModel(singletonCImpl.bindUserDataSourceProvider.get(), singletonCImpl.bindApplicationDataSourceProvider.get());

            case 50: // com.tordenix.netcasttennis.activities.notice.SystemNoticeViewModel 
            return (T) new SystemNoticeViewModel(singletonCImpl.bindNoticeDataSourceProvider.get(), singletonCImpl.bindSpaceDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 51: // com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoViewModel 
            // The Context comes first here, followed by the space source.
            return (T) new UploadVideoViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindSpaceDataSourceProvider.get());

            case 52: // com.tordenix.netcasttennis.activities.focus.UserFocusViewModel 
            return (T) new UserFocusViewModel(singletonCImpl.bindUserDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

            case 53: // com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorViewModel 
            return (T) new UserInfoEditorViewModel(singletonCImpl.bindUserDataSourceProvider.get());

            case 54: // com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateViewModel 
            // Takes the report repository and this component's handle but no Context.
            return (T) new VideoComparisonCreateViewModel(singletonCImpl.reportSubmissionRepositoryProvider.get(), viewModelCImpl.savedStateHandle);

            case 55: // com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultViewModel 
            // Only the space source; unlike the create case it receives neither the repository nor
            // the handle.
            return (T) new VideoComparisonResultViewModel(singletonCImpl.bindSpaceDataSourceProvider.get());

            // Thrown for any id outside 0 to 55; the id in the error shows which provider was
            // assigned without a matching case.
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }
}
