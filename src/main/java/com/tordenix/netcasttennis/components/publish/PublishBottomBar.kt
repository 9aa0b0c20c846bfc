package com.tordenix.netcasttennis.components.publish

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.BottomButton
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * 发布页底部栏
 * 同步到比赛榜单复选框 + 自定义发布按钮
 *
 * @param modifier 外层容器 Modifier
 * @param buttonText 按钮文字（为空时显示"发布"）
 * @param buttonEnabled 按钮是否可点击
 * @param onButtonClick 按钮点击回调
 * @param agreementUnchecked 是否取消比赛榜单资格
 * @param onOnlySelfAvailableClick 点击比赛榜单资格文字时的回调
 * @param agreementClickEnabled 比赛榜单资格区域是否可点击
 */
@Composable
fun PublishBottomBar(
    modifier: Modifier = Modifier,
    buttonText: String = "",
    buttonEnabled: Boolean,
    onButtonClick: () -> Unit,
    agreementUnchecked: Boolean,
    onOnlySelfAvailableClick: () -> Unit,
    agreementClickEnabled: Boolean = true
) {
    val syncLabel = stringResource(R.string.publish_sync_to_community)
    val btnWidth = getS(200)
    val btnHeight = getS(48)
    // Button plus a section margin above and below, plus bottomNavBarHeight. If these come to
    // 48, 16, 16 and 24, the bar is 104 tall.
    val barHeight = btnHeight + sectionMargin + sectionMargin + bottomNavBarHeight
    val iconSize = getS(20)
    // Only an empty string falls back to the default label. A blank one such as " " is shown as
    // given.
    val confirmText = if (buttonText.isEmpty()) stringResource(R.string.publish_confirm) else buttonText

    // Modifier order matters: navigationBarsPadding comes after height, so its inset is taken out
    // of barHeight, and the white background and shadow still cover the inset area.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(barHeight)
            .shadow(
                elevation = getS(10),
                ambientColor = Color(0xFFECE8F1).copy(alpha = 0.3f),
                spotColor = Color(0xFFECE8F1).copy(alpha = 0.3f)
            )
            .background(Color.White)
            .navigationBarsPadding()
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 同步到比赛榜单复选框（左侧）
            Spacer(Modifier.width(getS(16)))
            // Only this icon and label row is tappable. With agreementClickEnabled false, taps are
            // ignored but the icon still shows the current state.
            Row(
                modifier = Modifier
                    .height(iconSize)
                    .clickable(enabled = agreementClickEnabled, onClick = onOnlySelfAvailableClick),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The flag is inverted: the selected icon shows when agreementUnchecked is false.
                Image(
                    painter = painterResource(
                        if (!agreementUnchecked) R.drawable.login_agreement_selected
                        else R.drawable.login_agreement_unselected
                    ),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize)
                )
                Spacer(Modifier.width(getS(6)))
                Text(
                    text = syncLabel,
                    style = sansCNStyle(
                        fontSize = getFsp(13),
                        fontWeight = FontWeight.Medium,
                        color = Color(0xFF4B4141)
                    )
                )
            }
            // Takes the leftover width, pushing the fixed-width button to the right edge.
            Spacer(Modifier.weight(1f))

            // 发布按钮
            BottomButton(
                text = confirmText,
                width = btnWidth,
                height = btnHeight,
                textStyle = sansCNStyle(fontSize = getFsp(16), color = Color.White),
                enabled = buttonEnabled,
                onClick = onButtonClick
            )
            Spacer(Modifier.width(getS(12)))
        }
    }
}
