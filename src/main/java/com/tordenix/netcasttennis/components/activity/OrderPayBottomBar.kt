/*
 * Renders a fixed bottom bar for paying an order: a label, the amount formatted from a fen value
 * by PriceUtil, and a gradient confirm button. The outer Box is white, shadowed and taller than
 * its content Row. Tapping the button only forwards to the caller's payButtonClick. The component
 * keeps no state, so each recomposition rebuilds it from the fen value and the string resources.
 */
package com.tordenix.netcasttennis.components.activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.topBarHeight
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.PriceUtil

// 订单支付页底部操作区，展示支付金额与确认按钮。
@Composable
fun OrderPayBottomBar(
    fen: Long,
    payButtonClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val amountLabel = stringResource(id = R.string.order_pay_amount_label)
    val confirmText = stringResource(id = R.string.order_pay_confirm)
    // The button sizes are computed once here so that barHeight below can be derived from the same
    // button height.
    val btnWidth = getS(160)
    val btnHeight = getS(48)
    // With the Row's vertical padding of sectionMargin on each side, this leaves exactly btnHeight
    // for content, so the button fills the Row's inner height.
    val barHeight = sectionMargin * 2 + btnHeight
    // The Box is taller than the Row by topBarHeight, and the Row sits at the top of the Box, so
    // this extra white space ends up below the button.
    val bottomPadding = topBarHeight
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(barHeight + bottomPadding)
            .background(Color.White)
            .shadow(
                elevation = 10.dp,
                ambientColor = Color(0xffEEF0F1).copy(alpha = 0.3f),
                spotColor = Color(0xffEEF0F1).copy(alpha = 0.3f),
            ),
    ) {
        // spacedBy adds a 7-unit gap between every pair of children, spacers included, so the
        // visible edge insets are the spacer width plus 7.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(barHeight)
                .padding(vertical = sectionMargin),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(getS(7)),
        ) {
            Spacer(modifier = Modifier.width(getS(25)))
            Text(
                text = amountLabel,
                style = sansCNStyle(fontSize = getFsp(18), color = Color(0xff767676)),
            )
            Text(
                text = PriceUtil.fenToYuan(fen),
                style = urbanistStyle(fontSize = getFsp(24), fontWeight = FontWeight.SemiBold, color = Color(0xff8148DE)),
            )
            // The weighted spacer takes all leftover width, which pushes the button against the
            // right inset however long the amount text is.
            Spacer(modifier = Modifier.weight(1f))
            TextButton(
                onClick = payButtonClick,
                modifier = Modifier
                    .width(btnWidth)
                    .height(btnHeight)
                    .background(
                        brush = Brush.horizontalGradient(listOf(Color(0xff8047DD), Color(0xff6126C0))),
                        shape = RoundedCornerShape(getS(16)),
                    ),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = Color.White,
                ),
            ) {
                Text(
                    text = confirmText,
                    style = sansCNStyle(fontSize = getFsp(16), color = Color.White),
                )
            }
            // Mirrors the left spacer so the button keeps a right margin, which also gets the
            // extra 7-unit gap.
            Spacer(modifier = Modifier.width(getS(26)))
        }
    }
}
