/*
 * Holds the view-model class name used as a lazy map key, and a field of that type.
 */
package com.tordenix.netcasttennis.activities.settings.order;

public final class OrderListViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static OrderListViewModel keepFieldType;

  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.settings.order.OrderListViewModel";
}
