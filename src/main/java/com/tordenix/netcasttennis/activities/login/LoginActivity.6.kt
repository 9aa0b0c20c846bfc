package com.tordenix.netcasttennis.activities.login

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

private val ButtonPurple = Color(0XFF7147E8)
private val DisabledGray = Color(0XFFA8A8A8)

/**
 * Code input field and send button in a fixed-width row; the caller owns the code text, countdown
 * and focus.
 */
@Composable
fun VerificationCodeRow(
    code: String,
    onCodeChange: (String) -> Unit,
    countdown: Int,
    enabled: Boolean,
    focusRequester: FocusRequester,
    buttonText: String,
    borderColor: Color = Color(0xFF9DB0C7),
    enabledColor: Color = ButtonPurple,
    disabledColor: Color = DisabledGray,
    onSendCode: () -> Unit
) {
    // Background and border come before padding, so they cover the full 163 width while the text
    // is inset 16 on each side.
    Row(
        modifier = Modifier
            .width(325.getS())
            .height(51.getS()),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 输入框
        Box(
            modifier = Modifier
                .width(163.getS())
                .height(51.getS())
                .background(Color.White, RoundedCornerShape(16.getS()))
                .border(1.getS(), borderColor, RoundedCornerShape(16.getS()))
                .padding(horizontal = 16.getS()),
            contentAlignment = Alignment.CenterStart
        ) {
            // Number keyboard is only a hint, so onCodeChange can still get non-digit text. The
            // focus requester lets the caller move focus here.
            LoginTextField(
                value = code,
                onValueChange = onCodeChange,
                placeholder = stringResource(R.string.login_code_placeholder),
                modifier = Modifier
                    .fillMaxSize()
                    .focusRequester(focusRequester),
                keyboardType = KeyboardType.Number
            )
        }

        // Takes the width left over: 325 - 163 - 95 = 67 scaled units, so the button sits at the
        // right edge.
        Spacer(modifier = Modifier.weight(1f))
        // 发送按钮
        Box(
            modifier = Modifier
                .width(95.getS())
                .height(36.getS())
                .background(if (enabled) enabledColor else disabledColor, CircleShape)
                .clickable(enabled = enabled&&countdown==0) { onSendCode() },
            contentAlignment = Alignment.Center
        ) {
            // Clicks need both enabled and a countdown of zero, but the colour follows enabled
            // alone, so it stays enabledColor during a countdown.
            Text(
                text = buttonText,
                color = Color.White,
                fontSize = 12.getFsp(),
                fontFamily = sourceHanSansCN
            )
        }
    }
}
