/*
 * Builds OrderListViewModel instances for Dagger: create keeps the OrderDataSource provider, and
 * each get asks it for a value and passes that to newInstance, which calls the constructor.
 */
package com.tordenix.netcasttennis.activities.settings.order;

import com.tordenix.netcasttennis.core.net.datasource.OrderDataSource;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OrderListViewModel_Factory implements Factory<OrderListViewModel> {
  private final Provider<OrderDataSource> orderDataSourceProvider;

  private OrderListViewModel_Factory(Provider<OrderDataSource> orderDataSourceProvider) {
    this.orderDataSourceProvider = orderDataSourceProvider;
  }

  @Override
  public OrderListViewModel get() {
    // Each call builds a new view model; whether the data source is reused depends on how its
    // provider is scoped.
    return newInstance(orderDataSourceProvider.get());
  }

  public static OrderListViewModel_Factory create(
      Provider<OrderDataSource> orderDataSourceProvider) {
    return new OrderListViewModel_Factory(orderDataSourceProvider);
  }

  public static OrderListViewModel newInstance(OrderDataSource orderDataSource) {
    return new OrderListViewModel(orderDataSource);
  }
}
