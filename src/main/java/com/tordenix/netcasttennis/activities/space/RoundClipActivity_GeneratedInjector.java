/*
 * Declares the one method a component implements to inject a RoundClipActivity.
 */
package com.tordenix.netcasttennis.activities.space;

public interface RoundClipActivity_GeneratedInjector {
  void injectRoundClipActivity(RoundClipActivity roundClipActivity);
}
