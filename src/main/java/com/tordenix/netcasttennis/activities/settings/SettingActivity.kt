/*
 * Builds the settings screen: the activity hosts a Compose tree in the app theme, and
 * SettingContent draws a fixed top bar over a scrolling list of four rounded white sections whose
 * rows open other screens. User state comes from SettingViewModel's user flow, and it is re-read
 * from AccountUtil once when the content enters composition. That state decides whether the two
 * service-application rows appear and which screen each one opens. The language row opens a
 * select-editor activity and applies the value it returns through AppLocaleUtil. Logout sets a
 * local dialog flag, then calls the view model's logout, whose callback opens the login screen.
 */
package com.tordenix.netcasttennis.activities.settings

import android.os.Bundle
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.login.launchLoginActivity
import com.tordenix.netcasttennis.activities.person.launchPersonActivity
import com.tordenix.netcasttennis.activities.settings.about.launchAboutActivity
import com.tordenix.netcasttennis.activities.settings.account.launchAccountManagementActivity
import com.tordenix.netcasttennis.activities.settings.membership.launchMembershipActivity
import com.tordenix.netcasttennis.activities.settings.notice.launchNoticeSettingActivity
import com.tordenix.netcasttennis.activities.settings.opinion.launchOpinionSubmitActivity
import com.tordenix.netcasttennis.activities.settings.order.launchOrderListActivity
import com.tordenix.netcasttennis.activities.settings.privacy.launchPrivacySettingActivity
import com.tordenix.netcasttennis.activities.settings.recommend.launchRecommendSettingActivity
import com.tordenix.netcasttennis.activities.userinfoeditor.createCommonSelectEditorIntent
import com.tordenix.netcasttennis.activities.userservice.launchApplicationHintActivity
import com.tordenix.netcasttennis.activities.userservice.ApplicationHintActivityParameter
import com.tordenix.netcasttennis.activities.userservice.launchIdentityFormActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.common.CustomAlertDialog
import com.tordenix.netcasttennis.components.settings.SettingForwardItem
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.user.UserIdentityType
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.utils.AppLocaleUtil

/**
 * 设置页独立 Activity（Compose 实现）。
 */
