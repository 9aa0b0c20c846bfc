/*
 * Renders a clickable label whose taps call the caller's navigation callback, with a default
 * medium-weight, 13-size, green-tinted style and no font padding.
 */
package com.tordenix.netcasttennis.components.login

import androidx.compose.foundation.clickable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

/**
 * 跳转页面统一入口
 * @param text 文本内容
 */
@Composable
fun WebViewText(
    modifier: Modifier = Modifier,
    text:String,
    style: TextStyle = TextStyle(
        color = Color(0xffB8E62D),
        fontSize = getFsp(13),
        fontWeight = FontWeight.Medium,
        fontFamily = sourceHanSansCN,
        platformStyle = PlatformTextStyle(includeFontPadding = false)
    ),
    onNavigateToPage:()->Unit
){
    // Clickable is chained after the caller's modifier, so the whole laid-out text area is the tap
    // target; a supplied style replaces the default entirely.
    Text(
        modifier = modifier
            .clickable{
                // The callback runs on each click.
                onNavigateToPage.invoke()
            },
        text = text,
        style = style
    )
}
