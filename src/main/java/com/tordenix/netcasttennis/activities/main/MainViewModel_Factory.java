/*
 * Supplies MainViewModel instances to Dagger from five providers: an Android Context, a local and
 * a remote chat data source, a notice data source and a network connectivity monitor. create
 * stores the providers without resolving them. Each get call reads all five and passes the values
 * to newInstance, which calls the MainViewModel constructor. The provider fields are final and set
 * once, so a factory always resolves through the same providers.
 */
package com.tordenix.netcasttennis.activities.main;

import android.content.Context;

import com.tordenix.netcasttennis.core.db.datasource.LocalChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.ChatDataSource;
import com.tordenix.netcasttennis.core.net.datasource.NoticeDataSource;
import com.tordenix.netcasttennis.utils.NetworkConnectivityMonitor;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<LocalChatDataSource> localChatDataSourceProvider;

  // Typed ChatDataSource, unlike the LocalChatDataSource above; swapping these two providers in
  // create would not compile.
  private final Provider<ChatDataSource> remoteChatDataSourceProvider;

  private final Provider<NoticeDataSource> noticeDataSourceProvider;

  private final Provider<NetworkConnectivityMonitor> networkConnectivityMonitorProvider;

  private MainViewModel_Factory(Provider<Context> contextProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<ChatDataSource> remoteChatDataSourceProvider,
      Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<NetworkConnectivityMonitor> networkConnectivityMonitorProvider) {
    this.contextProvider = contextProvider;
    this.localChatDataSourceProvider = localChatDataSourceProvider;
    this.remoteChatDataSourceProvider = remoteChatDataSourceProvider;
    this.noticeDataSourceProvider = noticeDataSourceProvider;
    this.networkConnectivityMonitorProvider = networkConnectivityMonitorProvider;
  }

  @Override
  public MainViewModel get() {
    // Every call resolves each provider again and builds a new MainViewModel. Whether the five
    // dependencies are shared between view-models is decided by the providers' bindings, not here.
    return newInstance(contextProvider.get(), localChatDataSourceProvider.get(), remoteChatDataSourceProvider.get(), noticeDataSourceProvider.get(), networkConnectivityMonitorProvider.get());
  }

  // Only stores the providers; none of them is read until get.
  public static MainViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LocalChatDataSource> localChatDataSourceProvider,
      Provider<ChatDataSource> remoteChatDataSourceProvider,
      Provider<NoticeDataSource> noticeDataSourceProvider,
      Provider<NetworkConnectivityMonitor> networkConnectivityMonitorProvider) {
    return new MainViewModel_Factory(contextProvider, localChatDataSourceProvider, remoteChatDataSourceProvider, noticeDataSourceProvider, networkConnectivityMonitorProvider);
  }

  // Takes already-resolved dependencies in the same order as the constructor, so it can build the
  // view-model without providers.
  public static MainViewModel newInstance(Context context, LocalChatDataSource localChatDataSource,
      ChatDataSource remoteChatDataSource, NoticeDataSource noticeDataSource,
      NetworkConnectivityMonitor networkConnectivityMonitor) {
    return new MainViewModel(context, localChatDataSource, remoteChatDataSource, noticeDataSource, networkConnectivityMonitor);
  }
}