@AndroidEntryPoint
class SettingActivity : Hilt_SettingActivity() {
    /**
     * Wires the top bar's back action to finish(), so the only navigation this activity does
     * itself is closing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                SettingContent(onBack = { finish() })
            }
        }
    }
}

/**
 * Uses createSettingActivityIntent, so callers that start the screen directly and callers that
 * only need the Intent get the same target.
 */
fun Context.launchSettingActivity() {
    startActivity(createSettingActivityIntent(this))
}

/**
 * Builds an explicit intent with no extras, since nothing in SettingActivity reads any.
 */
fun createSettingActivityIntent(context: Context): Intent =
    Intent(context, SettingActivity::class.java)

@Composable
internal fun SettingContent(onBack: () -> Unit) {
    val context = LocalContext.current
    // hiltViewModel() takes the nearest ViewModelStoreOwner, which here is the activity. The view
    // model is therefore created once per activity instance, and its init network refresh does not
    // repeat on recomposition.
    val viewModel: SettingViewModel = hiltViewModel()
    // The flow is collected only while the lifecycle is at least STARTED. Click lambdas read
    // userFlow.value when they run, so they see the user as of the click, not as of composition.
    val userFlow = viewModel.user.collectAsStateWithLifecycle()
    val cornerRadius = getS(8)
    // This is a plain Boolean fixed when the view model is built, not observable state, so the
    // membership row title does not change while the screen is open.
    val isDowngradeSubscribedUser = viewModel.downgrade
    // Held with remember, not rememberSaveable, so an open logout dialog is closed when the
    // activity is recreated.
    var showLogoutConfirm by remember { mutableStateOf(false) }
    // The result is applied only when resultCode is RESULT_OK and the data carries a non-null
    // "result_value" string. Backing out, a null intent or a missing extra all leave the language
    // unchanged.
    val languageSettingLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data ?: return@rememberLauncherForActivityResult
            val value = data.getStringExtra("result_value") ?: return@rememberLauncherForActivityResult
            // For example, a returned "en" is passed straight to AppLocaleUtil.setLanguage with
            // this screen's context.
            AppLocaleUtil.setLanguage(context, value)
        }
    }
    // All labels are resolved here in composable scope because stringResource cannot be called
    // from the non-composable onClick lambdas below.
    val settingsTitle = stringResource(R.string.settings_title)
    val accountManagementTitle = stringResource(R.string.settings_account_management)
    val buyPointsTitle = stringResource(R.string.settings_buy_points)
    val membershipTitle = stringResource(R.string.settings_membership)
    // When downgrade is true, the second row reads as the buy-points title. Its click still opens
    // the membership activity either way.
    val membershipOrBuyTitle = if (isDowngradeSubscribedUser) buyPointsTitle else membershipTitle
    val purchaseHistoryTitle = stringResource(R.string.settings_purchase_history)
    val myClubApplicationTitle = stringResource(R.string.settings_my_club_application)
    val privacyTitle = stringResource(R.string.settings_privacy)
    val recommendTitle = stringResource(R.string.settings_recommend)
    val notificationTitle = stringResource(R.string.settings_notification)
    val languageTitle = stringResource(R.string.settings_language)
    val setLanguageTitle = stringResource(R.string.settings_set_language_title)
    val languageSimplifiedText = stringResource(R.string.settings_language_simplified_chinese)
    val languageEnglishText = stringResource(R.string.settings_language_english)
    val opinionTitle = stringResource(R.string.settings_feedback)
    val aboutTitle = stringResource(R.string.settings_about)
    val applyServiceTitle = stringResource(R.string.settings_apply_service)
    val clubRegisterTitle = stringResource(R.string.settings_club_register)
    val logoutTitle = stringResource(R.string.settings_logout)
    val logoutConfirmTitle = stringResource(R.string.settings_logout_confirm)
    val logoutActionTitle = stringResource(R.string.settings_logout_action)
    val cancelTitle = stringResource(R.string.settings_cancel)
    val submittedWaitingMessage = stringResource(R.string.settings_submitted_waiting)
    val clubSubmittedWaitingMessage = stringResource(R.string.settings_club_submitted_waiting)
    val clubApplyHintTitle = stringResource(R.string.user_service_club_apply_title)
    // The Unit key makes this run once each time SettingContent enters composition. It copies the
    // user cached in AccountUtil into the view model; it does not run again on resume.
    LaunchedEffect(Unit) {
        viewModel.syncUserFromLocal()
    }

    // The gray root column holds the top bar outside the scrolling column, so the bar stays fixed
    // while the sections scroll.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5))
    ) {
        AppTextBar(text = settingsTitle, showLeftIcon = true, onLeftClick = onBack)
        // The sections are spaced by getS(16) and centred, because each one has the fixed
        // sectionWidth rather than filling the width.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = getS(16))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(getS(16)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The rounded background paints the card. The clip with the same shape keeps row
            // content and click ripples inside the corners.
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(cornerRadius))
                    .clip(RoundedCornerShape(cornerRadius)),
            ) {
                SettingForwardItem(
                    iconRes = R.drawable.setting_account_management,
                    title = accountManagementTitle,
                    onClick = { launchAccountManagementActivity(context) },
                )
                SettingHorizontalDivider()
                SettingForwardItem(
                    iconRes = R.drawable.setting_membership,
                    title = membershipOrBuyTitle,
                    onClick = { launchMembershipActivity(context) },
                )
                SettingHorizontalDivider()
                SettingForwardItem(
                    iconRes = R.drawable.setting_order,
                    title = purchaseHistoryTitle,
                    onClick = { launchOrderListActivity(context) },
                )
                SettingHorizontalDivider()
                // The click is routed through the view model, which may run a network query first.
                // launchPersonActivity runs only if that query yields a non-empty club user id.
                SettingForwardItem(
                    iconRes = R.drawable.settings_my_application_icon,
                    title = myClubApplicationTitle,
                    onClick = {
                        viewModel.openMyClubApplication(context) { clubUserId ->
                            launchPersonActivity(context, clubUserId)
                        }
                    },
                )
            }
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(cornerRadius))
                    .clip(RoundedCornerShape(cornerRadius)),
            ) {
                SettingForwardItem(
                    iconRes = R.drawable.setting_privacy,
                    title = privacyTitle,
                    onClick = { launchPrivacySettingActivity(context) },
                )
                SettingHorizontalDivider()
                SettingForwardItem(
                    iconRes = R.drawable.setting_recommend,
                    title = recommendTitle,
                    onClick = { launchRecommendSettingActivity(context) },
                )
                SettingHorizontalDivider()
                SettingForwardItem(
                    iconRes = R.drawable.setting_notice,
                    title = notificationTitle,
                    onClick = { launchNoticeSettingActivity(context) },
                )
                SettingHorizontalDivider()
                // The selection list pairs each localized label with a language identifier. The
                // initial value is the identifier AppLocaleUtil reports for the UI, and the
                // editor's result comes back through languageSettingLauncher.
                SettingForwardItem(
                    iconRes = R.drawable.setting_recommend,
                    title = languageTitle,
                    onClick = {
                        languageSettingLauncher.launch(
                            createCommonSelectEditorIntent(
                                context = context,
                                initValue = AppLocaleUtil.getCurrentLanguageIdentifierForUi(),
                                title = setLanguageTitle,
                                selections = listOf(
                                    languageSimplifiedText to "zh-Hans",
                                    languageEnglishText to "en",
                                ),
                                hint = "",
                            )
                        )
                    },
                )
            }
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(cornerRadius))
                    .clip(RoundedCornerShape(cornerRadius)),
            ) {
                SettingForwardItem(
                    iconRes = R.drawable.setting_opinion,
                    title = opinionTitle,
                    onClick = { launchOpinionSubmitActivity(context) },
                )
                SettingHorizontalDivider()
                SettingForwardItem(
                    iconRes = R.drawable.setting_about,
                    title = aboutTitle,
                    onClick = { launchAboutActivity(context) },
                )
            }
            Column(
                modifier = Modifier
                    .width(sectionWidth)
                    .background(Color.White, RoundedCornerShape(cornerRadius))
                    .clip(RoundedCornerShape(cornerRadius)),
            ) {
                // The apply-service and club-register rows exist only for NORMAL identity users.
                // Every other identity sees just the logout row in this section.
                if (userFlow.value.identity == UserIdentityType.NORMAL) {
                    // These rows are plain Boxes with centred text rather than SettingForwardItem,
                    // so they have no icon or forward arrow.
                    androidx.compose.foundation.layout.Box(
                        modifier = Modifier
                            .width(sectionWidth)
                            .height(getS(50))
                            .background(Color.White.copy(alpha = 0.0001f))
                            .clickable {
                                // If the user's service application is already submitted, a hint
                                // screen shows the waiting message. Otherwise the identity form
                                // opens in personal mode (isClubRegister = false).
                                if (userFlow.value.isUserServiceApplicationSubmitted()) {
                                    launchApplicationHintActivity(
                                        context = context,
                                        hintText = submittedWaitingMessage,
                                    )
                                } else {
                                    launchIdentityFormActivity(
                                        context = context,
                                        isClubRegister = false,
                                    )
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(text = applyServiceTitle, style = sansCNStyle())
                    }
                    SettingHorizontalDivider()
                    androidx.compose.foundation.layout.Box(
                        modifier = Modifier
                            .width(sectionWidth)
                            .height(getS(50))
                            .background(Color.White.copy(alpha = 0.0001f))
                            .clickable {
                                // The club flow checks relevantClubService.isPendingSubmission
                                // instead of the personal flag. A pending submission opens the
                                // hint screen with both a title and a message; otherwise the
                                // identity form opens in club mode.
                                if (userFlow.value.relevantClubService.isPendingSubmission) {
                                    launchApplicationHintActivity(
                                        context = context,
                                        parameter = ApplicationHintActivityParameter(
                                            clubSubmittedWaitingMessage,
                                            clubApplyHintTitle
                                        ),
                                    )
                                } else {
                                    launchIdentityFormActivity(
                                        context = context,
                                        isClubRegister = true,
                                    )
                                }
                            },
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(text = clubRegisterTitle, style = sansCNStyle())
                    }
                    SettingHorizontalDivider()
                }
                // Tapping logout only raises the confirm flag. Nothing is cleared until the
                // dialog's confirm button is pressed.
                androidx.compose.foundation.layout.Box(
                    modifier = Modifier
                        .width(sectionWidth)
                        .height(getS(50))
                        .background(Color.White.copy(alpha = 0.0001f))
                        .clickable { showLogoutConfirm = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = logoutTitle, style = sansCNStyle())
                }
            }
        }
    }
    // The dialog is declared after the root column, so it draws above it. Confirm hides it before
    // calling logout. The login screen opens only from the view model's callback, which runs about
    // one second after the session is cleared, and this activity does not finish itself here.
    if (showLogoutConfirm) {
        CustomAlertDialog(
            title = logoutConfirmTitle,
            confirmText = logoutActionTitle,
            cancelText = cancelTitle,
            onConfirm = {
                showLogoutConfirm = false
                viewModel.logout {
                    launchLoginActivity(context)
                }
            },
            onDismiss = { showLogoutConfirm = false },
        )
    }
}
