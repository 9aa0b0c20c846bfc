/*
 * Lets a Dagger component inject dependencies into an OrderListActivity instance.
 */
package com.tordenix.netcasttennis.activities.settings.order;

public interface OrderListActivity_GeneratedInjector {
  void injectOrderListActivity(OrderListActivity orderListActivity);
}
