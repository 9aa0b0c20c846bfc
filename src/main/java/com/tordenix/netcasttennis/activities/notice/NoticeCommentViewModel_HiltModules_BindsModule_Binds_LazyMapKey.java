/*
 * Pairs the BindsModule key's class-name string with a field typed as NoticeCommentViewModel.
 */
package com.tordenix.netcasttennis.activities.notice;

public final class NoticeCommentViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.notice.NoticeCommentViewModel";

  static NoticeCommentViewModel keepFieldType;
}
