package com.tordenix.netcasttennis.activities.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.utils.SystemUtil

/**
 * The caller decides what reject and agree do; this composable only shows the choice.
 */
@Composable
private fun PrivacyPrompt(onReject: () -> Unit, onAgree: () -> Unit) {
    // Captured during composition so the link click handlers, which run outside composition, can
    // still use the context.
    val context = LocalContext.current
    val appConfig = SystemUtil.appConfig
    // Both titles are resolved here because stringResource can only be called during composition,
    // not inside the click lambdas that use them.
    val userAgreementTitle = stringResource(R.string.login_user_agreement_web_title)
    val privacyPolicyTitle = stringResource(R.string.login_privacy_policy_web_title)

    // Full-screen layer that dims the screen behind it to 55% opacity and centres the card.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.55f)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(323.getS())
                .height(234.getS())
                .background(Color(0xfffaf4fd), RoundedCornerShape(21.getS()))
                .padding(start = 24.getS(), top = 25.getS(), end = 24.getS(), bottom = 25.getS())
        ) {
            Text(
                text = stringResource(R.string.login_privacy_prompt_title),
                color = Color(0xff202020),
                fontSize = 20.getFsp(),
                fontWeight = FontWeight.Bold,
                fontFamily = sourceHanSansCN
            )
            Spacer(Modifier.height(20.getS()))
            Text(
                text = stringResource(R.string.login_privacy_prompt_message),
                color = Color(0xff9f99a3),
                fontSize = 14.getFsp(),
                fontFamily = sourceHanSansCN,
                lineHeight = 17.getFsp()
            )
            Spacer(Modifier.height(8.getS()))
            Row(verticalAlignment = Alignment.Top) {
                TextLink(stringResource(R.string.login_user_agreement)) {
                    privacyPromptUserAgreementClick(context, appConfig, userAgreementTitle)
                }
                Spacer(Modifier.width(11.getS()))
                TextLink(stringResource(R.string.login_privacy_policy)) {
                    privacyPromptPolicyClick(context, appConfig, privacyPolicyTitle)
                }
            }
            // Takes up the leftover height of the fixed-height card, which pushes the button row
            // down to the bottom edge.
            Spacer(Modifier.weight(1f))
            // Aligned to the end, so agree is always the rightmost button.
            Row(
                modifier = Modifier.align(Alignment.End),
                verticalAlignment = Alignment.CenterVertically
            ) {
                DialogAction(stringResource(R.string.login_privacy_reject), onReject)
                Spacer(Modifier.width(9.getS()))
                DialogAction(stringResource(R.string.login_privacy_agree), onAgree)
            }
        }
    }
}
