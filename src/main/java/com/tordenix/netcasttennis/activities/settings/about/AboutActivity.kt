package com.tordenix.netcasttennis.activities.settings.about

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.activities.webview.WebViewActivityParameter
import com.tordenix.netcasttennis.activities.webview.launchWebViewActivity
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.settings.AboutItem
import com.tordenix.netcasttennis.components.settings.SettingHorizontalDivider
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionWidth
import com.tordenix.netcasttennis.ui.theme.urbanist
import com.tordenix.netcasttennis.utils.SystemUtil
import java.util.Calendar

/**
 * Hilt entry point with no fields of its own; its whole job is to host AboutContent inside
 * NetcastTennisTheme.
 */
@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {
    /**
     * Sets the Compose content on every creation and saves or restores no state of its own.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            NetcastTennisTheme {
                AboutContent()
            }
        }
    }
}

/**
 * Builds an explicit intent with no extras and no flags, so callers are expected to pass an
 * Activity context; starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
 */
fun launchAboutActivity(context: Context) {
    context.startActivity(Intent(context, AboutActivity::class.java))
}

/**
 * Resolves all its strings during composition, so labels and formatted lines follow the current
 * locale and are re-read on each recomposition.
 */
@Composable
fun AboutContent() {
    val context = LocalContext.current
    // The config captured here is the one the row click lambdas use, because each remember block
    // below is keyed on it.
    val appConfig = SystemUtil.appConfig
    val year = Calendar.getInstance().get(Calendar.YEAR)
    val title = stringResource(R.string.settings_about)
    val userAgreement = stringResource(R.string.about_user_agreement)
    val privacyPolicy = stringResource(R.string.about_privacy_policy)
    val contact = stringResource(R.string.about_contact)
    val companyRights = stringResource(R.string.settings_company_rights)
    // Formats SystemUtil.currentAppVersion into the version-prefix resource, which must declare
    // one format argument.
    val versionText = stringResource(R.string.settings_version_prefix, SystemUtil.currentAppVersion)
    val copyrightYear = stringResource(R.string.settings_copyright_year, year)
    // remember keyed on context keeps one lambda across recompositions. The cast needs
    // LocalContext to be an Activity, which holds under AboutActivity's setContent; a non-activity
    // context would throw ClassCastException on tap.
    val onBack = remember(context) { { (context as Activity).finish() } }

    // navigationBarsPadding keeps the bottom footer clear of the system navigation bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5))
            .navigationBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppTextBar(
            text = title,
            showLeftIcon = true,
            onLeftClick = onBack
        )
        Spacer(modifier = Modifier.height(48.s))
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // contentDescription is null, so accessibility services skip the icon; the app name
            // text below it carries the label.
            Image(
                painter = painterResource(id = R.drawable.about_app_icon),
                contentDescription = null,
                modifier = Modifier
                    .size(116.s)
                    .clip(RoundedCornerShape(20.17.s))
            )
            Spacer(modifier = Modifier.height(16.s))
            // The app name is a literal rather than a string resource, so it stays the same in
            // every locale.
            Text(
                text = "Netcast Tennis",
                color = Color(0xFF494949),
                fontSize = 24.fsp,
                fontWeight = FontWeight.Normal,
                fontFamily = urbanist
            )
            Spacer(modifier = Modifier.height(6.s))
            Text(
                text = versionText,
                color = Color(0xFF494949),
                fontSize = 16.fsp,
                fontWeight = FontWeight.Normal,
                fontFamily = urbanist
            )
        }
        Spacer(modifier = Modifier.height(32.s))
        // clip comes before background so the white fill follows the 8.s rounded corners; in the
        // reverse order the corners would stay square.
        Column(
            modifier = Modifier
                .width(sectionWidth)
                .clip(RoundedCornerShape(8.s))
                .background(Color.White),
            horizontalAlignment = Alignment.Start
        ) {
            // The web page title is the same string as the row label. The click lambda is rebuilt
            // only when context, config or label change, for example after a locale change.
            AboutItem(titleText = userAgreement, onClick = remember(context, appConfig, userAgreement) {
                {
                    context.launchWebViewActivity(
                        WebViewActivityParameter(
                            url = appConfig.webUrlConfig.userAgreementPageUrl,
                            title = userAgreement
                        )
                    )
                }
            })
            SettingHorizontalDivider()
            AboutItem(titleText = privacyPolicy, onClick = remember(context, appConfig, privacyPolicy) {
                {
                    context.launchWebViewActivity(
                        WebViewActivityParameter(
                            url = appConfig.webUrlConfig.privacyPolicyPageUrl,
                            title = privacyPolicy
                        )
                    )
                }
            })
            SettingHorizontalDivider()
            AboutItem(titleText = contact, onClick = remember(context, appConfig, contact) {
                {
                    context.launchWebViewActivity(
                        WebViewActivityParameter(
                            url = appConfig.webUrlConfig.contactPageUrl,
                            title = contact
                        )
                    )
                }
            })
        }
        // weight(1f) takes whatever height the outer Column has left and pushes the footer to the
        // bottom; when the content above fills the screen it shrinks to zero.
        Spacer(modifier = Modifier.weight(1f))
        Column(
            modifier = Modifier.padding(bottom = 16.s),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The footer uses sansCNStyle in a light grey at 12.fsp, while the name and version
            // above use the urbanist family.
            Text(
                text = companyRights,
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    fontWeight = FontWeight.Light,
                    color = Color(0xFFAAAAAA)
                )
            )
            Spacer(modifier = Modifier.height(4.s))
            Text(
                text = copyrightYear,
                style = sansCNStyle(
                    fontSize = 12.fsp,
                    fontWeight = FontWeight.Light,
                    color = Color(0xFFAAAAAA)
                )
            )
        }
    }
}
