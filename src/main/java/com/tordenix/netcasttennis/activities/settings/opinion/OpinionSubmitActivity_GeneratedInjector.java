/*
 * Lets a Dagger component inject dependencies into an OpinionSubmitActivity instance.
 */
package com.tordenix.netcasttennis.activities.settings.opinion;

public interface OpinionSubmitActivity_GeneratedInjector {
  void injectOpinionSubmitActivity(OpinionSubmitActivity opinionSubmitActivity);
}
