package com.tordenix.netcasttennis.activities.settings.recommend

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class RecommendSettingActivity : Hilt_RecommendSettingActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The same themed content lambda is passed on every creation, including recreation.
    setContent(content = ComposableSingletonsRecommendSettingActivityKt.themedContent)
  }
}
