package com.tordenix.netcasttennis.activities.login

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.activities.webview.WebViewActivityParameter
import com.tordenix.netcasttennis.activities.webview.launchWebViewActivity
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.system.AppConfig
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.urbanist

/**
 * Used by BrandTitle; DialogAction uses its own purple.
 */
private val Purple = Color(0xFF8148DE)

/**
 * The address is read from config on each call; the title goes to the web view unchanged.
 */
private fun openUserAgreement(context: Context, config: AppConfig, title: String) {
    context.launchWebViewActivity(
        WebViewActivityParameter(config.webUrlConfig.userAgreementPageUrl, title)
    )
}

private fun openPrivacyPolicy(context: Context, config: AppConfig, title: String) {
    context.launchWebViewActivity(
        WebViewActivityParameter(config.webUrlConfig.privacyPolicyPageUrl, title)
    )
}

@Composable
private fun TextLink(text: String, onClick: () -> Unit) {
    // Only the text's own bounds are clickable, with no padding, so the tap area is just the
    // rendered words.
    Text(
        text,
        modifier = Modifier.clickable(onClick = onClick),
        color = Color(0xFF202020),
        fontSize = getFsp(14),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
    )
}

@Composable
private fun DialogAction(text: String, onClick: () -> Unit) {
    // Size is set before clickable, so the whole 55 by 36 box takes taps, not only the label's
    // glyphs, and the label sits centred in it.
    Box(
        modifier = Modifier
            .width(getS(55))
            .height(getS(36))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text,
            color = Color(0xFF7246A8),
            fontSize = getFsp(14),
            fontWeight = FontWeight.Medium,
            fontFamily = sourceHanSansCN,
        )
    }
}

@Composable
fun BrandTitle(
    heightDp: Int = 38,
    fontSizeSp: Double = 32.0,
) {
    // The box fixes the title's height at heightDp, so surrounding layout keeps that height
    // whatever fontSizeSp is passed.
    Box(
        modifier = Modifier.height(getS(heightDp)),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            "Netcast Tennis",
            color = Purple,
            fontSize = getFsp(fontSizeSp),
            fontWeight = FontWeight.SemiBold,
            fontFamily = urbanist,
        )
    }
}
