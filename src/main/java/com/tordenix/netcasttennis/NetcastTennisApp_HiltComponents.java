/*
 * Declares the app's dependency-injection component tree as nested Dagger/Hilt types. There is one
 * singleton root and one subcomponent each for the activity-retained, ViewModel, activity,
 * fragment, view, view-with-fragment and service lifetimes. Each small builder module names a
 * subcomponent as the child of whichever component installs it, and binds that child's Builder to
 * the matching Hilt builder interface. The chain is: SingletonC to ActivityRetainedC and ServiceC,
 * ActivityRetainedC to ActivityC and ViewModelC, ActivityC to FragmentC and ViewC, and FragmentC
 * to ViewWithFragmentC. A child can only be built from a live parent instance, so bindings flow
 * downward, never sideways between siblings.
 */
package com.tordenix.netcasttennis;

import com.tordenix.netcasttennis.activities.activity.ActivityDetailActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.activity.ActivityDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.activity.ActivityInfoEditViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.activity.ActivityOrderDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.activity.ActivityTypeSelectViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.aireport.AiReportDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.aireport.AiReportListActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.aireport.AiReportListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.chat.ChatActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.chat.ChatDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.chat.ChatViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.chat.MessageSearchActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.chat.MessageSearchViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubContestDetailActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.club.ClubContestDetailViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubContestListActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.club.ClubContestListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubContestRegisteredMemberListActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.club.ClubJoinApplicationViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.focus.UserFocusActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.focus.UserFocusViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.landing.LandingActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.landing.LandingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.leaderboard.LeaderboardViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.login.LoginActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.login.LoginCodeActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.login.LoginViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.login.RegisterActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.main.MainActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.main.MainViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.HomeViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.MessageListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.PersonInnerViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.main.screens.ScheduleViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.news.NewsActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.news.NewsViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.NoticeCommentActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.notice.NoticeCommentViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.NoticeFocusActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.notice.NoticeFocusViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.NoticeLikeActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.notice.NoticeLikeViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.notice.SystemNoticeActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.notice.SystemNoticeViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.person.PersonActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.PublishImagePostViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.PublishVideoPostViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.AnalyzeDirectionViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.analyzevideo.AnalyzeVideoViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraStatusActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.camera.CameraViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.scanner.ScannerActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.uploadvideo.UploadVideoViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.ComparisonModeActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonCreateViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.publishpost.videocomparison.VideoComparisonResultViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.search.SearchResultActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.search.SearchResultViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.SettingActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.SettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.about.AboutActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.account.AccountManagementActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.account.AccountManagementViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.blacklist.BlackListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.membership.MembershipActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.membership.MembershipViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.notice.NoticeSettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.opinion.OpinionSubmitViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.order.OrderListActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.order.OrderListViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.privacy.PrivacySettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.recommend.RecommendSettingViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.settings.report.ReportSubmitViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.ActionClipActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.space.ActionClipViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.NtrpShareCardActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.space.NtrpShareCardViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.OriVideoActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.space.OriVideoViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.PostActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.space.PostViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.space.RoundClipActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.space.RoundClipViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.userinfoeditor.UserInfoEditorViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.userservice.ServiceFormActivity_GeneratedInjector;
import com.tordenix.netcasttennis.activities.userservice.ServiceFormViewModel_HiltModules;
import com.tordenix.netcasttennis.activities.webview.WebViewActivity_GeneratedInjector;
import com.tordenix.netcasttennis.components.common.AddressPickViewModel_HiltModules;
import com.tordenix.netcasttennis.components.common.CaddiesPickViewModel_HiltModules;
import com.tordenix.netcasttennis.core.di.ApiModule;
import com.tordenix.netcasttennis.core.di.DataSourceModule;
import com.tordenix.netcasttennis.core.di.DatabaseModule;
import com.tordenix.netcasttennis.core.di.ReportSubmissionModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Acts only as a namespace grouping the components and builder modules. Dagger reads the
 * annotations on the nested types, and the class has no members of its own besides those types.
 */
public final class NetcastTennisApp_HiltComponents {
  /**
   * The private constructor keeps the holder from being instantiated. All its content is static
   * nested types, so an instance would carry no state.
   */
  private NetcastTennisApp_HiltComponents() {
  }

