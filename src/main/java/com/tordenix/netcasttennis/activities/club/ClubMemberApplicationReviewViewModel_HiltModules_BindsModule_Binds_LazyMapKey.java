package com.tordenix.netcasttennis.activities.club;

public final class ClubMemberApplicationReviewViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  // Typed reference to the view model class named below.
  static ClubMemberApplicationReviewViewModel keepFieldType;

  /**
   * Must equal the view model's fully qualified class name exactly, because the lazy class key is
   * resolved by this string.
   */
  public static String lazyClassKeyName = "com.tordenix.netcasttennis.activities.club.ClubMemberApplicationReviewViewModel";
}
