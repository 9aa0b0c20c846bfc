/*
 * Declares the single hook for injecting a ClubJoinApplicationActivity through a Dagger component.
 */
package com.tordenix.netcasttennis.activities.club;

public interface ClubJoinApplicationActivity_GeneratedInjector {
  void injectClubJoinApplicationActivity(ClubJoinApplicationActivity clubJoinApplicationActivity);
}
