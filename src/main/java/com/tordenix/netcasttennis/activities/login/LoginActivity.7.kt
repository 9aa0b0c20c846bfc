package com.tordenix.netcasttennis.activities.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Also used for the action text in InlineAction.
 */
private val ButtonPurple = Color(0xFF7147E8)
private val DisabledGray = Color(0xFFA8A8A8)

// isFilled only selects the background color; enable controls whether the button reacts to clicks.
@Composable
fun LoginButton(text: String,
               enable:Boolean=true,
               isFilled: Boolean=enable,
               width: Int=325,
               height: Int=49,
               radius: Int=25,
               fontSize: Int=16,
               fontWeight: FontWeight=FontWeight.Bold,
               filledColor: Color=ButtonPurple,
               unfilledColor: Color=DisabledGray,
               onClick: () -> Unit){
    // With the defaults, a disabled button is drawn in unfilledColor because isFilled follows
    // enable; pass isFilled = true to draw a filled button that still ignores clicks.
    Box(
        modifier = Modifier
            .width(getS(width))
            .height(getS(height))
            .background(
                color = if(isFilled) filledColor else unfilledColor ,
                shape = RoundedCornerShape(getS(radius)))
            .clickable(
                enabled = enable,
                onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = getFsp(fontSize),
            fontWeight = fontWeight,
            fontFamily = sourceHanSansCN
        )

    }

}
@Composable
fun InlineAction(prefix: String, action: String,textColor: Color=Color(0xFFA6A6A6),
                     onClick:() ->Unit){
    Row(modifier = Modifier
        .width(getS(325))
        .height(getS(24)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Paired with the weighted spacer after the action text, this centres the prefix and
        // action as a group even though the row uses Arrangement.Start; removing either spacer
        // pushes the group to one edge.
        Spacer(Modifier.weight(1f))
        Text(text=prefix,
            style = sansCNStyle(getFsp(14), getFsp(20), color = textColor))
        Spacer(Modifier.width(getS(8)))
        // Only the action text takes clicks; the prefix and the empty space around it do not.
        Text(text=action,
            modifier = Modifier.clickable(onClick = onClick
                ),
            style = sansCNStyle(getFsp(14), getFsp(20), color = ButtonPurple)
            )
        Spacer(Modifier.weight(1f))
    }

}
