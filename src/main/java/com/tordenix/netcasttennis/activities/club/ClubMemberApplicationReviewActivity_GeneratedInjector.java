/*
 * Declares the single method a Dagger component uses to inject a
 * ClubMemberApplicationReviewActivity.
 */
package com.tordenix.netcasttennis.activities.club;

public interface ClubMemberApplicationReviewActivity_GeneratedInjector {
  void injectClubMemberApplicationReviewActivity(
      ClubMemberApplicationReviewActivity clubMemberApplicationReviewActivity);
}
