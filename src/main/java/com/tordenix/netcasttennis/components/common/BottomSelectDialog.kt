/*
 * Shows a full-screen modal with a dimmed backdrop and, stacked at the bottom, two white rounded
 * buttons followed by a close icon. The composable holds no state of its own: each tap only calls
 * the matching callback. The caller decides when to hide the dialog by no longer composing it.
 * Sizes come from getS, the text size from getFsp, and the gaps between items from sectionMargin.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sectionMargin

/**
 * Both text colors default to the same purple and can be set separately, for example to show one
 * action in a different color.
 */
@Composable
fun BottomSelectDialog(
    firstBtnTxt:String,
    secondBtnTxt:String,
    firstBtnTxtColor: Color = Color(0xFF8148DE),
    secondBtnTxtColor: Color = Color(0xFF8148DE),
    onCloseClick: () -> Unit,
    onFirstBtnClick: () -> Unit,
    onSecondBtnClick: () -> Unit,
) {
    // These four dimensions are computed once per composition and shared, so both buttons always
    // get the same size and corner radius.
    val btnWidth = getS(363)
    val btnHeight = getS(72)
    val btnCloseSize = getS(65)
    val dialogCornerRadius = getS(16)

    // Back presses and outside taps are enabled but reach an empty onDismissRequest, so they leave
    // the dialog shown. With usePlatformDefaultWidth off, the window is not held to the platform
    // dialog width, so the content below can fill the screen.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        )
    ){
        // The black layer at 0.8 alpha covers the whole window and dims what lies behind it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF000000).copy(alpha = 0.8f))
        ) {
            // Arrangement.Bottom packs the children against the lower edge. From top to bottom
            // they read: first button, gap, second button, gap, close icon, gap.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = sectionMargin),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The whole rounded box takes the click, not just its text.
                Box(
                    modifier = Modifier
                        .width(btnWidth)
                        .height(btnHeight)
                        .background(Color.White, RoundedCornerShape(dialogCornerRadius))
                        .clickable(onClick = onFirstBtnClick),
                    contentAlignment = Alignment.Center
                ){
                    Text(
                        text = firstBtnTxt,
                        style = sansCNStyle(fontSize = getFsp(20), fontWeight = FontWeight.Medium,color = firstBtnTxtColor)
                    )
                }
                Spacer(modifier = Modifier.height(sectionMargin))
                Box(
                    modifier = Modifier
                        .width(btnWidth)
                        .height(btnHeight)
                        .background(Color.White, RoundedCornerShape(dialogCornerRadius))
                        .clickable(onClick = onSecondBtnClick),
                    contentAlignment = Alignment.Center
                ){
                    Text(
                        text = secondBtnTxt,
                        style = sansCNStyle(fontSize = getFsp(20), fontWeight = FontWeight.Medium,color = secondBtnTxtColor)
                    )
                }
                Spacer(modifier = Modifier.height(sectionMargin))
                // The close icon has no container, so its tap area is exactly btnCloseSize square.
                Image(
                    painter = painterResource(id = R.drawable.publish_screen_close_icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(btnCloseSize)
                        .clickable(onClick = onCloseClick)
                )
                // This trailing spacer keeps the close icon one sectionMargin above the bottom
                // edge.
                Spacer(modifier = Modifier.height(sectionMargin))
            }
        }
    }
}
