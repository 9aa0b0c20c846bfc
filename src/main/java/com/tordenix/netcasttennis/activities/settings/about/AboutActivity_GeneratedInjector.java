/*
 * Declares the single method through which a component injects an AboutActivity.
 */
package com.tordenix.netcasttennis.activities.settings.about;

public interface AboutActivity_GeneratedInjector {
  void injectAboutActivity(AboutActivity aboutActivity);
}
