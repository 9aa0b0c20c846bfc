/*
 * Shows privacy settings in a Compose screen hosted by PrivacySettingActivity, which only sets the
 * themed PrivacySettingContent; launchPrivacySettingActivity opens it. PrivacySettingContent reads
 * two state flows from PrivacySettingViewModel and passes their values to two switches. Each
 * switch sends its change back through a ViewModel update method, so the checked states come from
 * the ViewModel. A separate white row opens the blacklist screen, and the back icon finishes the
 * Activity.
 */
package com.tordenix.netcasttennis.activities.settings.privacy

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.settings.blacklist.launchBlackListActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.settings.SwitchItem
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth

/**
 * Marked as a Hilt entry point so that hiltViewModel can resolve PrivacySettingViewModel in the
 * content.
 */
@AndroidEntryPoint
class PrivacySettingActivity : Hilt_PrivacySettingActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { NetcastTennisTheme { PrivacySettingContent() } }
    }
}

/**
 * Opens the screen with an explicit intent and no extras.
 */
fun launchPrivacySettingActivity(context: Context) {
  val intent = Intent(context, PrivacySettingActivity::class.java)
  context.startActivity(intent)
}

@Composable
internal fun PrivacySettingContent() {
  // Although named activity, this is the composition's Context; both the back-button cast and
  // launchBlackListActivity receive it, and the cast holds only while the content runs inside an
  // Activity.
  val activity = LocalContext.current

  // ========================================================================
  // 1. State & ViewModel
  // ========================================================================
  val viewModel = hiltViewModel<PrivacySettingViewModel>()
  // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, and reading
  // .value in the switch arguments recomposes them whenever a new value is emitted.
  val isShowSelfContent = viewModel.isShowSelfContent.collectAsStateWithLifecycle()
  val isShowTeammatePreference = viewModel.isShowTeammatePreference.collectAsStateWithLifecycle()

  // ========================================================================
  // 2. Text Localization
  // ========================================================================
  val titlePrivacyPolicy = stringResource(R.string.settings_privacy)
  val titleShowUserSelfContent = stringResource(R.string.settings_show_history_posts)
  val titleShowUserRacketPreference = stringResource(R.string.settings_show_match_preference)
  val titleHiddenUsers = stringResource(R.string.settings_blacklist_users)

  // Uses the same page background as the order list; children stack from the top and are centred
  // horizontally.
  Column(
      modifier = Modifier.fillMaxSize().background(Color(0xFFF5F4F5)),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    AppTextBar(
        text = titlePrivacyPolicy,
        showLeftIcon = true,
        onLeftClick = { (activity as Activity).finish() },
    )

    Spacer(modifier = Modifier.height(16.s))

    // The card is clipped before its background, so the white fill follows the rounded corners;
    // with the modifiers in the other order, the corners would stay square.
    Column(
        modifier =
            Modifier.width(sectionWidth)
                .clip(RoundedCornerShape(8.s))
                .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      // Show Self Content Posts
      SwitchItem(title = titleShowUserSelfContent, checked = isShowSelfContent.value) { newValue -> viewModel.updateShowSelfContentSetting(newValue) }
      // Divider between the two switches inside the card.
      SettingHorizontalDivider()
      // Show Teammate Preference
      SwitchItem(title = titleShowUserRacketPreference, checked = isShowTeammatePreference.value) { newValue -> viewModel.updateShowTeammatePreferenceSetting(newValue) }
    }

    // Leaves a gap before the hidden-users row, a fixed 50-unit-high card whose whole area is
    // clickable; clickable follows clip, so the press ripple stays inside the rounded corners.
    Spacer(modifier = Modifier.height(16.s))

    // ========================================================================
    // 3. Action Item: Hidden Users
    // ========================================================================
    Box(
        modifier =
            Modifier.width(sectionWidth)
                .height(50.s)
                .clip(RoundedCornerShape(8.s))
                .background(Color.White)
                .clickable { launchBlackListActivity(activity) },
        contentAlignment = Alignment.Center,
    ) {
      // The label is centred both by the Box alignment and by TextAlign.Center, and the second
      // matters once the text wraps onto several lines.
      Text(
          text = titleHiddenUsers,
          style = sansCNStyle(),
          textAlign = TextAlign.Center,
      )
    }
  }
}
