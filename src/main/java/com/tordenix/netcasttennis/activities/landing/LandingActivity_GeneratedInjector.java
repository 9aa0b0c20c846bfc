/*
 * Declares the method a component implements to inject the members of LandingActivity.
 */
package com.tordenix.netcasttennis.activities.landing;

public interface LandingActivity_GeneratedInjector {
  void injectLandingActivity(LandingActivity landingActivity);
}
