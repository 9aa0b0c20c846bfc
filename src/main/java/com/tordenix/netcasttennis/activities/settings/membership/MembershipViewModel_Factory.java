/*
 * Builds MembershipViewModel instances for Dagger. The create method stores three providers: one
 * for user data, one for order data and one for a context. Each get call reads all three and
 * passes the values to newInstance, which calls the constructor. No instance is kept, so every get
 * call returns a new view model. The providers must be given in the same order as the
 * constructor's parameters: user data source, order data source, then context.
 */
package com.tordenix.netcasttennis.activities.settings.membership;

import android.content.Context;

import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource;
import com.tordenix.netcasttennis.core.net.datasource.UserDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MembershipViewModel_Factory implements Factory<MembershipViewModel> {
  private final Provider<UserDataSource> userDataSourceProvider;

  private final Provider<OrderDataSource> orderDataSourceProvider;

  private final Provider<Context> contextProvider;

  private MembershipViewModel_Factory(Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider, Provider<Context> contextProvider) {
    this.userDataSourceProvider = userDataSourceProvider;
    this.orderDataSourceProvider = orderDataSourceProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MembershipViewModel get() {
    // All three providers are read again on each call, so separate view models may receive
    // different data sources if the providers do not return shared instances.
    return newInstance(userDataSourceProvider.get(), orderDataSourceProvider.get(), contextProvider.get());
  }

  public static MembershipViewModel_Factory create(
      Provider<UserDataSource> userDataSourceProvider,
      Provider<OrderDataSource> orderDataSourceProvider, Provider<Context> contextProvider) {
    return new MembershipViewModel_Factory(userDataSourceProvider, orderDataSourceProvider, contextProvider);
  }

  // Because this method is static, code that already holds all three dependencies can build the
  // view model without providers.
  public static MembershipViewModel newInstance(UserDataSource userDataSource,
      OrderDataSource orderDataSource, Context context) {
    return new MembershipViewModel(userDataSource, orderDataSource, context);
  }
}
