/*
 * Pairs the KeyModule key's class-name string with a NewsViewModel-typed field.
 */
package com.tordenix.netcasttennis.activities.news;

public final class NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.news.NewsViewModel";

  static NewsViewModel keepFieldType;
}
