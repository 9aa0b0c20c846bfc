package com.tordenix.netcasttennis.activities.publishpost.camera

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

/**
 * Stateless: the caller owns both the dialog's visibility and the "don't remind again" flag.
 * onConfirm carries no argument, so the caller reads its own checked value when confirming.
 */
@Composable
/**
 * 消耗确认弹窗。
 */
private fun CostConfirmDialog(
    message: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // A tap on the dimmed backdrop calls onDismiss. Nothing here hides the dialog, so the caller
    // must stop composing it in response.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.62f))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(getS(263))
                .background(
                    Color(0xFF101A30),
                    RoundedCornerShape(getS(12))
                )
                .border(
                    width = getS(1),
                    color = Color.White.copy(alpha = 0.08f),
                    shape = RoundedCornerShape(getS(12))
                )
                .padding(
                    top = getS(20),
                    bottom = getS(18)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Filled.Info,
                contentDescription = null,
                modifier = Modifier.size(getS(28)),
                tint = Color(0xFF8A49F2)
            )
            Spacer(modifier = Modifier.height(getS(13)))
            Text(
                text = stringResource(R.string.common_tips),
                color = Color.White.copy(alpha = 0.72f),
                fontSize = getFsp(18),
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN
            )
            Spacer(modifier = Modifier.height(getS(14)))
            // The message is narrower than the 263 card (224), leaving margins, and is centred so
            // wrapped lines stay balanced.
            Text(
                text = message,
                modifier = Modifier.width(getS(224)),
                color = Color.White,
                fontSize = getFsp(15),
                fontWeight = FontWeight.Medium,
                fontFamily = sourceHanSansCN,
                textAlign = TextAlign.Center,
                lineHeight = getFsp(22)
            )
            Spacer(modifier = Modifier.height(getS(20)))
            // Confirming does not close the dialog by itself. Closing it is left to onConfirm's
            // handler.
            Button(
                onClick = onConfirm,
                modifier = Modifier
                    .width(getS(219))
                    .height(getS(46)),
                shape = RoundedCornerShape(getS(5)),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF8043E0)
                )
            ) {
                confirmButtonLabel()
            }
            Spacer(modifier = Modifier.height(getS(13)))
            // "Don't remind again" toggle
            Row(
                modifier = Modifier.clickable {
                    // Only the negated value is reported. The box redraws only after the caller
                    // passes the new state back in as checked.
                    onCheckedChange(!checked)
                },
                horizontalArrangement = Arrangement.spacedBy(getS(4)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Hand-drawn checkbox. When checked, fill and border share one colour, so the
                // border merges into the fill. When unchecked, the box is transparent with a faint
                // white outline.
                Box(
                    modifier = Modifier
                        .size(getS(14))
                        .background(
                            if (checked) Color(0xFF8348DE) else Color.Transparent,
                            RoundedCornerShape(getS(3))
                        )
                        .border(
                            width = getS(1),
                            color = if (checked) Color(0xFF8348DE) else Color.White.copy(alpha = 0.22f),
                            shape = RoundedCornerShape(getS(3))
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The tick is composed only in the checked state. Unchecked, the box stays
                    // empty.
                    if (checked) {
                        Icon(
                            imageVector = Icons.Filled.Check,
                            contentDescription = null,
                            modifier = Modifier.size(getS(10)),
                            tint = Color.White
                        )
                    }
                }
                Text(
                    text = stringResource(R.string.common_dont_remind_again),
                    color = Color.White.copy(alpha = 0.38f),
                    fontSize = getFsp(11),
                    fontWeight = FontWeight.Medium,
                    fontFamily = sourceHanSansCN
                )
            }
        }
    }
}
