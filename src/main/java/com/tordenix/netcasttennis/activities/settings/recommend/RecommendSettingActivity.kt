/*
 * Opens the recommendation settings screen, a single switch that shows and changes the
 * personal-recommendation flag from RecommendSettingViewModel. The activity only sets its content
 * to the themed lambda from ComposableSingletonsRecommendSettingActivityKt. The screen reads the
 * flag as lifecycle-aware state and sends switch changes back to the model, whose flag then drives
 * the switch.
 */
package com.tordenix.netcasttennis.activities.settings.recommend

import android.os.Bundle
import androidx.activity.compose.setContent
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.settings.SwitchItem
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sectionWidth

@AndroidEntryPoint
class RecommendSettingActivity : Hilt_RecommendSettingActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent(content = ComposableSingletonsRecommendSettingActivityKt.themedContent)
  }
}

/**
 * Adds no intent flags, so callers pass a context that can start activities on its own, such as an
 * Activity.
 */
fun launchRecommendSettingActivity(context: Context) {
  context.startActivity(Intent(context, RecommendSettingActivity::class.java))
}

@Composable
internal fun RecommendSettingContent() {
  val context = LocalContext.current
  // Here hiltViewModel scopes the model to the hosting activity, so the same instance survives
  // recomposition and configuration changes.
  val model = hiltViewModel<RecommendSettingViewModel>()
  // Collected only while the activity is at least STARTED, and each new value recomposes the
  // switch.
  val isPersonalRecommendAvailable by model.isPersonalRecommendAvailable.collectAsStateWithLifecycle()
  val title = stringResource(R.string.settings_recommend)
  val personalRecommendTitle = stringResource(R.string.settings_personal_recommend)
  Column(
    modifier = Modifier
      .fillMaxSize()
      .background(Color(0xFFF5F4F5)),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // The cast relies on LocalContext being the hosting Activity, as it is for content set with
    // setContent; the left icon closes the screen.
    AppTextBar(text = title, showLeftIcon = true, onLeftClick = {
      (context as Activity).finish()
    })
    Spacer(modifier = Modifier.height(16.s))
    // 主内容区域
    Column(
      modifier = Modifier
        .width(sectionWidth)
        .clip(RoundedCornerShape(8.s))
        .background(Color.White),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      // The switch shows only the model's flag: a tap goes to updatePersonalRecommendSetting, and
      // the switch moves only when that flag changes.
      SwitchItem(
        title = personalRecommendTitle,
        checked = isPersonalRecommendAvailable,
        onCheckedChange = { newValue ->
          model.updatePersonalRecommendSetting(newValue)
        })
    }
  }

}
