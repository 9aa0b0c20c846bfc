/*
 * Declares one method through which an implementing component injects a RecommendSettingActivity.
 */
package com.tordenix.netcasttennis.activities.settings.recommend;

public interface RecommendSettingActivity_GeneratedInjector {
  void injectRecommendSettingActivity(RecommendSettingActivity recommendSettingActivity);
}
