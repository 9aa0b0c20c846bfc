/*
 * Shows a modal confirm/cancel dialog with a title, an optional message and two pill-shaped
 * buttons side by side. Sizes come from getS and font sizes from getFsp. The dialog keeps no state
 * and cannot hide itself: the two buttons only invoke the caller's lambdas, so the caller decides
 * when to stop composing it.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Cancel sits on the left and confirm on the right. The caller must remove this composable from
 * composition, for example from inside onConfirm or onDismiss, for the dialog to disappear.
 */
@Composable
fun CustomAlertDialog(
    title: String,
    message: String = "",

    confirmText: String,
    cancelText: String,

    confirmTextColor: Color = Color(0xfff34146),

    cancelTextColor: Color = Color(0xff020202),

    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {

    // The fixed width only takes effect because usePlatformDefaultWidth is false below; otherwise
    // the platform's default dialog width would constrain the column.
    val DIALOG_WIDTH: Dp = getS(312)
    val DIALOG_RADIUS: Dp = getS(32)

    val dialogColor: Color = Color(0xffebebed)

    val buttonFillColor: Color = Color(0xffcdcdcd)

    val titleSpace: Dp = getS(18)

    val titleNoMsgSpace: Dp = getS(22)

    val spaceBtns: Dp = getS(10)

    val btnHeight: Dp = getS(44)

    // DialogProperties turns off the platform default width so that DIALOG_WIDTH decides the card
    // size.
    Dialog(onDismissRequest = {}, properties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = true,
        usePlatformDefaultWidth = false
    )){
        //主内容
        Column(
            modifier = Modifier
                .width(DIALOG_WIDTH)
                .shadow(elevation = 8.dp, shape = RoundedCornerShape(DIALOG_RADIUS))
                .clip(RoundedCornerShape(DIALOG_RADIUS))
                .background(dialogColor)
                .padding(horizontal = getS(16), vertical = getS(22)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // fillMaxWidth gives the title the full inner width, which TextAlign.Center needs in
            // order to centre the text in the card rather than inside a text-wrapped box.
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = sansCNStyle(
                    fontSize = getFsp(16),
                    lineHeight = getFsp(19),
                    fontWeight = FontWeight.Medium,
                    color = Color(0xFF333333)
                )
            )

            // isNotBlank treats a whitespace-only message such as "  " as absent. It then takes
            // the else branch and gets one titleNoMsgSpace gap, instead of 10 above the message
            // plus titleSpace below it.
            if(message.isNotBlank()){
                Spacer(modifier = Modifier.height(getS(10)))
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = sansCNStyle(
                        fontSize = getFsp(14),
                        lineHeight = getFsp(18),
                        color = Color(0xFF666666)
                    )
                )
                Spacer(modifier = Modifier.height(titleSpace))
            } else {
                // The larger gap keeps the buttons from sitting tight under the title when no
                // message is shown.
                Spacer(modifier = Modifier.height(titleNoMsgSpace))
            }

            // spacedBy inserts spaceBtns only between the two children. Each button has weight 1,
            // so each gets half of the row width left after that gap.
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(spaceBtns),
                verticalAlignment = Alignment.Top
            ) {
                // The corner radius of btnHeight / 2 turns the box into a pill. Clip comes before
                // background and clickable so that both the fill and the press ripple stay inside
                // the rounded shape.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(btnHeight)
                        .clip(RoundedCornerShape(btnHeight / 2))
                        .background(buttonFillColor)
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = cancelText,
                        style = sansCNStyle(
                            fontSize = getFsp(16),
                            fontWeight = FontWeight.Medium,
                            color = cancelTextColor
                        )
                    )
                }

                // Mirrors the cancel box, with onConfirm as the click handler and confirmTextColor
                // for the label, so the two buttons always share the same size and shape.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(btnHeight)
                        .clip(RoundedCornerShape(btnHeight / 2))
                        .background(buttonFillColor)
                        .clickable(onClick = onConfirm),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = confirmText,
                        style = sansCNStyle(
                            fontSize = getFsp(16),
                            fontWeight = FontWeight.Medium,
                            color = confirmTextColor
                        )
                    )
                }
            }
        }
    }
}