  /**
   * Being installed in SingletonC is what makes ActivityRetainedC a child of the singleton
   * component. Without it in SingletonC's module list, ActivityRetainedC would not be attached
   * there and its Builder would have no binding.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by ActivityRetainedC, so every ActivityC is built from an activity-retained
   * component and can see its bindings, including the retained lifecycle and saved-state bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Supplies the ActivityComponentBuilder that ActivityRetainedC hands out through
     * ActivityComponentManager.ActivityComponentBuilderEntryPoint. This is the route by which the
     * ActivityC that injects an activity gets created.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed by ActivityRetainedC, which makes ViewModelC a sibling of ActivityC rather than
   * its child. ViewModels therefore see activity-retained and singleton bindings, but nothing
   * bound only in ActivityC, FragmentC or the view components.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Gives HiltViewModelFactory a ViewModelComponentBuilder for this tree. The factory builds a
     * fresh ViewModelC for each ViewModel it creates, so that ViewModel can receive its own
     * SavedStateHandle.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed by ActivityC, so views attached directly to an activity get a ViewC whose parent is
   * that activity's component.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Reached through ViewComponentManager.ViewComponentBuilderEntryPoint, which ActivityC
     * implements; that is how a view's component manager obtains this builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityC, so fragments inherit every activity binding. A FragmentC can only be
   * created once the host activity's ActivityC exists.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Returned through FragmentComponentManager.FragmentComponentBuilderEntryPoint on ActivityC,
     * so fragment injection always starts from the hosting activity's component.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed directly in SingletonC, so services skip the activity-retained and activity levels.
   * They see only singleton bindings plus what ServiceC adds, which here is nothing.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Lets ServiceComponentManager fetch a ServiceC builder through
     * ServiceComponentBuilderEntryPoint, which SingletonC implements.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Installed by FragmentC, so a view that lives inside a fragment gets a component whose parent
   * chain runs through the fragment and then the activity components.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * Kept apart from ViewComponentBuilder because ViewC and ViewWithFragmentC have different
     * parents and need different builders. This one is reached through
     * ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Holds the per-ViewModel bindings. Each BindsModule puts one ViewModel's creation binding into
   * the class-keyed map that HiltViewModelFactory reads through ViewModelFactoriesEntryPoint, and
   * HiltWrapper_HiltViewModelFactory_ViewModelModule supplies the factory's own support bindings.
   * Every ViewModel with a BindsModule here has a matching KeyModule in ActivityRetainedC, and
   * adding or removing one means changing both lists together. Otherwise the factory either won't
   * treat the class as injectable or will find no provider for it.
   */
  @Subcomponent(
      modules = {
      AccountManagementViewModel_HiltModules.BindsModule.class,
      ActionClipViewModel_HiltModules.BindsModule.class,
      ActivityDetailViewModel_HiltModules.BindsModule.class,
      ActivityInfoEditViewModel_HiltModules.BindsModule.class,
      ActivityOrderDetailViewModel_HiltModules.BindsModule.class,
      ActivityTypeSelectViewModel_HiltModules.BindsModule.class,
      AddressPickViewModel_HiltModules.BindsModule.class,
      AiReportDetailViewModel_HiltModules.BindsModule.class,
      AiReportListViewModel_HiltModules.BindsModule.class,
      AnalyzeDirectionViewModel_HiltModules.BindsModule.class,
      AnalyzeVideoViewModel_HiltModules.BindsModule.class,
      BlackListViewModel_HiltModules.BindsModule.class,
      CaddiesPickViewModel_HiltModules.BindsModule.class,
      CameraViewModel_HiltModules.BindsModule.class,
      ChatDetailViewModel_HiltModules.BindsModule.class,
      ChatViewModel_HiltModules.BindsModule.class,
      ClubContestDetailViewModel_HiltModules.BindsModule.class,
      ClubContestListViewModel_HiltModules.BindsModule.class,
      ClubJoinApplicationViewModel_HiltModules.BindsModule.class,
      ClubMemberApplicationListViewModel_HiltModules.BindsModule.class,
      ClubMemberApplicationReviewViewModel_HiltModules.BindsModule.class,
      HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
      HomeViewModel_HiltModules.BindsModule.class,
      LandingViewModel_HiltModules.BindsModule.class,
      LeaderboardViewModel_HiltModules.BindsModule.class,
      LoginViewModel_HiltModules.BindsModule.class,
      MainViewModel_HiltModules.BindsModule.class,
      MembershipViewModel_HiltModules.BindsModule.class,
      MessageListViewModel_HiltModules.BindsModule.class,
      MessageSearchViewModel_HiltModules.BindsModule.class,
      NewsViewModel_HiltModules.BindsModule.class,
      NoticeCommentViewModel_HiltModules.BindsModule.class,
      NoticeFocusViewModel_HiltModules.BindsModule.class,
      NoticeLikeViewModel_HiltModules.BindsModule.class,
      NoticeSettingViewModel_HiltModules.BindsModule.class,
      NtrpShareCardViewModel_HiltModules.BindsModule.class,
      OpinionSubmitViewModel_HiltModules.BindsModule.class,
      OrderListViewModel_HiltModules.BindsModule.class,
      OriVideoViewModel_HiltModules.BindsModule.class,
      PersonInnerViewModel_HiltModules.BindsModule.class,
      PostViewModel_HiltModules.BindsModule.class,
      PrivacySettingViewModel_HiltModules.BindsModule.class,
      PublishImagePostViewModel_HiltModules.BindsModule.class,
      PublishVideoPostViewModel_HiltModules.BindsModule.class,
      RecommendSettingViewModel_HiltModules.BindsModule.class,
      ReportSubmitViewModel_HiltModules.BindsModule.class,
      RoundClipViewModel_HiltModules.BindsModule.class,
      ScheduleViewModel_HiltModules.BindsModule.class,
      SearchResultViewModel_HiltModules.BindsModule.class,
      ServiceFormViewModel_HiltModules.BindsModule.class,
      SettingViewModel_HiltModules.BindsModule.class,
      SystemNoticeViewModel_HiltModules.BindsModule.class,
      UploadVideoViewModel_HiltModules.BindsModule.class,
      UserFocusViewModel_HiltModules.BindsModule.class,
      UserInfoEditorViewModel_HiltModules.BindsModule.class,
      VideoComparisonCreateViewModel_HiltModules.BindsModule.class,
      VideoComparisonResultViewModel_HiltModules.BindsModule.class
  }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Hilt's ViewModelComponentBuilder takes the SavedStateHandle before build. This empty
    // interface only ties that builder to ViewModelC so Dagger can implement it.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs HiltWrapper_ActivityModule, the default ViewModel factory module, and the fragment
   * and view builder modules. Each _GeneratedInjector interface adds an inject method for one
   * activity class, which that activity's Hilt base calls on its component to fill injected
   * fields; an activity missing from this list cannot be injected here. The remaining entry points
   * expose the default ViewModelProvider factory, the ViewModel-creation entry point, and the
   * fragment and view builders.
   */
  @Subcomponent(
      modules = {
      HiltWrapper_ActivityModule.class,
      HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
      FragmentCBuilderModule.class,
      ViewCBuilderModule.class
  }
  )
  public abstract static class ActivityC implements ActivityDetailActivity_GeneratedInjector,
      ActivityInfoEditActivity_GeneratedInjector,
      ActivityOrderDetailActivity_GeneratedInjector,
      ActivityTypeSelectActivity_GeneratedInjector,
      AiReportDetailActivity_GeneratedInjector,
      AiReportListActivity_GeneratedInjector,
      ChatActivity_GeneratedInjector,
      MessageSearchActivity_GeneratedInjector,
      ClubContestDetailActivity_GeneratedInjector,
      ClubContestListActivity_GeneratedInjector,
      ClubContestRegisteredMemberListActivity_GeneratedInjector,
      ClubJoinApplicationActivity_GeneratedInjector,
      ClubMemberApplicationListActivity_GeneratedInjector,
      ClubMemberApplicationReviewActivity_GeneratedInjector,
      UserFocusActivity_GeneratedInjector,
      LandingActivity_GeneratedInjector,
      LeaderboardActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector,
      LoginCodeActivity_GeneratedInjector,
      RegisterActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      NewsActivity_GeneratedInjector,
      NoticeCommentActivity_GeneratedInjector,
      NoticeFocusActivity_GeneratedInjector,
      NoticeLikeActivity_GeneratedInjector,
      SystemNoticeActivity_GeneratedInjector,
      PersonActivity_GeneratedInjector,
      PublishImagePostActivity_GeneratedInjector,
      PublishVideoPostActivity_GeneratedInjector,
      AnalyzeDirectionActivity_GeneratedInjector,
      AnalyzeVideoActivity_GeneratedInjector,
      CameraActivity_GeneratedInjector,
      CameraStatusActivity_GeneratedInjector,
      ScannerActivity_GeneratedInjector,
      UploadVideoActivity_GeneratedInjector,
      ComparisonModeActivity_GeneratedInjector,
      VideoComparisonCreateActivity_GeneratedInjector,
      VideoComparisonResultActivity_GeneratedInjector,
      SearchResultActivity_GeneratedInjector,
      SettingActivity_GeneratedInjector,
      AboutActivity_GeneratedInjector,
      AccountManagementActivity_GeneratedInjector,
      BlackListActivity_GeneratedInjector,
      MembershipActivity_GeneratedInjector,
      NoticeSettingActivity_GeneratedInjector,
      OpinionSubmitActivity_GeneratedInjector,
      OrderListActivity_GeneratedInjector,
      PrivacySettingActivity_GeneratedInjector,
      RecommendSettingActivity_GeneratedInjector,
      ReportSubmitActivity_GeneratedInjector,
      ActionClipActivity_GeneratedInjector,
      NtrpShareCardActivity_GeneratedInjector,
      OriVideoActivity_GeneratedInjector,
      PostActivity_GeneratedInjector,
      RoundClipActivity_GeneratedInjector,
      UserInfoEditorActivity_GeneratedInjector,
      ServiceFormActivity_GeneratedInjector,
      WebViewActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Built from ActivityRetainedC through the bound ActivityComponentBuilder. Hilt's builder
    // takes the Activity instance before build, which is how activity-level bindings can depend on
    // the current activity.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installs only ViewWithFragmentCBuilderModule, so it adds no bindings of its own and resolves
   * everything else from ActivityC and above. DefaultViewModelFactories.FragmentEntryPoint gives
   * fragments their default ViewModel factory. The view-with-fragment entry point hands out the
   * builder for views inside the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Hilt's FragmentComponentBuilder takes the Fragment instance before build, so each fragment
     * gets its own FragmentC beneath the host activity's component.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Declares no modules and no injectors, so it only re-exposes bindings from ActivityC and its
   * ancestors to views attached directly to an activity.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Hilt's ViewComponentBuilder takes the View instance before build. This interface binds that
     * builder to ViewC, so ActivityC's view-builder entry point can return it.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Works like ViewC but is parented by FragmentC, so views hosted in a fragment can also reach
   * fragment-level bindings. It declares no modules of its own.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Created from FragmentC through ViewWithFragmentComponentBuilder, which also takes the View
     * instance before build.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Root component, created once for the application. Both the jakarta and javax Singleton
   * annotations are present so bindings scoped with either are accepted, since Dagger rejects a
   * scoped binding whose scope its component does not declare. The API, data source, database and
   * report submission modules plus ApplicationContextModule supply bindings every lower component
   * can see, and the two builder modules attach the activity-retained and service children.
   * NetcastTennisApp_GeneratedInjector adds the application's inject method.
   */
  @Singleton
  @javax.inject.Singleton
  @Component(
      modules = {
      ApiModule.class,
      ApplicationContextModule.class,
      DataSourceModule.class,
      DatabaseModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      ActivityRetainedCBuilderModule.class,
      ServiceCBuilderModule.class,
      ReportSubmissionModule.class
  }
  )
  public abstract static class SingletonC implements NetcastTennisApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Sits directly under SingletonC with no modules, so injected services resolve only
   * singleton-level bindings and cannot reach activity or ViewModel bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Hilt's ServiceComponentBuilder takes the Service instance before build. It is bound in
     * ServiceCBuilderModule, so the service component manager can obtain it from SingletonC.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Lives for Hilt's activity-retained lifetime, which spans activity recreation. It is the parent
   * of both ActivityC and ViewModelC, so bindings placed here are shared by an activity and its
   * ViewModels. The lifecycle and saved-state modules supply the retained lifecycle and
   * saved-state bindings. Each KeyModule registers one ViewModel class as Hilt-created, and the
   * default factory checks this set before delegating to ViewModelC. The list must therefore
   * mirror ViewModelC's BindsModule list one for one.
   */
  @Subcomponent(
      modules = {
      HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_ActivitySavedStateHandleModule.class,
      ActivityCBuilderModule.class,
      ViewModelCBuilderModule.class,
      AccountManagementViewModel_HiltModules.KeyModule.class,
      ActionClipViewModel_HiltModules.KeyModule.class,
      ActivityDetailViewModel_HiltModules.KeyModule.class,
      ActivityInfoEditViewModel_HiltModules.KeyModule.class,
      ActivityOrderDetailViewModel_HiltModules.KeyModule.class,
      ActivityTypeSelectViewModel_HiltModules.KeyModule.class,
      AddressPickViewModel_HiltModules.KeyModule.class,
      AiReportDetailViewModel_HiltModules.KeyModule.class,
      AiReportListViewModel_HiltModules.KeyModule.class,
      AnalyzeDirectionViewModel_HiltModules.KeyModule.class,
      AnalyzeVideoViewModel_HiltModules.KeyModule.class,
      BlackListViewModel_HiltModules.KeyModule.class,
      CaddiesPickViewModel_HiltModules.KeyModule.class,
      CameraViewModel_HiltModules.KeyModule.class,
      ChatDetailViewModel_HiltModules.KeyModule.class,
      ChatViewModel_HiltModules.KeyModule.class,
      ClubContestDetailViewModel_HiltModules.KeyModule.class,
      ClubContestListViewModel_HiltModules.KeyModule.class,
      ClubJoinApplicationViewModel_HiltModules.KeyModule.class,
      ClubMemberApplicationListViewModel_HiltModules.KeyModule.class,
      ClubMemberApplicationReviewViewModel_HiltModules.KeyModule.class,
      HomeViewModel_HiltModules.KeyModule.class,
      LandingViewModel_HiltModules.KeyModule.class,
      LeaderboardViewModel_HiltModules.KeyModule.class,
      LoginViewModel_HiltModules.KeyModule.class,
      MainViewModel_HiltModules.KeyModule.class,
      MembershipViewModel_HiltModules.KeyModule.class,
      MessageListViewModel_HiltModules.KeyModule.class,
      MessageSearchViewModel_HiltModules.KeyModule.class,
      NewsViewModel_HiltModules.KeyModule.class,
      NoticeCommentViewModel_HiltModules.KeyModule.class,
      NoticeFocusViewModel_HiltModules.KeyModule.class,
      NoticeLikeViewModel_HiltModules.KeyModule.class,
      NoticeSettingViewModel_HiltModules.KeyModule.class,
      NtrpShareCardViewModel_HiltModules.KeyModule.class,
      OpinionSubmitViewModel_HiltModules.KeyModule.class,
      OrderListViewModel_HiltModules.KeyModule.class,
      OriVideoViewModel_HiltModules.KeyModule.class,
      PersonInnerViewModel_HiltModules.KeyModule.class,
      PostViewModel_HiltModules.KeyModule.class,
      PrivacySettingViewModel_HiltModules.KeyModule.class,
      PublishImagePostViewModel_HiltModules.KeyModule.class,
      PublishVideoPostViewModel_HiltModules.KeyModule.class,
      RecommendSettingViewModel_HiltModules.KeyModule.class,
      ReportSubmitViewModel_HiltModules.KeyModule.class,
      RoundClipViewModel_HiltModules.KeyModule.class,
      ScheduleViewModel_HiltModules.KeyModule.class,
      SearchResultViewModel_HiltModules.KeyModule.class,
      ServiceFormViewModel_HiltModules.KeyModule.class,
      SettingViewModel_HiltModules.KeyModule.class,
      SystemNoticeViewModel_HiltModules.KeyModule.class,
      UploadVideoViewModel_HiltModules.KeyModule.class,
      UserFocusViewModel_HiltModules.KeyModule.class,
      UserInfoEditorViewModel_HiltModules.KeyModule.class,
      VideoComparisonCreateViewModel_HiltModules.KeyModule.class,
      VideoComparisonResultViewModel_HiltModules.KeyModule.class
  }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The activity-retained component manager fetches this builder from SingletonC through its
    // builder entry point. The ActivityRetainedC it builds then stays shared by the activity
    // components created beneath it.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }
}
