/*
 * Declares the one method by which a Dagger component injects a ClubMemberApplicationListActivity.
 */
package com.tordenix.netcasttennis.activities.club;

public interface ClubMemberApplicationListActivity_GeneratedInjector {
  void injectClubMemberApplicationListActivity(
      ClubMemberApplicationListActivity clubMemberApplicationListActivity);
}
